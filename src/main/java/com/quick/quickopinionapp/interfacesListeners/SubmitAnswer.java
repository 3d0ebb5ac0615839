package com.quick.quickopinionapp.interfacesListeners;

/**
 * Carries the same three values as OnSumbitAnswer, in the same order.
 */
public interface SubmitAnswer {

    void submitAnswer(String questionId, String answer, String userId);
}
