/*
 * Shows the reward history screen. On view creation it reveals the textNoreward view, shows the
 * user's point balance read from QuickSharedPreference, and sets the host activity's toolbar title
 * along with a back icon that triggers the activity's back handling. recyclerViewData repeats the
 * balance update and also attaches a list backed by RewardListingAdapter.
 */
package com.quick.quickopinionapp.activities.ui.reward

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.adapter.RewardListingAdapter
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class RewardHistoryFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reward_history, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val textNoreward=requireView().findViewById<QuickOpinionTextViewRegular>(R.id.textNoreward)
        // This view is made visible unconditionally, whatever the balance is.
        textNoreward.visibility = View.VISIBLE
        val tv_balancePoint=requireView().findViewById<TextView>(R.id.tv_total_balance_points)
        val sharedPref=QuickSharedPreference.getInstance(context,false)
        val userpoint=sharedPref.points
        // The stored points are shown as plain digits; for example, 150 becomes "150".
        tv_balancePoint.text=userpoint.toString()
        toolbarData(view)
    }

    /**
     * Sets the balance the same way onViewCreated does, then gives the list a LinearLayoutManager,
     * which lays rows out vertically by default, and a RewardListingAdapter.
     */
    private fun recyclerViewData() {
        val sharedPref=QuickSharedPreference.getInstance(context,false)
        val tv_balancePoint=requireView().findViewById<TextView>(R.id.tv_total_balance_points)
        val userpoint=sharedPref.points
        tv_balancePoint.text=userpoint.toString()
        requireView().findViewById<RecyclerView>(R.id.rv_reward_Adapter).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_reward_Adapter).adapter =
            RewardListingAdapter()
    }

    private fun toolbarData(view: View) {
        activity?.findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text)?.text =
            "Reward survey"
        activity?.findViewById<AppCompatImageView>(R.id.back_activity)?.visibility =
            View.VISIBLE
        // Both lookups go through the activity. If it is null or has no back_activity view, the
        // safe calls leave the icon untouched.
        activity?.findViewById<AppCompatImageView>(R.id.back_activity)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

}
