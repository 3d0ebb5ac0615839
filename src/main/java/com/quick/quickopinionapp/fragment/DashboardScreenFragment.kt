/*
 * Shows the user's point total and a list of available surveys, and fetches both with Retrofit
 * calls each time the fragment resumes. The survey reply sets count, the empty-state views and
 * arrayListSurveyModel. taskAvailable turns that list into an AvailableTask adapter that shows
 * either a preview of up to two items or the whole list. The View All label switches between those
 * modes by applying one of two ConstraintSets and flipping changed, and the next survey reply
 * reads that flag too. Points come from the login call and from refresh, which adds an amount to
 * the stored total; a successful redeem reruns the whole resume sequence.
 */
package com.quick.quickopinionapp.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager

import com.quick.quickopinionapp.R
import com.quick.quickopinionapp.activities.DashboardActivity
import com.quick.quickopinionapp.activities.TaskActivity
import com.quick.quickopinionapp.activities.ui.DuplicateSurveyFragment
import com.quick.quickopinionapp.adapter.AvailableTask
import com.quick.quickopinionapp.dialog.DoYouKnow
import com.quick.quickopinionapp.dialog.RedeemDialog
import com.quick.quickopinionapp.interfacesListeners.InterfaceRefresh
import com.quick.quickopinionapp.interfacesListeners.RefreshPointsAfterRedeem
import com.quick.quickopinionapp.interfacesListeners.TakeMeInSurvey
import com.quick.quickopinionapp.interfacesListeners.TaskOne
import com.quick.quickopinionapp.model.SignUpModel
import com.quick.quickopinionapp.model.SurveysModel
import com.quick.quickopinionapp.preference.QuickSharedPreference
import com.quick.quickopinionapp.remote.RestClient
import com.quick.quickopinionapp.views.QuickOpinionTextViewRegular

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment passes itself to AvailableTask, DashboardActivity and RedeemDialog as their
 * listener, and handles clicks on its own views through onClick.
 */
class DashboardScreenFragment : Fragment(), View.OnClickListener, TaskOne, InterfaceRefresh,
    TakeMeInSurvey, RefreshPointsAfterRedeem {
    /**
     * Holds the value last written to the label by refresh; setPoints writes the label directly
     * and does not update this field.
     */
    private var points: Int = 0
    /**
     * Holds the survey count from the last non-empty reply. It starts at 0 and keeps its value if
     * the view is created again.
     */
    private var count: Int = 0
    private var availableTask: AvailableTask? = null
    /**
     * False means the collapsed preview laid out by constraintSet1; true means the expanded full
     * list laid out by constraintSet2.
     */
    var changed: Boolean = false
    /**
     * Holds the survey list from the last non-empty reply, so the View All toggle can rebuild the
     * adapter without another request.
     */
    var arrayListSurveyModel: ArrayList<SurveysModel.Surveys>? = null
    /**
     * Both sets are assigned in onViewCreated and must exist before any View All click applies
     * them.
     */
    lateinit var constraintSet1:ConstraintSet
    lateinit var constraintSet2:ConstraintSet
    private lateinit var  dashboardScreenConstraint:ConstraintLayout


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dashboard_fragment_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        onResumeData()
    }

    /**
     * Runs on every resume and after a redeem. It starts both network requests, binds the click
     * listeners again and resets the toolbar title and back icon, which belong to the host
     * activity. requireView throws if the view is gone, so this must only run while the view
     * exists.
     */
    private fun onResumeData(){
        getSurveyData()
        shareClickListener()
        setPoints()
        activity?.findViewById<QuickOpinionTextViewRegular>(R.id.tv_toolbar_text)?.text = "Dashboard"
        activity?.findViewById<AppCompatImageView>(R.id.back_activity)?.visibility =
            View.INVISIBLE
        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.redeem_tv)
            .setOnClickListener(this)
    }

    /**
     * constraintSet1 captures the layout as inflated, before any change, so collapsing can restore
     * it; constraintSet2 is read from a separate layout resource.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dashboardScreenConstraint =
            view.findViewById(R.id.main_frag)
          constraintSet1 = ConstraintSet()
        constraintSet1.clone(dashboardScreenConstraint)
          constraintSet2 = ConstraintSet()
        constraintSet2.clone(context, R.layout.dashboard_fragment_layout_countraint)
        // On first display this request and the one from onResume both go out, since onViewCreated
        // runs before onResume.
        showViewAll()
        // count is still 0 on first creation, so the label reads "0 available tasks" until a reply
        // arrives. The following cast requires the host to be DashboardActivity, which then holds
        // this fragment for refresh calls.
        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_task_available).text =
            "$count available tasks"
        (activity as DashboardActivity).setInterfaceRefresh(this)
    }

    private fun shareClickListener() {
        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_share_with_your_friends)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.iv_share).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.go_to_all_about).setOnClickListener(this)
         requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).setOnClickListener(this)
    }

    private fun showViewAll() {

        //Taking data for the viewAll Button
        getSurveyData()

    }

    /**
     * Only the share text, redeem, and View All ids have branches here, so clicks on the
     * registered share icon and about icon do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_share_with_your_friends -> {
                //Opening Do you know class
                startActivity(Intent(requireContext(), DoYouKnow::class.java))
            }

            // A label of "500" opens the redeem dialog, and "499" shows the toast.
            R.id.redeem_tv -> {
                // Non-digit text, such as text with a minus sign, skips the redeem check silently.
                if (TextUtils.isDigitsOnly(requireView().findViewById<QuickOpinionTextViewRegular>(R.id.count_total).text)) {
                    val points = requireView().findViewById<QuickOpinionTextViewRegular>(R.id.count_total).text.toString().toInt()
                    if (points >= 500) {
                        showRedeemDialog()
                    } else {
                        Toast.makeText(context, "You must have 500 points to redeem", Toast.LENGTH_SHORT).show()
                    }
                }

            }

            //ViewAll Click
            R.id.tv_viewall_available -> {
                // The transition starts before the constraint set is applied, so the layout change
                // animates.
                TransitionManager.beginDelayedTransition(dashboardScreenConstraint)
                // Collapsing rebuilds a preview adapter and restores the first snapshot. It also
                // shows again the header views that the empty-state branch of getSurveyData may
                // have hidden.
                if (changed == true) {
                    changed = false
                    // The list is empty while a new request is out; the preview is then empty too.
                    arrayListSurveyModel?.let { taskAvailable(it,true) }
                    availableTask?.notifyDataSetChanged()
                    constraintSet1.applyTo(dashboardScreenConstraint)
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).text = "View All"
                    requireView().findViewById<RecyclerView>(R.id.rv_available).visibility = View.VISIBLE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_no_new_survey).visibility = View.GONE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatImageView>(R.id.iv_mytask).visibility = View.VISIBLE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_task).visibility = View.VISIBLE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card_back).visibility = View.VISIBLE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_new_survey).visibility = View.VISIBLE
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_expires_in).visibility = View.VISIBLE
                } else {
                    // Expanding puts the whole kept list into a new adapter and moves the views to
                    // the positions in constraintSet2.
                    changed = true
                    // set constraint according to the other constraint set
                    arrayListSurveyModel?.let { taskAvailable(it,false) }
                    constraintSet2.applyTo(dashboardScreenConstraint)
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).text = "View Less"
                }
            }
        }

    }

    /**
     * The manager comes from the fragment's host and is null when the fragment is not attached; in
     * that case no dialog is shown. The fragment is registered as the dialog's listener for
     * onPointsSuccessfulRedeem.
     */
    private fun showRedeemDialog() {
        val dialog = RedeemDialog()
        dialog.setListener(this)
        fragmentManager?.let { dialog.show(it, RedeemDialog::class.java.simpleName) }
    }

    /**
     * With `isSmallRecycler` true, only the first one or two surveys are shown, and none while a
     * new request has emptied the list. With false, the whole list is handed to the adapter.
     */
    private fun taskAvailable(
        surveys: ArrayList<SurveysModel.Surveys>,
        isSmallRecycler: Boolean
    ) {
        // Five surveys give a preview of surveys 0 and 1, one survey gives just that one, and an
        // empty list gives an empty adapter.
        val surveyModel:ArrayList<SurveysModel.Surveys> = ArrayList()
        if (isSmallRecycler) {
            if (surveys.size > 1){
                surveyModel.add(surveys[0])
                surveyModel.add(surveys[1])
            }else if (surveys.isNotEmpty()){
                surveyModel.add(surveys[0])
            }

            // Every call builds a new adapter and replaces the one on the RecyclerView instead of
            // updating it.
            availableTask = AvailableTask(surveyModel, this)

        } else {
            // The full list is passed as is, so this adapter shares the object held in
            // arrayListSurveyModel and is affected by the clear at the start of getSurveyData.
            availableTask = AvailableTask(surveys, this)
        }

        //Showing the data in The rv_view All of the dashboard
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_available).layoutManager =
            linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_available).adapter = availableTask
        // The layout animation is set and scheduled after the adapter, so the rows animate in each
        // time the adapter is rebuilt.
        val controller: LayoutAnimationController =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation)
        requireView().findViewById<RecyclerView>(R.id.rv_available).layoutAnimation = controller
        requireView().findViewById<RecyclerView>(R.id.rv_available).adapter?.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.rv_available).scheduleLayoutAnimation()
    }

    /**
     * Empties the kept list in place and shows the loader. It then queries the surveys with the
     * token, version and user id stored in preferences, falling back to literals when they are
     * missing.
     */
    private fun getSurveyData() {
        arrayListSurveyModel?.clear()
        //showing the loader
        requireView().findViewById<ProgressBar>(R.id.progress_recycler).visibility = View.VISIBLE
        val quickSharedPreference = QuickSharedPreference.getInstance(context, false)
        RestClient.getInstance(requireContext())?.restApi?.getSurveys(
            quickSharedPreference.saveToken?:"usertoken",
            quickSharedPreference.version ?: "version",
            quickSharedPreference.userId?.toInt() ?: 0
        )?.enqueue(object : Callback<SurveysModel> {
            // The callback runs on the main thread after the request ends, possibly long after the
            // call, which is why the view check comes first.
            override fun onResponse(call: Call<SurveysModel>, response: Response<SurveysModel>) {
                // A reply that comes after the user left this screen has no view to fill.
                if (view == null) return
                try {
                    // A reply with no body or no surveys list throws here and ends in the catch
                    // block. An empty list takes the empty-state branch, and a non-empty one fills
                    // the list.
                    if (response.body()?.surveys?.isEmpty() ?: throw NullPointerException()) {
                        requireView().findViewById<TextView>(R.id.tv_availabletask).visibility
                        // The empty state hides the list, its header views and the View All link.
                        // Only a later non-empty reply or the collapse branch of onClick shows
                        // them again.
                        requireView().findViewById<ProgressBar>(R.id.progress_recycler).visibility =
                            View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_task_available).text =
                            "No available tasks"
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_no_new_survey).visibility = View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_available).visibility =
                            View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card).visibility =
                            View.GONE
                        requireView().findViewById<AppCompatImageView>(R.id.iv_mytask).visibility = View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask).visibility =
                            View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card_back).visibility =
                            View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_new_survey).visibility =
                            View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_expires_in).visibility =
                            View.GONE

                    } else {
                        // The non-empty branch reverses every visibility change made by the empty
                        // branch, so a reply after an empty one restores the list.
                        requireView().findViewById<ProgressBar>(R.id.progress_recycler).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_available).visibility =
                            View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_no_new_survey).visibility = View.GONE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card).visibility =
                            View.VISIBLE
                        requireView().findViewById<AppCompatImageView>(R.id.iv_mytask).visibility = View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask).visibility =
                            View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tv_task).visibility =
                            View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_mytask_card_back).visibility =
                            View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_new_survey).visibility =
                            View.VISIBLE
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_expires_in).visibility =
                            View.VISIBLE

                        // A body whose list disappears between reads would throw here and also end
                        // in the catch block.
                        count =
                            response.body()?.surveys?.size ?: throw NullPointerException()
                        // View All appears only for two or more surveys, since the preview already
                        // shows up to two. A reply of one hides it, and a reply of three shows it.
                        if (count >= 2) {
                            requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_viewall_available).visibility =
                                View.GONE
                        }
                        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_task_available).text =
                            "$count available tasks"
                         // The response list is kept so the View All toggle can rebuild the
                         // adapter without another request. An expanded list stays expanded.
                         arrayListSurveyModel = response.body()?.surveys ?: throw java.lang.NullPointerException()
                        // changed false gives the preview (isSmallRecycler true), and changed true
                        // gives the full list.
                        arrayListSurveyModel?.let { taskAvailable(it,!changed) }
                    }
                } catch (e: Exception) {
                    // Catches any exception raised while the views are filled, not only the
                    // missing-body case, and shows the no-new-survey text.
                    requireView().findViewById<TextView>(R.id.tv_availabletask).visibility
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.tv_no_new_survey).visibility = View.VISIBLE
                    requireView().findViewById<ProgressBar>(R.id.progress_recycler).visibility =
                        View.GONE
                }
            }

            // A failed request only hides the loader, and the views keep whatever the previous
            // reply set.
            override fun onFailure(call: Call<SurveysModel>, t: Throwable) {
                if (view == null) return
                requireView().findViewById<ProgressBar>(R.id.progress_recycler).visibility =
                    View.GONE
            }
        })
    }

    /**
     * Opens the survey dialog as a child of this fragment, so it is tied to this fragment's
     * lifecycle and not directly to the activity's.
     */
    override fun taskOnClick(surveyId: Int, name: String) {

        // The dialog, a child of this fragment, calls it back. The survey data is set on the
        // dialog right after `show` is requested.
        val fragment = DuplicateSurveyFragment()
        fragment.show(childFragmentManager, DuplicateSurveyFragment::class.java.simpleName)
        fragment.setTaskActivityData(surveyId, name)

    }

    /**
     * With 300 points stored and an amount of 200, 500 is saved and shown. The label is set from
     * the value read back from preferences, not from the sum.
     */
    override fun refresh(amount: Int) {
        val quickSharedPreference = QuickSharedPreference.getInstance(context, true)
        quickSharedPreference.savePoints(amount + quickSharedPreference.points)
        points = quickSharedPreference.points
        requireView().findViewById<QuickOpinionTextViewRegular>(R.id.count_total).text =
            points.toString()
    }

    /**
     * Gets the current point total through the login request, sending the stored email, token and
     * version.
     */
    private fun setPoints() {
        val quickSharedPreference = QuickSharedPreference.getInstance(requireContext(), true)
        RestClient.getInstance(requireContext())?.restApi?.getLogin(
            quickSharedPreference.email ?: "",
            quickSharedPreference.saveToken?:"savetoken",
            quickSharedPreference.version?:"version"
        )?.enqueue(object : Callback<SignUpModel> {
            override fun onResponse(call: Call<SignUpModel>, response: Response<SignUpModel>) {
                if (view == null) return
                // The label takes the points value exactly as the server sent it, before the
                // numeric conversion below.
                response.body()?.points?.let {
                    requireView().findViewById<QuickOpinionTextViewRegular>(R.id.count_total).text = it
                }
                // A missing body leaves the label and the stored points unchanged.
                response.body()?.points?.toInt()?.let { quickSharedPreference.savePoints(it) }
            }

            // A failed call leaves both the label and the stored points as they were.
            override fun onFailure(call: Call<SignUpModel>, t: Throwable) {
            }
        })
    }

    /**
     * The survey id and name go under the "surveyid" and "surveyname" extras, and TaskActivity
     * must read them with the same keys.
     */
    override fun onClickSurvey(surveyId: Int, name: String) {
        var intent = Intent(activity as Context, TaskActivity::class.java)
        intent.putExtra("surveyid",surveyId)
        intent.putExtra("surveyname",name)
        activity?.startActivity(intent)
    }

    /**
     * Reruns the resume sequence, so surveys and points are fetched again after a redeem and the
     * label shows the total the server returns.
     */
    override fun onPointsSuccessfulRedeem() {
        onResumeData()
    }
}
