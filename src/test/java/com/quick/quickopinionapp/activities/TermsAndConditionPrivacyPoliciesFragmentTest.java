/*
 * Drives the terms-and-privacy screen as a Robolectric activity and checks what it shows. open
 * puts the title and body into an intent and starts the activity with them. image reads back which
 * drawable resource the header image was loaded from, so the two kinds of page can be told apart
 * by their title. The single test opens a privacy page and checks the toolbar bell alert and the
 * back button on it, then opens a second instance for terms.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.quick.quickopinionapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionPrivacyPoliciesFragmentTest {

    /**
     * The two extra keys carry the title and the body. setup() takes the activity through create,
     * start and resume, so its views are filled before any assertion reads them.
     */
    private static TermsAndConditionPrivacyPoliciesFragment open(String title, String text) {
        Intent i = new Intent().putExtra("privacyPolicyTerms", title).putExtra("privacyPolicyTermsData", text);
        return Robolectric.buildActivity(TermsAndConditionPrivacyPoliciesFragment.class, i).setup().get();
    }

    private static int image(TermsAndConditionPrivacyPoliciesFragment a) {
        // The drawable's shadow records the resource id it was created from, which lets the test
        // compare against R.drawable constants instead of comparing images.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_privacy_terms_support)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTitleTextAndImageByKindAndBellAlert() {
        TermsAndConditionPrivacyPoliciesFragment a = open("Privacy Policy", "We keep your email.");
        assertEquals("Privacy Policy", ((TextView) a.findViewById(R.id.tv_toolbar_text)).getText().toString());
        assertEquals("We keep your email.", ((TextView) a.findViewById(R.id.texttermspolicy)).getText().toString());
        // A "Privacy Policy" title is expected to pick the privacy_policy image, while the terms
        // title further down picks sign_up.
        assertEquals(R.drawable.privacy_policy, image(a));

        a.findViewById(R.id.toolbar_bell).performClick();
        // Idling the main looper lets the pending fragment transaction commit, so the dialog can
        // be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment alert = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AlertCustomDialog");
        View v = alert.requireView();
        assertEquals("You don't any notifications right now", ((TextView) v.findViewById(R.id.tv_alert2)).getText().toString());
        // The alert is shown as a single-button notice: No is hidden and Yes is relabelled Okay.
        assertEquals(View.GONE, v.findViewById(R.id.btn_no).getVisibility());
        TextView okay = v.findViewById(R.id.but_yes);
        assertEquals("Okay", okay.getText().toString());
        okay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After Okay and another idle, the fragment manager no longer holds the dialog.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("AlertCustomDialog"));

        a.findViewById(R.id.back_activity).performClick();
        // Back finishes this activity instead of moving to another screen.
        assertTrue(a.isFinishing());

        TermsAndConditionPrivacyPoliciesFragment terms = open("Terms & Conditions", "Answer honestly.");
        assertEquals("Terms & Conditions", ((TextView) terms.findViewById(R.id.tv_toolbar_text)).getText().toString());
        assertEquals("Answer honestly.", ((TextView) terms.findViewById(R.id.texttermspolicy)).getText().toString());
        assertEquals(R.drawable.sign_up, image(terms));
    }
}
