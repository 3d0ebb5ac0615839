/*
 * Runs the first-time onboarding pager before the main screen. An ImageAdapter fills the
 * ViewPager, and a TabLayout is linked to it as a page indicator. A page listener changes the Next
 * button's text to "Take Me In" on page position 2 and back to "Next" elsewhere. onClick reads
 * that same text to decide whether Next ends onboarding, so the button label is the state the two
 * share. Skip, or Next while labelled "Take Me In", clears the first-time flag in
 * QuickSharedPreference, starts MainActivity and finishes this activity.
 */
package com.quick.quickopinionapp.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.adapter.ImageAdapter
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class WelcomeActivity : AppCompatActivity(), View.OnClickListener {

    private var viewPager: ViewPager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.welcome_screen_layout)
        viewPagerLayout()
        initViews()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun viewPagerLayout() {
        viewPager = findViewById<ViewPager>(R.id.viewPager)
        val adapter = ImageAdapter(this)
        viewPager?.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // Passing true asks TabLayout to rebuild its tabs whenever the pager's adapter data
        // changes.
        tabLayout.setupWithViewPager(viewPager, true)
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Positions are zero-based, so 2 is the third page. Example: swiping from 1 to 2
                // shows "Take Me In", and swiping back to 1 restores "Next".
                if (position == 2) {
                    findViewById<QuickOpinionTextViewRegular>(R.id.tv_next).text = "Take Me In"
                } else {
                    findViewById<QuickOpinionTextViewRegular>(R.id.tv_next).text = "Next"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    private fun initViews() {
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_back).setOnClickListener(this)
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_next).setOnClickListener(this)
        findViewById<QuickOpinionTextViewRegular>(R.id.tv_skip).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        // Checked before the when below, which still runs afterwards and advances the pager one
        // item on the activity that is finishing.
        if (p0?.id == R.id.tv_next) {
            if (findViewById<QuickOpinionTextViewRegular>(R.id.tv_next).text.toString() == "Take Me In") {
                QuickSharedPreference.getInstance(this, true).setIsFirstTimeUser(false)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        when (p0?.id) {
            R.id.tv_next -> {
                viewPager?.let {
                    // ViewPager keeps the requested item within the adapter's range. Example: on
                    // the last page Next asks for count, and the pager stays where it is.
                    viewPager?.setCurrentItem(it.currentItem + 1)
                }

            }
            R.id.tv_back -> {
                viewPager?.let {
                    // Example: on page 0 Back asks for -1, and the pager stays on page 0.
                    viewPager?.setCurrentItem(it.currentItem - 1)
                }

            }
            R.id.tv_skip -> {
                // Skip clears the first-time flag exactly as "Take Me In" does, from any page.
                QuickSharedPreference.getInstance(this, true).setIsFirstTimeUser(false)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
    }
}
