/*
 * Shows a greeting after sign-up that the user cannot close by tapping outside; pressing OK
 * reports the success to the hosting activity and dismisses, while a back-key cancel is passed on
 * as a back press to that activity.
 */
package com.quick.quickopinionapp.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.OnSignUpSuccess
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

class SignUpSuccessFulDialog: DialogFragment(), View.OnClickListener {
    // The activity that shows the dialog hears of the success, also after the system recreates it.
    val onSignUpSuccess get() = requireActivity() as OnSignUpSuccess

    override fun onStart() {
        super.onStart()

        if (dialog != null) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        if (dialog != null) {
            // Outside taps are ignored, but the back key can still cancel, which leads to onCancel
            // below.
            dialog!!.setCanceledOnTouchOutside(false)
        }

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.signup_successful_dialog_layout, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        intentData()

        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_ok).setOnClickListener(this)

    }

    fun intentData(){
        if(arguments!=null){
            // A missing "givenname" falls back to "Sir/Mam"; with no arguments bundle at all,
            // tv_name keeps the layout's own text.
            val givenName = requireArguments().getString("givenname")?:"Sir/Mam"
            requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_name).text ="Hi "+ givenName
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // Checked first because requireActivity throws once the fragment is detached.
        if (activity != null) {
            requireActivity().onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // The cast throws if the activity does not implement OnSignUpSuccess. Dismissing
        // afterwards does not go through onCancel, so OK never triggers the back press.
        onSignUpSuccess.onSuccessSignUp()
        dialog?.dismiss()
    }


}
