package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A list of choices (e.g. camera / album) that reports the picked index.
 */
public class ActionSheetDialog {

    public interface ActionSheetListener {
        void onItemClick(int which);
    }

    /**
     * Shows the items under the title (none if empty). A non-null cancel adds a button with that
     * label, reported as index items.length.
     */
    public static void show(Context context, String title, final String[] items, String cancel,
                            final ActionSheetListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onItemClick(which);
            }
        });
        if (cancel != null) {
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onItemClick(items.length);
                }
            });
        }
        builder.show();
    }
}
