/* Plain stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served: it only carries request data. */
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

/** Request data for the Pangle network. */
public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String adUnitId) {
        super("pangle", appId, adUnitId);
    }
}
