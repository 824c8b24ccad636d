/* Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: it starts, and every load reports no fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Entry point. Initialising always succeeds; loads from the manager always report no fill. */
public final class TTAdSdk {

    /** Told on the main thread whether the SDK started. */
    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    static final String VERSION = "0.0.0-stand-in";
    static final String NO_AD_MESSAGE = "no ad: the ad SDK is a stand-in";

    private static volatile boolean initialized;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new NoFillAdNative();
        }

        @Override
        public String getSDKVersion() {
            return VERSION;
        }
    };

    private TTAdSdk() {
    }

    /** Marks the SDK started and reports success on the main thread. */
    public static void init(Context context, TTAdConfig config, Callback callback) {
        initialized = true;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::success);
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Loader whose every request ends in onError, posted to the main thread. */
    private static final class NoFillAdNative implements TTAdNative {
        private final Handler main = new Handler(Looper.getMainLooper());

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            if (listener != null) {
                main.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_AD, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
            if (listener != null) {
                main.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_AD, NO_AD_MESSAGE));
            }
        }

        @Override
        public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMillis) {
            if (listener != null) {
                main.post(() -> listener.onError(TTAdConstant.ERROR_CODE_NO_AD, NO_AD_MESSAGE));
            }
        }
    }
}
