/*
 * Tests the reward history destination of the dashboard and provides the open and text helpers
 * that other screen tests reuse. open builds DashboardActivity, lets Screens.settle finish its
 * startup work, then moves the nav_host_fragment controller to the requested destination and idles
 * so the new fragment's views exist. The test seeds a points balance, checks that the screen shows
 * it, and checks that the back arrow returns to home.
 */
package com.quick.quickopinionapp.activities.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardHistoryFragmentTest {

    @Before
    public void backend() throws Exception {
        Screens.backend();
    }

    static String text(DashboardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dashboard, moved through its navigation graph to `destination`. */
    public static DashboardActivity open(int destination) throws Exception {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Settling before navigating makes sure startup work has finished before the destination
        // changes.
        Screens.settle(a);
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsStoredBalanceAndEmptyLabelAndBackReturnsHome() throws Exception {
        // Saved through the application context before the activity exists, so the screen reads
        // 730 when it is built.
        QuickSharedPreference.getInstance(RuntimeEnvironment.getApplication(), true).savePoints(730);
        DashboardActivity a = open(R.id.nav_reward_history);
        assertEquals("730", text(a, R.id.tv_total_balance_points));
        // With no rewards in the history, the empty label is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.textNoreward).getVisibility());
        assertEquals("Reward survey", text(a, R.id.tv_toolbar_text));
        View back = a.findViewById(R.id.back_activity);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        // Settling after the click lets navigation and the toolbar update finish before the
        // destination is checked.
        Screens.settle(a);
        assertEquals(R.id.nav_home,
                Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("Dashboard", text(a, R.id.tv_toolbar_text));
    }
}
