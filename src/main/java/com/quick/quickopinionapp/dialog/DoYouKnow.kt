/*
 * Shows a screen that ignores Back until a Facebook interstitial has been shown on it. On creation
 * it starts loading a Facebook interstitial and a Google interstitial side by side. The first
 * successful Facebook load shows a spinner that cannot be cancelled. Three seconds later that ad
 * is shown if it is still loaded and not invalidated, which clears TaskActivity.COMPLETE_TASK and
 * unlocks Back. A Facebook error falls back to the Google ad, but only if its load callback has
 * already stored it. onDestroy drops the pending delayed show and releases the spinner and the
 * Facebook ad.
 */
package com.quick.quickopinionapp.dialog

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.activities.TaskActivity

class DoYouKnow : AppCompatActivity() {

    /**
     * Created in showInterstitials and asked to load again each time the user dismisses it.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Stays false, so Back does nothing, until the delayed task in showAdWithProgress has shown
     * the Facebook ad.
     */
    private var isBackPressed = false
    /**
     * Set only by a successful load callback and null while loading or after a failed load, in
     * which case showGoogleAds logs instead of showing.
     */
    private var mInterstitialAdGoogle: com.google.android.gms.ads.interstitial.InterstitialAd?=null
    /**
     * Starts at 1 and becomes 2 on the first Facebook load, so the spinner-and-show sequence runs
     * at most once per screen.
     */
    private var adCount = 1
    /**
     * Kept, with adHandler, so onDestroy can close the spinner and cancel the show if the screen
     * closes during the three-second wait.
     */
    private var adProgress: ProgressDialog? = null
    private var adHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.set_content_layout)

        //@ Facebook ads
        showInterstitials()

        //@ Google ads
        loadGoogleInterstitial()
    }

    override fun onDestroy() {
        // The spinner and its pending ad go with the screen, as does the ad itself.
        adHandler?.removeCallbacksAndMessages(null)
        adProgress?.dismiss()
        interstitialAd?.destroy()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (isBackPressed)
        {
            super.onBackPressed()
        }
    }

    //@ FACEBOOK ADS INTERSTITIAL ADS
    private fun showInterstitials() {
        interstitialAd = InterstitialAd(this, getString(R.string.facebook_survey_interstital_ad))
        val loadAdConfig=interstitialAd?.buildLoadAdConfig()?.withAdListener(object :
            InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad?) {
                // Requests another ad after dismissal; it is not shown automatically, because
                // onAdLoaded acts only while adCount is 1.
                interstitialAd?.loadAd()
            }

            override fun onInterstitialDisplayed(p0: Ad?) {
            }

            override fun onLoggingImpression(p0: Ad?) {

            }

            override fun onError(ad: Ad?, adError: AdError?) {
                // A Facebook error hands over to the Google interstitial, which shows only if it
                // has finished loading by then.
                showGoogleAds()
            }

            override fun onAdClicked(p0: Ad?) {
            }

            override fun onAdLoaded(ad: Ad?) {
                if (adCount == 1) {
                    adCount++
                    showAdWithProgress()
                }
            }

        })?.build()
        interstitialAd?.loadAd(loadAdConfig)
    }
    private fun showAdWithProgress() {
        // No spinner or ad once the activity is finishing.
        if(!isFinishing){
            // show a loading dialog before the ad
            val progressBar = ProgressDialog(this)
            // Neither Back nor an outside tap can close the spinner, so it stays up for the full
            // three seconds.
            progressBar.setCancelable(false)
            progressBar.setCanceledOnTouchOutside(false)
            progressBar.setMessage("Loading Ad")
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressBar.show()
            val handler = Handler()
            adProgress = progressBar
            adHandler = handler
            // after a short delay, show the ad if it is ready.
            handler.postDelayed({
                progressBar.dismiss()
                // it is check that any ad are loaded or not .
                if (interstitialAd != null)
                {
                    // The ad is shown only when it is loaded and not invalidated; otherwise the
                    // spinner just closes and Back stays locked.
                    if (interstitialAd?.isAdLoaded()!!)
                    {
                        if (interstitialAd?.isAdInvalidated()!!)
                        {
                        }
                        else
                        {
                            // show the ad.
                            interstitialAd?.show()
                            // Clears the shared TaskActivity flag once the ad is on screen and
                            // unlocks Back for this screen.
                            TaskActivity.COMPLETE_TASK = false
                            isBackPressed=true
                        }

                    }

                }

            }, 3000)

        }

    }

    //@ Google interstitial ads
    private fun loadGoogleInterstitial() {
        var adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.dashboard_google_ads), adRequest, object : InterstitialAdLoadCallback(){
            override fun onAdLoaded(interstitialAdGoogle: com.google.android.gms.ads.interstitial.InterstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAdGoogle = interstitialAdGoogle

            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // A failed load leaves no Google ad, and nothing here retries it.
                mInterstitialAdGoogle = null
            }
        })

    }
    private fun showGoogleAds() {
        if (mInterstitialAdGoogle != null) {
            mInterstitialAdGoogle?.show(this)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }

}
