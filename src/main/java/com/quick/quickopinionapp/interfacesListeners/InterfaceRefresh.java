/*
 * A single callback that hands an int value to its implementer.
 */
package com.quick.quickopinionapp.interfacesListeners;

public interface InterfaceRefresh {
    void refresh(int value);
}
