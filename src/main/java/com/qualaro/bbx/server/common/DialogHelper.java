package com.qualaro.bbx.server.common;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Dialog builder.
 */
public class DialogHelper {

    /**
     * An AlertDialog builder: setTitle, setMessage, setPositiveButton, setNegativeButton, create.
     */
    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
