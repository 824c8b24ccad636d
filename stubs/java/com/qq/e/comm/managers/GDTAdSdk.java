/* Plain stand-in for the GDT ad SDK (com.qq.e), not served: it starts, and every load reports no fill. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point of the stand-in SDK. Starting always succeeds; nothing is contacted. */
public final class GDTAdSdk {

    /** Told on the main thread whether the SDK started. */
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static volatile boolean initialized;

    private GDTAdSdk() {
    }

    /** Remembers that the app asked for the SDK; no work is done. */
    public static void initWithoutStart(Context context, String appId) {
        initialized = true;
    }

    /** Reports success on the main thread. */
    public static void start(OnStartListener listener) {
        initialized = true;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onStartSuccess);
        }
    }
}
