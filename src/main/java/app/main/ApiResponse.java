/*
 * Wraps one server reply of the form {"code": ..., "msg": ...}: the constructor reads code, and on
 * success turns msg into a typed value T with Gson using the caller's TypeToken, otherwise keeps
 * msg as an error text. Any exception along the way, from a missing field to a Gson mismatch,
 * becomes CODE_PARSE_ERROR with FORMAT_ERROR_MESSAGE, and success ends false whenever code is not
 * CODE_OK. The no-argument constructor and setters build a response by hand, starting with success
 * true and code 0.
 */
package app.main;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回结果封装的基类
 * <p/>
 * code : 0 正常返回, 其他为失败; msg : 失败时为错误消息, 成功时为返回数据
 */

public class ApiResponse<T> {
    public static final int CODE_OK = 0; // 正常返回
    public static final int CODE_PARSE_ERROR = -10002; // 分析出错
    public static final int CODE_SERVER_ERROR = -1100;
    public static final int CODE_AUTH_ERROR = -20030; // 验证错误//权限
    public static final int CODE_AUTH_ERROR_ALT = -20005; // 验证错误//权限
    public static final String FORMAT_ERROR_MESSAGE = "错误的数据格式";
    public static final String NOT_FOUND_MESSAGE = "未找到数据";

    /**
     * setCode does not touch this flag, so a hand-built response with a non-zero code must also
     * call setSuccess(false) to read as failed.
     */
    public Boolean success = true;

    private Integer code = 0;

    private String message = "";

    private T data;

    private String rawData;

    public ApiResponse() {
    }

    /**
     * 从JSONObject 中分析 json数据，默认分析 code, msg 属性
     *
     * @param response
     */
    public ApiResponse(JSONObject response, TypeToken<T> t) {
        // 包在 try { } 内，因为 response 格式可能错误
        try {
            code = response.getInt("code");
            Log.d("lxj5555", "code:" + code);
            if (code != CODE_OK) {
                // For the two auth codes msg is not copied, so message stays empty; e.g.
                // {"code":-20030,"msg":"x"} ends with code -20030, message "" and success false.
                if (code == CODE_AUTH_ERROR || code == CODE_AUTH_ERROR_ALT) {
                    Log.d("lxj5555", "auther error :" + code);
                } else if (!response.isNull("msg")) {
                    message = response.getString("msg");
                }
            } else {
                if (!response.isNull("token")) {
                }
                // get throws when msg is absent, which lands in the catch as a parse error.
                Object msgObj = response.get("msg");

                // Picks the typed getter from the runtime type; anything that is not an array,
                // text or boolean goes to getJSONObject, so a numeric or JSON-null msg throws and
                // becomes CODE_PARSE_ERROR.
                if (msgObj instanceof JSONArray) {
                    msgObj = response.getJSONArray("msg");
                } else if (msgObj instanceof String) {
                    msgObj = response.getString("msg");
                } else if (msgObj instanceof Boolean) {
                    msgObj = response.getBoolean("msg");
                } else {
                    msgObj = response.getJSONObject("msg");
                }

                // A text msg is handed to Gson as a quoted JSON string, so spaces, commas or
                // colons in it still read as one value.
                data = new Gson().fromJson(msgObj instanceof String ? JSONObject.quote((String) msgObj) : msgObj.toString(), t.getType());

                if (code != CODE_OK) {
                    success = false;
                } else {
                    // Keeps msg as text for getRawData; for a text msg this is the unquoted
                    // string, e.g. msg "ok" gives rawData ok.
                    rawData = msgObj.toString();
                }
            }

        } catch (Exception e) {
            // Overwrites a code already read, so a reply with code 0 whose msg fails to convert
            // reports -10002, not 0.
            code = CODE_PARSE_ERROR;
            message = FORMAT_ERROR_MESSAGE;
        }
        if (code != CODE_OK) {
            success = false;
        }
    }

    /**
     * 从Json String中分析数据
     *
     * @param jsonString
     */
    private T parseData(String jsonString) {
        data = new Gson().fromJson(jsonString, new TypeToken<T>() {
        }.getType());
        return data;
    }

    /**
     * 从Json String中按给定类型分析数据
     *
     * @param jsonString
     * @param typeToken
     */
    private T parseData(String jsonString, TypeToken<T> typeToken) {
        // Takes the target type from the caller's TypeToken, as the constructor does, and stores
        // the result in data as well as returning it.
        data = new Gson().fromJson(jsonString, typeToken.getType());
        return data;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getRawData() {
        return this.rawData;
    }

}
