/*
 * Shows each content item as a zoomable PhotoView in a full-screen list, where a tap toggles the
 * top bar, with a slide, and the bottom bar. The public print, share, save and reset-zoom actions
 * take an adapter position and look up that row's holder in popupRecyclerView. They act only if
 * the row is currently laid out, and they work on whatever drawable the PhotoView is showing at
 * that moment. Saving writes straight to the gallery above Android 9; on older versions it first
 * asks for storage permission and offers the settings page after a permanent denial.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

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
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.utils.LoadNodeImage;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.util.List;

/**
 * 高清图片查看适配器
 */
public class ImagesLookPagerAdapter extends ListBaseAdapter<AllContentBean.Data> {
    /**
     * Top bar that closeActionbar slides in and out.
     */
    private final RelativeLayout exit_imglook;
    private final ConstraintLayout layout_fangdabottom;
    /**
     * Must be the RecyclerView this adapter is attached to, because every action finds its row
     * through it.
     */
    private final RecyclerView popupRecyclerView;
    private final String tag;

    public ImagesLookPagerAdapter(Context context, RelativeLayout exit_imglook, ConstraintLayout layout_fangdabottom, RecyclerView popupRecyclerView, String tag) {
        super(context);
        this.exit_imglook = exit_imglook;
        this.layout_fangdabottom = layout_fangdabottom;
        this.popupRecyclerView = popupRecyclerView;
        this.tag = tag;
        // Runs here so that mShowAction and mCloseAction exist before the first tap reaches
        // closeActionbar.
        setAnimation();
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {


        PhotoView photoView = holder.getView(R.id.iv_photoview);

        LoadNodeImage.initImg(mDataList.get(position), photoView, mContext, tag);

        // Any tap on the image toggles both bars.
        photoView.setOnClickListener(v -> {
            closeActionbar();
        });

        // Stores the bound item on the view so it can be read back with getTag.
        photoView.setTag(mDataList.get(position));
    }


    /**
     * 打印
     */
    public void dayin(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and then
        // nothing is printed.
        SuperViewHolder baseViewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(position);
        if (baseViewHolder != null) {
            PhotoView photoView = baseViewHolder.getView(R.id.iv_photoview);
            Drawable   drawable = photoView.getDrawable();
            Bitmap     bitmap   = ACache.Utils.drawable2Bitmap(drawable);

            DoPhotoPrintKt.doPhotoPrint(mContext, bitmap);
        }
    }

    /**
     * 分享
     */
    public void fenxiang(int position) {
        SuperViewHolder baseViewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(position);
        if (baseViewHolder != null) {
            PhotoView photoView = baseViewHolder.getView(R.id.iv_photoview);
            Drawable   drawable = photoView.getDrawable();
            Bitmap     bitmap   = ACache.Utils.drawable2Bitmap(drawable);

            // The full bitmap is shared, with a scaled-down copy set as its thumbnail.
            UMImage imagecompress = new UMImage(mContext, bitmap);
            UMImage thumb         = new UMImage(mContext, UtilImags.compressScale(bitmap));
            thumb.compressStyle = UMImage.CompressStyle.QUALITY;
            imagecompress.setThumb(thumb);
            // The cast requires mContext to be an Activity; the share goes to the WEIXIN target
            // and reports through umShareListener.
            new ShareAction((Activity) mContext)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(imagecompress)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * 保存
     */
    public void save(int position) {
        SuperViewHolder baseViewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(position);
        if (baseViewHolder != null) {
            PhotoView photoView = baseViewHolder.getView(R.id.iv_photoview);
            Drawable   drawable = photoView.getDrawable();
            Bitmap     bitmap   = ACache.Utils.drawable2Bitmap(drawable);

            // The bitmap comes from the displayed drawable, so it is only as sharp as what is on
            // screen.
            checkPermission(mContext, bitmap);
        }
    }

    /**
     * 还原
     */
    public void huanyuan(int position) {
        SuperViewHolder baseViewHolder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(position);
        if (baseViewHolder != null) {
            PhotoView photoView = baseViewHolder.getView(R.id.iv_photoview);

            // A scale of 1.0 returns the image to its unzoomed size.
            photoView.setScale(1.0f);
        }
    }


    //点击切换顶部栏和底部栏的显示
    public void closeActionbar() {
        // Visibility of the top bar decides the direction; the bottom bar follows it without an
        // animation.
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

    @Override
    public int getLayoutId() {
        return R.layout.layout_popup_imageitem;
    }

    private TranslateAnimation mShowAction;
    private TranslateAnimation mCloseAction;

    public void setAnimation() {
        // The show animation moves the bar from one of its own heights above (-1.0) down to its
        // resting place in 100 ms. The close animation is the reverse, with a linear interpolator.
        mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(100);

        mCloseAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mCloseAction.setInterpolator(new LinearInterpolator());
        mCloseAction.setDuration(100);

        // All three callbacks are empty.
        mCloseAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

    }


    /**
     * Share outcomes are reported as toasts through the application context.
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            UMShareAPI umShareAPI = UMShareAPI.get(mContext);
            // A missing target app is reported at the start of the share.
            if (!umShareAPI.isInstall((Activity) mContext, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            UMShareAPI umShareAPI = UMShareAPI.get(mContext);
            // A failure is only reported when the app is installed, so a missing app is not
            // announced twice.
            if (umShareAPI.isInstall((Activity) mContext, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
        }
    };


    /**
     * Offered only after a permanent denial. The confirm button opens the system settings page for
     * the denied permissions.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            //启动系统权限设置界面
            XXPermissions.startPermissionActivity((Context) mContext, permissions);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });

    }

    /**
     * Both paths return without saving when the bitmap is null.
     */
    public void checkPermission(Context context, Bitmap bitmap) {
        // Above Android 9 the image is saved at once, and no permission is asked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (bitmap == null) {
                return;
            }
            PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1);
            return;
        }
        // From Android 9 down, the save waits for the permissions in Constant.SAVE_IMAGE.
        XXPermissions.with(context)
                .permission(Constant.SAVE_IMAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all false) saves nothing.
                        if (all) {
                            if (bitmap == null) {
                                return;
                            }
                            PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            show_quanxian_dialog(permissions);
                            //如果是被永久拒绝就跳转到应用权限系统设置页面
                        } else {
                            // A plain denial only shows a toast, so the request can be made again
                            // on the next save.
                            Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
