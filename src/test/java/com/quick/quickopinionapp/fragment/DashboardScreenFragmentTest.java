/*
 * Drives DashboardActivity under Robolectric after Screens.backend(), logging a new user in for
 * each test and waiting until the available-task counter shows the expected text. It checks the
 * two-row preview and the View All / View Less toggle, the redeem and share buttons, and taking a
 * survey across an activity recreate. It also checks that lifecycle changes and destruction during
 * pending work throw nothing, and shows the empty state for a user who completed all three
 * surveys.
 */
package com.quick.quickopinionapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;
import com.quick.quickopinionapp.activities.TaskActivity;
import com.quick.quickopinionapp.activities.ui.DuplicateSurveyFragment;
import com.quick.quickopinionapp.dialog.DoYouKnow;
import com.quick.quickopinionapp.dialog.RedeemDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** On a phone-sized screen, so that the list below the dashboard's cards has room. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DashboardScreenFragmentTest {
    /**
     * Set by each test after building the activity; the helpers read views from it, so it must be
     * re-read after a recreate.
     */
    private DashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        dashboard.findViewById(id).performClick();
        // The click may post work to the main looper; idling runs it before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The survey rows the list shows, once laid out. */
    private RecyclerView rows() {
        // Advancing the clock lets the RecyclerView lay out. getChildCount then counts only the
        // attached row views, not adapter items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dashboard.findViewById(R.id.rv_available);
    }

    private FragmentManager home() {
        // The nav host's child manager holds the current destination, where dialogs and nested
        // fragments are looked up.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
    }

    /** Logs a fresh user in and opens the dashboard once it lists the three surveys. */
    private ActivityController<DashboardActivity> openWithThreeSurveys(String name) throws Exception {
        Screens.logIn(name);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
        // The expected text depends on the backend offering exactly three surveys to a new user.
        Screens.waitUntil(() -> text(R.id.tv_task_available).equals("3 available tasks"));
        return controller;
    }

    @Test
    public void listsSurveysTogglesAllAndTakesOne() throws Exception {
        ActivityController<DashboardActivity> controller = openWithThreeSurveys("Tess");
        // Only two of the three available surveys show until View All is clicked.
        assertEquals(2, rows().getChildCount());
        click(R.id.tv_viewall_available);
        assertEquals("View Less", text(R.id.tv_viewall_available));
        assertEquals(3, rows().getChildCount());
        click(R.id.tv_viewall_available);
        assertEquals("View All", text(R.id.tv_viewall_available));
        assertEquals(2, rows().getChildCount());

        click(R.id.redeem_tv);
        // A new user has no points yet, below the 500 the toast names.
        assertEquals("You must have 500 points to redeem", ShadowToast.getTextOfLatestToast());
        click(R.id.tv_share_with_your_friends);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only activities started afterwards.
        assertEquals(DoYouKnow.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        View first = rows().getChildAt(0);
        assertEquals("Shopping habits", ((TextView) first.findViewById(R.id.task_one)).getText().toString());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating before looking up the warning means the test passes only if the fragment is
        // restored into the new activity under its tag.
        controller.recreate();
        dashboard = controller.get();
        // The first fragment in the home manager is the dashboard screen; the warning sits in its
        // child manager, tagged with its simple class name.
        Fragment warning = home().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag(DuplicateSurveyFragment.class.getSimpleName());
        warning.requireView().findViewById(R.id.take_me_in).performClick();
        Intent task = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TaskActivity.class.getName(), task.getComponent().getClassName());
        // The default of 0 separates a missing extra from the first row's survey id of 1.
        assertEquals(1, task.getIntExtra("surveyid", 0));
        assertEquals("Shopping habits", task.getStringExtra("surveyname"));
    }

    @Test
    public void viewLessWhileReloadingAndRepliesAfterLeavingBreakNothing() throws Exception {
        ActivityController<DashboardActivity> controller = openWithThreeSurveys("Lena");
        click(R.id.tv_viewall_available);
        // The pause and resume come before the main looper is idled, so any work they post is
        // still pending when the next click lands.
        controller.pause().resume();
        // No idle follows this click, so the toggle back to View All must take effect while
        // earlier work is still queued.
        dashboard.findViewById(R.id.tv_viewall_available).performClick();
        assertEquals("View All", text(R.id.tv_viewall_available));
        controller.pause().stop().destroy();
        // Replies that arrive after destroy are let run; the test passes when nothing throws.
        Screens.settle(dashboard);
    }

    @Test
    public void userWhoCompletedAllSeesNoTasksAndOpensRedeemWithTheirPoints() throws Exception {
        JsonObject user = Screens.logIn("Cleo");
        for (int survey = 1; survey <= 3; survey++)
            Screens.call("POST", "surveys/" + survey, "{\"userId\":\"" + user.get("id").getAsString() + "\",\"points\":\"200\"}");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Screens.waitUntil(() -> text(R.id.tv_task_available).equals("No available tasks") && text(R.id.count_total).equals("600"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tv_no_new_survey).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.rv_available).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.tv_viewall_available).getVisibility());
        click(R.id.redeem_tv);
        // With 600 points, at least the 500 needed, redeeming opens RedeemDialog in the home
        // manager instead of a toast.
        assertTrue(home().findFragmentByTag(RedeemDialog.class.getSimpleName()) instanceof RedeemDialog);
    }
}
