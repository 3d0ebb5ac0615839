/*
 * Robolectric tests of the dashboard. For a logged-in user they cover the drawer header, each menu
 * item, the link buttons, the bell's empty-notification alert and logout. For a login-later guest
 * they cover the header, the hidden logout and the task count loaded over HTTP. A further test
 * covers the loading-ad dialog shown after start and again on resume once a survey is flagged
 * complete. State is shared with the app through QuickSharedPreference and the static TaskActivity
 * flag. The helpers click a view or pick a menu item, drain the main looper and return the toolbar
 * title.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Values written through this instance before the activity is built decide which header and
     * menu it shows.
     */
    private final QuickSharedPreference preference =
            QuickSharedPreference.getInstance(RuntimeEnvironment.getApplication(), true);

    @Before
    public void setUp() throws Exception {
        // Starts the local backend once per JVM and sets the base-URL property, so the dashboard's
        // HTTP loads have somewhere to go.
        Screens.backend();
    }

    private static String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /**
     * Clicks, runs queued main-thread work, then returns the toolbar title so each navigation can
     * be checked in one line.
     */
    private static String click(DashboardActivity dashboard, int id) {
        dashboard.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(dashboard, R.id.tv_toolbar_text);
    }

    /**
     * Fires a drawer item through its menu, as a tap would, without having to open the drawer.
     */
    private static String menu(DashboardActivity dashboard, int id) {
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return text(dashboard, R.id.tv_toolbar_text);
    }

    @Test
    public void loggedInDrawerShowsUserAndReachesEveryItem() {
        // A logged-in user with name and email: the header shows both and hides the login prompt.
        preference.setIsLoggedIn(true);
        preference.saveUsername("Dana");
        preference.saveEmail("dana@example.com");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Dana", ((TextView) header.findViewById(R.id.tv_username)).getText().toString());
        assertEquals("dana@example.com", ((TextView) header.findViewById(R.id.tv_user_email)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.tv_login_text).getVisibility());

        assertEquals("Dashboard", text(dashboard, R.id.tv_toolbar_text));
        // Each drawer item swaps the content and its toolbar title; nav_home brings back
        // "Dashboard".
        assertEquals("Reward survey", menu(dashboard, R.id.nav_reward_history));
        assertEquals("Support survey", menu(dashboard, R.id.nav_support));
        assertEquals("Dashboard", menu(dashboard, R.id.nav_home));

        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just before it.
        click(dashboard, R.id.terms_condition);
        Intent terms = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TermsAndConditionPrivacyPoliciesFragment.class.getName(), terms.getComponent().getClassName());
        assertEquals("Terms & Conditions", terms.getStringExtra("privacyPolicyTerms"));
        assertEquals(dashboard.getString(R.string.terms_data), terms.getStringExtra("privacyPolicyTermsData"));
        click(dashboard, R.id.privacy_policy);
        Intent privacy = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(TermsAndConditionPrivacyPoliciesFragment.class.getName(), privacy.getComponent().getClassName());
        assertEquals("Privacy Policy", privacy.getStringExtra("privacyPolicyTerms"));
        assertEquals(dashboard.getString(R.string.privacy_policies), privacy.getStringExtra("privacyPolicyTermsData"));

        // Share wraps a send intent in a chooser; the store link sits in the inner intent's
        // EXTRA_TEXT.
        click(dashboard, R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(dashboard.getString(R.string.app_link_play_store),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Rate us opens a market: URI built from the app's package name.
        click(dashboard, R.id.rate_us);
        Intent store = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quick.quickopinionapp", store.getDataString());

        // With no notifications the bell opens the alert dialog, which is found by its simple
        // class name as tag.
        click(dashboard, R.id.toolbar_bell);
        AlertCustomDialog alert = (AlertCustomDialog) dashboard.getSupportFragmentManager()
                .findFragmentByTag(AlertCustomDialog.class.getSimpleName());
        assertEquals("You don't any notifications right now",
                ((TextView) alert.requireView().findViewById(R.id.tv_alert2)).getText().toString());

        // Set just before logout so the test shows that logout clears the login-later flag as well
        // as the logged-in one.
        preference.setLoginLater(true);
        click(dashboard, R.id.logout);
        assertEquals(MainActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(preference.getIsLoggedIn());
        assertFalse(preference.getLoginLater());
    }

    @Test
    public void loginLaterShowsPromptHidesLogoutAndLoadsHome() throws Exception {
        // Login-later guest: the prompt is shown, while name, email and logout are hidden.
        preference.setLoginLater(true);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View header = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.tv_login_text).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_username).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.tv_user_email).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.logout).getVisibility());
        // The task count arrives over HTTP, so the looper is polled until the text reads three
        // tasks, the number the local backend offers a guest.
        Screens.waitUntil(() -> text(dashboard, R.id.tv_task_available).equals("3 available tasks"));
    }

    @Test
    public void adShowsAfterLoadAndOnResumeAfterCompletedSurvey() {
        // COMPLETE_TASK is a static flag shared with TaskActivity; clearing it means the first ad
        // follows only from loading.
        TaskActivity.Companion.setCOMPLETE_TASK(false);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        // Runs the queued work that opens the "Loading Ad" progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading Ad", shadowOf((ProgressDialog) loading).getMessage().toString());
        assertTrue(loading.isShowing());
        // After three seconds of looper time the dialog has closed, so it is dismissed on a delay
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());

        // A survey flagged complete before resume makes onResume open a fresh ad dialog.
        TaskActivity.Companion.setCOMPLETE_TASK(true);
        controller.pause().resume();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != loading && again.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(again.isShowing());
        // The flag is cleared once the ad has run, so a further resume leaves the latest dialog
        // unchanged.
        assertFalse(TaskActivity.Companion.getCOMPLETE_TASK());
        controller.pause().resume();
        assertEquals(again, ShadowDialog.getLatestDialog());
    }
}
