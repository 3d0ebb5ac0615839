/*
 * Shows one question with four tappable options and reports the most recently tapped option as the
 * answer. The question text, options and id come from the fragment arguments through getBundle;
 * showQuestion writes them into the views, and initViews wires the clicks. Each option keeps its
 * own highlighted flag, so several options can be highlighted at once. Every click sends the
 * current selectedAnswer, with the question id and the stored user id, to submitAnswer.
 */
package com.quick.quickopinionapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.OnSumbitAnswer
import com.quick.quickopinionapp.interfacesListeners.SubmitAnswer
import com.quick.quickopinionapp.preference.QuickSharedPreference
import kotlinx.android.synthetic.main.multiple_question_layout.view.*

class MultipleType() : Fragment(), View.OnClickListener {
    // The pager's adapter passes answers on to the activity, so a page that the system
    // recreates, without its adapter, reports there itself.
    var submitAnswer = SubmitAnswer { id, answer, user -> (activity as OnSumbitAnswer).onSubmitAnswer(id, answer, user) }

    // Used when a creator wants answers sent to its own SubmitAnswer instead of the activity.
    constructor(submitAnswer: SubmitAnswer) : this() {
        this.submitAnswer = submitAnswer
    }

    // These are set only in getBundle, when arguments exist. showQuestion reads them, so a
    // fragment built without arguments throws UninitializedPropertyAccessException there.
    private lateinit var optionFour: String
    private lateinit var optionThree: String
    private lateinit var optionTwo: String
    private lateinit var optionOne: String
    private lateinit var questionModel: String
    private var optionOneBoolean: Boolean = false
    private var optionTwoBoolean: Boolean = false
    private var optionThreeBoolean: Boolean = false
    // Each flag tracks whether its option's background is currently highlighted; the four flags
    // are independent.
    private var optionFourBoolean: Boolean = false
    // Holds the text of the last option turned on, or null after that option is turned off.
    private var selectedAnswer: String?=null
    // Stays null until getBundle runs with arguments; after that it is 0 when the "id" key is
    // missing, since getInt defaults to 0.
    private var questionId:Int?=null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.multiple_question_layout, container, false)
    }

    private fun getBundle() {
        if (arguments != null) {
            // A missing string key gives null, which toString turns into the text "null" rather
            // than throwing.
            questionModel = arguments?.getString("questionaire").toString()
            optionOne = arguments?.getString("optionone").toString()
            optionTwo = arguments?.getString("optiontwo").toString()
            optionThree = arguments?.getString("optionthree").toString()
            optionFour = arguments?.getString("optionfour").toString()
            questionId = arguments?.getInt("id")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: getBundle fills the fields that showQuestion writes into the views,
        // and the listeners are attached last.
        getBundle()
        showQuestion()
        initViews()
    }



    private fun initViews()
    {
        // The four tappable texts, in order, belong to options one to four; their highlight views
        // are view_option, view1, view2 and view3.
        requireView().tv_option.setOnClickListener(this)
        requireView().tv_option1.setOnClickListener(this)
        requireView().tv_option2.setOnClickListener(this)
        requireView().tv_option3.setOnClickListener(this)
    }


    private fun showQuestion() {
     requireView().tv_question.text = questionModel
     requireView().tv_option.text = optionOne
     requireView().tv_option1.text = optionTwo
     requireView().tv_option2.text = optionThree
     requireView().tv_option3.text = optionFour

    }

    // For example, tap option one and then option two: both are highlighted and selectedAnswer is
    // option two's text. Tap option two again and selectedAnswer becomes null, although option one
    // stays highlighted.
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_option -> {
                if (!optionOneBoolean)
                {
                    optionOneBoolean = true
                    selectedAnswer = requireView().tv_option?.text?.toString()
                    requireView().view_option?.background = resources.getDrawable(R.drawable.rounded_background)
                }
                else
                {
                    requireView().view_option?.background = resources.getDrawable(R.drawable.questions_background)
                    optionOneBoolean = false
                    // selectedAnswer is cleared only when it is this option's text, so turning off
                    // an earlier option keeps the later choice.
                    if (selectedAnswer == requireView().tv_option?.text?.toString()) selectedAnswer = null
                }

            }
            R.id.tv_option1 -> {
                if (!optionTwoBoolean)
                {
                    optionTwoBoolean = true
                    selectedAnswer = requireView().tv_option1?.text?.toString()
                    requireView().view1?.background = resources.getDrawable(R.drawable.rounded_background)
                }
                else
                {
                    optionTwoBoolean = false
                    requireView().view1?.background = resources.getDrawable(R.drawable.questions_background)
                    if (selectedAnswer == requireView().tv_option1?.text?.toString()) selectedAnswer = null
                }
            }
            R.id.tv_option2 -> {
                if (!optionThreeBoolean)
                {
                    optionThreeBoolean = true
                    selectedAnswer = requireView().tv_option2?.text?.toString()
                    requireView().view2?.background = resources.getDrawable(R.drawable.rounded_background)
                }
                else
                {
                    optionThreeBoolean = false
                    requireView().view2?.background = resources.getDrawable(R.drawable.questions_background)
                    if (selectedAnswer == requireView().tv_option2?.text?.toString()) selectedAnswer = null
                }
            }
            R.id.tv_option3 -> {
                if (!optionFourBoolean)
                {
                    optionFourBoolean = true
                    selectedAnswer = requireView().tv_option3?.text?.toString()
                    requireView().view3?.background = resources.getDrawable(R.drawable.rounded_background)
                }
                else
                {
                    optionFourBoolean = false
                    requireView().view3?.background = resources.getDrawable(R.drawable.questions_background)
                    if (selectedAnswer == requireView().tv_option3?.text?.toString()) selectedAnswer = null
                }
            }
        }
        // This runs after every click, whatever branch ran, so each tap submits again.
        // Deselecting the chosen option sends null, which takes its answer back; a null questionId
        // is sent as "null".
        val quickSharedPreference = QuickSharedPreference.getInstance(context, false)
        submitAnswer.submitAnswer(questionId.toString(),selectedAnswer,quickSharedPreference.userId)
    }

}
