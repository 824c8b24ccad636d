/* Plain stand-in for the BeiZi ad SDK (com.beizi.fusion), not served: every load reports no fill. */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** Splash ad. loadAd reports onAdFailedToLoad on the main thread; show does nothing. skipView may be null. */
public class SplashAd {

    /** No-fill error code used by this stand-in. */
    public static final int NO_FILL_CODE = 3;

    private final AdListener listener;

    public SplashAd(Context context, View skipView, String posId, AdListener listener, long timeoutMillis) {
        this.listener = listener;
    }

    public void loadAd(int widthPx, int heightPx) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(NO_FILL_CODE));
    }

    public void show(ViewGroup container) {
    }
}
