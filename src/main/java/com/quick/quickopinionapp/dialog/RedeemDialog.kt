/*
 * Shows a redemption form that lets the user turn their stored points into a payout by picking one
 * of three payout images, filling in the matching contact field and posting the request over the
 * REST client. The point balance and email are read from shared preferences once, when the view is
 * created. onSubmitBoxes wires the images so a tap records the choice in type and swaps the
 * visible input. The submit handler then validates and builds a RedeemPointsPojo from type and
 * those inputs. On a 200 reply it tells the listener, opens AlertDialogFragment and closes itself.
 */
package com.quick.quickopinionapp.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.interfacesListeners.RefreshPointsAfterRedeem
import com.quick.quickopinionapp.model.RedeemPointsPojo
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RedeemDialog : DialogFragment() {

    /**
     * Payout choice shared by the image handlers and the submit handler: 0 means nothing chosen
     * yet and blocks submit; the images set 1, 2 or 3. Being public, a caller can preset it before
     * the dialog is shown.
     */
    var type = 0
    /**
     * Optional; when it is never set, a successful redeem still shows the popup but nobody is told
     * to refresh points.
     */
    private var refreshPointsAfterRedeem:RefreshPointsAfterRedeem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.redeemdialog, container,false)
    }
    override fun onStart() {
        super.onStart()
        if (dialog != null) {
           // Done in onStart because the dialog's window exists by then; it makes the dialog span
           // the screen width while its height follows the content.
           dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setListener(refreshPointsAfterRedeem: RefreshPointsAfterRedeem) {
        this.refreshPointsAfterRedeem = refreshPointsAfterRedeem
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two instances from the same factory that differ only in the boolean flag; the true one
        // fills the on-screen amount and email, the false one supplies the user id and the mobile
        // payload's email.
        val quickPreference = QuickSharedPreference.getInstance(requireContext(),false)
        val preference = QuickSharedPreference.getInstance(requireContext(), true)

        // The amount field keeps this text and the submit handler sends it back as the amount, so
        // the whole balance read here is what gets redeemed.
        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.et_amount).text = preference?.getPoints()?.toString()
        requireView().findViewById<TextView>(R.id.et_email).text = preference!!.getEmail()

        // Must run after the view exists, since every click handler it installs looks its views up
        // through requireView.
        onSubmitBoxes()

        requireView().findViewById<Button>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Validation returns early so no request is built; type 1 needs a mobile number,
                // types 2 and 3 need the mail field, and any other nonzero value skips validation.
                if(type ==0){
                    Toast.makeText(
                        context,
                        "Choose One Payout Method",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                else if (type==1){
                    if(requireView().findViewById<EditText>(R.id.et_mobile).text.length==0){
                        requireView().findViewById<EditText>(R.id.et_mobile).setError("Please enter your mobile number")
                        return
                    }
                }
                else if(type==2){
                    if(requireView().findViewById<EditText>(R.id.et_mail).text.length==0){
                        requireView().findViewById<EditText>(R.id.et_mail).setError("Please enter your email")
                        return
                    }
                }
                else if(type==3){
                    if(requireView().findViewById<EditText>(R.id.et_mail).text.length==0){
                        requireView().findViewById<EditText>(R.id.et_mail).setError("Please enter your email")
                        return
                    }
                }

                var redeem: RedeemPointsPojo.Redeem
                if(type ==1){
                    // Country code and number are joined without a separator, e.g. "91" and
                    // "98765" give "9198765".
                    var mobilenumber = requireView().findViewById<EditText>(R.id.et_country_code).text.toString()+
                            requireView().findViewById<EditText>(R.id.et_mobile).text.toString()
                    redeem = RedeemPointsPojo().Redeem(
                        quickPreference!!.getUserId(),
                        mobilenumber,
                        quickPreference.getEmail(),
                        type.toString(),
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.et_amount).text.toString(),
                        "0"
                    )
                }
                else{
                    // Every type other than 1 sends the fixed digit string in the mobile slot and
                    // takes the email from the mail field, not from preferences.
                    redeem = RedeemPointsPojo().Redeem(
                        quickPreference!!.getUserId(),
                        "1234567890",
                        requireView().findViewById<EditText>(R.id.et_mail).text.toString(),
                        type.toString(),
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.et_amount).text.toString(),
                        "0"
                    )
                }
                var redeemPointsPojo = RedeemPointsPojo()
                redeemPointsPojo.setRedeem(redeem)
                // When getInstance or restApi returns null the safe calls skip the request
                // silently, with no toast.
                RestClient.getInstance(requireContext())?.restApi?.redeemPoints(redeemPointsPojo)
                       ?.enqueue(object : Callback<RedeemPointsPojo> {
                           override fun onResponse(call: Call<RedeemPointsPojo>, response: Response<RedeemPointsPojo>) {
                               val responseCode = response.code()
                               // Only exactly 200 counts as success; any other status, including
                               // other 2xx codes, shows the error toast and leaves the dialog
                               // open.
                               if (responseCode == 200) {
                                   if (refreshPointsAfterRedeem!=null)
                                         refreshPointsAfterRedeem!!.onPointsSuccessfulRedeem()
                                   val redeemPopup = AlertDialogFragment()
                                   activity?.supportFragmentManager?.let {
                                       // Shown through the activity's fragment manager so the
                                       // popup is not owned by this dialog and stays up after the
                                       // dismiss below.
                                       redeemPopup.show(it,AlertDialogFragment::class.java.simpleName)
                                   }
                                   dialog?.dismiss()
                               } else {
                                   Toast.makeText(
                                       context,
                                       "Something went wrong",
                                       Toast.LENGTH_SHORT
                                   ).show()
                               }

                           }

                           // Reached on network or conversion errors, where no HTTP status is
                           // available.
                           override fun onFailure(call: Call<RedeemPointsPojo>, t: Throwable) {
                               Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show()
                           }
                       }

                       )

            }
        })
    }

    /**
     * Each image handler marks itself with selected_shape and clears the other two backgrounds by
     * passing 0, so exactly one image looks selected. Type 1 shows the mobile row and hides the
     * mail field; types 2 and 3 do the reverse, which keeps the visible input matched to the field
     * the submit handler checks.
     */
    private fun onSubmitBoxes() {

        requireView().findViewById<ImageView>(R.id.iv_paytm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type =1
                requireView().findViewById<ImageView>(R.id.iv_paytm).setBackgroundResource(R.drawable.selected_shape);
                requireView().findViewById<ImageView>(R.id.iv_paypal).setBackgroundResource(0);
                requireView().findViewById<ImageView>(R.id.iv_amazon).setBackgroundResource(0);
                requireView().findViewById<LinearLayout>(R.id.ll_mobile).visibility = View.VISIBLE
                requireView().findViewById<EditText>(R.id.et_mail).visibility = View.GONE
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_paypal).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type =2
                requireView().findViewById<ImageView>(R.id.iv_paypal).setBackgroundResource(R.drawable.selected_shape);
                requireView().findViewById<ImageView>(R.id.iv_paytm).setBackgroundResource(0);
                requireView().findViewById<ImageView>(R.id.iv_amazon).setBackgroundResource(0);
                requireView().findViewById<EditText>(R.id.et_mail).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_mobile).visibility = View.GONE
            }
        })

        requireView().findViewById<ImageView>(R.id.iv_amazon).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                type =3
                requireView().findViewById<ImageView>(R.id.iv_amazon).setBackgroundResource(R.drawable.selected_shape);
                requireView().findViewById<ImageView>(R.id.iv_paypal).setBackgroundResource(0);
                requireView().findViewById<ImageView>(R.id.iv_paytm).setBackgroundResource(0);
                requireView().findViewById<EditText>(R.id.et_mail).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_mobile).visibility = View.GONE
            }
        })
    }


}
