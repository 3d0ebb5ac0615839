/*
 * Compile-time strings shared across the app: the server base URL, the relative REST paths used by
 * Repository, plus key strings and display labels.
 */
package com.quick.quickopinionapp.util

object Constants {
    const val BASE_URL = "http://203.0.113.10:8080/backend/"
    const val SIGN_UP = "rest/users"
    const val LOGIN = "rest/users"
    const val SURVEYS = "rest/surveys"
    const val REDEEM="rest/redeemRequests"
    const val POST_QUESTION = "rest/questions/{surveyId}"
    const val SURVEYS_SUBMIT = "rest/surveys/{surveyID}"
    const val USERNAME="username"
    const val PERSON_EMAIL="personEmail"
    const val FAMILYNAME="familyname"
    const val GIVENNAME="givenname"
    const val PHOTO_URL="photourl"
    const val SURVEYNAME =  "surveyname"
    const val SURVEYID =  "surveyid"
    const val QUESTIONAIRE =  "questionaire"
    const val OPTIONONE =  "optionone"
    const val OPTIONTWO =  "optiontwo"
    const val OPTIONTHREE =  "optionthree"
    const val OPTIONFOUR =  "optionfour"
    /**
     * ID and QUESTION_ID have the same value "id", so as keys in one map or bundle they would
     * overwrite each other.
     */
    const val ID =  "id"
    const val MESSAGE =  "message"
    const val QUESTION_ID =  "id"
    const val CONST_PRIVACYPOLICY_TERMS =  "privacyPolicyTerms"
    const val CONST_PRIVACY_POLICY =  "Privacy Policy"
    const val CONST_TERMS =  "Terms & Conditions"
    /**
     * The query string is part of the path itself, so each constant fixes its own param1 value.
     */
    const val PRIVACY_POLICY =  "rest/common?param1=policy"
    const val TERMS_AND_CONDITIONS =  "rest/common?param1=terms"

    /**
     * Common Data
     */
    const val CONS_PRIVACY_POLICY_TEXT = "privacyPolicyTermsData"
    /**
     * Intent Strings
     */
    const val INTENT_SIGNUP = "homedashboard"
    const val ISEXIT = "isexit"
    const val FROMLOGIN = "fromlogin"
    const val Ad_POINTS_EXTRA = "/rest/users/points"


}
