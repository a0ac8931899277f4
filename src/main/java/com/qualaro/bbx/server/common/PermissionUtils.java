package com.qualaro.bbx.server.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Permission checks of the screens.
 */
public class PermissionUtils {

    public static boolean hasCameraPermission(Context context) {
        return PermissionHelper.hasPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * Opens PermissionObtainActivity when any permission the app needs is still denied.
     */
    public static void checkPermission(Activity activity) {
        if (PermissionHelper.isRuntimePermissionRequired()
                && PermissionHelper.getDeniedPermissions(activity).length > 0) {
            activity.startActivity(new Intent(activity, PermissionObtainActivity.class));
        }
    }
}
