/*
 * Shows a message passed through fragment arguments and reports back through an OnClickBackPressed
 * callback. onViewCreated attaches the button listeners, then reads the arguments to choose a
 * mode: a single "Okay" button when isexit is false, or a message with no buttons that cannot be
 * cancelled when it is true.
 */
package com.quick.quickopinionapp.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.OnClickBackPressed
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class AlertCustomDialog(val onClickBackPressed: OnClickBackPressed) :
    DialogFragment(), View.OnClickListener {
    var message: String? = null
    var isExit: Boolean? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.alert_custom_dailog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAlert()
        getBundleData()
    }

    private fun getBundleData() {
        if (arguments != null) {
            message = arguments?.getString("message").toString()
            // getBoolean gives false when the key is missing, so a bundle without isexit takes the
            // "Okay" branch.
            isExit=arguments?.getBoolean("isexit")

            requireView().findViewById<QuickOpinionTextViewRegular>(
                R.id.tv_alert2).text =
                message
            if (isExit==false){
                requireView().findViewById<Button>(
                    R.id.btn_no).visibility =View.GONE
                requireView().findViewById<QuickOpinionTextViewRegular>(
                    R.id.tv_alert).visibility= View.GONE
                requireView().findViewById<Button>(
                    R.id.but_yes).text ="Okay"
            }else{
                // In this mode both buttons are hidden, so back presses, outside touches and
                // buttons all leave the dialog open.
                dialog?.setCanceledOnTouchOutside(false)
                dialog?.setCancelable(false)
                requireView().findViewById<Button>(
                    R.id.but_yes).visibility=View.GONE
                requireView().findViewById<Button>(
                    R.id.btn_no).visibility=View.GONE
            }
        }
    }

    /**
     * Needs the inflated view, because requireView throws if called before onCreateView returns
     * one.
     */
    fun initAlert() {
        requireView().findViewById<Button>(R.id.btn_no).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.but_yes).setOnClickListener(this)
    }

    /**
     * Runs on back or an outside touch while the dialog is cancelable, but not after dismiss().
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onClickBackPressed.clickBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.but_yes -> {
                // dismiss() does not trigger onCancel, so "yes" closes the dialog without calling
                // the callback.
                dismiss()
            }
            R.id.btn_no ->{
                // The callback runs but this fragment does not dismiss itself.
                onClickBackPressed.clickBackPressed()
            }
        }
    }
}
