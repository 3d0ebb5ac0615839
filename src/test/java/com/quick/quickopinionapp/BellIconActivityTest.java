/*
 * Robolectric test of the reward screen. Opened on its own, it shows a titled toolbar without the
 * bell, twenty reward rows and a back arrow that finishes it. The survey listing reuses the same
 * reward list but keeps that toolbar hidden.
 */
package com.quick.quickopinionapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quick.quickopinionapp.activities.SurveyListing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BellIconActivityTest {

    @Test
    public void showsTwentyRewardRowsUnderTitledToolbarAndBackArrowCloses() {
        Activity a = Robolectric.buildActivity(BellIconActivity.class).setup().get();
        // Runs the posted main-looper work so the RecyclerView has laid out rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reward survey", ((TextView) a.findViewById(R.id.tv_toolbar_text)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bell_toolbar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.toolbar_bell).getVisibility());
        RecyclerView list = a.findViewById(R.id.rv_reward_Adapter);
        assertEquals(20, list.getAdapter().getItemCount());
        // Only laid-out rows exist as children, not all 20, so at least two must be present before
        // child 1 is read.
        assertTrue(list.getChildCount() > 1);
        // The first child of the second row is expected to be its text label.
        assertEquals("Survey reward",
                ((TextView) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getText().toString());
        View back = a.findViewById(R.id.back_activity);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(a.isFinishing());

        // SurveyListing hosts a list with the same id, so rows are counted through its adapter
        // rather than its children.
        Activity listing = Robolectric.buildActivity(SurveyListing.class).setup().get();
        assertEquals(View.GONE, listing.findViewById(R.id.bell_toolbar).getVisibility());
        assertEquals(20, ((RecyclerView) listing.findViewById(R.id.rv_reward_Adapter)).getAdapter().getItemCount());
    }
}
