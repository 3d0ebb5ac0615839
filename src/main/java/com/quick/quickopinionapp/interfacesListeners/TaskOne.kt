/*
 * Same shape as TakeMeInSurvey: taskOnClick receives an integer survey id and name.
 */
package com.quick.quickopinionapp.interfacesListeners

interface TaskOne {
    fun taskOnClick(surveyId: Int,name:String)
}
