/* Plain stand-in for the GDT ad SDK (com.qq.e), not served: it starts, and every load reports no fill. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/** Interstitial ad. loadAD reports onNoAD on the main thread; it is never valid, show does nothing. */
public class UnifiedInterstitialAD {

    public static final int NO_FILL_CODE = 5004;

    private UnifiedInterstitialADListener listener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    public void loadAD() {
        final UnifiedInterstitialADListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // A destroyed ad stays silent.
            if (listener == target) {
                target.onNoAD(new AdError(NO_FILL_CODE, "no ad: the ad SDK is a stand-in"));
            }
        });
    }

    public boolean isValid() {
        return false;
    }

    public void show() {
    }

    public void showAsPopupWindow() {
    }

    public void close() {
    }

    public void destroy() {
        listener = null;
    }
}
