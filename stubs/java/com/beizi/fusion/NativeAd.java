/* Plain stand-in for the BeiZi ad SDK (com.beizi.fusion), not served: every load reports no fill. */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Feed ad. loadAd reports onAdFailed on the main thread unless the ad was destroyed first. */
public class NativeAd {

    /** No-fill error code used by this stand-in. */
    public static final int NO_FILL_CODE = 3;

    private NativeAdListener listener;

    public NativeAd(Context context, String posId, NativeAdListener listener, long timeoutMillis, int count) {
        this.listener = listener;
    }

    public void loadAd(float widthDp, float heightDp) {
        final NativeAdListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == target) {
                target.onAdFailed(NO_FILL_CODE);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
