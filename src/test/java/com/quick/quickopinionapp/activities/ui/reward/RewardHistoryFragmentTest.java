package com.quick.quickopinionapp.activities.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.quick.quickopinionapp.R;
import com.quick.quickopinionapp.Screens;
import com.quick.quickopinionapp.activities.DashboardActivity;
import com.quick.quickopinionapp.preference.QuickSharedPreference;
import com.quick.quickopinionapp.remote.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class RewardHistoryFragmentTest {

    @Before
    public void backend() throws Exception {
        Screens.backend();
    }

    /** Waits until the app has no call in flight and its replies ran, so none lands after the home left. */
    static void settle(DashboardActivity a) throws Exception {
        Object api = RestClient.Companion.getInstance(a).getRestApi();
        Object handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        Screens.waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(DashboardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The dashboard, moved through its navigation graph to `destination`. */
    public static DashboardActivity open(int destination) throws Exception {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        settle(a);
        Navigation.findNavController(a, R.id.nav_host_fragment).navigate(destination);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsStoredBalanceAndEmptyLabelAndBackReturnsHome() throws Exception {
        QuickSharedPreference.getInstance(RuntimeEnvironment.getApplication(), true).savePoints(730);
        DashboardActivity a = open(R.id.nav_reward_history);
        assertEquals("730", text(a, R.id.tv_total_balance_points));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textNoreward).getVisibility());
        assertEquals("Reward survey", text(a, R.id.tv_toolbar_text));
        View back = a.findViewById(R.id.back_activity);
        assertEquals(View.VISIBLE, back.getVisibility());

        back.performClick();
        settle(a);
        assertEquals(R.id.nav_home,
                Navigation.findNavController(a, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals("Dashboard", text(a, R.id.tv_toolbar_text));
    }
}
