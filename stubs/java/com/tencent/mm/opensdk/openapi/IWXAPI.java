/* Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served AAR fails the JVM's bytecode verification under Robolectric, and no WeChat app is installed here. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** False: WeChat is not installed here. */
    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when WeChat is not there to take it. */
    boolean sendReq(BaseReq req);
}
