/* Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, in the crashreport_upgrade AAR): its upgrade strategies come only from Bugly's own servers, which can't be had here. No upgrade is found unless a test delivers one (Beta.deliverUpgrade); its APK is then downloaded for real from its URL. */
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static boolean enable = true;
    public static Context applicationContext;

    /** Starts the upgrade module: there is no upgrade server here, so no upgrade is found. */
    public static void init(Context context, String appId, boolean debug) {
        applicationContext = context.getApplicationContext();
    }
}
