/*
 * Holds a survey's question list. Each question carries an id, its text, up to four option strings
 * and a numeric type. All of these except the type are exposed to Java as plain fields.
 */
package com.quick.quickopinionapp.model

class QuestionsModel {
    var questions: ArrayList<Question>? = null

    class Question {
        @JvmField var id: Int = 0
        @JvmField var question: String? = null
        @JvmField var option1: String? = null
        @JvmField var option2: String? = null
        @JvmField var option3: String? = null
        @JvmField var option4: String? = null
        var questionType: Int = 0
    }
}
