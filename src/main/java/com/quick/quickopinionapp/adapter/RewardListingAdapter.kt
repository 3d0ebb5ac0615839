/*
 * Lists reward rows without data: every row is inflated from reward_adapter, and binding leaves it
 * exactly as inflated.
 */
package com.quick.quickopinionapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quick.quickopinionapp.R

class RewardListingAdapter() :
    RecyclerView.Adapter<RewardListingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.reward_adapter, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count is fixed at 20, independent of any data, so the list always shows 20 identical
     * rows.
     */
    override fun getItemCount(): Int = 20

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
