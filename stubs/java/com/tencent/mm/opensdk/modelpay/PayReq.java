/* Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served AAR fails the JVM's bytecode verification under Robolectric, and no WeChat app is installed here. */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** A payment of an order that the app's server made. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
