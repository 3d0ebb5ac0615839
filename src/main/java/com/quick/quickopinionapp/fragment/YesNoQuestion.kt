/*
 * Shows a two-choice question and submits the text of whichever radio button is checked. getBundle
 * reads the question, the options and the id from the arguments. showQuestion fills only the
 * question and the first two option views, and the group's listener then forwards each change,
 * with the stored user id, to submitAnswer.
 */
package com.quick.quickopinionapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.OnSumbitAnswer
import com.quick.quickopinionapp.interfacesListeners.SubmitAnswer
import com.quick.quickopinionapp.preference.QuickSharedPreference
import kotlinx.android.synthetic.main.yes_no_question.view.*

class YesNoQuestion() : Fragment(), RadioGroup.OnCheckedChangeListener {
    // The pager's adapter passes answers on to the activity, so a page that the system
    // recreates, without its adapter, reports there itself.
    var submitAnswer = SubmitAnswer { id, answer, user -> (activity as OnSumbitAnswer).onSubmitAnswer(id, answer, user) }

    constructor(submitAnswer: SubmitAnswer) : this() {
        this.submitAnswer = submitAnswer
    }

    private lateinit var optionFour: String
    private lateinit var optionThree: String
    private lateinit var optionTwo: String
    private lateinit var optionOne: String
    // Holds the "id" argument as text; it is "0" when the key is missing, since getInt defaults to
    // 0.
    private lateinit var ID: String
    private lateinit var questionModel: String


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.yes_no_question, container, false)
    }

    private fun getBundle() {
        if (arguments != null) {
            questionModel = arguments?.getString("questionaire").toString()
            optionOne = arguments?.getString("optionone").toString()
            optionTwo = arguments?.getString("optiontwo").toString()
            optionThree = arguments?.getString("optionthree").toString()
            optionFour = arguments?.getString("optionfour").toString()
            ID = arguments?.getInt("id").toString()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getBundle must run before showQuestion, which reads these lateinit fields.
        getBundle()
        showQuestion()
        requireView().rg_yes_no.setOnCheckedChangeListener(this)

    }

    private fun showQuestion() {
        requireView().tv_question.text = questionModel
        requireView().tv_option.text = optionOne
        // Options three and four are read in getBundle but never shown here.
        requireView().tv_option1.text = optionTwo

    }

    override fun onCheckedChanged(group: RadioGroup?, p1: Int) {
        // An id with no matching button, such as -1 after the group is cleared, leaves radioButton
        // null.
        val radioButton = view?.findViewById<RadioButton>(p1)
        // A null button sends the answer as the text "null".
        val radioText: String = radioButton?.getText().toString()
        val quickSharedPreference = QuickSharedPreference.getInstance(context, false)
        submitAnswer.submitAnswer(ID, radioText, quickSharedPreference.userId)
    }

}
