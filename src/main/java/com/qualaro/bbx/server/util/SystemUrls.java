/*
 * Builds the URLs for sending a message code and uploading a file, each computed on every call
 * through ApiClient.signedUrl.
 */
package com.qualaro.bbx.server.util;

import app.main.ApiClient;
import app.main.ApiConfig;

/**
 * Signed URLs of the system API.
 */
public class SystemUrls {

    public static String getSendMessageCodeUrl() {
        return ApiClient.signedUrl(ApiConfig.SystemPaths.SEND_MESSAGE_CODE_PATH);
    }

    public static String getUploadFileUrl() {
        return ApiClient.signedUrl(ApiConfig.SystemPaths.UPLOAD_FILE_PATH);
    }
}
