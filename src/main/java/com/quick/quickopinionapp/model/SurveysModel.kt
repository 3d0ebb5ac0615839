/*
 * Holds the list of surveys on offer, each with an id, a name and the points it is worth.
 */
package com.quick.quickopinionapp.model

class SurveysModel {
    var surveys: ArrayList<Surveys>? = null

    class Surveys {
        var surveyId: Int = 0
        var name: String? = null
        var points: Int = 0
    }
}
