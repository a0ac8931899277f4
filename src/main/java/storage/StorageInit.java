package storage;

import android.content.Context;

import com.qualaro.bbx.server.modules.LFWorkspaceConfigManager;

/**
 * Sets up local storage: the workspace settings kept in SharedPreferences.
 */
public class StorageInit {

    public static void init(Context context) {
        LFWorkspaceConfigManager.init(context);
    }
}
