/* Stand-in for com.youjingjiaoyu.upload (the app maker's own update/download module, not published): the dp conversion the app calls. */
package com.youjingjiaoyu.upload.utils;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Method;

public final class AppUtils {
    private AppUtils() {
    }

    /** dp to whole pixels, by the screen density. */
    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    /** dp to whole pixels, by the screen density. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The running Application, for the update and download helpers, whose callers pass no
     * Context. Read from the framework's ActivityThread; null if that is not possible.
     */
    static Application application() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Method current = activityThread.getMethod("currentApplication");
            return (Application) current.invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
