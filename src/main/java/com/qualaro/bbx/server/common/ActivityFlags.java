package com.qualaro.bbx.server.common;

/**
 * Flags shared between screens.
 */
public class ActivityFlags {

    /**
     * Set when the message list was opened, so the user centre hides its unread badge.
     */
    public static boolean messageRead;
}
