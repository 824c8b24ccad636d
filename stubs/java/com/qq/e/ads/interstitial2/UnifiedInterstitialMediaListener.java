/* Plain stand-in for the GDT ad SDK (com.qq.e), not served: it starts, and every load reports no fill. */
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

/** Video playback callbacks of an interstitial; never called by the stand-in. */
public interface UnifiedInterstitialMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady(long videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoError(AdError error);

    void onVideoPageOpen();

    void onVideoPageClose();
}
