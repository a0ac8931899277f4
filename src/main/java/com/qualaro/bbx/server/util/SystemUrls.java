package com.qualaro.bbx.server.util;

import android.net.Uri;

import app.main.ApiClient;
import app.main.ApiConfig;

/**
 * Signed URLs of the system API.
 */
public class SystemUrls {

    private static String signedUrl(String path) {
        return ApiClient.buildSignedUrl(ApiConfig.baseUrl, Uri.parse(path).buildUpon());
    }

    public static String getSendMessageCodeUrl() {
        return signedUrl(ApiConfig.SystemPaths.SEND_MESSAGE_CODE_PATH);
    }

    public static String getUploadFileUrl() {
        return signedUrl(ApiConfig.SystemPaths.UPLOAD_FILE_PATH);
    }
}
