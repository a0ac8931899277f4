package com.qualaro.bbx.server.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The user's session, kept in SharedPreferences so it survives a restart. An empty stored value
 * reads as null: log out stores "", after which the user counts as logged out. A change of a login
 * value (user id, uuid, token) is announced on {@link #CONTENT_URI}.
 */
public class UserSession {

    public static final Uri CONTENT_URI = Uri.parse("content://com.qualaro.bbx.server.session/login");

    private static UserSession instance;

    private final Context context;
    private final SharedPreferences sp;
    /**
     * The last head image taken by the user; held in memory only.
     */
    private Bitmap headBitmap;

    private UserSession(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("user_session", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new UserSession(context.getApplicationContext());
    }

    public static UserSession getInstance() {
        return instance;
    }

    private String get(String key) {
        String value = sp.getString(key, null);
        return TextUtils.isEmpty(value) ? null : value;
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    private void putLoginValue(String key, String value) {
        put(key, value);
        context.getContentResolver().notifyChange(CONTENT_URI, null);
    }

    public String getUserId() {
        return get("userId");
    }

    public void setUserId(String userId) {
        putLoginValue("userId", userId);
    }

    public String getUuid() {
        return get("uuid");
    }

    public void setUuid(String uuid) {
        putLoginValue("uuid", uuid);
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        putLoginValue("token", token);
    }

    public String getAuthStatus() {
        return get("authStatus");
    }

    public void setAuthStatus(String authStatus) {
        put("authStatus", authStatus);
    }

    public String getAuthStatusMsg() {
        return get("authStatusMsg");
    }

    public void setAuthStatusMsg(String authStatusMsg) {
        put("authStatusMsg", authStatusMsg);
    }

    /**
     * The verification status that the main screen hands to the user centre: the auth status.
     */
    public String getIdentifyStatus() {
        return getAuthStatus();
    }

    public String getVerifyStatus() {
        return get("verifyStatus");
    }

    public void setVerifyStatus(String verifyStatus) {
        put("verifyStatus", verifyStatus);
    }

    public String getNickname() {
        return get("nickname");
    }

    public void setNickname(String nickname) {
        put("nickname", nickname);
    }

    /**
     * The head image path, relative to ApiConfig.fileUrl.
     */
    public String getHeadImage() {
        return get("icon");
    }

    public void setIcon(String icon) {
        put("icon", icon);
    }

    public Bitmap getHeadBitmap() {
        return headBitmap;
    }

    public void setIconBitmap(Bitmap bitmap) {
        headBitmap = bitmap;
    }
}
