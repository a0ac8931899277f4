package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the WeChat SDK's Log, which is not served here: hands on to Android's Log.
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
