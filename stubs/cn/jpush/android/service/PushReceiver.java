package cn.jpush.android.service;

import android.content.BroadcastReceiver;

/**
 * Stand-in for the push SDK's (JPush) PushReceiver, which is not served here: the base of the
 * app's push receiver, a plain BroadcastReceiver.
 */
public abstract class PushReceiver extends BroadcastReceiver {
}
