/*
 * Shows the login choice screen, which offers email, Google or skipping login, plus a consent line
 * whose "Terms of use" and "Privacy Policy" words open a text screen. onCreate wires the three
 * buttons to onClick and builds the clickable consent text. Email and Google stop with a toast
 * until the terms checkbox is ticked. Skipping login opens the dashboard and finishes this screen,
 * so back does not return here.
 */
package com.quick.quickopinionapp.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.activities.login.EmailLoginActivity
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class MainActivity : AppCompatActivity(), View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.all_logins_layout)
        findViewById<CardView>(R.id.email).setOnClickListener(this)
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_login_later).setOnClickListener(this)
        findViewById<CardView>(R.id.google).setOnClickListener(this)
        setTextWithHtml()
    }

    /**
     * Builds the consent line as a Spannable with two clickable ranges. LinkMovementMethod is what
     * lets the spans receive taps; without it the text would render but not react.
     */
    private fun setTextWithHtml() {
        val spannableString = Spannable.Factory.getInstance().newSpannable("I have read and accept Terms of use & Privacy Policy")
        // Both spans open the same screen. They pass the heading in privacyPolicyTerms and the
        // body text, read from a string resource, in privacyPolicyTermsData. updateDrawState
        // removes the underline after the default link styling is applied.
        val privacyType = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MainActivity, TermsAndConditionPrivacyPoliciesFragment::class.java)
                intent.putExtra("privacyPolicyTerms", "Privacy Policy")
                intent.putExtra("privacyPolicyTermsData", getString(R.string.privacy_policies))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        val termsType = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@MainActivity, TermsAndConditionPrivacyPoliciesFragment::class.java)
                intent.putExtra("privacyPolicyTerms", "Terms & Conditions")
                intent.putExtra("privacyPolicyTermsData", getString(R.string.terms_data))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        // Offsets are character indices into the literal above, with the end excluded. 38..52
        // covers "Privacy Policy": the P is at 38 and the string is 52 long. 23..35 covers "Terms
        // of use". Changing the sentence means recomputing both ranges.
        spannableString.setSpan(privacyType, 38, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(termsType, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val termsCondtion = findViewById<TextView>(R.id.tv_privacy_policy)
        termsCondtion.text = spannableString
        termsCondtion.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight hides the colour LinkMovementMethod would otherwise paint over a
        // tapped span.
        termsCondtion.highlightColor = Color.TRANSPARENT
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * v is nullable, so a null view matches no branch and nothing happens.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_login_later ->{
                startActivity(Intent(this, DashboardActivity::class.java))
                finish()

            }
            R.id.email ->{
                // The checkbox is read at click time, so ticking it and tapping again is enough;
                // no state is stored.
                val acceptTerms = findViewById<CheckBox>(R.id.cb_terms_condition)
                if(!acceptTerms.isChecked){
                    Toast.makeText(this,getString(R.string.select_terms_and_conditions),Toast.LENGTH_SHORT).show()
                    return
                }
                startActivity(Intent(this, EmailLoginActivity::class.java))
            }
            R.id.google ->{
                val acceptTerms = findViewById<CheckBox>(R.id.cb_terms_condition)
                if(!acceptTerms.isChecked){
                    Toast.makeText(this,getString(R.string.select_terms_and_conditions),Toast.LENGTH_SHORT).show()
                    return
                }
                // This branch only shows the progress bar and records login-later in preferences;
                // it starts no screen. SplashActivity later routes to the dashboard when that flag
                // is set.
                findViewById<ProgressBar>(R.id.progressbar_home).visibility = View.VISIBLE
                val sharedPreferences = QuickSharedPreference.getInstance(this,true)
                sharedPreferences.setLoginLater(true)

            }
        }
    }


}
