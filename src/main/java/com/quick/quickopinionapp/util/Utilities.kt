/*
 * Small app-wide helpers: an email syntax check against the platform pattern, showing the custom
 * alert dialog, and the current date and time as text. The alert receives its click listener
 * through the constructor and its message and exit flag as fragment arguments.
 */
package com.quick.quickopinionapp.util

import android.os.Bundle
import android.util.Patterns
import androidx.appcompat.app.AppCompatActivity
import com.quick.quickopinionapp.activities.AlertCustomDialog
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utilities {

    /**
     * matches() requires the whole string to fit the pattern, not just a part of it.
     */
    fun isEmailValid(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Shows AlertCustomDialog with the message; isExit true hides both buttons and blocks
     * cancelling, false leaves one "Okay" button.
     */
    fun showAlertFragment(
        activity: AppCompatActivity,
        message: String,
        isExit: Boolean,
        onClickBackPressed: OnClickBackPressed
    ) {
        // The listener goes in through the constructor, while message and flag travel in the
        // arguments Bundle under the Constants keys.
        val alert = AlertCustomDialog(onClickBackPressed)
        alert.arguments = Bundle().apply {
            putString(Constants.MESSAGE, message)
            putBoolean(Constants.ISEXIT, isExit)
        }
        // The tag is the dialog's simple class name, so callers can find the shown dialog with
        // findFragmentByTag under that name.
        alert.show(activity.supportFragmentManager, AlertCustomDialog::class.java.simpleName)
    }

    /**
     * Builds a new formatter on each call in the default time zone; Locale.US keeps the digits
     * Western Arabic whatever the device language.
     */
    fun getDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    /**
     * Current time on a 24-hour clock with seconds, under the same locale and time-zone rules as
     * getDate.
     */
    fun getTime(): String = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
}
