package com.quick.quickopinionapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quick.quickopinionapp.preference.QuickSharedPreference;
import com.quick.quickopinionapp.remote.RestClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import java.util.function.BooleanSupplier;

/** Shared by the tests: the backend stand-in on this machine, and the app's screens as it joins them. */
public final class Screens {
    private static String baseUrl;
    private static List<String> httpLog;

    private Screens() {}

    /** Starts the backend stand-in once and points the app's setting at it. */
    public static synchronized String backend() throws Exception {
        if (baseUrl == null) {
            int port = backend.StubBackend.start(0).getAddress().getPort();
            baseUrl = "http://127.0.0.1:" + port + "/backend/";
            System.setProperty("quickopinion.baseUrl", baseUrl);
        }
        return baseUrl;
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive from the stand-in. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** From here on, what the app's HTTP client logs: each request and its body. */
    public static synchronized List<String> httpLog() {
        if (httpLog == null) {
            List<String> log = httpLog = new CopyOnWriteArrayList<>();
            Logger.getLogger("okhttp3.OkHttpClient").addHandler(new Handler() {
                @Override public void publish(LogRecord r) { log.add(r.getMessage()); }
                @Override public void flush() {}
                @Override public void close() {}
            });
        }
        httpLog.clear();
        return httpLog;
    }

    /** Waits until the app has no call in flight and its replies ran, so none lands later. */
    public static void settle(Context context) throws Exception {
        Object api = RestClient.Companion.getInstance(context).getRestApi();
        Object handler = Proxy.getInvocationHandler(api);
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(handler)).callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that `from` started, checked to be of `type`, and launched with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Calls the backend stand-in over HTTP (path under rest/, json body or null); returns its JSON reply. */
    public static JsonObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend() + "rest/" + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream()
                : c.getErrorStream(), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** Signs up a fresh user at the stand-in and stores it as the login does; returns the stand-in's user. */
    public static JsonObject logIn(String name) throws Exception {
        JsonObject user = call("POST", "users", "{\"userName\":\"" + name + "\",\"email\":\"" + name
                + System.nanoTime() + "@example.com\",\"password\":\"password123\"}");
        QuickSharedPreference p = QuickSharedPreference.getInstance(RuntimeEnvironment.getApplication(), true);
        p.setIsLoggedIn(true);
        p.saveUserId(user.get("id").getAsString());
        p.saveEmail(user.get("email").getAsString());
        p.saveUsername(name);
        return user;
    }
}
