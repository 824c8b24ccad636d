/* Plain stand-in for the GDT ad SDK (com.qq.e), not served: it starts, and every load reports no fill. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Callbacks of a splash ad request. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADLoaded(long expireTimestamp);

    void onADLeftApplication();
}
