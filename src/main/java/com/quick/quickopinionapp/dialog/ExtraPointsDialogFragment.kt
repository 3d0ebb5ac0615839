/*
 * Bottom sheet that animates its constraint layout between the set it was inflated with and the
 * set taken from extra_points_layout_extra. Each switch to the extra set also starts an ad through
 * StartAdListener. The listener comes from the host in onAttach when the host implements
 * StartAdListener, or from startListener, and is cleared in onDestroy. Once the view exists, one
 * switch runs on its own after five seconds and another runs on each tap of the okay text. Both
 * share one flag, so the switches alternate between the two sets.
 */
package com.quick.quickopinionapp.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.StartAdListener

class ExtraPointsDialogFragment() : BottomSheetDialogFragment() {

    private lateinit var constraintLayoutExtraPointsActivity: ConstraintLayout
    /**
     * Null when the host is not a StartAdListener and startListener was never called; switches
     * still animate but start no ad.
     */
    private var startAdListener: StartAdListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is StartAdListener) {
            startAdListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        startAdListener= null
    }

    /**
     * Sets the listener directly; a later onAttach to a host that implements StartAdListener
     * replaces it.
     */
    fun startListener(startAdListener: StartAdListener) {
        this.startAdListener = startAdListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.extra_points_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        constraintLayoutExtraPointsActivity = view.findViewById(R.id.constraint_layout_exrta_points)
        constraintLayoutAnimation()
    }


    private fun constraintLayoutAnimation() {
        val constraintSet1 = ConstraintSet()
        // A snapshot of the layout as inflated, used when switching back.
        constraintSet1.clone(constraintLayoutExtraPointsActivity)
        val constraintSet2 = ConstraintSet()
        constraintSet2.clone(context, R.layout.extra_points_layout_extra)
        var changed = false
        // Each switch flips the flag, so the ad starts once and the next switch turns back.
        view?.findViewById<TextView>(R.id.tv_okay_snackbar)?.setOnClickListener {
            onAnimExtraPoints(changed, constraintSet1, constraintSet2)
            changed = !changed
        }
        // Example: a tap at two seconds switches to the extra set and starts the ad, so the timed
        // switch at five seconds returns to the original set.
        Handler().postDelayed({
                                  onAnimExtraPoints(changed, constraintSet1, constraintSet2)
                                  changed = !changed
                              }, 5000)
    }

    private fun onAnimExtraPoints(changed: Boolean, constraintSet1: ConstraintSet, constraintSet2: ConstraintSet) {
        TransitionManager.beginDelayedTransition(constraintLayoutExtraPointsActivity)
        // A false flag means the original set is on screen, so this switch moves to the extra set
        // and starts the ad.
        val constraintSet: ConstraintSet = if (!changed) {
            startAdListener?.OnStartClick()
            constraintSet2
        }
        else {
            constraintSet1
        }
        constraintSet.applyTo(constraintLayoutExtraPointsActivity)
    }

}
