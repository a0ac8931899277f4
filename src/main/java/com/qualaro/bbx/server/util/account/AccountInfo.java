/*
 * A fixed snapshot of the session's user id, token and login flag, made by
 * AccountManager.getAccountInfo and read by ZLAppData.init to set its static values.
 */
package com.qualaro.bbx.server.util.account;

/**
 * The login values of the session at one moment.
 */
public class AccountInfo {

    private final String userId;
    private final String token;
    private final boolean loggedIn;

    public AccountInfo(String userId, String token, boolean loggedIn) {
        this.userId = userId;
        this.token = token;
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
