/*
 * Runs the main screen: a navigation drawer tied to the navigation controller, a drawer header
 * filled from saved login state, and handlers for terms, privacy, share, logout, rate and the
 * toolbar bell. It also manages ads. A banner loads at creation, and a Facebook interstitial is
 * shown behind a three-second spinner on its first load or when the screen resumes with
 * TaskActivity.COMPLETE_TASK set. If the Facebook interstitial reports an error, a Google
 * interstitial preloaded in onCreate is shown instead, but only once it has loaded. The order in
 * onCreate matters: drawerData assigns navigationView, which getIntentData and the click setup
 * both read.
 */
package com.quick.quickopinionapp.activities

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.setupWithNavController
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.navigation.NavigationView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.InterfaceRefresh
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import com.quick.quickopinionapp.interfacesListeners.OnSignUpSuccess
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

/**
 * Handles clicks for drawer and toolbar items itself. The sign-up and back-press callbacks are
 * implemented with empty bodies.
 */
class DashboardActivity : AppCompatActivity(), View.OnClickListener, OnSignUpSuccess,
    OnClickBackPressed {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navigationView: NavigationView
    /**
     * Created in showInterstitials and released in onDestroy. The spinner path reads it to decide
     * whether to show.
     */
    var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    private var photoUrl: Uri? = null
    private var refreshInterface: InterfaceRefresh? = null
    /**
     * Limits automatic showing to the first Facebook load. It starts at 1 and becomes 2 on that
     * load, so loads started after a dismissal never trigger showAdWithProgress from onAdLoaded.
     */
    private var adCount: Int = 1
    /**
     * Set only by a successful Google load and set back to null on a failed load.
     */
    private var mInterstitialAdGoogle: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // The click-wiring function is passed in and runs only after navigationView is assigned.
        // getIntentData also uses navigationView, so it has to run after this line.
        drawerData(::termsConditionPrivacyPolicyLogout)
        getIntentData()
        // Both interstitials start loading asynchronously here. The Facebook one may show on its
        // own, while the Google one is only held for the fallback.
        showInterstitials()
        getAdLoader()
        loadGoogleInterstitial()
        findViewById<Toolbar>(R.id.header_toolbar).navigationIcon =
            resources?.getDrawable(R.drawable.ic_baseline_dehaze_24)
        // Replaces the toolbar icon with a drawer icon and makes a tap open the drawer from the
        // start edge.
        findViewById<Toolbar>(R.id.header_toolbar).setNavigationOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    private fun getAdLoader() {
        // The banner's placement id comes from a string resource. The view is added to fb_space
        // and kept in a field so onDestroy can release it.
        val adView = AdView(
            this,
            getString(R.string.facebook_email),
            AdSize.BANNER_HEIGHT_50
        )
        findViewById<LinearLayout>(R.id.fb_space).addView(adView)
        this.adView = adView
        adView.loadAd(adView.buildLoadAdConfig().build())

    }

    /**
     * Releases both Facebook ad objects before the activity is torn down.
     */
    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd?.destroy()
        }
        adView?.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // COMPLETE_TASK is a static flag on TaskActivity. showAdWithProgress clears it only when
        // an ad is actually shown, so if no ad was ready the flag stays true and the next resume
        // tries again.
        if (TaskActivity.COMPLETE_TASK) {
            showAdWithProgress()
        }
    }

    private fun showInterstitials() {
        interstitialAd = InterstitialAd(this, getString(R.string.facebook_interstital_ad))
        val interstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad?) {
                // Starts a new load after each dismissal so an ad can be ready for the next resume
                // with COMPLETE_TASK set. By then adCount is 2, so this load does not show
                // anything by itself.
                interstitialAd?.loadAd()
            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // Any Facebook load or display error hands over to the Google interstitial, which
                // is shown only if its own load has succeeded.
                showGoogleAds()
            }

            override fun onAdLoaded(ad: Ad?) {
                // Example: the first load sees adCount 1, raises it to 2 and starts the spinner.
                // Every later load sees 2 and does nothing.
                if (adCount == 1) {
                    adCount += 1
                    showAdWithProgress()
                }
            }

            override fun onAdClicked(ad: Ad?) {
            }

            override fun onLoggingImpression(ad: Ad?) {
            }

            override fun onInterstitialDisplayed(ad: Ad?) {
            }
        }
        // The listener is attached through the load config, and loading proceeds asynchronously.
        interstitialAd?.loadAd(
            interstitialAd?.buildLoadAdConfig()?.withAdListener(interstitialAdListener)?.build()
        )
    }

    fun setInterfaceRefresh(refreshInterface: InterfaceRefresh) {
        this.refreshInterface = refreshInterface
    }

    private fun drawerData(termsAndConditionPrivacyPoliciesFragment: () -> Unit) {
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment)

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.nav_home,
                R.id.nav_reward_history, R.id.nav_support
            )
        ).setDrawerLayout(drawerLayout).setFallbackOnNavigateUpListener { false }.build()
        // Drawer menu items navigate to the destination whose id matches the item id.
        navigationView.setupWithNavController(navController)
        termsAndConditionPrivacyPoliciesFragment()
    }

    /**
     * Fills the drawer header from preferences rather than the launching intent. A logged-in user
     * sees name and email, and a guest sees only the login text.
     */
    private fun getIntentData() {
        val preference = QuickSharedPreference.getInstance(this, false)
        val headerView = navigationView.getHeaderView(0)
        if (preference.isLoggedIn) {
            headerView.findViewById<TextView>(R.id.tv_login_text).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.tv_username).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tv_user_email).visibility = View.VISIBLE
            // A missing stored uri becomes an empty string, so Uri.parse gets a non-null argument.
            photoUrl = Uri.parse(preference.uri ?: "")
            headerView.findViewById<TextView>(R.id.tv_user_email).text =
                preference.email
            headerView.findViewById<TextView>(R.id.tv_username).text =
                preference.username

        } else {
            headerView.findViewById<TextView>(R.id.tv_login_text).visibility = View.VISIBLE
            headerView.findViewById<TextView>(R.id.tv_username).visibility = View.GONE
            headerView.findViewById<TextView>(R.id.tv_user_email).visibility = View.GONE
        }
    }

    /**
     * Sends the store link as plain text. The chooser lets the user pick a target app each time.
     */
    private fun shareText() {
        val shareText = Intent(Intent.ACTION_SEND)
        shareText.type = "text/plain"
        shareText.putExtra(Intent.EXTRA_SUBJECT, "Quick Opinion Rewards")
        val apptLink = resources.getString(R.string.app_link_play_store)
        shareText.putExtra(Intent.EXTRA_TEXT, apptLink)
        startActivity(Intent.createChooser(shareText, "choose one"))
    }
    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // Using the drawer-aware configuration means up on a top-level destination opens the
        // drawer. Otherwise it defers to the default behaviour.
        return (navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp())
    }

    private fun termsConditionPrivacyPolicyLogout() {

        val termsCondition = navigationView.findViewById<TextView>(R.id.terms_condition)
        val privacyPolicy = navigationView.findViewById<TextView>(R.id.privacy_policy)
        val logout = navigationView.findViewById<TextView>(R.id.logout)
        val rateUs = navigationView.findViewById<TextView>(R.id.rate_us)
        val preference = QuickSharedPreference.getInstance(this, false)
        // Logout is hidden for guests. Its listener is still attached below, but it cannot be
        // tapped while hidden.
        if (!preference.isLoggedIn) {
            logout.visibility = View.GONE
        }
        termsCondition.setOnClickListener(this)
        privacyPolicy.setOnClickListener(this)
        // Share and the bell are looked up from the activity's whole layout, not from
        // navigationView.
        findViewById<QuickOpinionTextViewRegular>(R.id.share).setOnClickListener(this)
        logout.setOnClickListener(this)
        rateUs.setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.toolbar_bell).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.terms_condition -> {
                // Terms and privacy open the same screen and differ only in the title and body
                // extras. The drawer is closed after launching.
                val intent =
                    Intent(this, TermsAndConditionPrivacyPoliciesFragment::class.java)
                intent.putExtra("privacyPolicyTerms", "Terms & Conditions")
                intent.putExtra(
                    "privacyPolicyTermsData",
                    getString(R.string.terms_data)
                )
                startActivity(intent)
                drawerLayout.closeDrawer(GravityCompat.START)
            }

            R.id.share -> {
                shareText()
            }

            R.id.privacy_policy -> {
                val intent =
                    Intent(this, TermsAndConditionPrivacyPoliciesFragment::class.java)
                intent.putExtra("privacyPolicyTerms", "Privacy Policy")
                intent.putExtra(
                    "privacyPolicyTermsData",
                    getString(R.string.privacy_policies)
                )
                startActivity(intent)
                drawerLayout.closeDrawer(GravityCompat.START)
            }

            R.id.logout -> {
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK empties the back stack, so MainActivity
                // becomes the only screen. finish then ends this activity as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // Login state is cleared before MainActivity starts, so it sees a logged-out user
                // with loginLater also reset.
                val sharedPreference = QuickSharedPreference.getInstance(this, true)
                sharedPreference.isLoggedIn = false
                sharedPreference.loginLater = false
                startActivity(intent)
                finish()
            }

            R.id.rate_us -> {
                val packageName = "com.quick.quickopinionapp"
                val pm: PackageManager = this.packageManager
                pm.getLaunchIntentForPackage(packageName)
                // Fall back to the web store page when no store app can open the market link
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: Exception) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                }
            }

            R.id.toolbar_bell -> {
                // Passes this activity as the OnClickBackPressed listener, whose clickBackPressed
                // does nothing.
                Utilities.showAlertFragment(
                    this,
                    "You don't any notifications right now",
                    false,
                    this
                )
            }
        }

    }

    override fun onSuccessSignUp() {
    }

    override fun clickBackPressed() {
    }

    private fun showAdWithProgress() {
        val progressDialog = ProgressDialog(this)

        // disable dismiss by tapping outside of the dialog
        progressDialog.setCancelable(false)
        progressDialog.setCanceledOnTouchOutside(false)
        progressDialog.setMessage("Loading Ad")
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.show()
        Handler().postDelayed({
            progressDialog.dismiss()
            // Shows only a loaded, still-valid ad, and only then clears COMPLETE_TASK. Otherwise
            // the flag stays set for the next onResume.
            if (interstitialAd != null && interstitialAd?.isAdLoaded!! && !interstitialAd?.isAdInvalidated!!) {
                interstitialAd?.show()
                TaskActivity.COMPLETE_TASK = false
            }
        }, 3000)
    }

    private fun loadGoogleInterstitial() {
        var adRequest = AdRequest.Builder().build()

        // The ad unit id comes from a string resource. The result is stored only for showGoogleAds
        // and is never shown automatically.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,getString(R.string.dashboard_google_ads), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAdGoogle = null
            }

            override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                mInterstitialAdGoogle = interstitialAd
            }
        })
    }

    private fun showGoogleAds() {
        // If no Google ad has loaded, the Facebook error is handled by just logging a message.
        if (mInterstitialAdGoogle != null) {
            mInterstitialAdGoogle?.show(this)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
}
