/*
 * Adapter for a RecyclerView of zoomable PhotoView pages, one per FangdaBean, whose images are
 * loaded through LoadNodeImage and whose tap closes the hosting Activity. The owning screen passes
 * in the same RecyclerView this adapter fills, and every action here finds its page by looking up
 * the view holder at an adapter position in that view. dayin, fenxiang and save act on the first
 * visible page: they turn its drawable into a Bitmap and then print it, send it to the WEIXIN
 * share platform, or save it to the gallery. On API 28 and below, saving first requests storage
 * permission.
 */
package com.jalririo.yingyudiandu.module.imgfangda.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.jalririo.yingyudiandu.module.imgfangda.bean.FangdaBean;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.PhotoUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.UtilImags;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import java.util.List;

public class ImagesLookPagerAdapter extends ListBaseAdapter<FangdaBean> {

    /**
     * The RecyclerView displaying this adapter, used to look up holders by position; only laid-out
     * positions have a holder, so calls for off-screen pages do nothing.
     */
    private final RecyclerView popupRecyclerView;// 上级别recyclerView

    public ImagesLookPagerAdapter(Context context, RecyclerView popupRecyclerView) {
        super(context);
        this.popupRecyclerView = popupRecyclerView;
    }

    /**
     * Resets the zoom of the page at position to 1x. The holder is null when that page is not
     * currently laid out, and then the call has no effect.
     */
    public void changeImageSize(int position) {
        // 初始化拖动图片大小
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
            if (iv_photoview != null) {
                float mScale = iv_photoview.getScale();
                if (mScale != 1.0f) {
                    iv_photoview.setScale(1f);
                }
            }
        }
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
        // Loading, placeholder and the reload-on-failure dialog are all handled by LoadNodeImage.
        LoadNodeImage.initImg(mDataList.get(position), iv_photoview, mContext);
        // A tap closes the hosting screen with no exit animation. If mContext is not an Activity,
        // the cast throws and the catch ignores it.
        iv_photoview.setOnClickListener(v -> {
            try {
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, 0);
            } catch (Exception e) {
                // 非Activity行为，不处理
            }
        });
        // The bound bean is kept as the view's tag.
        iv_photoview.setTag(mDataList.get(position));
    }

    /**
     * 打印
     */
    public void dayin() {
        RecyclerView.LayoutManager layoutManager = popupRecyclerView.getLayoutManager();
        if (null != layoutManager) {
            // Takes the first item the LinearLayoutManager reports as visible to be the current
            // page. The cast needs a LinearLayoutManager. When nothing is visible the position is
            // NO_POSITION (-1), no holder is found, and nothing happens.
            int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
            if (null != holder) {
                PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
                // Converts whatever drawable the view shows at this moment, so a page that is
                // still loading yields its placeholder.
                Bitmap bitmap = ACache.Utils.drawable2Bitmap(iv_photoview.getDrawable());
                DoPhotoPrintKt.doPhotoPrint(mContext, bitmap);
            }
        }
    }

    /**
     * 分享
     */
    public void fenxiang() {
        RecyclerView.LayoutManager layoutManager = popupRecyclerView.getLayoutManager();
        if (null != layoutManager) {
            // The page is chosen the same way as in dayin: the first visible item, or nothing if
            // there is no holder.
            int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
            if (null != holder) {
                PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
                Bitmap bitmap = ACache.Utils.drawable2Bitmap(iv_photoview.getDrawable());
                UMImage image = new UMImage(mContext, bitmap);//分享的图片文件
                // The thumbnail is a scaled-down copy made by compressScale from the same bitmap,
                // and it is marked for QUALITY compression.
                UMImage thumb = new UMImage(mContext, UtilImags.compressScale(bitmap));
                thumb.compressStyle = UMImage.CompressStyle.QUALITY;//压缩方式
                image.setThumb(thumb);
                // Shares to the WEIXIN platform only; the outcome is reported through
                // umShareListener.
                new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).setCallback(umShareListener).share();
            }
        }
    }

    /**
     * 保存
     */
    public void save() {
        RecyclerView.LayoutManager layoutManager = popupRecyclerView.getLayoutManager();
        if (null != layoutManager) {
            int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
            if (null != holder) {
                PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
                Bitmap bitmap = ACache.Utils.drawable2Bitmap(iv_photoview.getDrawable());
                // The permission check and the version split happen in checkPermission before
                // anything is written.
                checkPermission(mContext, bitmap);
            }
        }
    }

    /**
     * 还原当前图片
     */
    public void huanyuan(int pos) {
        SuperViewHolder holder = (SuperViewHolder) popupRecyclerView.findViewHolderForAdapterPosition(pos);
        if (null != holder) {
            PhotoView iv_photoview = holder.getView(R.id.iv_photoview);
            iv_photoview.setScale(1.0f);
        }
    }

    /**
     * 分享结果回调
     */
    private final UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // On start, warns when the target app is not installed.
            if (!UMShareAPI.get(mContext).isInstall((Activity) mContext, share_media)) {
                ToastUtil.showShort(MyApplication.getContext(), "未安装该应用");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable error) {
            // The failure toast appears only when the app is installed, so a missing app shows
            // just the onStart warning.
            if (UMShareAPI.get(mContext).isInstall((Activity) mContext, platform)) {
                ToastUtil.showShort(MyApplication.getContext(), "分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showShort(MyApplication.getContext(), "分享取消了");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.layout_popup_imageitem2;
    }

    /**
     * Shown after a permanent denial. It explains why storage access is needed, and its confirm
     * button opens the system settings page for the denied permissions.
     */
    private void show_quanxian_dialog(List<String> permissions) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            XXPermissions.startPermissionActivity((Context) mContext, permissions);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    public void checkPermission(final Context context, final Bitmap bitmap) {
        // On API 29 and above no runtime permission is requested and saveImageToGallery2 writes
        // directly. Older versions request Constant.SAVE_IMAGE first and then use
        // saveImageToGallery1.
        if (android.os.Build.VERSION.SDK_INT > 28) {
            if (bitmap == null) {
                return;
            }
            PhotoUtils.saveImageToGallery2(mContext, bitmap, true, 1);
        } else {
            XXPermissions.with(context).permission(Constant.SAVE_IMAGE).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    // The image is saved only when every requested permission was granted; a
                    // partial grant saves nothing.
                    if (all) {
                        if (bitmap == null) {
                            return;
                        }
                        PhotoUtils.saveImageToGallery1(mContext, bitmap, true, 1);
                    }
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    // never means the user blocked further prompts, so only the settings page can
                    // grant access; otherwise a short failure toast is shown.
                    if (never) {
                        show_quanxian_dialog(permissions);
                    } else {
                        Toast.makeText(context.getApplicationContext(), "权限申请失败！", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
