/*
 * Checks the request layer that the screens share. A signed login URL carries version and deviceId
 * query parameters and is accepted. ApiClient posts a form that keeps special characters and
 * leaves out null values. The logged-in session is still present after AppController starts again
 * on the same Application.
 */
package com.qualaro.bbx.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.main.ApiClient;
import app.main.ApiConfig;
import app.main.AppController;
import app.main.DigestUtil;

import com.google.gson.JsonObject;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules of the core classes that every job rests on (issue 3): URL signing, the request's form
 * and reply, the session across a restart.
 */
public class CoreRulesTest extends AppTestBase {

    /**
     * Sends through ApiClient and polls until a reply arrives; errors are dropped, so a failed
     * request shows up as waitFor's timeout.
     */
    private JSONObject send(String url, Map<String, String> params) {
        JSONObject[] reply = new JSONObject[1];
        ApiClient.request(url, params, r -> reply[0] = r, e -> { }, this, 1);
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /**
     * The backend puts its status under result.code, and it is compared as a string.
     */
    private static String code(JSONObject reply) {
        return reply.optJSONObject("result").optString("code");
    }

    @Test
    public void signedUrlIsAccepted() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000001");
        params.put("password", DigestUtil.md5Utf8("123456"));
        String url = SecurityApi.loginUrl();
        assertTrue(url, url.startsWith(ApiConfig.baseUrl + "/security/v1/login?version=1.1.0&deviceId="));
        assertEquals("200", code(send(url, params)));
    }

    @Test
    public void requestPostsAFormWithoutNullParamsAndHandsOnTheReply() {
        JSONObject session = login("13800000001");
        Map<String, String> params = new HashMap<>();
        params.put("userId", session.optString("userId"));
        params.put("uuid", session.optString("uuid"));
        // Separators such as &, =, + and % must arrive intact, so the form values have to be
        // encoded.
        params.put("content", "a&b=c 好+%");
        // The null contactWay is left out of the form, and the backend records the field as JSON
        // null.
        params.put("contactWay", null);
        JSONObject reply = send(ClientApi.submitFeedBackSecUrl(), params);
        assertEquals("200", code(reply));
        assertTrue(reply.has("data"));
        JsonObject got = server.feedback.get(0);
        assertEquals("a&b=c 好+%", got.get("content").getAsString());
        assertTrue(got.get("contactWay").isJsonNull());
    }

    @Test
    public void sessionSurvivesARestart() {
        JSONObject session = login("13800000001");
        // a restart: a new process starts the modules again
        AppController.initialized = false;
        AppController.init(app);
        assertEquals(session.optString("userId"), UserSession.getInstance().getUserId());
        assertEquals(session.optString("uuid"), UserSession.getInstance().getUuid());
        assertTrue(AppController.isLoggedIn());
    }
}
