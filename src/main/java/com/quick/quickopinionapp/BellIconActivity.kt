/*
 * Shows a reward survey list: after inflating the reward history layout, each resume installs a
 * new RewardListingAdapter on a vertical list and sets the toolbar title, shows a back button that
 * calls onBackPressed, and hides the bell icon.
 */
package com.quick.quickopinionapp

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.quick.quickopinionapp.adapter.RewardListingAdapter
import kotlinx.android.synthetic.main.fragment_reward_history.*

class BellIconActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_reward_history)

    }

    // Runs on every return to the foreground, so the adapter is replaced and the toolbar reset
    // each time.
    override fun onResume() {
        super.onResume()
        recyclerbellData()
        tollBellicon()
    }
    private fun recyclerbellData(){
        rv_reward_Adapter.layoutManager= LinearLayoutManager(this)
        rv_reward_Adapter.adapter=RewardListingAdapter()

    }

    private fun tollBellicon(){
        bell_toolbar?.visibility=View.VISIBLE
        tv_toolbar_text?.setText("Reward survey")
        back_activity?.visibility=View.VISIBLE
        toolbar_bell.visibility=View.GONE
        back_activity?.setOnClickListener {
            onBackPressed()
        }
    }


}
