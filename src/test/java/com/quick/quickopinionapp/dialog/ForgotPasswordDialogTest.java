/*
 * Tests ForgotPasswordDialog as it is opened from the email login screen. Setup starts the backend
 * and enters a known email on EmailLoginActivity so the forgot-password link appears. It then taps
 * the link and keeps the dialog's root view. submit types an email, presses Submit and waits until
 * the dialog's progress bar hides. The tests cover a known email, which shows the password and
 * turns Submit into Okay. They also cover a reply that arrives after the dialog is dismissed, and
 * empty, malformed and unknown emails.
 */
package com.quick.quickopinionapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.login.EmailLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordDialogTest {
    private EmailLoginActivity login;
    /**
     * Root view of the dialog opened in setup; every later lookup goes through it.
     */
    private View dialog;

    @Before
    public void openFromLogin() throws Exception {
        Screens.backend();
        login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("penny@example.com");
        login.findViewById(R.id.cv_login).performClick();
        // The link becomes visible only after the account lookup has returned, so setup waits for
        // it before tapping.
        Screens.waitUntil(() -> login.findViewById(R.id.forgot_password).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.forgot_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by the tag the login screen uses when it shows the dialog.
        dialog = ((ForgotPasswordDialog) login.getSupportFragmentManager()
                .findFragmentByTag("ForgotPasswordDialog")).requireView();
    }

    private TextView submit(String email) throws Exception {
        EditText field = dialog.findViewById(R.id.et_username);
        // Cleared so that a null error after submitting belongs to this submission only.
        field.setError(null);
        field.setText(email);
        TextView submit = dialog.findViewById(R.id.submit);
        submit.performClick();
        // The wait ends once the dialog's progress bar is hidden.
        Screens.waitUntil(() -> dialog.findViewById(R.id.progressbar_login_forgot).getVisibility() == View.GONE);
        return submit;
    }

    @Test
    public void knownEmailShowsPasswordThenOkayCloses() throws Exception {
        TextView submit = submit("penny@example.com");
        assertEquals("Your Password is password123", ((TextView) dialog.findViewById(R.id.password)).getText().toString());
        // After a successful lookup the same button reads Okay, and its next click closes the
        // dialog.
        assertEquals("Okay", submit.getText().toString());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog"));
    }

    @Test
    public void replyAfterTheDialogClosedIsDropped() throws Exception {
        ((EditText) dialog.findViewById(R.id.et_username)).setText("penny@example.com");
        // The request goes out, then the dialog is dismissed before any reply is handled.
        dialog.findViewById(R.id.submit).performClick();
        ((ForgotPasswordDialog) login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog")).dismiss();
        // Settling lets the late reply arrive. The test passes only if handling it leaves no
        // dialog behind and throws nothing.
        Screens.settle(login);
        assertNull(login.getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog"));
    }

    @Test
    public void emptyBadAndUnknownEmailsKeepTheDialog() throws Exception {
        EditText field = dialog.findViewById(R.id.et_username);
        submit("");
        assertEquals("Please enter username", field.getError());
        submit("penny@");
        assertEquals("Email format is incorrect", field.getError());
        TextView submit = submit("nobody" + System.nanoTime() + "@example.com");
        // A well-formed but unknown address sets no field error, keeps the Submit label and leaves
        // the password text empty.
        assertNull(field.getError());
        assertEquals("Submit", submit.getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.password)).getText().toString());
    }
}
