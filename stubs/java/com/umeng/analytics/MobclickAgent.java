/* Plain stand-in for Umeng statistics (com.umeng.analytics/commonsdk/umcrash; the served AARs fail bytecode verification under Robolectric): nothing is counted or sent. */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String id) {
    }

    public static void onEventObject(Context context, String id, Map<String, Object> attributes) {
    }
}
