/* Plain stand-in for the BeiZi ad SDK (com.beizi.fusion), not served: every load reports no fill. */
package com.beizi.fusion;

/** Callbacks of a splash ad. */
public interface AdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdFailedToLoad(int errorCode);

    void onAdClosed();

    void onAdTick(long millisUntilFinished);

    void onAdClicked();
}
