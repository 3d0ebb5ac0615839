/*
 * A single no-argument callback; the caller decides when to fire it.
 */
package com.quick.quickopinionapp.interfacesListeners;

public interface RefreshPointsAfterRedeem {
    void onPointsSuccessfulRedeem();
}
