/*
 * Exercises the two-step email login screen against the backend that Screens.backend starts before
 * each test. The first press of the login button checks the email's format and looks the account
 * up. Only a suitable account reveals the password field, and a second press then checks the
 * password. A successful login stores name, email, id, points and the logged-in flag in
 * QuickSharedPreference, then opens DashboardActivity. The helpers all act on the shared activity
 * field, so each test's steps run in order on one screen.
 */
package com.quick.quickopinionapp.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;
import com.quick.quickopinionapp.activities.SignUpActivity;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmailLoginActivityTest {
    /**
     * Built fresh in start for every test.
     */
    private EmailLoginActivity a;

    @Before
    public void start() throws Exception {
        // Started before the activity is built, so any request the screen makes has a server to
        // answer it.
        Screens.backend();
        a = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
    }

    /** Types the email and taps Login; for a good address, waits for the stand-in's reply. */
    private CharSequence submitEmail(String email) throws Exception {
        EditText field = a.findViewById(R.id.et_username);
        // Clearing the old error first means that a null error afterwards reflects only this
        // submission.
        field.setError(null);
        field.setText(email);
        a.findViewById(R.id.cv_login).performClick();
        // The wait runs only when no format error was set. It ends once the progress bar is hidden
        // again, which marks the reply as handled.
        if (field.getError() == null)
            Screens.waitUntil(() -> a.findViewById(R.id.progressbar_login).getVisibility() == View.GONE);
        return field.getError();
    }

    private void submitPassword(String password) {
        ((EditText) a.findViewById(R.id.et_password_login)).setText(password);
        a.findViewById(R.id.cv_login).performClick();
    }

    @Test
    public void knownEmailThenPasswordLogsInAndOpensDashboard() throws Exception {
        // "rich@example" fails the format check, so no lookup happens and the password field stays
        // hidden.
        assertEquals("Email format is incorrect", submitEmail("rich@example"));
        assertEquals(View.GONE, a.findViewById(R.id.tvl_password).getVisibility());
        assertNull(submitEmail("rich@example.com"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvl_password).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.forgot_password).getVisibility());

        // A wrong password only raises a toast and starts no activity.
        submitPassword("wrong-password");
        assertEquals("Incorrect Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The current balance is read from the backend before login, so the stored points are
        // compared with whatever the account holds now rather than a fixed number.
        String points = Screens.call("GET", "users?email=rich@example.com", null).get("points").getAsString();
        submitPassword("password123");
        QuickSharedPreference pref = QuickSharedPreference.getInstance(a, false);
        assertEquals("Rich", pref.getUsername());
        assertEquals("rich@example.com", pref.getEmail());
        // The stored id is the account's id on the backend, here "1".
        assertEquals("1", pref.getUserId());
        assertEquals(Integer.parseInt(points), pref.getPoints());
        assertTrue(pref.getIsLoggedIn());
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyUnknownAndPasswordlessAccountsStopBeforePassword() throws Exception {
        assertEquals("Please enter username", submitEmail(""));
        // The nanoTime suffix makes an address that no account uses. An unknown account keeps the
        // password hidden and raises no alert.
        assertNull(submitEmail("nobody" + System.nanoTime() + "@example.com"));
        assertEquals(View.GONE, a.findViewById(R.id.tvl_password).getVisibility());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("AlertCustomDialog"));

        // This account also keeps the password hidden, but unlike an unknown address it raises the
        // account alert.
        assertNull(submitEmail("nopass@example.com"));
        assertEquals(View.GONE, a.findViewById(R.id.tvl_password).getVisibility());
        DialogFragment alert = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("AlertCustomDialog");
        assertEquals("Sorry, something is wrong with your account, Please try after some time",
                ((TextView) alert.requireView().findViewById(R.id.tv_alert2)).getText().toString());

        assertNull(submitEmail("penny@example.com"));
        // An empty password puts its error on the TextInputLayout, not on the EditText, and starts
        // nothing.
        submitPassword("");
        assertEquals("Please enter your password", ((TextInputLayout) a.findViewById(R.id.tvl_password)).getError());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registerOpensSignUpFromLogin() {
        a.findViewById(R.id.tv_register).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), i.getComponent().getClassName());
        // The intent that opens sign-up carries fromlogin set to true.
        assertTrue(i.getBooleanExtra("fromlogin", false));
    }
}
