/* Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: it starts, and every load reports no fill. */
package com.bytedance.sdk.openadsdk;

/** Constants the app compares against. */
public final class TTAdConstant {

    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    /** No-fill error code used by this stand-in. */
    public static final int ERROR_CODE_NO_AD = 20001;

    private TTAdConstant() {
    }

    /** Scene labels passed when a full-screen video is shown. */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
