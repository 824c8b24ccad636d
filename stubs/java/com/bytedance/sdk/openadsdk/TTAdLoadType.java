/* Plain stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), not served: it starts, and every load reports no fill. */
package com.bytedance.sdk.openadsdk;

/** Whether a request is meant for showing now or for filling a cache. */
public enum TTAdLoadType {
    PRELOAD
}
