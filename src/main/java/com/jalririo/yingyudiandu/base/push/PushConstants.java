/*
 * Keeps the Umeng push app key and secrets plus the Xiaomi and OPPO channel ids and keys as static
 * string constants; PushHelper reads the Umeng and Xiaomi values while setting up push.
 */
package com.jalririo.yingyudiandu.base.push;

/**
 * 统一管理推送的key和secret
 */
public class PushConstants {
    //Umeng推送Message Secret
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    //友盟推送 AppKey
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    //友盟推送 Master Secret
    public static final String APP_MASTER_SECRET = "YOUR_UMENG_MASTER_SECRET";

    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    public static final String OPPO_KEY = "0";
    public static final String OPPO_SECRET = "0";

}
