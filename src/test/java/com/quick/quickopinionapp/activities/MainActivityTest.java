/*
 * Robolectric tests of the login-choice screen. While the terms box is unchecked, the email and
 * Google buttons only toast a reminder. Once it is checked, email opens EmailLoginActivity, Google
 * sets login-later and shows the progress bar without starting a screen, and login later opens the
 * dashboard and finishes. A second test checks that the two clickable spans in the agreement text
 * cover exactly their words and open the terms or privacy text.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.activities.login.EmailLoginActivity;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Removes and returns the class name of the next started intent, or null when nothing was
     * started.
     */
    private static String started(MainActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void termsBoxGatesEmailAndGoogle() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuickSharedPreference pref = QuickSharedPreference.getInstance(a, false);
        for (int id : new int[] {R.id.email, R.id.google}) {
            // Reset so each button's toast is checked on its own, not left over from the previous
            // click.
            ShadowToast.reset();
            a.findViewById(id).performClick();
            assertEquals(a.getString(R.string.select_terms_and_conditions), ShadowToast.getTextOfLatestToast());
        }
        assertNull(started(a));
        assertFalse(pref.getLoginLater());
        assertEquals(View.GONE, a.findViewById(R.id.progressbar_home).getVisibility());

        ((CheckBox) a.findViewById(R.id.cb_terms_condition)).setChecked(true);
        a.findViewById(R.id.email).performClick();
        assertEquals(EmailLoginActivity.class.getName(), started(a));
        // Email login opens on top, and the choice screen stays open beneath it.
        assertFalse(a.isFinishing());
        a.findViewById(R.id.google).performClick();
        // Google sets login-later at once and shows the spinner, but starts no activity here.
        assertTrue(pref.getLoginLater());
        assertEquals(View.VISIBLE, a.findViewById(R.id.progressbar_home).getVisibility());
        assertNull(started(a));
        // Login later goes straight to the dashboard and finishes this screen.
        a.findViewById(R.id.tv_login_later).performClick();
        assertEquals(DashboardActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void termsAndPrivacySpansOpenTheirTexts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView link = a.findViewById(R.id.tv_privacy_policy);
        Spanned text = (Spanned) link.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        String[][] expected = {
                {"Terms of use", "Terms & Conditions", a.getString(R.string.terms_data)},
                {"Privacy Policy", "Privacy Policy", a.getString(R.string.privacy_policies)}};
        for (String[] e : expected) {
            // Finds each phrase in the plain text and checks that its span covers exactly it; for
            // example, "Terms of use" starting at offset s must span s to s+12.
            int start = text.toString().indexOf(e[0]);
            ClickableSpan span = text.getSpans(start, start + e[0].length(), ClickableSpan.class)[0];
            assertEquals(start, text.getSpanStart(span));
            assertEquals(start + e[0].length(), text.getSpanEnd(span));
            // Calling onClick directly needs no touch handling; each span starts the shared terms
            // screen with its title and body extras.
            span.onClick(link);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(TermsAndConditionPrivacyPoliciesFragment.class.getName(), i.getComponent().getClassName());
            assertEquals(e[1], i.getStringExtra("privacyPolicyTerms"));
            assertEquals(e[2], i.getStringExtra("privacyPolicyTermsData"));
        }
    }
}
