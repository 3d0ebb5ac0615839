/*
 * Dialog that takes an email, sends it to getLogin with the stored token and version, and shows
 * the password the server returns. The submit text view has two jobs. While its label is not
 * "Okay", a click checks the input and sends the request. After a successful reply it is
 * relabelled "Okay", so the next click closes the dialog. A progress bar stays visible while the
 * request runs, and both callbacks stop early once the dialog's view is gone.
 */
package com.quick.quickopinionapp.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.model.SignUpModel
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordDialog : DialogFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.forgot_password, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Makes the dialog full width with its height fitted to the content; this is done in
        // onStart because the dialog window exists by then.
        if (dialog?.window != null) {
            dialog!!.window!!.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        // onClick reads this view's label to decide whether a click submits or closes the dialog.
        val forgotTv = requireView().findViewById<QuickOpinionTextViewRegular>(R.id.submit)
        forgotTv.setOnClickListener(this)
    }

    private fun submitLoginAndForgot() {
        val quickSharedPreference = QuickSharedPreference.getInstance(context, false)
        // Together the two tests pass for any non-empty text, since text longer than five
        // characters is also non-empty; an empty field gets the username error.
        if (!requireView().findViewById<TextInputEditText>(R.id.et_username).text!!.isEmpty() ||
            requireView().findViewById<TextInputEditText>(R.id.et_username).text!!.length > 5) {
            if (Utilities.isEmailValid(requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString())) {
                requireView().findViewById<ProgressBar>(R.id.progressbar_login_forgot).visibility = View.VISIBLE
                // A missing saved token or version is sent as an empty string.
                RestClient.getInstance(requireContext())?.restApi?.getLogin(
                    requireView().findViewById<TextInputEditText>(R.id.et_username).text.toString(),
                    quickSharedPreference!!.saveToken ?: "",
                    quickSharedPreference.version ?: "")
                    ?.enqueue(object : Callback<SignUpModel> {
                    override fun onResponse(call: Call<SignUpModel>, response: Response<SignUpModel>) {
                        // A reply that comes after the dialog is closed has no view to fill.
                        if (view == null) return
                        // Only a 200 reply with a non-null password fills in the text and relabels
                        // the button; any other reply just hides the spinner and leaves the button
                        // as submit, so the user can try again.
                        if (response.isSuccessful && response.code() == 200 && response.body()?.password != null) {
                            requireView().findViewById<QuickOpinionTextViewRegular>(R.id.password)
                                .text = "Your Password is ${response.body()?.password}"
                            requireView().findViewById<QuickOpinionTextViewRegular>(R.id.submit).text = "Okay"
                        }
                        requireView().findViewById<ProgressBar>(R.id.progressbar_login_forgot).visibility = View.GONE
                    }

                    // A network failure only hides the spinner; no message is shown.
                    override fun onFailure(call: Call<SignUpModel>, t: Throwable) {
                        if (view == null) return
                        requireView().findViewById<ProgressBar>(R.id.progressbar_login_forgot).visibility = View.GONE
                    }

                })
            } else {
                requireView().findViewById<TextInputEditText>(R.id.et_username).error = "Email format is incorrect"
            }
        } else {
            requireView().findViewById<TextInputEditText>(R.id.et_username).error = "Please enter username"
        }
    }

    override fun onClick(v: View?) {
        // The label stands in for dialog state, and it reads "Okay" only after a password has been
        // received.
        if (requireView().findViewById<QuickOpinionTextViewRegular>(R.id.submit).text == "Okay") {
            dialog?.dismiss()
        } else {
            submitLoginAndForgot()
        }
    }
}
