package com.qualaro.bbx.server.modules;

import android.content.Context;

import app.user.model.UserProfile;

import com.qualaro.bbx.server.util.account.AccountInfo;
import com.qualaro.bbx.server.util.account.AccountManager;

/**
 * App-wide copies of the login values, kept current by AppController's login observer.
 */
public class ZLAppData {

    /**
     * Release or debug build.
     */
    public static final boolean IS_RELEASE = false;

    public static UserProfile user;
    public static String token;
    public static String userId;
    /**
     * "1" when logged in, "0" otherwise.
     */
    public static String logIn = "0";

    /**
     * Takes the starting values from the saved session.
     */
    public static void init(Context context) {
        AccountInfo accountInfo = AccountManager.getAccountInfo(context);
        refreshUserValue(AccountManager.getUserProfile(context));
        refreshTokenValue(accountInfo.getToken());
        refreshUserIdValue(accountInfo.getUserId());
        refreshLogInValue(accountInfo.isLoggedIn() ? "1" : "0");
    }

    public static void refreshUserValue(UserProfile user) {
        ZLAppData.user = user;
    }

    public static void refreshTokenValue(String token) {
        ZLAppData.token = token;
    }

    public static void refreshUserIdValue(String userId) {
        ZLAppData.userId = userId;
    }

    public static void refreshLogInValue(String logIn) {
        ZLAppData.logIn = logIn;
    }
}
