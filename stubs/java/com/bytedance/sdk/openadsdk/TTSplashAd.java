/* Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: it starts, and every load reports no fill. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A splash ad. The stand-in never produces one. */
public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    /** What the user does with a shown splash ad. */
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
