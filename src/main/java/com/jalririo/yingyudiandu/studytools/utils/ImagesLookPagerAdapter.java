/*
 * Backs a RecyclerView of zoomable PhotoView pages, one per AllContentBean.Data item, loading each
 * item's pic URL through GlideTry. If a load fails, a reload dialog is shown, and only one such
 * dialog is open at a time. Tapping any page toggles a top bar (exit_imglook) and a bottom bar
 * (layout_fangdabottom) with short slide animations that the constructor builds once. The
 * position-based actions dayin, fenxiang, save and huanyuan look up that page's holder in
 * popupRecyclerView and act on its PhotoView, printing, sharing, saving after a storage permission
 * request, or resetting zoom. They do nothing when the holder is not currently laid out.
 */
package com.jalririo.yingyudiandu.studytools.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.print.PrintHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.util.List;

public class ImagesLookPagerAdapter extends ListBaseAdapter<AllContentBean.Data> {

    /**
     * Created in setAnimation, which the constructor calls, so closeActionbar can use both
     * animations without a null check.
     */
    private  TranslateAnimation mShowAction;
    private  TranslateAnimation mCloseAction;
    private final RecyclerView popupRecyclerView;
    /**
     * One listener is shared by every share started from fenxiang; it casts mContext to Activity,
     * so the adapter must be built with an Activity context.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The not-installed message is raised here at start, so onError below stays silent for
            // that case and the user sees one message, not two.
            if (!(UMShareAPI.get(mContext)
                    .isInstall((Activity) mContext, platform))) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The failure message is shown only when the target app is installed; a missing app
            // has already been reported in onStart.
            if (UMShareAPI.get(mContext).isInstall((Activity) mContext,
                    platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
        }

    };
    /**
     * Top bar outside the list; closeActionbar uses its visibility as the single toggle state for
     * both bars.
     */
    private final RelativeLayout exit_imglook;
    private final ConstraintLayout layout_fangdabottom;

    /**
     * popupRecyclerView must be the list this adapter is attached to, because the action methods
     * find their holders through it by adapter position.
     */
    public ImagesLookPagerAdapter(Context mContext, RelativeLayout exit_imglook, ConstraintLayout layout_fangdabottom, RecyclerView popupRecyclerView) {
        super(mContext);
        this.exit_imglook = exit_imglook;
        this.layout_fangdabottom = layout_fangdabottom;
        this.popupRecyclerView = popupRecyclerView;
        setAnimation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_popup_imageitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Every bind resets the image, the tap listener and the tag, so a recycled holder never
        // keeps the previous item's data.
        PhotoView photoView= (PhotoView) holder.getView(R.id.iv_photoview);
        initImg(mDataList.get(position).getPic(), photoView);
        photoView.setOnClickListener(view -> closeActionbar());
        // The tag holds the bound Data item itself, so code holding the view can recover which
        // item it shows.
        photoView.setTag(mDataList.get(position));
    }

    public void dayin(int currentItemPosition) {
        PhotoView photoView;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, for
        // example one scrolled far off screen, and the null check then skips printing.
        SuperViewHolder viewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(currentItemPosition);
        if (viewHolder != null) {
            PrintHelper printHelper = new PrintHelper(mContext);
            printHelper.setScaleMode(PrintHelper.SCALE_MODE_FIT);
            photoView = viewHolder.getView(R.id.iv_photoview);
            Drawable drawable = photoView.getDrawable();
            // Prints whatever the PhotoView currently draws, which may still be the placeholder if
            // the load has not finished; SCALE_MODE_FIT scales the whole image onto the page.
            Bitmap bitmap = ACache.Utils.drawable2Bitmap(drawable);
            printHelper.printBitmap("图片打印", bitmap);
        }
    }

    public void fenxiang(int currentItemPosition) {
        PhotoView photoView;
        final Bitmap[] bitmap = {null};
        SuperViewHolder viewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(currentItemPosition);
        if (viewHolder != null) {
            photoView = viewHolder.getView(R.id.iv_photoview);
            Drawable drawable = photoView.getDrawable();

            // The full bitmap becomes the shared image, and a scaled copy from
            // UtilImags.compressScale becomes its thumbnail, compressed by quality.
            bitmap[0] = ACache.Utils.drawable2Bitmap(drawable);
            UMImage image = new UMImage(mContext, bitmap[0]);
            UMImage thumb = new UMImage(mContext, UtilImags.compressScale(bitmap[0]));

            thumb.compressStyle = UMImage.CompressStyle.QUALITY;
            image.setThumb(thumb);
            // Shares directly to the WEIXIN platform with no chooser, and results come back
            // through umShareListener.
            new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(image)
                    .setCallback(umShareListener).share();
        }
    }

    public void save(int currentItemPosition) {
        PhotoView photoView;
        final Bitmap[] bitmap = {null};
        SuperViewHolder viewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(currentItemPosition);
        if (viewHolder != null) {
            photoView = viewHolder.getView(R.id.iv_photoview);
            Drawable drawable = photoView.getDrawable();

            // Only the bitmap is passed on; permission and saving happen asynchronously in
            // checkPermission.
            bitmap[0] = ACache.Utils.drawable2Bitmap(drawable);
            checkPermission(mContext, bitmap[0]);
        }
    }

    public void huanyuan(int currentItemPosition) {
        PhotoView photoView;
        SuperViewHolder viewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(currentItemPosition);
        if (viewHolder != null) {
            photoView = viewHolder.getView(R.id.iv_photoview);
            // Scale 1 returns the PhotoView to its unzoomed size.
            photoView.setScale(1);
        }
    }

    public void closeActionbar() {

        // Both bars always switch together, and the top bar's visibility decides which way; for
        // example, when it is VISIBLE, a tap slides it up and hides both bars.
        if (exit_imglook.getVisibility() == View.VISIBLE) {
            exit_imglook.startAnimation(mCloseAction);
            exit_imglook.setVisibility(View.GONE);
            layout_fangdabottom.setVisibility(View.GONE);
        } else {
            exit_imglook.startAnimation(mShowAction);
            exit_imglook.setVisibility(View.VISIBLE);
            layout_fangdabottom.setVisibility(View.VISIBLE);
        }
    }

    public void setAnimation() {

        // The Y values are fractions of the bar's own height, so -1 to 0 slides it down from one
        // full height above into place over 100 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(100);
        // The reverse move, from 0 up to -1, runs linearly over the same 100 ms.
        mCloseAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mCloseAction.setInterpolator(new LinearInterpolator());
        mCloseAction.setDuration(100);


        mCloseAction.setAnimationListener(new Animation.AnimationListener() {
            /**
             * <p>Notifies the start of the animation.</p>
             *
             * @param animation The started animation.
             */
            @Override
            public void onAnimationStart(Animation animation) {

            }

            /**
             * <p>Notifies the end of the animation. This callback is not invoked
             * for animations with repeat count set to INFINITE.</p>
             *
             * @param animation The animation which reached its end.
             */
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            /**
             * <p>Notifies the repetition of the animation.</p>
             *
             * @param animation The animation which was repeated.
             */
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void show_quanxian_dialog(String quanxian, List<String> permissions) {
        // The text passed in fills the dialog's message view, and its two buttons are relabelled
        // for this use.
        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, quanxian)
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {

            // Opens the settings screen for the same permissions that were denied, then closes the
            // dialog.
            XXPermissions.startPermissionActivity((Context) mContext, permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
    }

    public void checkPermission(Context context, Bitmap bitmap) {
        //这个自己获取权限，被永久拒绝时提示跳转到设置页面
        XXPermissions.with(context)
                .permission(Constant.STORAGE)
                .request(new OnPermissionCallback() {                     //权限都授予的情况下，才执行保存操作
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Saving runs only when all requested permissions were granted, and a null
                        // bitmap from the drawable conversion is skipped.
                        if (all) {
                            if (bitmap == null) {
                                return;
                            }
                            // 这样可以兼容Android各个版本的保存图片操作，直接调用即可
                            if (Build.VERSION.SDK_INT >= 29) {
                                // Android 10适配
                                PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1);
                            } else {
                                // Android 9.0及以下
                                PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1);
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never means the user denied permanently, so asking again is useless and
                        // the dialog sends the user to settings; a plain denial only shows a
                        // toast.
                        if (never) {
                            show_quanxian_dialog("需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。", permissions);
                        } else {
                            Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void initImg(String url, ImageView imageView) {
        RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The shared dialog field limits failure dialogs to one on screen, so when several
                // pages fail together they do not stack.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        return false;
                    }
                }
                // Not cancelable, so the user must pick one of the two buttons.
                dialog = new AlertDialog.Builder(mContext)
                        .setContentView(R.layout.dialog_ai_diandu)
                        .setText(R.id.buyactivity_sure, "立即加载")
                        .setText(R.id.buyactivity_cancel, "取消")
                        .setText(R.id.buyactivity_sure_aler_tv1, "部分图片资源加载失败，请重新加载")
                        .show();
                dialog.setCancelable(false);
                dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a connection, the dialog just closes and nothing is sent.
                        if (Util.isConnect(mContext)) {
                            ContentActivity.myHnadler.sendEmptyMessage(1);
                        }
                        dialog.dismiss();
                    }
                });


                dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                // Returning false lets Glide carry on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                // Returning false leaves Glide to set the loaded drawable on the view as usual.
                return false;
            }
        };
        // Images are cached on disk but skip the memory cache; the placeholder shows while a load
        // is running, and fitCenter keeps the whole picture visible.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();
        GlideTry.glideDrawableTry(mContext,url,drawableRequestListener,options,imageView);

    }
    /**
     * Shared by every initImg listener, and it stays set after dismissal; isShowing, not null,
     * tells whether a dialog is open.
     */
    private AlertDialog dialog;
}
