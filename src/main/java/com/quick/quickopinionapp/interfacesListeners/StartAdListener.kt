/*
 * Declares one no-argument callback, OnStartClick, for whichever class implements it.
 */
package com.quick.quickopinionapp.interfacesListeners

interface StartAdListener {
    fun OnStartClick()
}
