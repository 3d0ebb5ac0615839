package com.quick.quickopinionapp.interfacesListeners;

/**
 * Arguments arrive in the order question id, option id, answer value.
 */
public interface OnSumbitAnswer {

    void onSubmitAnswer(String question_id, String option_id, String answer_value);
}
