package com.qualaro.bbx.server.util;

import android.net.Uri;

import app.main.ApiClient;
import app.main.ApiConfig;

/**
 * Signed URLs of the security mission API.
 */
public class SecurityUrls {

    private static String signedUrl(String path) {
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl, Uri.parse(path).buildUpon());
    }

    public static String getQueryAllMissionListUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.ALL_MISSION_LIST_PATH);
    }

    public static String getQueryBannerListUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.BANNER_LIST_PATH);
    }

    public static String getQueryMissionDetailUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.MISSION_DETAIL_PATH);
    }

    public static String getSignInMissionUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.SIGN_IN_MISSION_PATH);
    }

    public static String getSignUpMissionUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.SIGN_UP_MISSION_PATH);
    }

    public static String getCancelSignUpMissionUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.CANCEL_SIGN_UP_PATH);
    }

    public static String getQueryMyMissionListUrl() {
        return signedUrl(ApiConfig.SecurityMissionPaths.MY_MISSION_LIST_PATH);
    }
}
