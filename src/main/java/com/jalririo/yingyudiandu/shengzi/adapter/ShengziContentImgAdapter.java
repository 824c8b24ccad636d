/*
 * Loads a column of content pictures with Glide and opens a tapped one full-screen. Successful
 * loads bump a shared counter, and when it reaches the list size the adapter refreshes itself
 * once. The first failed load shows a non-cancelable dialog whose reload button resets state
 * through clearPos and rebinds every row. Callers refilling the adapter should call clearPos
 * first.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

public class ShengziContentImgAdapter extends ListBaseAdapter<ShengziContentBean.Pics> {


    /**
     * Counts load successes since the last clearPos, not per row, so a picture that is loaded
     * again counts again.
     */
    private int pos = 0;
    /**
     * Example with three pictures: the third success makes pos 3, which is not below 3, so the
     * refresh runs and this turns false. The rebind loads them again and pushes pos to 6 with no
     * second refresh.
     */
    private boolean isnotify = true;


    public ShengziContentImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        final ImageView img_shengzicontent = holder.getView(R.id.img_shengzicontent);

        RequestListener requestListener = new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                imgFail();
                // Returning false leaves Glide to put the image or error drawable into the view
                // itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                new Handler().post(() -> {
                    pos++;
                    if (pos >= mDataList.size() && isnotify) {
                        notifyDataSetChanged();
                        isnotify = false;
                    }
                });

                return false;
            }
        };
        GlideTry.glideDrawableTry(mContext,mDataList.get(position).getPic(),requestListener,img_shengzicontent);

        img_shengzicontent.setOnClickListener(v -> {
            // The tap proceeds only when isFastClick returns true, and an empty picture address
            // opens nothing.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            if (StringUtils.isNotEmpty(mDataList.get(position).getPic())){
                Bundle mbundle=new Bundle();
                mbundle.putString("url", mDataList.get(position).getPic());
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                // NEW_TASK lets the start work when the adapter's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(mbundle);
                mContext.startActivity(intent);
            }

        });


    }

    /**
     * Set on the first failure so later failures show no new dialog. Only clearPos sets it back,
     * so pressing cancel leaves it true.
     */
    private boolean isfail = false;

    private void imgFail() {

        if (isfail) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        isfail = true;
        dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {

            if (!SystemUtil.isFastClick()) {
                return;
            }
            // The reset comes before the refresh, so the rebind counts from zero and a new failure
            // can raise the dialog again.
            clearPos();
            notifyDataSetChanged();
            dialog.dismiss();

        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });

    }


    private AlertDialog dialog;

    public void clearPos() {
        pos = 0;
        isfail = false;
        isnotify = true;
    }
}
