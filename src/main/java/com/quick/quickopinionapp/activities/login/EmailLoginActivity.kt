/*
 * Logs a user in by email in two steps. The first press of the login card, while
 * isSuccessFullEmail is false, checks the username field as an email and calls getLogin with it
 * plus the stored token and version. A response carrying a non-null password caches the
 * SignUpModel, stores the server's id, version, token and username, and reveals the password field
 * and forgot-password link. The next press compares the typed password with the cached one, and on
 * a match saves the profile, sets the logged-in flag and opens DashboardActivity. Pressing Done on
 * the username field triggers the same card click, and the register link opens SignUpActivity.
 */
package com.quick.quickopinionapp.activities.login

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.activities.DashboardActivity
import com.quick.quickopinionapp.activities.SignUpActivity
import com.quick.quickopinionapp.dialog.ForgotPasswordDialog
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import com.quick.quickopinionapp.model.SignUpModel
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EmailLoginActivity : AppCompatActivity(), View.OnClickListener, TextView.OnEditorActionListener,
        OnClickBackPressed {


    /**
     * Selects which branch loginUser takes. It is set to true only in onResponse and is never set
     * back to false, so once an email lookup succeeds every later press goes to the password
     * check.
     */
    private var isSuccessFullEmail = false

    /**
     * Holds the account returned by getLogin; the password branch reads its password, name, email,
     * id and points.
     */
    private var signUpModel: SignUpModel? = null
    private lateinit var quickSharedPreference: QuickSharedPreference


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_layout)
        registerClickListener()
        Log.d("tagged", "log oncreate 1")
        findViewById<CardView>(R.id.cv_login).setOnClickListener(this)
        findViewById<QuickOpinionTextViewRegular>(R.id.forgot_password).setOnClickListener(this)
        quickSharedPreference = QuickSharedPreference.getInstance(this, true)
        // Fixed token and version values are written on every creation so the first getLogin call
        // has values to send. A successful response overwrites both with the server's values.
        quickSharedPreference.saveToken("token")
        quickSharedPreference.saveVersion("1.0")
        initViews()
    }

    override fun onStart() {
        super.onStart()
        Log.d("tagged", "log onStart 1")
    }

    private fun registerClickListener() {
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_register).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View?) {
                // The boolean extra "fromlogin" is always true when SignUpActivity is opened from
                // here.
                startActivity(Intent(this@EmailLoginActivity, SignUpActivity::class.java).apply {
                    putExtra("fromlogin", true)
                })
            }
        })
    }

    private fun initViews() {
        findViewById<TextInputEditText>(R.id.et_username).setOnEditorActionListener(this)
    }

    override fun onResume() {
        super.onResume()
        Log.d("tagged", "log onResume 1")

        // The register label is rebuilt on every resume, using Html font tags that colour "New
        // User!" grey and "Register" blue.
        setTextWithHtml()
    }

    override fun onPause() {
        super.onPause()
        Log.d("tagged", "log onPause 1")
    }

    override fun onStop() {
        super.onStop()
        Log.d("tagged", "log onStop 1")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("tagged", "log onDestroy 1")
    }

    private fun login() {
        loginUser()
    }


    private fun setTextWithHtml() {
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_register).text =
                Html.fromHtml("<font color=#A9A9A9>New User!</font> <font color=#275F96>Register</font>")
    }

    private fun loginUser() {
        when {
            isSuccessFullEmail -> {
                // An empty password shows the error on the surrounding layout and stops there,
                // with no comparison.
                if (findViewById<TextInputEditText>(R.id.et_password_login).text.toString().isEmpty()) {
                    findViewById<TextInputLayout>(R.id.tvl_password).error = "Please enter your password"
                } else {
                    // The comparison is exact, case-sensitive string equality with the password
                    // from the earlier getLogin response.
                    signUpModel?.password?.equals(
                        findViewById<TextInputEditText>(R.id.et_password_login).text.toString()
                    )!!.let {
                        if (it) {
                            val intent = Intent(this, DashboardActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            quickSharedPreference.saveUsername(signUpModel?.userName)
                            quickSharedPreference.saveEmail(signUpModel?.email)
                            quickSharedPreference.saveUserId(signUpModel?.id)
                            // Points arrive as a string and are parsed as an Int, so "120" is
                            // stored as 120. Text that is not a decimal integer makes parseInt
                            // throw NumberFormatException.
                            signUpModel?.points?.let {
                                val i = Integer.parseInt(it)
                                quickSharedPreference.savePoints(i)
                            }
                            // The logged-in flag and the profile are saved before the dashboard
                            // starts and this activity finishes.
                            quickSharedPreference.setIsLoggedIn(true)
                            startActivity(intent)
                            finish()
                        } else {
                            Toast.makeText(applicationContext, "Incorrect Password", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            else -> {
                // Both conditions must hold, and empty text always has length 0, so this error
                // appears only when the field is empty.
                if (findViewById<TextInputEditText>(R.id.et_username).text?.isEmpty()!! &&
                        findViewById<TextInputEditText>(R.id.et_username).text?.length!! <= 5
                ) {
                    findViewById<TextInputEditText>(R.id.et_username).error = "Please enter username"
                } else if (!Utilities.isEmailValid(findViewById<TextInputEditText>(R.id.et_username).text.toString())) {
                    findViewById<TextInputEditText>(R.id.et_username).error = "Email format is incorrect"
                } else {
                    // The progress bar stays visible until onResponse or onFailure hides it.
                    findViewById<ProgressBar>(R.id.progressbar_login).visibility = View.VISIBLE
                    val instance = RestClient.getInstance(this)
                    val restApi = instance?.restApi

                    restApi?.getLogin(
                        findViewById<TextInputEditText>(R.id.et_username).text.toString(),
                        quickSharedPreference.saveToken,
                        quickSharedPreference.version
                    )
                            ?.enqueue(
                                object : Callback<SignUpModel> {
                                    override fun onResponse(
                                            call: Call<SignUpModel>,
                                            response: Response<SignUpModel>
                                    ) {
                                        // Both tests must pass. Example: a 201 reply counts as
                                        // successful in Retrofit but fails the code check and
                                        // falls to the "Something went wrong" toast.
                                        if (response.isSuccessful && response.code() == 200) {
                                            // A non-null password in the body is what marks the
                                            // account as usable. A body with a null password shows
                                            // the alert and leaves the flag false, so the next
                                            // press looks the email up again.
                                            if (response.body()?.password != null) {
                                                this@EmailLoginActivity.signUpModel = response.body()
                                                isSuccessFullEmail = true
                                                quickSharedPreference.saveUserId(response.body()?.id)
                                                quickSharedPreference.saveVersion(response.body()?.version)
                                                quickSharedPreference.saveToken(response.body()?.userToken)
                                                quickSharedPreference.saveUsername(response.body()?.userName)
                                                findViewById<TextInputLayout>(R.id.tvl_password).visibility = View.VISIBLE
                                                findViewById<QuickOpinionTextViewRegular>(R.id.forgot_password).visibility =
                                                        View.VISIBLE

                                            } else {
                                                Utilities.showAlertFragment(
                                                        this@EmailLoginActivity,
                                                        "Sorry, something is wrong with your account, Please try after some time",
                                                        false,
                                                        this@EmailLoginActivity
                                                )
                                            }
                                        } else {
                                            Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_SHORT).show()
                                        }
                                        // Runs after every branch of onResponse, so the progress
                                        // bar is hidden whatever the result.
                                        findViewById<ProgressBar>(R.id.progressbar_login).visibility = View.GONE
                                    }

                                    // Retrofit calls this when no response could be obtained or
                                    // read, such as on a network or parsing error. Nothing is
                                    // saved here, and the flag stays as it was.
                                    override fun onFailure(
                                            call: Call<SignUpModel>,
                                            t: Throwable
                                    ) {
                                        findViewById<ProgressBar>(R.id.progressbar_login).visibility = View.GONE
                                        Toast.makeText(applicationContext, "Something went wrong", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            )
                }
            }
        }
    }

    /**
     * Left empty, so the alerts shown with this activity as the listener need no action from it.
     */
    override fun clickBackPressed() {
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cv_login -> login()
            R.id.forgot_password -> {
                val forgotPasswordDialog = ForgotPasswordDialog()
                forgotPasswordDialog.show(supportFragmentManager, ForgotPasswordDialog::class.java.simpleName)
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the Done action is handled, and returning true consumes it. Any other action
        // returns false, so the field's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            findViewById<CardView>(R.id.cv_login).performClick()
            return true
        }
        return false
    }
}
