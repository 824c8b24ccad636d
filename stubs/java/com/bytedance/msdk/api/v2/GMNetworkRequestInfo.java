/* Plain stand-in for the GroMore mediation SDK (com.bytedance.msdk), not served: it only carries request data. */
package com.bytedance.msdk.api.v2;

/** Names an ad network together with the app id and ad unit id to ask it for. */
public abstract class GMNetworkRequestInfo {
    private final String adUnitId;

    protected GMNetworkRequestInfo(String networkName, String appId, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
