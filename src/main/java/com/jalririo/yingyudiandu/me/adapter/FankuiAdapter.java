/*
 * Binds a feedback conversation in which every row holds both a left and a right bubble, and the
 * binder hides the one not used. Entries with getIsuser equal to 0 use the left bubble with
 * nickname and avatar. All other entries use the right bubble, with the current user's level frame
 * over the avatar. Each side has its own horizontal ChatImgAdapter for attached images. A
 * non-empty video string replaces the bubble text. Taps then open the upload screen or show a
 * toast on the left, or pass the string to the PlayVideoByUrl callback on the right.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.activity.SettingFanUploadVideoActivity;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class FankuiAdapter extends ListBaseAdapter<MessageListBean.Data> {

    /**
     * Receives the video string when a right-hand video tile is tapped; this adapter does no
     * playback itself.
     */
    private final PlayVideoByUrl playVideoByUrl;

    public FankuiAdapter(Context context, PlayVideoByUrl playVideoByUrl) {
        super(context);
        this.playVideoByUrl = playVideoByUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fankuiitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {


        // New ChatImgAdapter instances are attached on every bind, so each strip holds only the
        // image list set later in this method for its own side.
        RecyclerView recyclerview = holder.getView(R.id.rv_contentimg);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ChatImgAdapter adapter = new ChatImgAdapter(mContext);
        recyclerview.setAdapter(adapter);
        LinearLayout layout_right = holder.getView(R.id.layout_right);

        RecyclerView recyclerview_left = holder.getView(R.id.rv_contentimg_left);
        recyclerview_left.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ChatImgAdapter adapter_left = new ChatImgAdapter(mContext);
        recyclerview_left.setAdapter(adapter_left);
        LinearLayout layout_left = holder.getView(R.id.layout_left);


        TextView tv_contentleft = holder.getView(R.id.tv_contentleft);
        TextView tv_contentright = holder.getView(R.id.tv_contentright);
        TextView tv_nicheng = holder.getView(R.id.tv_nicheng);
        ImageView iv_touxiangleft = holder.getView(R.id.iv_touxiangleft);
        ImageView iv_touxiangright = holder.getView(R.id.iv_touxiangright);
        RelativeLayout rl_touxiang_left = holder.getView(R.id.rl_touxiang_left);
        RelativeLayout rl_touxiang_right = holder.getView(R.id.rl_touxiang_right);
        ImageView iv_me_photo_dengji_right = holder.getView(R.id.iv_me_photo_dengji_right);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_time.setText(mDataList.get(position).getCreate_time());

        // Circle-cropped avatar options with the default header drawable for loading, null and
        // error; both branches use them.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.iv_me_header).fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header);
        // Rows are recycled, so each branch sets the visibility of the views it toggles in both
        // directions. Without this, a reused row could keep the other side's layout.
        if (mDataList.get(position).getIsuser() == 0) {
            LinearLayout left_content = holder.getView(R.id.left_content);
            LinearLayout left_video = holder.getView(R.id.left_video);
            String video = mDataList.get(position).getVideo();

            if (StringUtils.isNotEmpty(video)) {
                tv_time.setVisibility(View.GONE);
                left_content.setVisibility(View.GONE);
                left_video.setVisibility(View.VISIBLE);
                // "#00000000" is fully transparent ARGB, so the bubble background disappears and
                // only the video tile shows.
                layout_left.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                tv_time.setVisibility(View.VISIBLE);
                left_content.setVisibility(View.VISIBLE);
                left_video.setVisibility(View.GONE);
                layout_left.setBackgroundResource(R.drawable.left);
            }

            // The listener acts only when SystemUtil.isFastClick returns true. A video value of
            // "2" opens SettingFanUploadVideoActivity with the message id and pid as strings. A
            // value of "1" shows a toast. Any other value does nothing.
            left_video.setOnClickListener(v -> {
                if (SystemUtil.isFastClick()) {
                    if ("2".equals(video)) {
                        Intent intent = new Intent(mContext, SettingFanUploadVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg_id", mDataList.get(position).getId());
                        bundle.putString("pid", "" + mDataList.get(position).getPid());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else if ("1".equals(video)) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "视频已上传");
                    }
                }
            });

            layout_left.setVisibility(View.VISIBLE);
            tv_contentleft.setText(mDataList.get(position).getText());
            layout_right.setVisibility(View.GONE);
            // An empty image list hides the strip, but the list is still handed to the adapter so
            // its contents match this row.
            if (mDataList.get(position).getImgs().size() == 0) {
                recyclerview_left.setVisibility(View.GONE);
            } else {
                recyclerview_left.setVisibility(View.VISIBLE);
            }
            adapter_left.setDataList(mDataList.get(position).getImgs());

            rl_touxiang_left.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the unused avatar slot's space in the layout, unlike GONE.
            rl_touxiang_right.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(),options,iv_touxiangleft);

            tv_nicheng.setVisibility(View.VISIBLE);
            tv_nicheng.setText(mDataList.get(position).getNickname());
            iv_me_photo_dengji_right.setVisibility(View.INVISIBLE);

        } else {
            // Right-hand rows always show the time, whether or not they carry a video.
            tv_time.setVisibility(View.VISIBLE);
            LinearLayout right_content = holder.getView(R.id.right_content);
            ImageView right_video = holder.getView(R.id.right_video);
            String video = mDataList.get(position).getVideo();

            if (StringUtils.isNotEmpty(video)) {
                right_content.setVisibility(View.GONE);
                right_video.setVisibility(View.VISIBLE);
                layout_right.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                right_content.setVisibility(View.VISIBLE);
                right_video.setVisibility(View.GONE);
                layout_right.setBackgroundResource(R.drawable.right);
            }

            // The raw video string goes to the callback unchanged; an empty string is ignored.
            right_video.setOnClickListener(v -> {
                if (StringUtils.isNotEmpty(video)) {
                    playVideoByUrl.playVideo(video);
                }
            });

            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            tv_contentright.setText(mDataList.get(position).getText());
            if (mDataList.get(position).getImgs().size() == 0) {
                recyclerview.setVisibility(View.GONE);
            } else {
                recyclerview.setVisibility(View.VISIBLE);
            }
            adapter.setDataList(mDataList.get(position).getImgs());

            rl_touxiang_left.setVisibility(View.INVISIBLE);
            rl_touxiang_right.setVisibility(View.VISIBLE);
            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(),options,iv_touxiangright);

            tv_nicheng.setVisibility(View.GONE);

            // The frame is looked up by the stored user level in two places. One is the file
            // avatar_box_msg_<level>.png under the user's Images path. The other is the drawable
            // named pic_avatarframe<level>, resolved by name at run time. For example, level 3
            // gives avatar_box_msg_3.png and pic_avatarframe3.
            File f = new File(FileUtils.getUserPath(mContext, "/Images/"), "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
            int dheji_bg = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);

            // If the file exists, it is loaded with the level drawable as the error image.
            // Otherwise the drawable is decoded to a Bitmap and loaded directly.
            if (f.exists()) {
                Glide.with(mContext).load(f).apply(new RequestOptions().apply(new RequestOptions().error(dheji_bg))).into(iv_me_photo_dengji_right);
            } else {
                Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), dheji_bg)).into(iv_me_photo_dengji_right);
            }

            iv_me_photo_dengji_right.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Implemented by the host screen; playVideo receives the message's video string exactly as
     * stored in the entry.
     */
    public interface PlayVideoByUrl {
        void playVideo(String url);
    }
}
