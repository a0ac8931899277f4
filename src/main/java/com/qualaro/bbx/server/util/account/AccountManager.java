package com.qualaro.bbx.server.util.account;

import android.content.Context;

import app.user.model.UserProfile;

import com.qualaro.bbx.server.util.UserSession;

/**
 * Reads the account from the user's session.
 */
public class AccountManager {

    public static AccountInfo getAccountInfo(Context context) {
        UserSession session = UserSession.getInstance();
        return new AccountInfo(session.getUserId(), session.getToken(), hasPermission(context));
    }

    public static UserProfile getUserProfile(Context context) {
        UserSession session = UserSession.getInstance();
        UserProfile profile = new UserProfile();
        profile.setUserId(session.getUserId());
        profile.setToken(session.getToken());
        profile.setNickname(session.getNickname());
        profile.setAvatar(session.getHeadBitmap());
        return profile;
    }

    /**
     * True while the session holds a user id and uuid, i.e. the user is logged in.
     */
    public static boolean hasPermission(Context context) {
        UserSession session = UserSession.getInstance();
        return session.getUserId() != null && session.getUuid() != null;
    }
}
