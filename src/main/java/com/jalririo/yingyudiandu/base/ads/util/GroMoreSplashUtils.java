/*
 * Builds the Pangle splash ad request info from a fixed app ID string and a fixed splash ad unit
 * ID string.
 */
package com.jalririo.yingyudiandu.base.ads.util;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class GroMoreSplashUtils {

    public static GMNetworkRequestInfo getGroMoreNetworkRequestInfo() {
        return new PangleNetworkRequestInfo("PANGLE_APP_ID", "SPLASH_AD_UNIT_ID");
    }
}
