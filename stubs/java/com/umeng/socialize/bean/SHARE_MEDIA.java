/* Plain stand-in for the Umeng share SDK (com.umeng.socialize), not served: no share app is installed here, so every share reports an error. */
package com.umeng.socialize.bean;

/** Share targets the app offers. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    DINGTALK
}
