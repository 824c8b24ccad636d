package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Context;

import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class Util {

    /**
     * Signed in, with uid and key ("999" of SharepUtils.isLogin2).
     */
    public static boolean IsLogin(Context context) {
        return "999".equals(SharepUtils.isLogin2(context));
    }

    public static boolean isConnect(Context context) {
        return ConnectNet.isNetworkReachable(context);
    }

    /**
     * True when the click may go on: at least 1 s after the last one that went on.
     */
    public static boolean isFastClick() {
        return SystemUtil.isFastClick();
    }

    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
