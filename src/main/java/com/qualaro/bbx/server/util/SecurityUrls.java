/*
 * Builds request URLs for the security mission endpoints, each by passing one path constant from
 * ApiConfig.SecurityMissionPaths to ApiClient.signedUrl. The class keeps no state: every getter
 * computes its URL afresh on each call, and the seven methods differ only in the path they pass.
 */
package com.qualaro.bbx.server.util;

import app.main.ApiClient;
import app.main.ApiConfig;

/**
 * Signed URLs of the security mission API.
 */
public class SecurityUrls {

    public static String getQueryAllMissionListUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.ALL_MISSION_LIST_PATH);
    }

    public static String getQueryBannerListUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.BANNER_LIST_PATH);
    }

    /**
     * Signing in to a mission and signing up for one use two separate paths below.
     */
    public static String getQueryMissionDetailUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.MISSION_DETAIL_PATH);
    }

    public static String getSignInMissionUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.SIGN_IN_MISSION_PATH);
    }

    public static String getSignUpMissionUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.SIGN_UP_MISSION_PATH);
    }

    public static String getCancelSignUpMissionUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.CANCEL_SIGN_UP_PATH);
    }

    public static String getQueryMyMissionListUrl() {
        return ApiClient.signedUrl(ApiConfig.SecurityMissionPaths.MY_MISSION_LIST_PATH);
    }
}
