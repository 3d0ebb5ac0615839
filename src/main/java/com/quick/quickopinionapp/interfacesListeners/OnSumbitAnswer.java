package com.quick.quickopinionapp.interfacesListeners;

/**
 * Arguments arrive in the order question id, chosen option, user id.
 */
public interface OnSumbitAnswer {

    void onSubmitAnswer(String questionId, String option, String userId);
}
