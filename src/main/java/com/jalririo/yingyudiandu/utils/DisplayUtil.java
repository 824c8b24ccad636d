package com.jalririo.yingyudiandu.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The screen width in px.
     */
    public static int getMobileWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The width of the window's current configuration in px (follows rotation and split screen).
     */
    public static float getMobileWidthNew(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return context.getResources().getConfiguration().screenWidthDp * metrics.density;
    }

    public static int getScreenWidth(Context context) {
        return getMobileWidth(context);
    }
}
