/* Plain stand-in for the BeiZi ad SDK (com.beizi.fusion), not served: every load reports no fill. */
package com.beizi.fusion;

import android.view.View;

/** Callbacks of a feed ad. */
public interface NativeAdListener {
    void onAdFailed(int errorCode);

    void onAdLoaded(View view);

    void onAdShown();

    void onAdClosed();

    void onAdClosed(View view);

    void onAdClick();
}
