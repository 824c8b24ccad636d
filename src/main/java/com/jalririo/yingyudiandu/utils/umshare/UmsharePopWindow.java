/*
 * Builds a bottom share board from an UmShareBean: the constructor adds one button per channel
 * entry, a tap calls share for that channel and closes the board, and share hands the bean's link
 * or image to an Umeng ShareAction. The outcome comes back to the listener field as a toast, and
 * the activity and bean fixed at construction are read again on every tap.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The share board at the bottom of a screen: one button per channel of the bean; a tap shares the
 * bean's web page or picture there, or says the app is not installed.
 */
public class UmsharePopWindow extends PopupWindow {
    private final Activity activity;
    private final UmShareBean bean;

    public UmsharePopWindow(Activity activity, UmShareBean bean) {
        // The board is inflated without a parent, so its size comes from the arguments here: full
        // width and content height, and the final true makes the popup focusable.
        super(LayoutInflater.from(activity).inflate(R.layout.popupwindow_umshare, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.bean = bean;
        // A background, even a transparent one, together with outside touches lets a tap outside
        // the board dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        LinearLayout channels = view.findViewById(R.id.ll_share_channels);
        for (UmShareBean.DataBean item : bean.getData()) {
            // Each item is inflated for the channel row without being attached, then added below;
            // its id is used as the icon's drawable resource.
            View button = LayoutInflater.from(activity).inflate(R.layout.item_umshare, channels, false);
            ((ImageView) button.findViewById(R.id.iv_share_icon)).setImageResource(item.getId());
            ((TextView) button.findViewById(R.id.tv_share_name)).setText(item.getName());
            // The share starts before the popup closes, and dismissing does not wait for its
            // result.
            button.setOnClickListener(v -> {
                share(item.getChannel());
                dismiss();
            });
            channels.addView(button);
        }
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(SHARE_MEDIA channel) {
        // A channel whose app is missing gets a toast and no share at all.
        if (!UMShareAPI.get(activity).isInstall(activity, channel)) {
            ToastUtil.showShort(activity, "未安装该应用");
            return;
        }
        ShareAction action = new ShareAction(activity).setPlatform(channel).setCallback(listener);
        // Type 1 shares a web link with title, description and the image URL as thumbnail; any
        // other type shares only the image.
        if (bean.getType() == 1) {
            UMWeb web = new UMWeb(bean.getShareurl());
            web.setTitle(bean.getSharetitle());
            web.setDescription(bean.getSharedec());
            web.setThumb(new UMImage(activity, bean.getShareimgurl()));
            action.withMedia(web);
        } else {
            action.withMedia(new UMImage(activity, bean.getShareimgurl()));
        }
        action.share();
    }

    /**
     * Set by a field initializer before the constructor body assigns activity, but it reads
     * activity only when a callback fires, after construction; onStart does nothing and each of
     * the other three shows one toast.
     */
    private final UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(activity, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            ToastUtil.showShort(activity, "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(activity, "分享取消了");
        }
    };
}
