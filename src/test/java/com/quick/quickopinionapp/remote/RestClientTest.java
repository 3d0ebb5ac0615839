/*
 * Checks that RestClient reads the access token from the Ecube_enquiry preferences when a request
 * is made, not when the client is built, by storing the token only after construction. It also
 * checks that a client built while the app is not debuggable logs no request.
 */
package com.quick.quickopinionapp.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.quick.quickopinionapp.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void sendsTheTokenStoredAfterItWasBuiltAndLogsNothingInARelease() throws Exception {
        Screens.backend();
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = app.getApplicationInfo();
        // The debuggable flag is cleared only around construction, so the test passes only if
        // logging is decided when the client is built.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        RestClient client = new RestClient(app);
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        app.getSharedPreferences("Ecube_enquiry", 0).edit().putString("access_token", "t1").commit();
        List<String> logged = Screens.httpLog();
        retrofit2.Response<?> reply = client.getRestApi().getSurveys("token", "release-build", 0).execute();
        // Although "token" is passed as the first argument, the header must carry the stored t1.
        assertEquals("Bearer t1", reply.raw().request().header("Authorization"));
        // The request carries release-build, so any logged request would contain it; the log
        // itself is the failure message.
        assertFalse(logged.toString(), logged.toString().contains("release-build"));
    }
}
