package com.valteren.newchat.utils;

public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * A password of 6 to 20 characters without spaces.
     */
    public static boolean isValidPwd(String pwd) {
        return pwd != null && pwd.matches("\\S{6,20}");
    }

    /**
     * Replaces the characters from start (inclusive) to end (exclusive) with "with", e.g.
     * ("13812345678", "****", 3, 7) gives "138****5678". A text too short for the range comes back
     * unchanged.
     */
    public static String replace(String text, String with, int start, int end) {
        if (text == null || text.length() < end) {
            return text;
        }
        return text.substring(0, start) + with + text.substring(end);
    }
}
