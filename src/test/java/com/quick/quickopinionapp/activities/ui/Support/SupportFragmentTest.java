/*
 * Checks that the dashboard's support destination shows its help text and its toolbar title. It
 * reuses RewardHistoryFragmentTest.open to build the dashboard and navigate to nav_support.
 */
package com.quick.quickopinionapp.activities.ui.Support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;
import com.quick.quickopinionapp.activities.ui.reward.RewardHistoryFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Before
    public void backend() throws Exception {
        // Started before each test because the dashboard is built against this backend.
        Screens.backend();
    }

    @Test
    public void showsSupportTextFromHtmlAndTitle() throws Exception {
        DashboardActivity a = RewardHistoryFragmentTest.open(R.id.nav_support);
        String text = ((TextView) a.findViewById(R.id.tv_quick_opinion)).getText().toString();
        // Only the beginning of the text is compared. Passing the text as the message prints the
        // whole string if the check fails.
        assertTrue(text, text.startsWith("Need help?\n\nPoints: every completed survey"));
        assertEquals("Support survey", ((TextView) a.findViewById(R.id.tv_toolbar_text)).getText().toString());
    }
}
