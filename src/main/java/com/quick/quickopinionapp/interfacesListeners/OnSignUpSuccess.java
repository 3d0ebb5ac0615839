/*
 * A single no-argument callback; the caller decides when to fire it.
 */
package com.quick.quickopinionapp.interfacesListeners;

public interface OnSignUpSuccess {

    void onSuccessSignUp();
}
