/*
 * Feeds a three-page welcome carousel to a ViewPager. Each page is inflated from pager_item, gets
 * its image from GalImages and two texts chosen by position, and is added to the container. The
 * page view itself is returned as the page's key, which isViewFromObject compares and destroyItem
 * removes.
 */
package com.quick.quickopinionapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import com.quick.quickopinionapp.R

class ImageAdapter(var context: Context) : PagerAdapter() {
    var mLayoutInflater: LayoutInflater
    /**
     * The size of this array sets getCount, so its three entries match the three position branches
     * in instantiateItem.
     */
    private val GalImages = intArrayOf(
        R.drawable.welcome_image,
        R.drawable.ic_welcome_gift,
        R.drawable.welcome_coin
    )

    override fun getCount(): Int {
        return GalImages.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The cast requires the root of pager_item to be a ConstraintLayout; any other root type
        // throws ClassCastException.
        return view == `object` as ConstraintLayout
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView: View = mLayoutInflater.inflate(R.layout.pager_item, container, false)
        val imageView =
            itemView.findViewById<ImageView>(R.id.iv_welcome)
        imageView.setImageResource(GalImages[position])
        val textViewOne: TextView  =
            itemView.findViewById(R.id.quickOpinionTextViewRegular4)
        val textViewTwo: TextView  =
            itemView.findViewById(R.id.quickOpinionTextViewRegular3)
        if(position==0){
            textViewOne.setText(R.string.welcome_one)
            textViewTwo.setText("Perform Your Survey")
        }
        else if(position==1){
            textViewOne.setText(R.string.welcome_two)
            textViewTwo.setText("Get Paid")
        }
        else if(position==2){
            textViewTwo.setText("Easy To Use")
            textViewOne.setText(R.string.welcome_three)
        }
        // The pager expects instantiateItem to attach the page itself; a page returned without
        // being added would not appear on screen.
        container.addView(itemView)
        return itemView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as ConstraintLayout)
    }

    init {
        mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    }
}
