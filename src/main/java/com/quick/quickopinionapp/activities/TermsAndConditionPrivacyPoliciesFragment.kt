/*
 * Shows one text page, either the privacy policy or another policy page, whose title and body come
 * from the launching intent's extras "privacyPolicyTerms" and "privacyPolicyTermsData". onCreate
 * only sets the layout. Each onResume reads the extras again, picks the header image, fills the
 * toolbar title and body text, and attaches the toolbar click listeners. Back leaves the screen,
 * and the bell shows an alert that has this activity as its listener.
 */
package com.quick.quickopinionapp.activities

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class TermsAndConditionPrivacyPoliciesFragment : AppCompatActivity(), View.OnClickListener, OnClickBackPressed {

    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_and_condition)

    }

    override fun onResume() {
        super.onResume()
        // Filling the views here rather than in onCreate means the extras are read again every
        // time the screen comes back to the foreground.
        getBundleData()
    }

    private fun getBundleData() {
        val privacyPolicyTerms = intent.extras?.get("privacyPolicyTerms")
        // The title is stored before setTextToolbar reads it. Kotlin's nullable toString turns a
        // missing extra into the text "null".
        title = privacyPolicyTerms.toString()
        // Only the exact title "Privacy Policy" selects the privacy_policy drawable; any other
        // title falls through to sign_up.
        if (privacyPolicyTerms?.equals("Privacy Policy")!!) {
            findViewById<AppCompatImageView>(R.id.iv_privacy_terms_support).setImageDrawable(resources.getDrawable(R.drawable.privacy_policy))
        } else {
            findViewById<AppCompatImageView>(R.id.iv_privacy_terms_support).setImageDrawable(resources.getDrawable(R.drawable.sign_up))
        }
        setTextToolbar()
        // The body text follows the same toString rule as the title, so a missing extra shows
        // "null".
        findViewById<QuickOpinionTextViewRegular>(R.id.texttermspolicy).text =
                intent.extras?.get("privacyPolicyTermsData").toString()
    }

    private fun setTextToolbar() {
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text).text = title
        findViewById<AppCompatImageView>(R.id.toolbar_bell).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.back_activity).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.toolbar_bell).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back_activity -> {
                onBackPressed()
                finish()
            }
            // This activity is passed both as the context and as the OnClickBackPressed listener,
            // and its clickBackPressed body is empty.
            R.id.toolbar_bell -> Utilities.showAlertFragment(
                this,
                "You don't any notifications right now",
                false,
                this
            )
        }
    }

    override fun clickBackPressed() {
    }
}
