package com.jalririo.yingyudiandu.base.mfr;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live instance of each screen class that registers itself, for push routing.
 */
public class ActivityCollector {
    private static final Map<Class<?>, Activity> activities = new LinkedHashMap<>();

    public static void addActivity(Activity activity, Class<?> cls) {
        activities.put(cls, activity);
    }

    public static void removeActivity(Activity activity) {
        activities.values().remove(activity);
    }

    /**
     * The registered instance of cls, or null when none is alive.
     */
    public static Activity getActivity(Class<?> cls) {
        Activity activity = activities.get(cls);
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        return activity;
    }
}
