/*
 * Callback that hands the implementer a survey's integer id and name.
 */
package com.quick.quickopinionapp.interfacesListeners

interface TakeMeInSurvey {
    fun onClickSurvey(surveyId: Int,name:String)
}
