/*
 * Keeps process-wide static state for the app and starts its modules. init must run first: it
 * records the application context and, on its first call, initializes storage, networking, the
 * user session, image loading, location and shared app data, then watches the session's content
 * URI. When that URI changes, the observer reloads account and profile data from AccountManager
 * and pushes login flag, token, user id and profile into ZLAppData, while isLoggedIn caches the
 * permission check between changes.
 */
package app.main;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;

import app.user.model.UserProfile;
import storage.StorageInit;
import network.RequestManager;
import location.LocationManager;
import com.qualaro.bbx.server.modules.LFWorkspaceConfigManager;
import com.qualaro.bbx.server.modules.ZLAppData;
import com.qualaro.bbx.server.util.CommonUtils;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.util.account.AccountInfo;
import com.qualaro.bbx.server.util.account.AccountManager;

public class AppController {

    public static Context appContext;
    public static KeyguardManager keyguardManager;

    public static Activity currentActivity;
    private static Context context;
    public static boolean initialized = false;

    private static final int CACHE_SIZE = 128 * 1024 * 1024;
    private static final int CACHE_COUNT = 100;

    private static Bitmap.CompressFormat imageFormat = Bitmap.CompressFormat.PNG;

    private static boolean loggedIn;

    public static void setContext(Context context) {
        AppController.context = context;
    }

    /**
     * 初始化各模块，只执行一次
     *
     * @param context
     */
    public static void init(Context context) {
        appContext = context;
        Log.d("ZLController", "isinit:" + initialized);
        // appContext is replaced on every call, but the modules start only once; later calls, even
        // with another context, change nothing else.
        if (!initialized) {

            initialized = true;

            StorageInit.init(context);

            RequestManager.getInstance().init(context);

            UserSession.init(context);
            // Registered with notifyForDescendants false, so only changes to that exact URI fire
            // loginObserver.
            context.getContentResolver().registerContentObserver(UserSession.CONTENT_URI, false, loginObserver);
            // A tenth of the heap limit in bytes, e.g. a 256 MiB limit gives 268435456 / 10 =
            // 26843545 bytes.
            int cacheSize = ((int) Runtime.getRuntime().maxMemory()) / 10;// 取运行内存的1/10
            ImageLoaderManager.getInstance().init(context, "com.qualaro.bbx.user", cacheSize, CACHE_SIZE, imageFormat, CACHE_COUNT);

            LocationManager.getInstance().init(context);

            ZLAppData.init(context);
            CommonUtils.init(context);
        }

    }

    /**
     * Checks whether the GPRS warning dialog should be shown.
     *
     * @return true if the GPRS warning dialog flag is not set.
     */

    public static boolean shouldShowGprsWarning(Context context) {

        return !LFWorkspaceConfigManager.getKJGPRSWarnningDialogShow(context);

    }

    public static void onEvent(String eventId) {
    }

    private static PowerManager.WakeLock wakeLock;
    /**
     * new Handler() binds to the Looper of the thread that initializes AppController, so onChange
     * runs on that thread, and that thread must have a Looper.
     */
    private static ContentObserver loginObserver = new ContentObserver(new Handler()) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Reads through appContext, which init sets before registering this observer, so
            // changes reach this code only after init.
            AccountInfo accountInfo = AccountManager.getAccountInfo(appContext);
            UserProfile userProfile = AccountManager.getUserProfile(appContext);

            boolean hasPermission = AccountManager.hasPermission(appContext);
            setLoggedIn(hasPermission);
            ZLAppData.refreshUserValue(userProfile);
            Log.d("lxja", "onchange login:" + accountInfo.isLoggedIn() + " perm:" + hasPermission);
            ZLAppData.refreshTokenValue(accountInfo.getToken());
            ZLAppData.refreshUserIdValue(accountInfo.getUserId());
            ZLAppData.refreshLogInValue(accountInfo.isLoggedIn() ? "1" : "0");

        }
    };

    /**
     * Only a false cache is rechecked: once hasPermission returns true the result sticks until
     * setLoggedIn(false) is called, for example by loginObserver.
     */
    public static boolean isLoggedIn() {
        if (!loggedIn) {
            loggedIn = AccountManager.hasPermission(appContext);
        }

        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        AppController.loggedIn = loggedIn;
    }

}
