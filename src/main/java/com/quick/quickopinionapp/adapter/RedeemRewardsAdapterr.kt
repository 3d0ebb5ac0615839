/*
 * Supplies the redeem-rewards tabs: position 0 shows AmazonPayFragment, 1 shows PaypalFragment and
 * 2 shows PaytmFragment, with the tab count taken from totalTabs.
 */
package com.quick.quickopinionapp.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quick.quickopinionapp.fragment.AmazonPayFragment
import com.quick.quickopinionapp.fragment.PaypalFragment
import com.quick.quickopinionapp.fragment.PaytmFragment

/**
 * fm must be non-null, because !! throws on null. A totalTabs above 3 gives extra blank
 * plain-Fragment pages.
 */
class RedeemRewardsAdapterr(
    fm: FragmentManager?,
    var totalTabs: Int
) :
    FragmentStatePagerAdapter(fm!!) {

    override fun getItem(position: Int): Fragment {
        var fragment = Fragment()
        when (position) {
            0 -> {
                fragment = AmazonPayFragment()
            }
            1 -> {
                fragment = PaypalFragment()
            }
            2 -> {
                fragment = PaytmFragment()
            }
        }
        return fragment
    }

    override fun getCount(): Int {
        return totalTabs
    }
}
