/*
 * Request body for submitting a finished survey. It carries the survey id, awarded points, user id
 * and completion time as strings, plus a list of Answers, each with its own question id, answer
 * text, user id and creation time. Gson serializes the plain fields under their field names and
 * the list under "answers". A caller builds each Answers through an existing SubmitAnswersBody
 * instance, collects them into a list, and passes that list to the full constructor or to
 * setAnswers.
 */
package com.quick.quickopinionapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubmitAnswersBody
{
    private String surveyId;
    private String points;
    private String userId;
    private String completedDateTime;

    /**
     * The key equals the field name, so the annotation keeps the JSON key "answers" even if the
     * field is renamed.
     */
    @SerializedName("answers")
    public ArrayList<Answers> answers;

    /**
     * Leaves every field null; the only field that can be filled afterwards is the answers list,
     * through setAnswers.
     */
    public  SubmitAnswersBody(){}

    public SubmitAnswersBody(String surveyId, String points, String userId, String completedDateTime, ArrayList<Answers> answers)
    {
        this.surveyId = surveyId;
        this.points = points;
        this.userId = userId;
        this.completedDateTime = completedDateTime;
        // Stores the caller's list reference itself, so later changes to that list show up in this
        // body.
        this.answers = answers;
    }

    public String getSurveyId()
    {
        return surveyId;
    }

    public String getPoints()
    {
        return points;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getCompletedDateTime()
    {
        return completedDateTime;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes what gets submitted.
     */
    public ArrayList<Answers> getAnswers()
    {
        return answers;
    }

    public void setAnswers(ArrayList<Answers> answers)
    {
        this.answers = answers;
    }

    ///////////////////nested class//////////////////////


    public class Answers
    {
        /**
         * Answers is an inner class, so each instance needs an enclosing SubmitAnswersBody,
         * created as body.new Answers(...).
         */
        private String questionId;
        private String answer;
        private String userId;
        private String createdDateTime;

        public Answers(String questionId, String answer, String userId, String createdDateTime)
        {
            this.questionId = questionId;
            this.answer = answer;
            this.userId = userId;
            this.createdDateTime = createdDateTime;
        }

        public String getQuestionId()
        {
            return questionId;
        }

        public String getAnswer()
        {
            return answer;
        }

        public String getUserId()
        {
            return userId;
        }

        public String getCreatedDateTime()
        {
            return createdDateTime;
        }

        public void setQuestionId(String questionId)
        {
            this.questionId = questionId;
        }

        public void setAnswer(String answer)
        {
            this.answer = answer;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public void setCreatedDateTime(String createdDateTime)
        {
            this.createdDateTime = createdDateTime;
        }
    }
}
