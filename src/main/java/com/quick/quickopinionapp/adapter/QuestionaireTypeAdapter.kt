/*
 * Builds one pager page per survey question, choosing the fragment class from questionType and
 * passing the question text, id and four options in its arguments. The adapter hands itself to
 * each page as SubmitAnswer, so an answer submitted on any page is relayed to the OnSumbitAnswer
 * given by the caller.
 */
package com.quick.quickopinionapp.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quick.quickopinionapp.fragment.MultipleType
import com.quick.quickopinionapp.fragment.SingleQuestion
import com.quick.quickopinionapp.fragment.YesNoQuestion
import com.quick.quickopinionapp.interfacesListeners.OnSumbitAnswer
import com.quick.quickopinionapp.interfacesListeners.SubmitAnswer
import com.quick.quickopinionapp.model.QuestionsModel
import java.util.ArrayList

class QuestionaireTypeAdapter(
    fm: FragmentManager,
    val totalcount: Int,
    val arrayListQuestionModel: ArrayList<QuestionsModel.Question>,
    val onSumbitAnswer:OnSumbitAnswer
) :
    FragmentStatePagerAdapter(fm), SubmitAnswer {

    override fun getItem(position: Int): Fragment {

        // Any questionType other than 1, 2 or 3 keeps this plain Fragment, which still receives
        // the bundle but shows nothing.
        var fragment = Fragment()
        val bundle = Bundle()

        when (arrayListQuestionModel[position].questionType) {
            1 -> {
                fragment = MultipleType(this)
            }
            2 -> {
                fragment = SingleQuestion(this)
            }
            3 -> {
                fragment = YesNoQuestion(this)
            }
        }
        bundle.putString("questionaire", arrayListQuestionModel[position].question)
        bundle.putInt("id",arrayListQuestionModel[position].id)
        bundle.putString("optionone", arrayListQuestionModel[position].option1)
        bundle.putString("optiontwo", arrayListQuestionModel[position].option2)
        bundle.putString("optionthree", arrayListQuestionModel[position].option3)
        bundle.putString("optionfour", arrayListQuestionModel[position].option4)

        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        // totalcount must not exceed the list size. For example, with totalcount 5 and 4
        // questions, getItem(4) throws IndexOutOfBoundsException.
        return totalcount
    }


    override fun submitAnswer(questionId: String?, option: String?, userId: String?) {
        onSumbitAnswer.onSubmitAnswer(questionId,option,userId)
    }

}
