package com.qualaro.bbx.server.util;

/**
 * Input checks.
 */
public class ValidateUtils {

    /**
     * An 11-digit mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
