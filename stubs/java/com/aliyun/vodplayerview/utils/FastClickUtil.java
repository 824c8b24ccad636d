/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: a double-tap guard. */
package com.aliyun.vodplayerview.utils;

import android.os.SystemClock;

public final class FastClickUtil {
    private static final long MIN_GAP_MS = 500;
    private static long lastClick;

    private FastClickUtil() {
    }

    /** True when this tap comes within half a second of the last one (and should be ignored). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < MIN_GAP_MS;
        lastClick = now;
        return fast;
    }
}
