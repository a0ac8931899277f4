package com.qualaro.bbx.server.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission checks and requests behind PermissionQueryActivity and
 * PermissionObtainActivity.
 */
public class PermissionHelper {

    /**
     * The permissions the app needs to work: camera and storage.
     */
    private static final String[] NEEDED = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permissions requested in this process, to tell a refusal ("don't ask again") from a first
     * request.
     */
    private static final Set<String> requested = new HashSet<>();

    public static boolean isRuntimePermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens PermissionObtainActivity when any permission the app needs is still denied.
     */
    public static void checkPermission(Activity activity) {
        if (isRuntimePermissionRequired() && getDeniedPermissions(activity).length > 0) {
            activity.startActivity(new Intent(activity, PermissionObtainActivity.class));
        }
    }

    /**
     * The needed permissions not granted yet.
     */
    public static String[] getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : NEEDED) {
            if (!hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /**
     * False once the permission was asked for and the system will no longer ask the user (it was
     * refused for good); then only the app's settings page can grant it.
     */
    public static boolean canRequestPermission(Object host, String permission) {
        Activity activity = (Activity) host;
        return !requested.contains(permission) || hasPermission(activity, permission)
                || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission, int requestCode) {
        requested.add(permission);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
