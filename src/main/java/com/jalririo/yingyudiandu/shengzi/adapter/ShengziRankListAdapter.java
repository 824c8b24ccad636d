/*
 * Binds rows of a ranking of handwriting works: user name, a reduced-size image of the work, an
 * avatar and a level frame over the avatar. Tapping the avatar area opens a user page for that
 * uid, and tapping the work opens the full-size picture. Images go through Glide, either directly
 * or via GlideTry with a listener and options.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziRankBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.io.File;

public class ShengziRankListAdapter extends ListBaseAdapter<ShengziRankBean.Rankinfo> {

    public ShengziRankListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzi_ranklist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ImageView iv_item_touxiang = holder.getView(R.id.iv_item_touxiang);
        final ImageView iv_item_shengzi = holder.getView(R.id.iv_item_shengzi);

        TextView tv_item_nicheng = holder.getView(R.id.tv_item_nicheng);

        tv_item_nicheng.setText(mDataList.get(position).getUsername());


        // The work image skips the memory cache and shows the grade drawable while loading and
        // after an error.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .placeholder(R.drawable.grade)
                .error(R.drawable.grade);

        RequestListener requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The grid background is added only when a load succeeds, not on failure.
                iv_item_shengzi.setBackgroundResource(R.drawable.img_zuopinbang_tianzige);
                return false;
            }
        };
        // The query string asks the OSS image service for a resized copy (resize parameter p_20),
        // keeping list images small. The tap handler below opens the address without it.
        GlideTry.glideDrawableTry(mContext, mDataList.get(position).getOssurl() + "?x-oss-process=image/resize,p_20", requestListener, options, iv_item_shengzi);

        // The avatar is passed through GlideCircleBorderTransform with a 0.8dp width converted to
        // pixels and the bg_E5E5E5 color. The default header image covers loading, a null address
        // and errors.
        RequestOptions mylinshi = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.8f), mContext.getResources().getColor(R.color.bg_E5E5E5)))
                .placeholder(R.drawable.iv_me_header).fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header);
        Glide.with(mContext).load(mDataList.get(position).getAvatar()).apply(mylinshi).into(iv_item_touxiang);


        RelativeLayout rl_touxiang = holder.getView(R.id.rl_touxiang);

        rl_touxiang.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            mContext.startActivity(intent);
        });

        // The level frame has two sources keyed by the user's level: a cached file
        // avatar_box_msg_<level>.png in the user's Images folder, and a bundled drawable named
        // pic_avatarframe<level>. For example, level 3 uses avatar_box_msg_3.png or
        // pic_avatarframe3.
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        String urlpath = FileUtils.getUserPath(mContext, "/Images/");
        File avatar = new File(urlpath, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        // getIdentifier looks the drawable up by name at run time, so a level with no matching
        // resource name yields 0.
        int dengjiLevel = mContext.getResources().getIdentifier(
                "pic_avatarframe" + mDataList.get(position).getLevel(), "drawable",
                mContext.getApplicationInfo().packageName);
        // When the cached file exists, it is loaded with the bundled frame as its error image.
        // Otherwise the bundled drawable is decoded to a Bitmap and handed to Glide.
        if (avatar.exists()) {
            Glide.with(mContext).load(avatar).apply(new RequestOptions().error(dengjiLevel)).into(iv_me_photo_dengji);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), dengjiLevel);
            Glide.with(mContext).load(bitmap).into(iv_me_photo_dengji);
        }
        // The frame view is made visible on every bind, whichever source was used.
        iv_me_photo_dengji.setVisibility(View.VISIBLE);

        iv_item_shengzi.setOnClickListener(v -> {
            // Nothing opens for an empty address. The full-size address is passed without the
            // resize query, along with the shengzi_img and isavatar extras.
            if (StringUtils.isNotEmpty(mDataList.get(position).getOssurl())) {
                Bundle mbundle = new Bundle();
                mbundle.putString("url", mDataList.get(position).getOssurl());
                mbundle.putString("shengzi_img", "shengzi_img");
                mbundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(mbundle);
                mContext.startActivity(intent);
            }
        });

    }
}
