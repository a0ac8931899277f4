package com.qualaro.bbx.server.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.qualaro.bbx.server.R;

/**
 * Message dialogs.
 */
public class DialogUtils {

    /**
     * Shows the message with a single confirm button.
     */
    public static void showMessage(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(R.string.zl_sure, null).show();
    }
}
