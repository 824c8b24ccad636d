/*
 * Binds a ranking list of recitation results and plays each row's recorded audio through
 * StarrySky, one row at a time. Shared preferences track playback: "recite_rank_uid" holds the
 * playing row's uid, and "recite_rank_isplay" set to "1" marks audio driven by the iv_ceping_video
 * control instead. Binding reads both to pick each row's icon, and every change is followed by
 * notifyDataSetChanged. Starting a row posts a what=1 message delayed 8 seconds; the PLAYING event
 * cancels it, otherwise the handler shows a reload dialog.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.speech.bean.ReciteRankDayBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideCircleBorderTransform;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class ReciteRankAdapter extends ListBaseAdapter<ReciteRankDayBean.Rankinfo> {
    /**
     * Set on PLAYING and checked on IDLE, so the stored uid is cleared only when a stop follows
     * real playback, not on an IDLE reached before playback started.
     */
    boolean isbuffing = false;
    private Dialog mDialog;
    /**
     * Runs on the looper of the constructing thread. Message what=1 means the audio did not reach
     * PLAYING in time or had no URL, and arg1 carries the position of the row whose audio failed.
     */
    final public Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int arg1 = msg.arg1;

                // Stops whatever is loading, closes the wait dialog and asks to reload. The dialog
                // is not cancelable, so the user must choose retry or cancel.
                StarrySky.with().stopMusic();
                AlertDialog dot = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "重新加载").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载").show();
                DialogWhiteUtils.closeDialog(mDialog);
                dot.setCancelable(false);
                dot.setOnClickListener(R.id.buyactivity_sure, v -> {
                    // Retry repeats the start steps of a row click: reset the isplay flag and the
                    // outer icon, store the uid, re-arm the 8 second timeout and play a fresh
                    // one-song playlist. With no URL it posts what=1 at once, which shows this
                    // dialog again.
                    if (StringUtils.isNotEmpty(getDataList().get(arg1).getAudio_url())) {
                        mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);

                        SharepUtils.setString_info(mContext,"0","recite_rank_isplay");
                        iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                        SharepUtils.setString_info(mContext,getDataList().get(arg1).getUid(),"recite_rank_uid");
                        notifyDataSetChanged();

                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = arg1;

                        handler.removeMessages(1);
                        handler.sendMessageDelayed(message, 8000);


                        StarrySky.with().clearPlayList();
                        StarrySky.with().setRepeatMode(1, false);
                        SongInfo songInfo = new SongInfo();
                        songInfo.setSongId(System.currentTimeMillis() + "");
                        songInfo.setSongUrl(getDataList().get(arg1).getAudio_url());

                        StarrySky.with().playMusicByInfo(songInfo);
                    } else {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = arg1;
                        handler.sendMessage(message);
                    }


                    dot.dismiss();
                });
                dot.setOnClickListener(R.id.buyactivity_cancel, v -> {

                    // Cancel writes "0" as the uid, so no row matches it (unless a uid is "0") and
                    // every row shows the paused icon.
                    SharepUtils.setString_info(mContext,"0","recite_rank_uid");
                    notifyDataSetChanged();

                    dot.dismiss();
                });
            }
        }
    };
    private final ImageView iv_ceping_video;
    private final StopSound stopSound;

    private void setSongListener() {
        // Registered under the tag "recite_list" only from the constructor, so one listener serves
        // every row.
        StarrySky.with().addPlayerEventListener(playbackStage -> {
            switch (playbackStage.getStage()) {
                case "IDLE":
                    if (isbuffing) {
                        isbuffing = false;


                        SharepUtils.setString_info(mContext,"0","recite_rank_uid");

                        notifyDataSetChanged();

                    }
                    break;
                case "PLAYING":
                    handler.removeMessages(1);
                    isbuffing = true;
                    DialogWhiteUtils.closeDialog(mDialog);

                    break;
                case "ERROR":
                    // On error, asks MyGlideModule for a replacement URL with type 2. If that URL
                    // differs from the current one, the current playlist entry is updated and
                    // replayed by id; otherwise the failure goes to ossFail.
                    String old_url = StarrySky.with().getNowPlayingSongUrl();
                    String newurl = MyGlideModule.replaceOldUrl(old_url, 2);
                    if (StringUtils.isNotEmpty(newurl) && !newurl.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        //更新音频url
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(newurl);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        //oss - 请检查你的oss文件是否正常
                        MyGlideModule.ossFail(newurl, 2);
                    }

                    break;
            }
        }, "recite_list");
    }

    /**
     * iv_ceping_video is the separate play control whose icon is reset to paused whenever a row
     * starts. stopSound is invoked before a user's profile page is opened.
     */
    public ReciteRankAdapter(Context context, ImageView iv_ceping_video, StopSound stopSound) {
        super(context);
        this.iv_ceping_video = iv_ceping_video;

        setSongListener();

        this.stopSound = stopSound;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Holders are not recycled, so each bound row keeps its own listeners and icon.
        holder.setIsRecyclable(false);

        TextView mTitle = (TextView) holder.getView(R.id.tv_ceping_rank);
        // The rank shown is one-based: position 0 displays "1".
        mTitle.setText("" + (position + 1));

        ImageView icon = (ImageView) holder.getView(R.id.iv_ceping_photo);

        // Crops the avatar to a circle with a 0.5dp border; a missing or failed avatar shows the
        // default header drawable.
        RequestOptions options = RequestOptions.bitmapTransform(new GlideCircleBorderTransform(DisplayUtil.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.bg_E5E5E5))).fallback(R.drawable.iv_me_header).error(R.drawable.iv_me_header);

        GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), options,  icon);

        RelativeLayout rl_touxiang = (RelativeLayout) holder.getView(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(view -> {
            stopSound.stop();
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            mContext.startActivity(intent);
        });


        ImageView iv_dengji = (ImageView) holder.getView(R.id.iv_me_photo_dengji);

        // The level frame prefers a downloaded file under the user's Images folder. For example,
        // level 3 looks for avatar_box_msg_3.png and otherwise decodes the bundled drawable
        // pic_avatarframe3; the bundled drawable is also the error fallback for the file.
        String father_dir = FileUtils.getUserPath(mContext, "/Images/");
        File file = new File(father_dir, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int resourceId = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        if (file.exists()) {
            Glide.with(mContext).load(file)
                    .apply(new RequestOptions().error(resourceId)).into(iv_dengji);
        } else {
            Glide.with(mContext)
                    .load(BitmapFactory.decodeResource(mContext.getResources(), resourceId))
                    .into(iv_dengji);
        }
        iv_dengji.setVisibility(View.VISIBLE);

        TextView tv_name = (TextView) holder.getView(R.id.tv_ceping_rank_name);
        tv_name.setText(mDataList.get(position).getUsername());


        TextView tv_score = (TextView) holder.getView(R.id.tv_ceping_rank_score);
        tv_score.setText("得分：" + mDataList.get(position).getScore());


        ImageView iv_off = (ImageView) holder.getView(R.id.iv_ceping_off);

        // Each bind, including those from notifyDataSetChanged, starts from the paused icon. It
        // becomes the playing icon only when isplay is not "1" and this row's uid is the stored
        // one.
        iv_off.setImageResource(R.drawable.icon_pause_beisongjieguo);
        if (!"1".equals(SharepUtils.getString_info(mContext,"recite_rank_isplay")) && mDataList.get(position).getUid().equals(SharepUtils.getString_info(mContext,"recite_rank_uid"))) {
            iv_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_playing_beisongjieguo));
        }
        iv_off.setOnClickListener(v -> {
            if (v.getId() == R.id.iv_ceping_off) {
                if (StringUtils.isNotEmpty(getDataList().get(position).getAudio_url())) {
                    //正在播放时
                    if (StarrySky.with().isPlaying()) {

                        if ("1".equals(SharepUtils.getString_info(mContext,"recite_rank_isplay"))) {
                            StarrySky.with().stopMusic();
                            iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                        } else {
                            //点击播放或者暂停的还是 正在播放的那个音频
                            if (getDataList().get(position).getUid().equals(SharepUtils.getString_info(mContext,"recite_rank_uid"))) {
                                StarrySky.with().pauseMusic();
                                iv_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));

                                return;
                            } else {
                                StarrySky.with().stopMusic();
                            }
                        }
                    }

                    // Reached when nothing is playing or after a stop above. If this row's uid is
                    // still stored, restoreMusic resumes it instead of reloading.
                    if (getDataList().get(position).getUid().equals(SharepUtils.getString_info(mContext,"recite_rank_uid"))) {
                        iv_off.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_playing_beisongjieguo));

                        StarrySky.with().restoreMusic();


                        return;
                    }

                    // Starting a new row: set isplay to "0" so rows own playback, arm the 8 second
                    // timeout that PLAYING cancels, and show a wait dialog that the PLAYING
                    // listener closes. The uid is stored before refreshing so this row shows the
                    // playing icon.
                    SharepUtils.setString_info(mContext,"0","recite_rank_isplay");
                    iv_ceping_video.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pause_beisongjieguo));
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;

                    handler.removeMessages(1);
                    handler.sendMessageDelayed(message, 8000);


                    mDialog = DialogWhiteUtils.showWaitDialog2(mContext, true, false);

                    SharepUtils.setString_info(mContext,getDataList().get(position).getUid(),"recite_rank_uid");
                    notifyDataSetChanged();

                    // The playlist is cleared and holds only this song. The id is the current time
                    // in milliseconds, so each start uses a new id.
                    StarrySky.with().clearPlayList();
                    StarrySky.with().setRepeatMode(1, false);
                    SongInfo songInfo = new SongInfo();
                    songInfo.setSongId(System.currentTimeMillis() + "");
                    songInfo.setSongUrl(getDataList().get(position).getAudio_url());

                    StarrySky.with().playMusicByInfo(songInfo);
                } else {
                    // With no URL, the failure dialog is shown at once rather than after the
                    // timeout.
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;

                    handler.sendMessage(message);


                }


            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recite_rank;
    }

    /**
     * Callback the host supplies to stop audio before leaving for a profile page.
     */
    public interface StopSound {
        void stop();
    }
}
