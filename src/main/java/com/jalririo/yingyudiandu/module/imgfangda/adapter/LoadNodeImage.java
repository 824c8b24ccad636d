/*
 * Loads one FangdaBean image into an ImageView through GlideTry, with a placeholder, full disk
 * caching and no memory cache. When a load fails while the device is online and the bean's
 * isShow_error flag is set, a non-cancelable dialog offers to retry. The dialog is held in a
 * static field shared by every call, so only one can be open at a time. That field is cleared when
 * the dialog's window detaches.
 */
package com.jalririo.yingyudiandu.module.imgfangda.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public class LoadNodeImage {

    /**
     * Shared by every load. It is non-null only while the dialog's window is attached, and the
     * detach listener resets it.
     */
    private static AlertDialog dialog;

    public static void initImg(FangdaBean fangdaBean, ImageView iv_photoview, Context mContext) {

        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Skips when a dialog is already on screen, so several failing pages produce a
                // single prompt.
                if (dialog == null || (!dialog.isShowing())) {
                    // Failures while offline, or for beans with isShow_error false, are silent.
                    if (Util.isConnect(mContext)) {
                        if (fangdaBean.isShow_error()) {
                            dialog = new AlertDialog.Builder(mContext)
                                    .setContentView(R.layout.dialog_ai_diandu)
                                    .setText(R.id.buyactivity_sure, "重新加载")
                                    .setText(R.id.buyactivity_cancel, "取消")
                                    .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                    .show();
                            dialog.setCancelable(false);
                            // Captured so the detach callback clears the field only if it still
                            // points at this dialog and not a newer one.
                            AlertDialog shown = dialog;
                            shown.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                }

                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                    // The window is gone (dismissed or its page closed); drop the reference.
                                    if (dialog == shown) {
                                        dialog = null;
                                    }
                                }
                            });
                            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                // Retry simply calls initImg again with the same bean and view,
                                // which issues a new request with a fresh listener.
                                initImg(fangdaBean, iv_photoview, mContext);
                                dialog.dismiss();
                            });
                            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                                dialog.dismiss();
                            });
                        }
                    }
                }
                // Returning false leaves the target's normal failure handling to Glide.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        // skipMemoryCache(true) makes every bind read from disk or network, while
        // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();


        GlideTry.glideDrawableTry(mContext, fangdaBean.getPic(), requestListener, requestOptions, iv_photoview);

    }
}
