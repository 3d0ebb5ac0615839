/*
 * Checks DoYouKnow's sequence: it shows its content, then a Loading Ad progress dialog, and back
 * does nothing until that dialog closes three seconds later. TaskActivity's COMPLETE_TASK flag is
 * set first and must be cleared by the end.
 */
package com.quick.quickopinionapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quick.quickopinionapp.activities.TaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DoYouKnowTest {

    @Test
    public void showsContentThenAdAndBackWorksOnlyAfterTheAd() {
        // Set before the activity starts, so the test can see it cleared after the ad step.
        TaskActivity.Companion.setCOMPLETE_TASK(true);
        DoYouKnow a = Robolectric.buildActivity(DoYouKnow.class).setup().get();
        // The first child of the content frame is the activity's root layout, and its first child
        // holds the title.
        ViewGroup content = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Do you know?", ((TextView) content.getChildAt(0)).getText().toString());
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Idling runs the posted work that shows the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading Ad", shadowOf(loading).getMessage().toString());
        a.onBackPressed();
        assertFalse(a.isFinishing());

        // Three seconds of looper time close the dialog, and only after that does back finish the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(loading.isShowing());
        assertFalse(TaskActivity.Companion.getCOMPLETE_TASK());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
