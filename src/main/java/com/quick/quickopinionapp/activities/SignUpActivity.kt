/*
 * Collects a username, email and password, checks them locally, then posts them to the sign-up
 * endpoint through RestClient. A 200 reply stores the returned user fields in
 * QuickSharedPreference and shows SignUpSuccessFulDialog. onSuccessSignUp, the OnSignUpSuccess
 * callback, replaces the task with the dashboard. A banner ad is loaded into banner_container on
 * create and destroyed in onDestroy. Intent extras steer navigation: "homedashboard" hides the
 * login link, and without "fromlogin" a second back press within 2 seconds is needed to leave.
 */
package com.quick.quickopinionapp.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.dialog.SignUpSuccessFulDialog
import com.quick.quickopinionapp.interfacesListeners.OnSignUpSuccess
import com.quick.quickopinionapp.model.SignUpModel
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionEditTextRegular
import com.quick.quickopinionapp.views.QuickOpinionTextViewLight
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignUpActivity: AppCompatActivity(),OnSignUpSuccess {


    /**
     * Filled from the sign-up response body. The local password inside onSignUp shadows it.
     */
    var password:String? = null
    /**
     * Shared by onBackPressed and the login link. It is set on the first press and cleared by a
     * delayed reset after 2000 ms, so only a second press inside that window leaves.
     */
    var doubleBackToExitPressedOnce = false
    /**
     * Kept so onDestroy can release the banner; it stays null until getAdLoader runs.
     */
    private var adView: AdView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.signup_layout)
        initialiseViews()
        getAdLoader()
    }

    /**
     * Creates the banner, adds it to the container, then loads it with a listener attached through
     * the load config. onError calls loadAd again to retry. onAdLoaded hides the "no ad" text and
     * the ad spinner, which stand in for the banner until then.
     */
    private fun getAdLoader() {
        val adView = AdView(this, getString(R.string.task_banner),AdSize.BANNER_HEIGHT_50)
        this.adView = adView
        val adContainer = findViewById<LinearLayout>(R.id.banner_container)
        adContainer.addView(adView)
        val adListener: AdListener = object : AdListener {
            override fun onError(ad: Ad?, adError: AdError) {
                adView.loadAd()
            }

            override fun onAdLoaded(ad: Ad?) {
                findViewById<QuickOpinionTextViewLight>(R.id.no_ad).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progress_ad).visibility = View.GONE
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }
        val loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build()
        adView.loadAd(loadAdConfig)
    }

    private fun initialiseViews(){
        setTextWithHtml()
        val bundle = intent
        // Bundle.getBoolean returns false when the key is absent, so an intent without extras, or
        // without "homedashboard", keeps the login link visible.
        var fromloginactivity:Boolean = false;
        bundle?.let {
            bundle.extras?.let {
                fromloginactivity = bundle.extras!!.getBoolean("homedashboard")
            }
        }
        if(fromloginactivity){
            findViewById<QuickOpinionTextViewRegular>(R.id.tv_alreadyuser).visibility = View.GONE
        }

        findViewById<CardView>(R.id.cardView_signup).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onSignUp()
            }
        })
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_alreadyuser).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = intent
                var fromloginactivity:Boolean = false;
                bundle?.let {
                    bundle.extras?.let {
                        fromloginactivity = bundle.extras!!.getBoolean("homedashboard")
                    }
                }
                // Re-reads the extra at click time. With "homedashboard" set, the first tap only
                // shows a toast, and a second tap within 2 seconds goes back and finishes.
                if(fromloginactivity){
                    if (doubleBackToExitPressedOnce) {
                        onBackPressed()
                        finish()
                        return
                    }
                    doubleBackToExitPressedOnce = true
                    Toast.makeText(this@SignUpActivity, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
                    Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
                }
                else{
                    // onBackPressed here is the override below, which may only show the
                    // double-press toast. finish() then closes the screen whichever branch it
                    // took.
                    onBackPressed()
                    finish()
                }

            }

        })
    }



    /**
     * Checks run in order and stop at the first failure, which sets an error on that field only.
     * Nothing is sent until every check passes.
     */
    private fun onSignUp(){
        // The username must have at least 6 characters: "alice" (5) hits length <= 5 and is
        // rejected, while "alice1" passes.
        if(findViewById<QuickOpinionEditTextRegular>(R.id.edt_username).text?.length == 0 || findViewById<QuickOpinionEditTextRegular>(R.id.edt_username).text?.length!! <= 5){
            findViewById<QuickOpinionEditTextRegular>(R.id.edt_username).error = "Please enter username"
        }
        else if(findViewById<QuickOpinionEditTextRegular>(R.id.et_email).text?.length == 0){
            findViewById<QuickOpinionEditTextRegular>(R.id.et_email).error = "Please enter email address"
        }
        else if(!Utilities.isEmailValid(findViewById<QuickOpinionEditTextRegular>(R.id.et_email).text?.toString()!!)){
            findViewById<QuickOpinionEditTextRegular>(R.id.et_email).error = "Email format is incorrect"
        }
        else if(findViewById<QuickOpinionEditTextRegular>(R.id.et_password).text?.length == 0){
            findViewById<QuickOpinionEditTextRegular>(R.id.et_password).error = "Please enter password"
        }
        else if(findViewById<QuickOpinionEditTextRegular>(R.id.et_password).text?.length!! < 8){
            findViewById<QuickOpinionEditTextRegular>(R.id.et_password).error = "Please enter valid password. Minimum password limit should be 8 digits"
        }
        else if(findViewById<QuickOpinionEditTextRegular>(R.id.et_repeat_password).text.toString() != findViewById<QuickOpinionEditTextRegular>(R.id.et_password).text.toString()){
            findViewById<QuickOpinionEditTextRegular>(R.id.et_repeat_password).error = "Password mismatch"
        }
        else{
            findViewById<ProgressBar>(R.id.signup_progressbar).visibility = View.VISIBLE
            val username = findViewById<QuickOpinionEditTextRegular>(R.id.edt_username).text.toString()
            val email = findViewById<QuickOpinionEditTextRegular>(R.id.et_email).text.toString()
            val password = findViewById<QuickOpinionEditTextRegular>(R.id.et_password).text.toString()
            // Only the username, email and password come from the form; the other constructor
            // arguments are fixed literals.
            val requestData = SignUpModel("abc", "1.0", username, "11",email,password)
            val repository = RestClient.getInstance(this)?.restApi
            val call:Call<SignUpModel?>? = repository?.getSignUp(requestData)
            // On Android, Retrofit's enqueue runs the request off the main thread and delivers
            // both callbacks on the main thread, so views can be touched directly. Each callback
            // hides the progress bar first.
            call?.enqueue(object : Callback<SignUpModel?>{
                override fun onFailure(call: Call<SignUpModel?>, t: Throwable) {
                    findViewById<ProgressBar>(R.id.signup_progressbar).visibility = View.GONE
                    Toast.makeText(this@SignUpActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(call: Call<SignUpModel?>, response: Response<SignUpModel?>){
                    findViewById<ProgressBar>(R.id.signup_progressbar).visibility = View.GONE
                    // Only a successful HTTP 200 saves the session. Any other code leaves the user on
                    // this screen without a message; a network failure shows one.
                    if(response.isSuccessful && response.code() == 200){
                        // Every stored value comes from the response body, not from the form. If
                        // the body is null, nulls are what get passed to the preference setters.
                        this@SignUpActivity.password = response.body()?.password
                        val sharedPref = QuickSharedPreference.getInstance(this@SignUpActivity,true)
                        // The dialog receives the returned user name under the key "givenname".
                        val bundle = Bundle()
                        bundle.putString("givenname",response.body()?.userName)
                        sharedPref.saveUsername(response.body()?.userName)
                        sharedPref.saveEmail(response.body()?.email)
                        sharedPref.saveVersion(response.body()?.version)
                        sharedPref.saveToken(response.body()?.userToken)
                        sharedPref.saveUserId(response.body()?.id)
                        sharedPref.setIsLoggedIn(true)
                        val signupsuccess = SignUpSuccessFulDialog()
                        signupsuccess.arguments = bundle
                        signupsuccess.show(supportFragmentManager,SignUpSuccessFulDialog::class.java.name)
                    }
                }
            })
        }
    }

    private fun setTextWithHtml(){
        val signUpText = "<font color=#A9A9A9>Already Login!</font> <font color=#275F96>Login</font>"
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_alreadyuser).text = Html.fromHtml(signUpText)
    }

    override fun onSuccessSignUp() {
        val intent = Intent(this,DashboardActivity::class.java)
        // NEW_TASK with CLEAR_TASK makes the dashboard the only activity in a fresh task. Back
        // from the dashboard therefore cannot return to the sign-up or login screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        // Releases the banner held in adView before the activity's own teardown.
        adView?.destroy()
        super.onDestroy()
    }

    /**
     * Three cases apply. With no intent extras, back works normally. With extras where "fromlogin"
     * is true, back also works normally. With extras but no "fromlogin", a second press within
     * 2000 ms is required.
     */
    override fun onBackPressed() {
        val bundle = intent
        if(bundle != null && bundle.extras != null){
            val fromlogin  = bundle.extras!!.getBoolean("fromlogin")
            if(fromlogin){
                super.onBackPressed()
            }
            else{
                if (doubleBackToExitPressedOnce) {
                    super.onBackPressed()
                    return
                }
                doubleBackToExitPressedOnce = true
                Toast.makeText(this, "Please click Back again to exit", Toast.LENGTH_SHORT).show()
                Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
            }
        }
        else{
            super.onBackPressed()

        }
    }




}
