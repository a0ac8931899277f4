/*
 * Requests one permission named in the intent and reports a grant to listeners held in a static
 * list shared by every instance. When PermissionHelper says the permission cannot be requested, a
 * dialog offers the app settings page instead; on return, onResume checks the permission and
 * notifies the listeners. Callers register with addListener before starting this activity, and the
 * list keeps them until removeListener.
 */
package com.qualaro.bbx.server.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.util.CommonUtils;

import java.util.ArrayList;

public class PermissionQueryActivity extends Activity {

    private String module;
    private String permissionName;
    private String permission;
    /**
     * Static, so listeners outlive any one activity. addListener rejects duplicates by equals.
     */
    private static ArrayList<PermissionGrantedListener> listeners = new ArrayList<>();
    private boolean returnedFromSettings;
    private boolean doDeal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_permission_query);

        Intent intent = getIntent();
        permission = intent.getStringExtra("permission_permission");
        permissionName = intent.getStringExtra("permission_permission_name");
        module = intent.getStringExtra("permission_module");
        // When true, the activity stays open after asking or after opening settings, so it can
        // handle the outcome itself.
        doDeal = intent.getBooleanExtra("permission_dodeal", false);

        if (!PermissionHelper.canRequestPermission(this, permission)) {
            showNoWorkDialog();
        } else {
            PermissionHelper.requestPermission(this, permission, 1);

            // With doDeal false, the activity finishes straight after asking instead of waiting
            // here for the answer.
            if (!doDeal) {
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set only by the settings button, so an ordinary resume does nothing. With doDeal true
        // the activity waits behind the settings screen and ends here when the user comes back.
        if (returnedFromSettings) {
            if (PermissionHelper.hasPermission(this, permission)) {
                for (PermissionGrantedListener listener : listeners) {
                    listener.onPermissionGranted();
                }
            }
            PermissionQueryActivity.this.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[]
                                                   permissions,
                                           @NonNull int[]
                                                   grantResults) {
        // Only the first result is checked, since a single permission is requested. An empty
        // array, as on an interrupted request, counts as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            for (PermissionGrantedListener listener : listeners) {
                listener.onPermissionGranted();
            }
        }
        PermissionQueryActivity.this.finish();
    }

    private void showNoWorkDialog() {
        // The title uses module, and the message uses permissionName and module. Confirm opens
        // settings and flags the return for onResume; cancel just finishes.
        CommonUtils.showConfirmDialog(PermissionQueryActivity.this, AlertDialog.THEME_HOLO_LIGHT, false, String.format(getString(R.string.zl_no_work), module),
                String.format(getString(R.string.zl_no_work_by_permission), permissionName, module), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionHelper.openAppSettings(PermissionQueryActivity.this);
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

    public static void addListener(PermissionGrantedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(PermissionGrantedListener listener) {
        listeners.remove(listener);
    }

    public interface PermissionGrantedListener {
        void onPermissionGranted();
    }
}
