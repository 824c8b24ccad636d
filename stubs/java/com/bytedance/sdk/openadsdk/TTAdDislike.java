/* Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: it starts, and every load reports no fill. */
package com.bytedance.sdk.openadsdk;

/** The "not interested" menu of an ad. */
public interface TTAdDislike {

    /** Told what the user did in the menu. */
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
