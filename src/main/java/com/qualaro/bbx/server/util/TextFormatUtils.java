package com.qualaro.bbx.server.util;

/**
 * Text formatting for the title bar.
 */
public class TextFormatUtils {

    /**
     * Cuts a title longer than maxLength to maxLength characters followed by "...".
     */
    public static CharSequence formatTitle(String title, int maxLength) {
        if (title != null && title.length() > maxLength) {
            return title.substring(0, maxLength) + "...";
        }
        return title;
    }

    /**
     * Parses a count; null or a non-number gives 0.
     */
    public static int parseCount(String num) {
        if (num == null) {
            return 0;
        }
        try {
            return Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
