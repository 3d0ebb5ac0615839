package com.quick.quickopinionapp.interfacesListeners;

/**
 * Unlike OnSumbitAnswer, the answer comes before the option id.
 */
public interface SubmitAnswer {

    void submitAnswer(String questionId, String answer, String optionId);
}
