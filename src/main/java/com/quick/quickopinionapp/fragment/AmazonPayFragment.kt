/*
 * Shows a redeem form and checks the username and points fields when the keyboard action fires on
 * the points field. Only the first failing field gets an error.
 */
package com.quick.quickopinionapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.views.QuickOpinionEditTextRegular

class AmazonPayFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.amazon_pay_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are checked when the user is done with the points, not while still empty.
        view.findViewById<QuickOpinionEditTextRegular>(R.id.et_points).setOnEditorActionListener { _, _, _ ->
            onRedeem()
            // Returning false leaves the event unconsumed, so the keyboard's own action still
            // runs.
            false
        }
    }

    private fun onRedeem() {
        // The username must have at least six characters: "abcde" (5) sets the error, while
        // "abcdef" (6) passes on to the points check.
        if (requireView().findViewById<QuickOpinionEditTextRegular>(R.id.edt_username).text!!.isEmpty() || requireView().findViewById<QuickOpinionEditTextRegular>(
                R.id.edt_username
            ).text!!.length <= 5
        ) {
            requireView().findViewById<QuickOpinionEditTextRegular>(R.id.edt_username)
                .error = "Please enter your mobile number/email"
        } else if (requireView().findViewById<QuickOpinionEditTextRegular>(R.id.et_points).text!!.isEmpty()) {
            requireView().findViewById<QuickOpinionEditTextRegular>(R.id.et_points)
                .error = "Please enter Points to redeem"
        }
    }
}
