/*
 * Opens two private SharedPreferences files at construction and keeps an editor for each; session
 * fields are read from the first file into a map, logout clears that file, and the login flag is
 * read from it too.
 */
package com.quick.quickopinionapp

import android.content.Context
import android.content.SharedPreferences

class SessionManager( context: Context) {
    // All Shared Preferences Keys
    private val PREF_NAME = "Ecube_enquiry"
    private val PREF_NAME_TOKEN = "Ecube_Token"
    var PRIVATE_MODE = Context.MODE_PRIVATE

    // Shared preferences
    var _context: Context? = null
    var pref: SharedPreferences? = null
    var editor: SharedPreferences.Editor? = null

    var prefToken: SharedPreferences? = null
    var editorToken: SharedPreferences.Editor? = null

    private val IS_LOGIN = "IsLoggedIn"

    val KEY_ACESS_TOKEN = "access_token"
    val KEY_TOKEN_TYPE = "token_type"
    val KEY_EXPIRES_IN = "expires_in"
    val KEY_REFRESH_TOKEN = "refresh_token"
    val KEY_ROLE = "Role"
    val KEY_ISSUED = ".issued"
    val KEY_EXPIRES = ".expires"

    init {
        this._context = context
        val  pref:SharedPreferences? = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)
        this.pref = pref
        this.editor = pref?.edit()
        val prefToken: SharedPreferences? = _context?.getSharedPreferences(PREF_NAME_TOKEN, PRIVATE_MODE)
        this.prefToken = prefToken
        this.editorToken = prefToken?.edit()

    }

    /**
     * Copies the seven token fields into a map; the first key whose stored value is missing throws
     * at !!, the catch swallows it, and the returned map holds only the keys read before it, e.g.
     * empty if no access token is stored.
     */
    fun getUserDetails(): HashMap<String, String> {
        val user = HashMap<String, String>()
        try {

            user[KEY_ACESS_TOKEN] = pref?.getString(KEY_ACESS_TOKEN, null)!!
            user[KEY_TOKEN_TYPE] = pref?.getString(KEY_TOKEN_TYPE, null)!!
            user[KEY_EXPIRES_IN] = pref?.getString(KEY_EXPIRES_IN, null)!!
            user[KEY_REFRESH_TOKEN] = pref?.getString(KEY_REFRESH_TOKEN, null)!!
            user[KEY_ROLE] = pref?.getString(KEY_ROLE, null)!!
            user[KEY_ISSUED] = pref?.getString(KEY_ISSUED, null)!!
            user[KEY_EXPIRES] = pref?.getString(KEY_EXPIRES, null)!!

        } catch (e: Exception) {
        }

        return user
    }



    /**
     * Clear session details
     */
    fun logoutUser() {
        // Clearing all data from Shared Preferences
        editor?.clear()
        // Clearing also removes IsLoggedIn, so isLoggedIn then reads false; commit writes
        // synchronously and the token file is left as is.
        editor?.commit()

    }


    // Get Login State
    val isLoggedIn: Boolean?
        get() = pref?.getBoolean(IS_LOGIN, false)

}
