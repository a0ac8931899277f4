package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.main.ApiClient;
import app.main.ApiConfig;
import app.main.AppController;
import app.main.DigestUtil;

import com.google.gson.JsonObject;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.event.user.BbLoginActivity;
import com.qualaro.bbx.server.event.user.MyMessageActivity;
import com.qualaro.bbx.server.event.user.SystemSettingActivity;
import com.qualaro.bbx.server.event.user.UserCenterActivity;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.util.account.AccountManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules of the core classes that every job rests on (issue 3): URL signing, the request's form
 * and reply, the session across a restart and after log out, the message flag.
 */
public class CoreRulesTest extends AppTestBase {

    private JSONObject send(String url, Map<String, String> params) {
        JSONObject[] reply = new JSONObject[1];
        ApiClient.request(url, params, r -> reply[0] = r, e -> { }, this, 1);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    private static String code(JSONObject reply) {
        return reply.optJSONObject("result").optString("code");
    }

    @Test
    public void signedUrlIsAcceptedAndATamperedOneRefused() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("password", DigestUtil.md5Utf8("123456"));
        String url = SecurityApi.loginUrl();
        assertTrue(url, url.startsWith(ApiConfig.baseUrl + "/security/v1/login?version=1.1.0&deviceId="));
        assertEquals("200", code(send(url, params)));
        JSONObject tampered = send(url.replace("version=1.1.0", "version=1.1.1"), params);
        assertEquals("403", code(tampered));
        assertEquals("签名错误", tampered.optJSONObject("result").optString("msg"));
        assertEquals("403", code(send(url.substring(0, url.indexOf("&sign=")), params)));
    }

    @Test
    public void requestPostsAFormWithoutNullParamsAndHandsOnTheReply() {
        JSONObject session = login("13800000001");
        Map<String, String> params = new HashMap<>();
        params.put("userId", session.optString("userId"));
        params.put("uuid", session.optString("uuid"));
        params.put("content", "a&b=c 好+%");
        params.put("contactWay", null);
        JSONObject reply = send(ClientApi.submitFeedBackSecUrl(), params);
        assertEquals("200", code(reply));
        assertTrue(reply.has("data"));
        JsonObject got = server.feedback.get(0);
        assertEquals("a&b=c 好+%", got.get("content").getAsString());
        assertTrue(got.get("contactWay").isJsonNull());
    }

    @Test
    public void sessionSurvivesARestartAndLogOutLeavesNone() {
        JSONObject session = login("13800000001");
        // a restart: a new process starts the modules again
        AppController.initialized = false;
        AppController.init2(app);
        assertEquals(session.optString("userId"), UserSession.getInstance().getUserId());
        assertEquals(session.optString("uuid"), UserSession.getInstance().getUuid());
        assertTrue(AppController.isLoggedIn());

        Activity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.app_exit).performClick();
        assertEquals(BbLoginActivity.class.getName(), next(settings).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(UserSession.getInstance().getUserId());
        assertNull(UserSession.getInstance().getUuid());
        assertFalse(AccountManager.hasPermission(app));
        assertFalse(AppController.isLoggedIn());
        Activity main = Robolectric.buildActivity(ReleaseMainActivity.class).setup().get();
        main.findViewById(R.id.img_center).performClick();
        assertEquals(BbLoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void messageBadgeClearsOnceTheMessagesAreRead() {
        login("13800000001");
        ActivityController<UserCenterActivity> centre = Robolectric.buildActivity(UserCenterActivity.class).setup();
        View badge = centre.get().findViewById(R.id.message_index);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        centre.get().findViewById(R.id.layout_user_message).performClick();
        Intent toMessages = next(centre.get());
        assertEquals(MyMessageActivity.class.getName(), toMessages.getComponent().getClassName());
        centre.pause();
        Robolectric.buildActivity(MyMessageActivity.class, toMessages).setup();
        centre.resume();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
