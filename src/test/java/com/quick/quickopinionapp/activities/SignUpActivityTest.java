/*
 * Robolectric tests of sign-up. Validation runs field by field in a fixed order and shows its
 * message only on the first failing field. A valid form creates the user at the local backend,
 * stores it in preferences and shows a greeting dialog. That dialog survives recreation and leads
 * to the dashboard. The extras "fromlogin" and "homedashboard" decide what the already-user link
 * and Back do.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.dialog.SignUpSuccessFulDialog;
import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    /**
     * Kept so a test can recreate the activity, after which the activity is read from it again.
     */
    private ActivityController<SignUpActivity> controller;
    private SignUpActivity a;

    @Before
    public void start() throws Exception {
        // Sign-up posts to the backend, so it must be running before the activity is built.
        Screens.backend();
        controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        a = controller.get();
    }

    private EditText field(int id) {
        return a.findViewById(id);
    }

    /** Fills the four fields, taps Sign Up, and returns the error of the field it names. */
    private CharSequence error(String name, String email, String password, String repeat, int on) {
        // values and ids pair by index: username, email, password, repeat.
        String[] values = {name, email, password, repeat};
        int[] ids = {R.id.edt_username, R.id.et_email, R.id.et_password, R.id.et_repeat_password};
        for (int i = 0; i < 4; i++) {
            field(ids[i]).setText(values[i]);
            // Clears errors left by the previous call so only this tap's errors are seen.
            field(ids[i]).setError(null);
        }
        a.findViewById(R.id.cardView_signup).performClick();
        // Every other field must stay free of errors, showing that the checks stop at the first
        // failure.
        for (int id : ids) if (id != on) assertNull(field(id).getError());
        return field(on).getError();
    }

    @Test
    public void checksRunInOrderEachOnItsField() {
        // Each row fixes the previous failure and supplies the next one; for example, "1234567" (7
        // characters) fails the minimum of 8, while "12345678" passes it and reaches the mismatch
        // check.
        assertEquals("Please enter username", error("", "", "", "", R.id.edt_username));
        assertEquals("Please enter email address", error("Annabel", "", "", "", R.id.et_email));
        assertEquals("Email format is incorrect", error("Annabel", "ann@", "", "", R.id.et_email));
        // The repeat field holds "x", yet only the empty password is flagged, because the password
        // is checked before the repeat.
        assertEquals("Please enter password", error("Annabel", "ann@example.com", "", "x", R.id.et_password));
        assertEquals("Please enter valid password. Minimum password limit should be 8 digits",
                error("Annabel", "ann@example.com", "1234567", "1234567", R.id.et_password));
        assertEquals("Password mismatch", error("Annabel", "ann@example.com", "12345678", "12345679", R.id.et_repeat_password));
        // No failed form opens the success dialog, which is tagged with its full class name.
        assertNull(a.getSupportFragmentManager().findFragmentByTag(SignUpSuccessFulDialog.class.getName()));
    }

    @Test
    public void signUpStoresUserGreetsAndOpensDashboard() throws Exception {
        String email = "ann" + System.nanoTime() + "@example.com";
        // A valid form leaves no error, so null comes back for the email field.
        assertNull(error("Annabel", email, "secret123", "secret123", R.id.et_email));
        Screens.waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag(SignUpSuccessFulDialog.class.getName()) != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(SignUpSuccessFulDialog.class.getName());

        // Reads the user back from the backend by email to confirm what the app sent.
        JsonObject user = Screens.call("GET", "users?email=" + email, null);
        assertEquals("Annabel", user.get("userName").getAsString());
        assertEquals("secret123", user.get("password").getAsString());
        QuickSharedPreference pref = QuickSharedPreference.getInstance(a, false);
        assertEquals("Annabel", pref.getUsername());
        assertEquals(email, pref.getEmail());
        // The id saved locally must match the id the backend assigned.
        assertEquals(user.get("id").getAsString(), pref.getUserId());
        assertTrue(pref.getIsLoggedIn());

        assertEquals("Hi Annabel", ((TextView) dialog.requireView().findViewById(R.id.tv_name)).getText().toString());
        // After recreation the dialog must be restored under its tag and its OK button must still
        // lead to the dashboard.
        controller.recreate();
        a = controller.get();
        dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(SignUpSuccessFulDialog.class.getName());
        dialog.requireView().findViewById(R.id.tv_ok).performClick();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void alreadyUserLinkAndBackFollowTheExtras() {
        // Coming from login, the already-user link just finishes this screen.
        SignUpActivity fromLogin = Robolectric.buildActivity(SignUpActivity.class, new Intent().putExtra("fromlogin", true)).setup().get();
        fromLogin.findViewById(R.id.tv_alreadyuser).performClick();
        assertTrue(fromLogin.isFinishing());
        // Coming from the dashboard, the link is hidden and Back needs two presses, the first of
        // which only toasts.
        SignUpActivity fromDashboard = Robolectric.buildActivity(SignUpActivity.class, new Intent().putExtra("homedashboard", true)).setup().get();
        assertEquals(View.GONE, fromDashboard.findViewById(R.id.tv_alreadyuser).getVisibility());
        fromDashboard.onBackPressed();
        assertEquals("Please click Back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(fromDashboard.isFinishing());
        fromDashboard.onBackPressed();
        assertTrue(fromDashboard.isFinishing());
    }
}
