/*
 * Tests small dialogs inside Host, a themed AppCompatActivity that implements StartAdListener and
 * counts calls to it; AdapterPartsTest also reuses Host. The first test shows
 * ExtraPointsDialogFragment and presses Okay. It checks that one ad start is requested, that a
 * loading label replaces the button, and that after five seconds of looper time they swap back
 * with no second request. The other test shows AlertDialogFragment and PaymentOptionDialog
 * together and checks their layouts.
 */
package com.quick.quickopinionapp.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.interfacesListeners.StartAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialogPartsTest {

    /** A caller's screen with the app's theme, counting the ad starts asked of it. */
    public static class Host extends AppCompatActivity implements StartAdListener {
        /**
         * Incremented by OnStartClick. It is package-private so tests in this package can read it
         * directly.
         */
        int adStarts;

        @Override
        public void OnStartClick() {
            adStarts++;
        }
    }

    public static Host host() {
        // setup brings the activity to resumed, so fragments can be shown on it straight away.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void extraPointsOkayStartsTheAdOnceAndFiveSecondsSwitchBack() {
        Host a = host();
        ExtraPointsDialogFragment f = new ExtraPointsDialogFragment();
        f.show(a.getSupportFragmentManager(), "extra");
        // Idle so that the show transaction commits and requireView has a view to return.
        shadowOf(Looper.getMainLooper()).idle();
        View view = f.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.tv_ad_loading).getVisibility());

        view.findViewById(R.id.tv_okay_snackbar).performClick();
        // The click reaches the host's OnStartClick exactly once.
        assertEquals(1, a.adStarts);
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_ad_loading).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_okay_snackbar).getVisibility());

        // idleFor moves the looper's clock forward five seconds and runs every delayed message
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The count is still one, so the delayed switch back does not request another ad.
        assertEquals(1, a.adStarts);
        assertEquals(View.GONE, view.findViewById(R.id.tv_ad_loading).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_okay_snackbar).getVisibility());
    }


    @Test
    public void alertAndPaymentOptionDialogsOpenWithTheirLayouts() {
        Host a = host();
        AlertDialogFragment alert = new AlertDialogFragment();
        alert.show(a.getSupportFragmentManager(), "alert");
        PaymentOptionDialog payment = new PaymentOptionDialog();
        payment.show(a.getSupportFragmentManager(), "payment");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.requireDialog().isShowing());
        // The alert's root view is itself a TextView.
        assertTrue(((TextView) alert.requireView()).getText().toString().startsWith("Your redeem request has been sent"));
        assertTrue(payment.requireDialog().isShowing());
        ViewGroup menu = (ViewGroup) payment.requireView();
        // The payment menu's root has four children, and the last is labelled Amazon Pay.
        assertEquals(4, menu.getChildCount());
        assertEquals("Amazon Pay", ((TextView) menu.getChildAt(3)).getText().toString());
    }
}
