package com.qualaro.bbx.server.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.PermissionQueryActivity;

import java.util.UUID;

/**
 * Device id, network state, camera permission request and confirm dialog.
 */
public class CommonUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The device's ANDROID_ID once init has run. ApiConfig asks for it while loading, which may
     * come before init, so without a context (or an id) a random id is made.
     */
    public static String getDeviceId() {
        String id = appContext == null ? null
                : Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens PermissionQueryActivity to ask for the camera; name is the label shown for it.
     */
    public static void requestCameraPermission(Activity activity, String name) {
        Intent intent = new Intent(activity, PermissionQueryActivity.class);
        intent.putExtra("permission_permission", Manifest.permission.CAMERA);
        intent.putExtra("permission_permission_name", name);
        intent.putExtra("permission_module", activity.getString(R.string.app_name));
        intent.putExtra("permission_dodeal", true);
        activity.startActivity(intent);
    }

    /**
     * Shows a confirm dialog with a sure and a cancel button.
     */
    public static void showConfirmDialog(Activity activity, int theme, boolean cancelable, String title, String msg,
                                         DialogInterface.OnClickListener positive,
                                         DialogInterface.OnClickListener negative) {
        new AlertDialog.Builder(activity, theme)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.zl_sure, positive)
                .setNegativeButton("取消", negative)
                .show();
    }
}
