/*
 * Declares a single no-argument callback for reacting to a back-press click.
 */
package com.quick.quickopinionapp.interfacesListeners

interface OnClickBackPressed {
   fun clickBackPressed()
}
