package com.qualaro.bbx.server;

import android.app.Activity;
import android.content.Intent;

import com.qualaro.bbx.server.event.user.MessageDetailActivity;

/**
 * Opens screens.
 */
public class KjActivityManager {

    /**
     * Opens the message detail of the given news id.
     */
    public static void openMessageDetail(Activity activity, String newsId) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("newsId", newsId);
        activity.startActivity(intent);
    }
}
