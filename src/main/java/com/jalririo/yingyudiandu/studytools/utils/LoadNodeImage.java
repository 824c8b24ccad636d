/*
 * Loads a content item's page image into an ImageView through GlideTry. For tag "4" it loads a
 * background picture and a note overlay as two separate bitmaps, then shows their combination once
 * both have arrived. For any other tag it loads only the picture as a drawable, with a
 * placeholder. A failed picture load can open a non-cancelable retry dialog that re-runs initImg
 * with the same arguments, but only if no dialog is already showing, the device is connected and
 * the item's show_error flag is set.
 */
package com.jalririo.yingyudiandu.studytools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public class LoadNodeImage {

    /**
     * This dialog is shared by every call and both branches, so while one retry dialog is showing,
     * any further load failures open no second one.
     */
    private static AlertDialog dialog;

    public static void initImg(AllContentBean.Data data, ImageView imageView, Context mContext, String tag) {
        // Putting the literal first means a null tag takes the single-picture branch.
        if ("4".equals(tag)) {
            // Single-element arrays serve as mutable holders that the anonymous callbacks can
            // write to, since captured locals must be effectively final. Each call to initImg gets
            // its own set, so a retry starts with empty state.
            Bitmap[] bitmapBg = new Bitmap[1];
            Bitmap[] bitmapCache = new Bitmap[1];
            boolean[] noteFailed = new boolean[1];
            // The placeholder stays until both bitmaps have arrived, or the background when the note
            // fails.
            imageView.setImageDrawable(mContext.getDrawable(R.drawable.zanweitu_read));
            //1.加载背景图片
            RequestListener listener = new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    if (dialog == null || !dialog.isShowing()) {
                        if (Util.isConnect(mContext)) {
                            if (data.isShow_error()) {
                                dialog = new AlertDialog
                                        .Builder(mContext)
                                        .setContentView(R.layout.dialog_ai_diandu)
                                        .setText(R.id.buyactivity_sure, "重新加载")
                                        .setText(R.id.buyactivity_cancel, "取消")
                                        .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                        .show();
                                dialog.setCancelable(false);
                                dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                    // The retry rebuilds everything from the same data, view,
                                    // context and tag. For tag "4" this restarts both loads with
                                    // new holders.
                                    initImg(data, imageView, mContext, tag);
                                    dialog.dismiss();
                                });
                                dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                            }
                        }
                    }
                    // Returning false lets Glide carry on with its normal failure handling for the
                    // target.
                    return false;
                }
                @Override
                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    // Returning false lets Glide deliver the bitmap to picTarget, where the merge
                    // happens.
                    return false;
                }
            };
            CustomTarget picTarget = new CustomTarget<Bitmap>(){
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Whichever of the two loads finishes second does the merge. If the note
                    // arrives first, it is only stored, and this callback then combines the two.
                    // If the background arrives first and the note is still pending, the
                    // placeholder stays until noteTarget combines them.
                    bitmapBg[0] = resource;
                    if (bitmapCache[0] != null) {
                        Bitmap bitmapCache1 = BitmapUtil.combineBitmap(resource, bitmapCache[0]);
                        imageView.setImageBitmap(bitmapCache1);
                    } else if (noteFailed[0]) {
                        imageView.setImageBitmap(resource);
                    }
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) { }
            };
            //2.加载笔记
            RequestListener listener1 = new RequestListener<Bitmap>() {
                // A failed note shows no dialog. The view then shows the background alone, because
                // the merge never happens.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Bitmap> target, boolean b) {
                    // The flag lets a background that arrives later show by itself. If the
                    // background is already here, it is shown immediately.
                    noteFailed[0] = true;
                    if (bitmapBg[0] != null) {
                        imageView.setImageBitmap(bitmapBg[0]);
                    }
                    return false;
                }
                @Override
                public boolean onResourceReady(Bitmap resource, Object o, Target<Bitmap> target, DataSource dataSource, boolean b) {
                    return false;
                }
            };
            CustomTarget noteTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    bitmapCache[0] = resource;
                    if (bitmapBg[0] != null) {
                        // The background is passed first and the note second, the same order as in
                        // picTarget, so the result does not depend on which load finished last.
                        Bitmap bitmapCache1 = BitmapUtil.combineBitmap(bitmapBg[0], resource);
                        imageView.setImageBitmap(bitmapCache1);
                    }
                }
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) { }
            };
            // Both requests start back to back, and their completion order is not fixed, which is
            // why each target checks the other's holder.
            GlideTry.glideBitmapTry(mContext, data.getPic(), listener,picTarget);
            GlideTry.glideBitmapTry(mContext, data.getPic_note(), listener1,noteTarget);
        } else {
            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                    if (dialog == null || !dialog.isShowing()) {
                        if (Util.isConnect(mContext)) {
                            if (data.isShow_error()) {
                                dialog = new AlertDialog
                                        .Builder(mContext)
                                        .setContentView(R.layout.dialog_ai_diandu)
                                        .setText(R.id.buyactivity_sure, "重新加载")
                                        .setText(R.id.buyactivity_cancel, "取消")
                                        .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                                        .show();
                                dialog.setCancelable(false);
                                dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
                                    initImg(data, imageView, mContext, tag);
                                    dialog.dismiss();
                                });
                                dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
                            }
                        }
                    }
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                    return false;
                }
            };
            // The disk cache keeps all image versions while the memory cache is bypassed.
            // fitCenter scales the image to fit inside the view without cropping.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.zanweitu_read)//占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true)
                    .fitCenter();
            // Here the ImageView itself is the target, so Glide shows the placeholder and then the
            // result directly.
            GlideTry.glideDrawableTry(mContext, data.getPic(), listener, options, imageView);
        }
    }
}
