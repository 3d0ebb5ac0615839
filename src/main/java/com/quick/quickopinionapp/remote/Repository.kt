/*
 * Retrofit interface for the survey backend: each method maps to a relative path from Constants,
 * joined to the base URL that RestClient sets, and returns a Call that the caller must enqueue or
 * execute. The GET calls and the answer submission pass the user token and version as query
 * parameters, and request and response bodies go through the Gson converter.
 */
package com.quick.quickopinionapp.remote

import com.quick.quickopinionapp.model.CreateSurveyModel
import com.quick.quickopinionapp.model.QuestionsModel
import com.quick.quickopinionapp.model.RedeemPointsPojo
import com.quick.quickopinionapp.model.SignUpModel
import com.quick.quickopinionapp.model.SubmitAnswersBody
import com.quick.quickopinionapp.model.SurveysModel
import com.quick.quickopinionapp.util.Constants.LOGIN
import com.quick.quickopinionapp.util.Constants.POST_QUESTION
import com.quick.quickopinionapp.util.Constants.REDEEM
import com.quick.quickopinionapp.util.Constants.SIGN_UP
import com.quick.quickopinionapp.util.Constants.SURVEYS
import com.quick.quickopinionapp.util.Constants.SURVEYS_SUBMIT

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface Repository {
    /**
     * SIGN_UP and LOGIN are the same path, so only POST versus GET tells these two calls apart.
     */
    @POST(SIGN_UP)
    fun getSignUp(@Body signUp: SignUpModel?): Call<SignUpModel?>?

    @GET(LOGIN)
    fun getLogin(
        @Query("email") email: String,
        @Query("userToken") userToken: String,
        @Query("version") version: String
    ): Call<SignUpModel>?

    @POST(REDEEM)
    fun redeemPoints(@Body redeemRequestClass: RedeemPointsPojo?):Call<RedeemPointsPojo>

    /**
     * SURVEYS also serves addSurveys: GET lists the surveys for userId, and POST creates one.
     */
    @GET(SURVEYS)
    fun getSurveys(
        @Query("userToken") userToken: String,
        @Query("version") version: String,
        @Query("userId") userId: Int
    ): Call<SurveysModel>?

    @GET(POST_QUESTION)
    fun getQuestions(
        @Path("surveyId") surveyId: Int,
        @Query("userToken") userToken: String,
        @Query("version") version: String
    ): Call<QuestionsModel>?

    @POST(SURVEYS_SUBMIT)
    fun submitAnswers(
        @Path("surveyID") surveyId: String?,
        @Query("userToken") userToken: String?,
        @Query("version") version: String?,
        @Body submitAnswersBody: SubmitAnswersBody?
    ): Call<SubmitAnswersBody>

    @POST (SURVEYS)
    /**
     * Returns the raw ResponseBody, so Gson does not convert the reply.
     */
    fun addSurveys(@Body createSurveyModel: CreateSurveyModel?): Call<ResponseBody?>?

}
