/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the network check. */
package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetWatchdog {
    private NetWatchdog() {
    }

    /** True when some network is connected. */
    @SuppressWarnings("deprecation")
    public static boolean hasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
