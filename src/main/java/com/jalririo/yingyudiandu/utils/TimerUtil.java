package com.jalririo.yingyudiandu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimerUtil {

    /**
     * The date as epoch seconds, e.g. "1600000000".
     */
    public static String getSecondTimestampTwo(Date date) {
        if (date == null) {
            return "";
        }
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * Epoch seconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDataByTimestamp(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from an hour on.
     */
    public static String convertSecToTimeString(long seconds) {
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
