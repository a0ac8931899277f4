package com.qualaro.bbx.server.common;

import android.app.Activity;

import com.qualaro.bbx.server.util.ToastUtils;

/**
 * Shows a failed reply to the user.
 */
public class ErrorHandler {

    /**
     * Shows the server's message for a reply whose result code is not "200".
     */
    public static void handleError(String code, String msg, Activity activity) {
        ToastUtils.show(activity, msg);
    }
}
