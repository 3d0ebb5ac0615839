/*
 * Robolectric tests of splash routing. After a two-second delay, splash opens Welcome on first
 * run, MainActivity for a returning user, and the dashboard when logged in or login-later.
 * Stopping before the delay drops that route, and restarting schedules a new one that fires once.
 */
package com.quick.quickopinionapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quick.quickopinionapp.preference.QuickSharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a splash from a launcher intent and checks that nothing starts at once. It then
     * advances two seconds and returns the class that was started.
     */
    private String routeAfterDelay() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // peek leaves the intent in place, unlike getNextStartedActivity.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    private QuickSharedPreference preference() {
        return QuickSharedPreference.getInstance(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void firstRunOpensWelcome() {
        assertEquals(WelcomeActivity.class.getName(), routeAfterDelay());
    }

    @Test
    public void leavingBeforeTheDelayCancelsThatRoute() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Stopped after one second of the two-second delay; two more seconds pass with no route,
        // so the pending start was dropped.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());
        // After restarting, exactly one route fires within three seconds, and the final peek shows
        // that no second start followed.
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(WelcomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void returningUserOpensLoginChoiceUnlessLoggedInOrLater() {
        // Each routeAfterDelay builds a fresh splash, so the preferences set in between choose the
        // route; with only the first-time flag cleared it goes to MainActivity.
        preference().setIsFirstTimeUser(false);
        assertEquals(MainActivity.class.getName(), routeAfterDelay());
        preference().setLoginLater(true);
        assertEquals(DashboardActivity.class.getName(), routeAfterDelay());
        preference().setLoginLater(false);
        // Login-later off but logged in still goes to the dashboard.
        preference().setIsLoggedIn(true);
        assertEquals(DashboardActivity.class.getName(), routeAfterDelay());
    }
}
