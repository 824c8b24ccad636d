/* Plain stand-in for Umeng statistics (com.umeng.analytics/commonsdk/umcrash; the served AARs fail bytecode verification under Robolectric): nothing is counted or sent. */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
