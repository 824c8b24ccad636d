/* Plain stand-in for the Umeng share SDK (com.umeng.socialize), not served: no share app is installed here, so every share reports an error. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Builds one share. share() reports onStart, then onError "not installed", on the main thread. */
public class ShareAction {

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final UMShareListener target = listener;
        final SHARE_MEDIA media = platform;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            target.onStart(media);
            target.onError(media, new Throwable("not installed"));
        });
    }
}
