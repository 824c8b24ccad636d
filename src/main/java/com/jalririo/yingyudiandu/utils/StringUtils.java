package com.jalririo.yingyudiandu.utils;

/**
 * Empty tests for strings that come from prefs and server answers.
 */
public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static boolean isEmpty(String s) {
        return !isNotEmpty(s);
    }

    /**
     * Like isNotEmpty, and the text "null" (a server's empty value) counts as empty too.
     */
    public static boolean isNotEmptypro(String s) {
        return isNotEmpty(s) && !"null".equals(s.trim()) && s.trim().length() > 0;
    }

    /**
     * A course filter value: empty, "null" and "0" (no choice made) count as empty.
     */
    public static boolean isNotEmpty_course(String s) {
        return isNotEmptypro(s) && !"0".equals(s);
    }
}
