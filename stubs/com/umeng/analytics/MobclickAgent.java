package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's (Umeng) MobclickAgent, which is not served here. Nothing is
 * collected, so there is nothing to save before the process ends.
 */
public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }
}
