/*
 * Shows a warning dialog for a survey with two actions: entering the survey or opening the
 * DoYouKnow screen. The caller passes the survey id and name through setTaskActivityData before
 * showing it. onViewCreated reads them back from the arguments, and the enter action hands them to
 * the parent fragment's TakeMeInSurvey and then closes the dialog.
 */
package com.quick.quickopinionapp.activities.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.dialog.DoYouKnow
import com.quick.quickopinionapp.interfacesListeners.TakeMeInSurvey

class DuplicateSurveyFragment : DialogFragment() {
    // The fragment that shows the dialog takes the survey, also after the system recreates both.
    private val takeMeInSurvey get() = parentFragment as TakeMeInSurvey
    var surveyId = 0
    var name:String? =null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.
        warning_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Values in the arguments override the fields. A missing "surveyid" key reads as 0, and
        // with no arguments at all the fields keep whatever was set before.
        arguments?.let { surveyId = it.getInt("surveyid"); name = it.getString("surveyname") }
        requireView().findViewById<TextView>(R.id.take_me_in).setOnClickListener {
            // A name must have been supplied by this point; if name is null, !! throws here.
            takeMeInSurvey.onClickSurvey(surveyId,name!!)
            dialog?.dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_do_you_know).setOnClickListener {
            startActivity(Intent(requireContext(),DoYouKnow::class.java))
        }
    }


    fun setTaskActivityData(surveyId: Int, name:String){
        this.surveyId=surveyId
        this.name=name
        // Kept in the arguments too, so that a recreated dialog still knows its survey.
        arguments = Bundle().apply { putInt("surveyid", surveyId); putString("surveyname", name) }
    }


}
