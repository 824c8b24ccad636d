/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the screen width helper. */
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
