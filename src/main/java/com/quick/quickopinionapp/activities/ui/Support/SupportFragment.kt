/*
 * Shows the support screen. When the view is created it sets the host activity's toolbar title and
 * shows its back icon, and on every resume it renders the support_text string resource as HTML
 * into the screen's text view.
 */
package com.quick.quickopinionapp.activities.ui.Support

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class SupportFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_support, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the text is rebuilt whenever the screen comes back to the
        // foreground.
        setTextSupport()
    }

    private fun setTextSupport() {
        val supportText =requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_quick_opinion)
        // Html.fromHtml turns the markup held in the string resource into styled text before it is
        // shown.
        supportText.text =

            Html.fromHtml(resources.getString(R.string.support_text))

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarData(view)
    }

    /**
     * Writes into views owned by activity; the safe calls skip the update when it is null
     * or lacks these views.
     */
    private fun toolbarData(view: View) {
        activity?.findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text)?.text =
            "Support survey"
        activity?.findViewById<AppCompatImageView>(R.id.back_activity)?.visibility =
            View.VISIBLE
    }


}
