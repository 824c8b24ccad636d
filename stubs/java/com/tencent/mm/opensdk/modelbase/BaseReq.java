/* Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served AAR fails the JVM's bytecode verification under Robolectric, and no WeChat app is installed here. */
package com.tencent.mm.opensdk.modelbase;

/** A request to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
