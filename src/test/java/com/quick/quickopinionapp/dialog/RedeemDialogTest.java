/*
 * Tests the redeem dialog on the dashboard against the backend from Screens. Setup logs a user in,
 * gives them 600 points through the surveys endpoint, builds DashboardActivity and waits for the
 * total to read 600. It then opens RedeemDialog, which lives in the nav host fragment's child
 * manager. submit picks a payout method, presses Submit and returns the error of the field that
 * method needs. The tests check payout validation, a successful redeem that zeroes the balance and
 * shows an alert, and a refusal that only raises a toast.
 */
package com.quick.quickopinionapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedeemDialogTest {
    private DashboardActivity dashboard;
    private JsonObject user;
    private RedeemDialog redeem;
    private View dialog;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        user = Screens.logIn("Ravi");
        // Completing survey 1 with 600 points gives the user a balance to redeem.
        Screens.call("POST", "surveys/1", "{\"userId\":\"" + user.get("id").getAsString() + "\",\"points\":\"600\"}");
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard's total changes only after its own fetch, so setup waits for 600 before
        // opening the dialog.
        Screens.waitUntil(() -> total().equals("600"));
        dashboard.findViewById(R.id.redeem_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is shown from the current navigation destination, so it sits in that
        // fragment's child manager, not the activity's.
        redeem = (RedeemDialog) dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag(RedeemDialog.class.getSimpleName());
        dialog = redeem.requireView();
    }

    private String total() {
        return ((TextView) dashboard.findViewById(R.id.count_total)).getText().toString();
    }

    private String balance() throws Exception {
        // Reads the balance from the backend rather than the screen, to confirm the server-side
        // result.
        return Screens.call("GET", "users?email=" + user.get("email").getAsString(), null).get("points").getAsString();
    }

    private EditText field(int id) {
        return dialog.findViewById(id);
    }

    private CharSequence submit(int payout) {
        // A payout of 0 means pressing Submit without choosing any method.
        if (payout != 0) dialog.findViewById(payout).performClick();
        field(R.id.et_mobile).setError(null);
        field(R.id.et_mail).setError(null);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Paytm checks the mobile field, while PayPal and Amazon check the email field, so the
        // error of the matching field is returned.
        return payout == R.id.iv_paytm ? field(R.id.et_mobile).getError() : field(R.id.et_mail).getError();
    }

    @Test
    public void checksThePayoutThenRedeemsAndRefreshes() throws Exception {
        assertEquals("600", ((TextView) dialog.findViewById(R.id.et_amount)).getText().toString());
        assertEquals(user.get("email").getAsString(), ((TextView) dialog.findViewById(R.id.et_email)).getText().toString());
        submit(0);
        assertEquals("Choose One Payout Method", ShadowToast.getTextOfLatestToast());
        assertEquals("Please enter your mobile number", submit(R.id.iv_paytm));
        assertEquals("Please enter your email", submit(R.id.iv_paypal));
        assertEquals("Please enter your email", submit(R.id.iv_amazon));

        dialog.findViewById(R.id.iv_paytm).performClick();
        field(R.id.et_mobile).setText("9876543210");
        assertNull(submit(R.id.iv_paytm));
        // Success shows as the alert appearing on the activity together with the total dropping to
        // 0.
        Screens.waitUntil(() -> dashboard.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.class.getSimpleName()) != null && total().equals("0"));
        // By the time the alert shows, the redeem dialog has been removed.
        assertFalse(redeem.isAdded());
        assertEquals("0", balance());
    }

    @Test
    public void payoutEmailIsSentAndARefusalToasts() throws Exception {
        // Requesting 200 points directly leaves 400 on the server, as the balance check at the end
        // confirms, before the dialog submits.
        Screens.call("POST", "redeemRequests", "{\"redeem\":{\"userId\":\"" + user.get("id").getAsString() + "\",\"points\":\"200\"}}");
        field(R.id.et_mail).setText("payout@example.com");
        // The log is taken before submitting but read afterwards, so it must include requests made
        // after it was obtained.
        List<String> log = Screens.httpLog();
        assertNull(submit(R.id.iv_paypal));
        Screens.waitUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request shows no alert.
        assertNull(dashboard.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.class.getSimpleName()));
        assertEquals("400", balance());
        // The payout email typed into the dialog appears in a logged request body.
        assertTrue(log.toString(), log.toString().contains("\"email\":\"payout@example.com\""));
    }
}
