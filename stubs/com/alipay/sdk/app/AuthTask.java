package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask, which is not served here. authV2 signs the user in at
 * once: resultStatus "9000", and a result with result_code=200, an auth_code and the user_id that
 * the auth info string names.
 */
public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String userId = "";
        for (String pair : authInfo.split("&")) {
            if (pair.startsWith("user_id=")) {
                userId = pair.substring("user_id=".length());
            }
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=standin" + userId + "&user_id=" + userId);
        result.put("memo", "");
        return result;
    }
}
