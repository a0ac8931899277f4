/*
 * Asks at runtime for whichever permissions PermissionHelper reports as denied, and closes once
 * the user has answered. After the system prompt it queries the denied set again. If anything is
 * still denied, a non-cancelable dialog offers the app's system settings page, and either button
 * finishes the activity. The intent extras read on creation feed the text and the finish rule of
 * the no-work dialog.
 */
package com.qualaro.bbx.server.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.util.CommonUtils;

public class PermissionObtainActivity extends Activity {

    private String module;
    private String permissionName;
    private String[] permissions;
    /**
     * Passed to requestPermissions. onRequestPermissionsResult never compares it, so every result
     * is handled the same way.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0x01;
    private boolean returnedFromSettings;
    private boolean doDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_query);

        Intent intent = getIntent();
        // Stored from the intent. The request below is built from the helper's own denied list,
        // not from this array.
        permissions = intent.getStringArrayExtra("permission_permission");
        permissionName = intent.getStringExtra("permission_permission_name");
        module = intent.getStringExtra("permission_module");
        // When true, the no-work dialog's settings button leaves the activity open instead of
        // finishing it.
        doDeal = intent.getBooleanExtra("permission_dodeal", false);

        if (PermissionHelper.isRuntimePermissionRequired()) {
            // This local hides the field read from the intent, so only PermissionHelper decides
            // what is asked for.
            String[] permissions = PermissionHelper.getDeniedPermissions(this);
            // When nothing is denied, or runtime permissions are not required, no request is made
            // and the activity finishes.
            if (permissions.length != 0) {
                // Request permission from the user
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS);
                // Returning keeps the activity alive so the result callback can run; falling
                // through would reach finish().
                return;
            }
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[]
                                                   permissions,
                                           int[]
                                                   grantResults) {
        // The denied list is fetched again rather than read from grantResults, so a permission
        // granted in any other way also counts.
        String[] newPermissions = PermissionHelper.getDeniedPermissions(PermissionObtainActivity.this);
        if (newPermissions.length == 0) {
            PermissionObtainActivity.this.finish();
        } else {
            // Both arrays empty is how Android reports an interrupted request. Such a request
            // closes the activity without the settings prompt.
            if (permissions.length == 0 && grantResults.length == 0) {
                PermissionObtainActivity.this.finish();
            } else {
                showSettingsDialog();
            }
        }
    }

    private void showSettingsDialog() {
        // The dialog cannot be cancelled, so one of its two buttons must be chosen. Confirm opens
        // this package's app details settings on API 9 and above, and both buttons finish the
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(PermissionObtainActivity.this, AlertDialog.THEME_HOLO_LIGHT);
        AlertDialog dialog =
                builder.setMessage("请点击确认按钮打开相机、存储权限，否则无法正常工作。").setPositiveButton(getResources().getString(R.string.zl_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", PermissionObtainActivity.this.getPackageName(), null));
                            PermissionObtainActivity.this.startActivity(intent);
                        }
                        PermissionObtainActivity.this.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionObtainActivity.this.finish();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The title formats zl_no_work with module, and the message formats zl_no_work_by_permission
     * with permissionName and module; a missing extra prints as "null". Confirm opens app settings
     * and marks returnedFromSettings, then finishes unless doDeal is set.
     */
    private void showNoWorkDialog() {
        CommonUtils.showConfirmDialog(PermissionObtainActivity.this, AlertDialog.THEME_HOLO_LIGHT, false,
                String.format(getString(R.string.zl_no_work), module), String.format(getString(R.string.zl_no_work_by_permission), permissionName, module), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.openAppSettings(PermissionObtainActivity.this);
                        returnedFromSettings = true;

                        if (!doDeal) {
                            finish();
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
