/* Plain stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): the served AAR fails the JVM's bytecode verification under Robolectric, and no WeChat app is installed here. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    /** Opens a WeChat mini program. */
    public static class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        public String userName;
        public String path;
        public int miniprogramType;
    }
}
