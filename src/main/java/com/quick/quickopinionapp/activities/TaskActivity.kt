/*
 * Runs one survey: it loads a banner, starts two interstitial loads, reads the survey id and name
 * from the intent, and fetches that survey's questions. The questions fill a ViewPager, and its
 * scroll callbacks set the Back and Next/Submit buttons. Question pages report each pick through
 * onSubmitAnswer into the answers map, and Submit posts that map in one request. The question
 * progress bar doubles as a busy flag shared by the fetch and the submit. A successful submit and
 * a shown Facebook interstitial both write the companion flag COMPLETE_TASK.
 */
package com.quick.quickopinionapp.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.adapter.QuestionaireTypeAdapter
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import com.quick.quickopinionapp.interfacesListeners.OnSumbitAnswer
import com.quick.quickopinionapp.model.QuestionsModel
import com.quick.quickopinionapp.model.SubmitAnswersBody
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.util.Utilities
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TaskActivity : AppCompatActivity(), ViewPager.OnPageChangeListener, View.OnClickListener,
    OnSumbitAnswer, OnClickBackPressed {
    companion object {
        /**
         * Process-wide flag. It is set true once a submit succeeds and reset false when
         * the Facebook interstitial is shown.
         */
        var COMPLETE_TASK: Boolean = false
    }

    /**
     * Set by task() once the questions arrive; while it is still null, onPageScrolled never labels
     * the button Submit.
     */
    private var questionaireTypeAdapter: QuestionaireTypeAdapter? = null
    private lateinit var questionsModel: QuestionsModel

    /**
     * Google fallback interstitial: it stays null until its load succeeds and is set back to null
     * when a load fails.
     */
    private var mInterstitialAdGoogle: com.google.android.gms.ads.interstitial.InterstitialAd? =
        null


    /**
     * Defaults to 0 when the intent has no surveyid extra, and goes into the submit body as a
     * string.
     */
    private var surveyId: Int = 0

    var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    private var adProgress: ProgressDialog? = null
    private val handler = Handler()

    /**
     * Keyed by question id, so each question holds at most one answer and a later pick replaces
     * the earlier one.
     */
    private var answers: HashMap<String, String> = HashMap()
    private lateinit var surveyName: String

    /**
     * The content view has to be set first, since every later step looks up views in it. The two
     * interstitial loads only start here, and which ad appears depends on which callbacks arrive
     * first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.task_layout)
        getAdLoaded()
        getIntentData()
        showInterstitials()
        loadGoogleInterstitial()
        initViews()
    }

    /**
     * Builds the banner in code and adds it to the adView container; the field keeps it so that
     * onDestroy can free it.
     */
    private fun getAdLoaded() {
        val adView = AdView(
            this,
            getString(R.string.task_banner),
            AdSize.BANNER_HEIGHT_50
        )

        val layout = findViewById<LinearLayout>(R.id.adView)

        /**
         * Add the AdView to it
         */
        layout.addView(adView)
        this.adView = adView
        val loadAdConfig = adView.buildLoadAdConfig().build()
        adView.loadAd(loadAdConfig)
    }

    private fun initViews() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.toolbar_bell).setOnClickListener(this)
    }

    /**
     * Called from the questions callback with the fetched list. The list size is passed to the
     * adapter, and offscreenPageLimit is set to that same size, so every question page stays
     * attached while the user pages back and forth. With 6 questions, all 6 pages are kept.
     */
    fun task(arrayListQuestionModel: ArrayList<QuestionsModel.Question>) {
        questionaireTypeAdapter = QuestionaireTypeAdapter(
            this.supportFragmentManager,
            arrayListQuestionModel.size,
            arrayListQuestionModel,
            this
        )
        val viewpagerQuestionaire: ViewPager = findViewById(R.id.viewpager_questionaire)
        viewpagerQuestionaire.adapter = questionaireTypeAdapter
        viewpagerQuestionaire.offscreenPageLimit = arrayListQuestionModel.size
        findViewById<ViewPager>(R.id.viewpager_questionaire).addOnPageChangeListener(this)
    }

    /**
     * Besides wiring the toolbar back arrow, this starts the question fetch only when the intent
     * has extras. A missing surveyid then falls back to 0.
     */
    private fun getIntentData() {
        findViewById<AppCompatImageView>(R.id.back_activity)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.back_activity)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        if (intent?.extras != null) {
            surveyName = intent?.getStringExtra("surveyname").toString()
            findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text)?.text = surveyName
            surveyId = intent?.getIntExtra("surveyid", 0)!!
            getQuestionsForSurvey(surveyId)
        }
    }

    /**
     * Shows the progress bar, then enqueues the request with the saved token and version, using
     * "token" and "1.0" when either is null. Both callbacks hide the bar. On success the pager is
     * built before questionsModel is stored, and a null body throws at the !!, which lands in the
     * catch and shows the toast.
     */
    private fun getQuestionsForSurvey(surveyId: Int) {
        val progressQuestion: ProgressBar = findViewById(R.id.progress_question)
        progressQuestion.visibility = View.VISIBLE
        val savePreferance = QuickSharedPreference.getInstance(this, false)
        val call = RestClient.getInstance(this)?.restApi
            ?.getQuestions(
                surveyId,
                savePreferance.getSaveToken() ?: "token",
                savePreferance.getVersion() ?: "1.0"
            )
        call?.enqueue(object : Callback<QuestionsModel> {
            override fun onResponse(
                call: Call<QuestionsModel>,
                response: Response<QuestionsModel>
            ) {
                try {
                    val progress: ProgressBar = findViewById(R.id.progress_question)
                    progress.visibility = View.GONE
                    response.body()?.questions?.let { task(it) }
                    questionsModel = response.body()!!
                } catch (e: Exception) {
                    Log.d("tagged", "Someting went wrong " + e.message)
                    Toast.makeText(this@TaskActivity, "Something went wrong", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<QuestionsModel>, t: Throwable) {
                val progress: ProgressBar = findViewById(R.id.progress_question)
                progress.visibility = View.GONE

            }
        })
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    /**
     * Runs on each scroll frame, so the buttons follow the page being shown: Back hides on page 0,
     * and Next reads Submit on the last page. With an adapter count of 4, position 3 shows Submit
     * and positions 0 to 2 show Next.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == 0) {
            findViewById<TextView>(R.id.tv_back).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.tv_back).visibility = View.VISIBLE
        }
        val adapter = questionaireTypeAdapter
        if (adapter != null && position == adapter.count - 1) {
            findViewById<TextView>(R.id.tv_next).text = "Submit"
        } else {
            findViewById<TextView>(R.id.tv_next).text = "Next"
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        }
        val tvNext: TextView = findViewById(R.id.tv_next)
        tvNext.visibility = View.VISIBLE
    }

    override fun onPageSelected(position: Int) {
        // do nothing
    }

    override fun onClick(clickedView: View?) {
        when (clickedView?.id) {
            // The pager moves first. On the last page it has nowhere to go, and because the button
            // there already reads Submit, the same tap sends the answers.
            R.id.tv_next -> {
                val pager: ViewPager? = findViewById(R.id.viewpager_questionaire)
                if (pager != null) {
                    pager.currentItem = pager.currentItem + 1
                }
                if (findViewById<TextView>(R.id.tv_next).text.equals("Submit")) {
                    submitAnswers()
                }
            }
            // On page 0 this asks for index -1, which ViewPager clamps back to the first page.
            R.id.tv_back -> {
                val pager: ViewPager? = findViewById(R.id.viewpager_questionaire)
                if (pager != null) {
                    pager.currentItem = pager.currentItem - 1
                }
            }
            R.id.toolbar_bell -> {
                Utilities.showAlertFragment(
                    this,
                    "You don't any notifications right now",
                    false,
                    this
                )
            }
        }
    }

    /**
     * Flattens the answers map into two lists filled in one pass, so index i in each list belongs
     * to the same entry. It then builds one Answers per question, stamped with the saved user id
     * and a shared time. An empty map still sends a body, with no answers in it.
     */
    private fun submitAnswers() {
        // The progress bar shows while a submit is in flight; another tap then sends nothing.
        if (findViewById<ProgressBar>(R.id.progress_question).visibility == View.VISIBLE) return
        val savePreferance = QuickSharedPreference.getInstance(this, false)
        val arrayListKeys: ArrayList<String> = ArrayList()
        val arrayListvalue: ArrayList<String> = ArrayList()
        var submitArray: ArrayList<SubmitAnswersBody.Answers> = ArrayList()
        for ((key, value) in answers) {
            arrayListKeys.add(key)
            arrayListvalue.add(value)
        }

        // One timestamp (date, then "T", then time) is shared by every answer and by the body.
        val time = Utilities.getDate() + "T" + Utilities.getTime()

        for (count in 0 until arrayListKeys.size) {
            submitArray.add(
                SubmitAnswersBody().Answers(
                    arrayListKeys[count],
                    arrayListvalue[count],
                    savePreferance.getUserId(),
                    time
                )
            )
        }

        val submitAnswersBody = SubmitAnswersBody(
            surveyId.toString(),
            "3",
            savePreferance.getUserId(),
            time,
            submitArray
        )
        val progressQuestion: ProgressBar = findViewById(R.id.progress_question)
        progressQuestion.visibility = View.VISIBLE
        try {
           // The request path reads the surveyid extra again, defaulting to 0, while the body
           // carries the surveyId field.
           val call = RestClient.getInstance(this)?.restApi?.submitAnswers(
                intent?.getIntExtra("surveyid", 0).toString(),
                savePreferance.getSaveToken() ?: "token",
                savePreferance.getVersion() ?: "1.0",
                submitAnswersBody
            )
            if(call != null)
            call.enqueue(object : Callback<SubmitAnswersBody> {
                override fun onResponse(
                    call: Call<SubmitAnswersBody>,
                    response: Response<SubmitAnswersBody>
                ) {
                    // Retrofit calls onResponse for any HTTP status, so only a success closes the
                    // screen and marks the task complete. Otherwise the answers stay for another try.
                    if (response.isSuccessful) {
                        finish()
                        COMPLETE_TASK = true
                    } else {
                        Toast.makeText(this@TaskActivity, "Something went wrong", Toast.LENGTH_SHORT).show()
                    }
                    val progress: ProgressBar = findViewById(R.id.progress_question)
                    progress.visibility = View.GONE
                }

                // The activity stays open and keeps the answers, so Submit can be pressed
                // again.
                override fun onFailure(call: Call<SubmitAnswersBody>, t: Throwable) {
                    val progress: ProgressBar = findViewById(R.id.progress_question)
                    progress.visibility = View.GONE

                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown while building or enqueuing the call land here; network
            // errors go to onFailure instead.
            Log.d("tagged", "Someting " + e.message)
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Question pages call this with their pick. userId is only logged here; the submit reads the
     * user id from preferences.
     */
    override fun onSubmitAnswer(questionId: String?, option: String?, userId: String?) {
        Log.d("tagged", "questionId " + questionId + "  option " + option + "  userId " + userId)
        // A null option takes the question's answer back; a null question is dropped.
        if (option != null && questionId != null) {
            answers.put(questionId, option)
        } else if (questionId != null) {
            answers.remove(questionId)
        }

    }

    /**
     * Starts loading the Facebook interstitial right away. A successful load leads to the spinner
     * and a delayed show. A load error hands over to the Google ad, which shows only if its own
     * load has finished by then.
     */
    private fun showInterstitials() {
        val ad =
            InterstitialAd(this, getString(R.string.facebook_dashboard_id))
        interstitialAd = ad

        val listener: InterstitialAdListener = object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                // Interstitial displayed callback
            }

            override fun onInterstitialDismissed(ad: Ad) {
                // Interstitial dismissed callback
            }

            override fun onError(ad: Ad, adError: AdError) {
                // Fall back to the Google interstitial
                showGoogleAds()
            }

            override fun onAdLoaded(ad: Ad) {
                // Interstitial ad is loaded and ready to be displayed
                showAdWithProgress()
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        }

        val loadAdConfig = ad.buildLoadAdConfig().withAdListener(listener).build()
        ad.loadAd(loadAdConfig)
    }

    /**
     * Blocks the screen with a non-cancelable spinner for 3000 ms, then shows the ad only if it is
     * still loaded and not invalidated. Only that show resets COMPLETE_TASK, and the delayed post
     * is what onDestroy cancels.
     */
    private fun showAdWithProgress() {
        val progress = ProgressDialog(this)
        adProgress = progress
        progress.setCancelable(false)
        progress.setCanceledOnTouchOutside(false)
        progress.setMessage("Loading Ad")
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progress.show()

        handler.postDelayed({
            progress.dismiss()
            if (interstitialAd != null && interstitialAd?.isAdLoaded!! && !interstitialAd?.isAdInvalidated!!) {
                interstitialAd?.show()
                COMPLETE_TASK = false
            }
        }, 3000)
    }

    /**
     * Starts right after the Facebook load, so the two loads run side by side. Its result only
     * waits in mInterstitialAdGoogle until showGoogleAds asks for it.
     */
    private fun loadGoogleInterstitial() {
        var adRequest = AdRequest.Builder().build()
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
            this,
            getString(R.string.dashboard_google_ads),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    // The mInterstitialAdGoogle reference will be null until
                    // an ad is loaded.

                    mInterstitialAdGoogle = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAdGoogle = null
                }
            })
    }

    /**
     * Reached only from the Facebook onError callback. When the Google load has not finished, or
     * has failed, no ad is shown and a line is logged.
     */
    private fun showGoogleAds() {
        if (mInterstitialAdGoogle != null) {
            mInterstitialAdGoogle?.show(this)
        } else {
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        }
    }
    override fun clickBackPressed() {

    }

    override fun onDestroy() {
        // The spinner and its pending ad go with the screen, as do the ads it loaded.
        handler.removeCallbacksAndMessages(null)
        adProgress?.dismiss()
        interstitialAd?.destroy()
        adView?.destroy()
        super.onDestroy()
    }
}
