package com.qualaro.bbx.server.util;

import android.text.TextUtils;

import java.util.List;

/**
 * String checks and joining.
 */
public class StringUtils {

    /**
     * True for a non-null string of at least one character.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * True when the string holds at least one non-whitespace character.
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * Joins the items with commas, e.g. "a,b,c".
     */
    public static String join(List<String> list) {
        return TextUtils.join(",", list);
    }
}
