package com.qualaro.bbx.server;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.main.ApiClient;
import app.main.ApiConfig;
import app.main.AppController;
import app.main.DigestUtil;
import backend.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Runs each test against a fresh backend stand-in on loopback, with the app started as Android
 * starts it (the manifest's Application) and its settings pointed at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        String host = "http://127.0.0.1:" + server.getPort();
        ApiConfig.baseUrl = host + "/mobile/api";
        ApiConfig.fileUrl = host + "/file";
        ApiConfig.webUrl = host + "/";
        app = RuntimeEnvironment.getApplication();
        // Statics outlive the Application that Robolectric makes anew for each test: start the
        // modules again on this one, as a new process would.
        AppController.initialized = false;
        AppController.init(app);
        // FileProvider caches its roots, which lie in the previous test's folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive on Volley's threads. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                // not yet
            }
        }
        fail("timed out waiting");
    }

    /** Logs the seeded guard in through the app's own request and keeps the session. */
    protected JSONObject login(String phone) {
        final JSONObject[] reply = new JSONObject[1];
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", DigestUtil.md5Utf8("123456"));
        ApiClient.request(SecurityApi.loginUrl(), params, r -> reply[0] = (JSONObject) r, e -> { }, this, 1);
        waitFor(() -> reply[0] != null);
        JSONObject data = reply[0].optJSONObject("data");
        UserSession.getInstance().setUserId(data.optString("userId"));
        UserSession.getInstance().setUuid(data.optString("uuid"));
        return data;
    }

    protected static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The stand-in's row of the table whose key holds the value, or null. */
    protected JsonObject find(String table, String key, String value) {
        for (JsonElement e : server.db.getAsJsonArray(table)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected JsonObject account(String userId) {
        return find("accounts", "userId", userId);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lays the window out on a 480 x 800 screen. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A finger put down at the first y, moved through the others and lifted at the last. */
    protected static void drag(View view, int... ys) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[ys.length - 1], 0));
    }

    /** All the texts that a view tree shows, joined by new lines. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
