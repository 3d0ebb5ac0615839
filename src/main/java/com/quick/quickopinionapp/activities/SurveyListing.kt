/*
 * Shows a vertical list of rewards in the reward-history layout. onCreate sets that layout first,
 * then binds the list to a RewardListingAdapter through a linear layout manager. Last, it fills
 * the toolbar with a title and a visible back arrow that leaves the screen.
 */
package com.quick.quickopinionapp.activities

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.adapter.RewardListingAdapter
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class SurveyListing : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_reward_history)
        recyclerViewData()
        toolbarData(findViewById(android.R.id.content))
    }

    override fun onResume() {
        super.onResume()
    }

    private fun recyclerViewData() {
        val rewardList: RecyclerView = findViewById(R.id.rv_reward_Adapter)
        rewardList.layoutManager = LinearLayoutManager(this)
        rewardList.adapter = RewardListingAdapter()
    }

    /**
     * Views are looked up on the activity itself, so rootView plays no part. Each lookup is
     * null-safe, so a layout without these toolbar views simply skips that step.
     */
    private fun toolbarData(rootView: View) {
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text)?.text = "Reward survey"
        findViewById<AppCompatImageView>(R.id.back_activity)?.visibility = View.VISIBLE
        findViewById<AppCompatImageView>(R.id.back_activity)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }
}
