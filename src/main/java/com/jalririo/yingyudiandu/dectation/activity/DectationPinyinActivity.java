/*
 * Runs a dictation session for a list of words. Each word's audio is played three times through
 * the shared StarrySky player, while the screen shows the word's pinyin (chinese mode) or its
 * picture and meaning (other modes). The player's event listener and myHandler drive the loop:
 * after each play the listener posts message 4 with a delay, and the handler either replays the
 * word, moves to the next one, or opens DectationFinishActivity with the elapsed seconds. Shared
 * state is pos_now (1-based), play_cishu and ispause. Speech speed and the pause between words
 * come from SharedPreferences and are edited in a popup.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.umeng.umcrash.UMCrash;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.dectation.widget.SeekBarRelativeLayout;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DectationPinyinActivity extends ShareBaseActivity implements View.OnClickListener {

    private final int progress_qishi = 1;

    private boolean tingxie_moshi = true;//默认语音

    /**
     * Read from the intent in onCreate and must be non-null there, because equals is called on it.
     * "chinese" picks the pinyin layout and Chinese audio, and "english_yingwen" picks English
     * audio. Any other value picks the audio per word in setPlayList.
     */
    private String mode;

    /**
     * Word list passed in through the intent. The ERROR handler in initData patches audio URLs in
     * it, so it is rebuilt into the playlist more than once.
     */
    private ArrayList<DectationWordBean.WordList> listObj;

    /**
     * How many times the current word has finished playing. It is reset to 0 on every word change,
     * and the handler moves on once it reaches 3.
     */
    private int play_cishu = 0;//播放次数
    private int num_all;//总数
    /**
     * 1-based index of the word on screen, ranging from 1 to num_all. Player and list indices use
     * pos_now - 1.
     */
    private int pos_now;//当前位置
    private TextView tv_yema;//页码
    /**
     * True while dictation is stopped. stopMusic sets it and BeginLianDuOfIndex clears it.
     * play_prev and play_next only start playback when it is false.
     */
    private boolean ispause = true;//暂停的
    private TextView tv_content;//汉字的内容汉字大一点
    private TextView tv_content2;//汉字的内容汉字大一点
    private ImageView iv_content;//图片内容
    private ImageView iv_paly;//播放按钮
    private final int moren_yusu = 0;//默认语速
    private final int moren_jiange = 5;//默认间隔
    private List<SongInfo> songInfoList;//播放List
    private TextView tv_content_english;//英语显示

    private String name;


    private SharedPreferences preferences;
    /**
     * Copy of ispause taken just before the settings popup opens, so the popup can restore it and
     * decide whether to resume.
     */
    private boolean is_pause = false;//打开设置弹窗之前是否暂停了
    /**
     * Set by the handler when the last word ends while the app is in the background. onResume then
     * opens the result screen.
     */
    private boolean background_app = false;//如果是后台唤醒，就在后台完成测试
    /**
     * Start and end of the session, in whole seconds since the epoch. The difference is sent as
     * "usertime".
     */
    private Long startTime;//时间
    private Long endTime;//时间


    /**
     * All word names joined with "$" in list order, sent to the result screen.
     */
    private String wordlist;//听写的所有列表

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the display on during dictation. destroy_2 clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Finishes a session that completed while in the background. The extras match toFinish.
        if (background_app) {
            Intent intent = new Intent(DectationPinyinActivity.this, DectationFinishActivity.class);
            // For example, startTime 1000 and endTime 1095 give "95".
            long usertime = endTime - startTime;
            intent.putExtra("mode", mode);
            intent.putExtra("usertime", "" + usertime);
            intent.putExtra("name", name);
            intent.putExtra("wordlist", wordlist);

            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        // The two layouts hold different views, and initView looks up its views by the same mode
        // test.
        if (mode.equals("chinese")) {
            setContentView(R.layout.activity_dectation_pinyin);
        } else {
            setContentView(R.layout.activity_dectation_english);
        }

        // Order matters: initView needs listObj and num_all from initData, and yindao_dialog needs
        // iv_paly from initView.
        initData();
        initView();

        yindao_dialog();
    }

    /**
     * Builds wordlist as name1$name2$... . If listObj is empty the loop never runs and wordlist
     * stays null.
     */
    private void setWordlist() {
        for (int i = 0; i < listObj.size(); i++) {
            if (i == 0) {
                wordlist = listObj.get(i).getName();
            } else {
                wordlist += "$" + listObj.get(i).getName();
            }
        }
    }

    private void initData() {
        // Holds the two settings keys, dectation_jiangetime and dectation_yusu, which the popup
        // writes and playback reads.
        preferences = getSharedPreferences("dectation_setting", MODE_PRIVATE);
        Intent intent = getIntent();
        // Assumes the caller put an ArrayList of WordList under "listobj". initData and
        // setWordlist dereference it without a null check.
        listObj = (ArrayList<DectationWordBean.WordList>) intent.getSerializableExtra("listobj");
        name = getIntent().getStringExtra("name");
        setWordlist();//获取所有列表

        //一共多少个
        num_all = listObj.size();
        //当前位置
        pos_now = 1;


        StarrySky.with().setRepeatMode(200, false);

        //监听播放
        StarrySky.with().addPlayerEventListener(playbackStage -> {
            // This listener is registered under the tag "tingxie_audio", and destroy_2 removes it
            // by that same tag.
            switch (playbackStage.getStage()) {
                case "PLAYING":
                    // Marks that real playback happened, so only an IDLE that follows a PLAYING
                    // schedules the next step.
                    isbuffing = true;
                    break;
                case "BUFFERING":
                    // Speed is applied on every buffering, so a speed saved in the popup takes
                    // effect on the next play. The stored value 0..10 maps to (v+5)/10: the
                    // default 5 gives 1.0x, and 0 gives 0.5x.
                    float yusu = preferences.getInt("dectation_yusu", 5) + 5;
                    float yusu_xianshi = yusu / 10f;
                    //调语速
                    StarrySky.with().onDerailleur(false, yusu_xianshi);
                    break;
                case "ERROR":
                    // On a playback error, tries an alternative URL for the failing one. If it is
                    // new, the URL is written into the word's Chinese or English audio field,
                    // chosen by the artist tag set in setPlayList, and the playlist is rebuilt and
                    // replayed by id. If it is empty or unchanged, the failure is reported and the
                    // reload dialog is shown.
                    String new_Url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if (StringUtils.isNotEmpty(new_Url)) {
                        if (!new_Url.equals(StarrySky.with().getNowPlayingSongUrl())) {
                            if ("chinese".equals(Objects.requireNonNull(StarrySky.with().getNowPlayingSongInfo()).getArtist())) {
                                listObj.get(StarrySky.with().getNowPlayingIndex()).setAudio_cn(new_Url);
                            } else {
                                listObj.get(StarrySky.with().getNowPlayingIndex()).setAudio_en(new_Url);
                            }
                            setPlayList(listObj);//重新更换播放列表
                            String Url = StarrySky.with().getNowPlayingSongId();
                            // Song ids equal list indices, so replaying by id restarts the same
                            // word from the rebuilt list.
                            StarrySky.with().playMusicById(Url);
                        } else {
                            MyGlideModule.ossFail(new_Url, 2);
                            errorDialog();
                        }
                    } else {
                        MyGlideModule.ossFail(new_Url, 2);
                        errorDialog();
                    }
                    break;
                case "IDLE":
                    // Explicit stops also reach IDLE. Skipping them keeps stopMusic, play_prev and
                    // play_next from scheduling an extra step.
                    if (!playbackStage.isStop()) {
                        if (isbuffing) {
                            isbuffing = false;
                            // True only when the play that just ended is the third one of the last
                            // word.
                            if ((play_cishu + 1 >= 3) && pos_now >= num_all) {
                                if (!"0".equals(SharepUtils.getString_info(getApplicationContext(), "tingxie_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)))) {
                                    UMCrash.generateCustomLog("听写完成111", "播放完成");
                                }
                            }
                            // After the first and second plays the gap is 2 s. After the third it
                            // is the stored interval + 1 s, so the default 4 gives 5 s before the
                            // next word.
                            if (play_cishu >= 2) {
                                myHandler.sendEmptyMessageDelayed(4, (preferences.getInt("dectation_jiangetime", 4) + 1) * 1000);
                            } else {
                                myHandler.sendEmptyMessageDelayed(4, 2 * 1000);
                            }
                        }
                    }
                    break;
            }
        }, "tingxie_audio");
        // Initial playlist. The activity keeps this list in songInfoList for BeginLianDuOfIndex.
        setPlayList(listObj);
    }

    /**
     * Non-cancelable reload dialog shown when no working audio URL is found.
     */
    private void errorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "立即加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            iv_paly.setImageResource(R.drawable.icon_play);
            // Restarts the current song by id after a reload.
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            // Cancel skips the word. On the last word it ends the session. Otherwise play_cishu is
            // set to 3, the handler raises it to 4, which is at least 3, so play_next runs.
            if (pos_now >= num_all) {//最后一个自动停止，跳转到结果页面
                stopMusic();
                endTime = System.currentTimeMillis() / 1000;
                toFinish();
            } else {
                play_cishu = 3;
                iv_paly.setImageResource(R.drawable.icon_play);
                myHandler.sendEmptyMessage(4);
            }
            alertDialog.dismiss();
        });
    }

    /**
     * Set on PLAYING and consumed by the next IDLE, so each completed play schedules exactly one
     * handler message.
     */
    private boolean isbuffing = false;//处于加载状态


    /**
     * Builds one SongInfo per word, with the list index as id. The artist field records which
     * language's audio was used, and the ERROR handler reads it.
     */
    private void setPlayList(ArrayList<DectationWordBean.WordList> listObj) {
        List<SongInfo> songInfoList = new ArrayList<>();
        if (mode.equals("chinese")) {//汉字模式，全是汉语
            for (int i = 0; i < listObj.size(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId("" + i);
                songInfo.setArtist("chinese");
                if (listObj.get(i).getAudio_cn() != null && !"".equals(listObj.get(i).getAudio_cn())) {
                    songInfo.setSongUrl(listObj.get(i).getAudio_cn());
                } else {
                    // Words without audio get a fixed placeholder URL, so they stay in the list
                    // and indices still line up with listObj.
                    songInfo.setSongUrl("kong");
                }
                songInfoList.add(songInfo);
            }
        } else if (mode.equals("english_yingwen")) {
            for (int i = 0; i < listObj.size(); i++) {
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId("" + i);
                songInfo.setArtist("english");
                if (listObj.get(i).getAudio_en() != null && !"".equals(listObj.get(i).getAudio_en())) {
                    songInfo.setSongUrl(listObj.get(i).getAudio_en());
                } else {
                    songInfo.setSongUrl("kong");
                }
                songInfoList.add(songInfo);
            }
        } else {//用户添加的词语，根据有无中文音频判断是英文还是汉语
            for (int i = 0; i < listObj.size(); i++) {
                SongInfo songInfo = new SongInfo();
                // A user-added word plays Chinese audio when it has any. Otherwise it falls back
                // to the English field, which may be empty. Other words always count as Chinese.
                if ("1".equals(listObj.get(i).getUser_add())) {//用户添加的
                    if (listObj.get(i).getAudio_cn() != null && !"".equals(listObj.get(i).getAudio_cn())) {
                        songInfo.setArtist("chinese");
                        songInfo.setSongUrl(listObj.get(i).getAudio_cn());
                    } else {
                        songInfo.setArtist("english");
                        songInfo.setSongUrl(listObj.get(i).getAudio_en());
                    }

                } else {
                    songInfo.setArtist("chinese");
                    if (listObj.get(i).getAudio_cn() != null && !"".equals(listObj.get(i).getAudio_cn())) {
                        songInfo.setSongUrl(listObj.get(i).getAudio_cn());
                    } else {
                        songInfo.setSongUrl("kong");
                    }
                }
                songInfo.setSongId("" + i);

                songInfoList.add(songInfo);
            }
        }
        //刷新列表
        this.songInfoList = songInfoList;
        // Pushes the list to the player. It replaces the player's queue but does not start
        // playback.
        StarrySky.with().updatePlayList(this.songInfoList);
    }

    /**
     * Chinese mode starts at once. Other modes first show a tips dialog, and playback and timing
     * start only when it is dismissed.
     */
    private void yindao_dialog() {
        if (mode.equals("chinese")) {
            //开始听写
            BeginLianDuOfIndex(pos_now - 1);
            startTime = System.currentTimeMillis() / 1000;
        } else {
            android.app.AlertDialog alertDialogRead = new android.app.AlertDialog.Builder(mContext).create();
            alertDialogRead.show();
            alertDialogRead.getWindow().setContentView(R.layout.dialog_dectationtishi);
            alertDialogRead.getWindow().setBackgroundDrawable(new BitmapDrawable());
            ImageView bt_knowed = (ImageView) alertDialogRead.getWindow().findViewById(R.id.bt_knowed);
            TextView tv_tingxiedialog = (TextView) alertDialogRead.getWindow().findViewById(R.id.tv_tingxiedialog);
            ImageView iv_pic_example = (ImageView) alertDialogRead.getWindow().findViewById(R.id.iv_pic_example);
            iv_pic_example.setImageResource(R.drawable.pic_example);
            alertDialogRead.setCancelable(true);
            alertDialogRead.setCanceledOnTouchOutside(true);
            bt_knowed.setOnClickListener(view -> {
                alertDialogRead.dismiss();
            });
            tv_tingxiedialog.setOnClickListener(view -> {
                alertDialogRead.dismiss();
            });
            iv_pic_example.setOnClickListener(view -> {
                alertDialogRead.dismiss();
            });
            // Dismiss fires for the three tap targets and also for cancel or an outside touch, so
            // every way of closing the tips starts dictation exactly once.
            alertDialogRead.setOnDismissListener(dialogInterface -> {
                //提示关闭后开始听写
                BeginLianDuOfIndex(pos_now - 1);
                startTime = System.currentTimeMillis() / 1000;
            });
        }
    }

    private boolean isDestroyed = false;

    /**
     * Called from both onPause while finishing and onDestroy. The isDestroyed guard makes the
     * second call a no-op.
     */
    private void destroy_2() {
        //如果销毁过，就直接return
        if (isDestroyed) {
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isDestroyed = true;
        stopMusic();
        // Unregisters the listener, so player events after the activity is gone do not reach this
        // activity.
        StarrySky.with().removePlayerEventListener("tingxie_audio");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.isFinishing()) {

            destroy_2();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroy_2();
    }

    /**
     * Stops audio and marks the session paused. Removing every pending handler message cancels a
     * queued replay or advance, so nothing restarts after the stop.
     */
    private void stopMusic() {
        ispause = true;
        iv_paly.setImageResource(R.drawable.icon_pause);
        StarrySky.with().stopMusic();
        // Without this, a delayed message 4 would resume playback after a pause.
        myHandler.removeCallbacksAndMessages(null);
    }

    /*
    创建听写所需要的handler
     */
    private final Handler myHandler = new Handler(msg -> {
        // Message 4 means one play of the current word has finished. Reaching a count of 3
        // advances to the next word or finishes on the last one; otherwise the same index is
        // played again. The handler is bound to the main thread that constructs the activity.
        if (msg.what == 4) {
            play_cishu++;
            if (play_cishu >= 3) {
                if (pos_now >= num_all) {//最后一个自动停止，跳转到结果页面
                    if (!"0".equals(SharepUtils.getString_info(getApplicationContext(), "tingxie_jifenlingqu" + SharepUtils.getUserUSER_ID(mContext)))) {
                        UMCrash.generateCustomLog("听写完成跳转", "开始跳转play_cishu:" + play_cishu + "  pos_now:" + pos_now + "  num_all:" + num_all + "  uid:" + SharepUtils.getUserUSER_ID(mContext) + "  title:" + name);
                    }
                    // Stops playback before leaving, so no further player events or queued
                    // messages act on the finished session.
                    stopMusic();
                    endTime = System.currentTimeMillis() / 1000;

                    //当前在后台的话，就在后台完成测试
                    if (MyApplication.AppIsInBackground()) {
                        // Defers the result screen until onResume when the app is not in the
                        // foreground.
                        background_app = true;
                    } else {
                        toFinish();
                    }
                } else {
                    // play_next resets the count to 0 and plays the next word, since ispause is
                    // false while dictation runs.
                    play_next();
                }
            } else {
                //改变index并进行播放
                BeginLianDuOfIndex(pos_now - 1);
            }
        }
        return false;
    });

    /**
     * Opens the result screen with the mode, elapsed seconds, title and word list, then closes
     * this activity. endTime must be set before the call.
     */
    private void toFinish() {
        Intent intent = new Intent(DectationPinyinActivity.this, DectationFinishActivity.class);
        long usertime = endTime - startTime;
        intent.putExtra("mode", mode);
        intent.putExtra("usertime", "" + usertime);
        intent.putExtra("name", name);

        intent.putExtra("wordlist", wordlist);
        startActivity(intent);
        finish();
    }

    //开始连读,更改当前播放的位置
    private void BeginLianDuOfIndex(int i) {
        // Plays the word at 0-based index i from the full songInfoList and marks the session as
        // running. Any current song is stopped first.
        ispause = false;
        iv_paly.setImageResource(R.drawable.icon_play);
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        StarrySky.with().playMusic(songInfoList, i);
    }

    private void initView() {
        // Registers this activity with the application, whose exit_dectation is called by the
        // close button.
        MyApplication.getInstance().addActivity_dectation(this);
        ImageView tv_home = findViewById(R.id.tv_web_off);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        ImageView ivTopHomeShare = findViewById(R.id.iv_top_home_share);
        ivTopHomeShare.setVisibility(View.VISIBLE);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText(name);
        ivTopHomeShare.setOnClickListener(this);
        tv_home.setOnClickListener(this);
        TextView tv_setting = findViewById(R.id.tv_setting);
        TextView prevword = findViewById(R.id.prevword);
        TextView nextword = findViewById(R.id.nextword);
        prevword.setOnClickListener(this);
        nextword.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_yema = findViewById(R.id.tv_yema);
        // Page indicator such as "3/12", with the current number coloured. Because pos_now starts
        // the string, indexOf gives 0 and the span covers its digits.
        String str = pos_now + "/" + num_all;
        int num = ("" + pos_now).length();

        int first = str.indexOf(("" + pos_now));

        SpannableStringBuilder spanTemp = new SpannableStringBuilder(str);
        if (first != -1) {
            spanTemp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), first, first + num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_yema.setText(spanTemp);

        // Only the views for the current mode exist in the inflated layout. The others stay null,
        // and setContent never touches them.
        if (mode.equals("chinese")) {
            tv_content = findViewById(R.id.tv_content);
            tv_content2 = findViewById(R.id.tv_content2);
            tv_content2.setVisibility(View.GONE);
        } else {
            iv_content = findViewById(R.id.iv_content);
            tv_content_english = findViewById(R.id.tv_content_english);
        }

        setContent();

        //播放暂停按钮
        iv_paly = findViewById(R.id.iv_play);
        // Shown before dictation starts, matching ispause being true.
        iv_paly.setImageResource(R.drawable.icon_pause);
        iv_paly.setOnClickListener(this);
    }

    /**
     * Steps back one word. It stops audio, clears queued messages and resets the count before
     * showing the new word. It restarts playback only if the session was not paused, and does
     * nothing on the first word.
     */
    private void play_prev() {
        if (pos_now > 1) {
            StarrySky.with().stopMusic();
            myHandler.removeCallbacksAndMessages(null);

            play_cishu = 0;
            pos_now -= 1;
            setContent();
            if (!ispause) {
                BeginLianDuOfIndex(pos_now - 1);
            }
        }
    }

    private void play_next() {
        // Mirror of play_prev. It does nothing on the last word.
        if (pos_now < num_all) {
            StarrySky.with().stopMusic();
            myHandler.removeCallbacksAndMessages(null);

            play_cishu = 0;
            pos_now += 1;
            setContent();
            if (!ispause) {
                BeginLianDuOfIndex(pos_now - 1);
            }
        }
    }

    /**
     * Refreshes the word display for the current mode, then redraws the page indicator in the same
     * way as initView.
     */
    private void setContent() {
        if (mode.equals("chinese")) {
            setText();
        } else {
            setImg();
        }
        String str = pos_now + "/" + num_all;
        int num = ("" + pos_now).length();

        int first = str.indexOf(("" + pos_now));

        SpannableStringBuilder spanTemp = new SpannableStringBuilder(str);
        if (first != -1) {
            spanTemp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)), first, first + num, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_yema.setText(spanTemp);
    }

    private void setText() {
        // The pinyin text. Its fit is measured in the tv_celiang view before it is laid out on the
        // real views.
        String suan = listObj.get(pos_now - 1).getYinbiao();
        if (StringUtils.isNotEmpty(suan)) {
            TextView textView_suanfa = findViewById(R.id.tv_celiang);
            textView_suanfa.setText(suan);
            // Getting the layout must wait until the view has been measured, so this is posted.
            // getLineEnd(0) gives how many characters fit on the first line.
            textView_suanfa.post(() -> {
                //第一行能显示的字符数
                int num = textView_suanfa.getLayout().getLineEnd(0);
                fenci(suan, num);
            });
        } else {
            // Empty pinyin: user-added words show a notice in smaller centred text, and other
            // words simply show the empty value.
            if ("1".equals(listObj.get(pos_now - 1).getUser_add())) {
                tv_content.setText("自定义词语暂无拼音");
                tv_content2.setVisibility(View.GONE);
                tv_content.setGravity(Gravity.CENTER);
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else {
                tv_content.setText(suan);
                tv_content2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the pinyin on one line when it fits in num characters. Otherwise it splits the text
     * across tv_content and tv_content2, breaking only at spaces or after Chinese punctuation.
     */
    private void fenci(String suan, int num) {
        if (suan.length() <= num) {
            tv_content.setText(suan);
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);

            tv_content2.setVisibility(View.GONE);
        } else {
            // Puts a space after each punctuation mark ($0 is the matched mark), so splitting on
            // spaces also breaks after punctuation.
            suan = suan.replaceAll("[，。—！？；：―]", "$0 ");
            List<String> list_s = new ArrayList<>();
            Collections.addAll(list_s, suan.split(" "));
            StringBuilder sb1 = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            boolean is_xiayi = false;
            for (int i = 0; i < list_s.size(); i++) {
                Pattern p4 = Pattern.compile("[，。—！？；：―]");
                Matcher m4 = p4.matcher(list_s.get(i));
                boolean mm41 = m4.find();
                // Greedy fill with num = 10: for "ni hao，shi jie" the tokens are ni, hao，, shi,
                // jie. "ni " (3) and "hao，" (7) fit, then 7+3+1 is not below 10, so "shi jie "
                // goes to the second line.
                if (((sb1.length() + list_s.get(i).length() + 1) < num) && !is_xiayi) {
                    if (mm41) {
                        // A token with punctuation already ends a phrase, so no extra space is
                        // added after it.
                        sb1.append(list_s.get(i));
                    } else {
                        sb1.append(list_s.get(i));
                        sb1.append(" ");
                    }
                } else {
                    // Once one token overflows, every later token goes to the second line, even
                    // short ones, which keeps word order.
                    is_xiayi = true;
                    if (mm41) {
                        sb2.append(list_s.get(i));
                    } else {
                        sb2.append(list_s.get(i));
                        sb2.append(" ");
                    }
                }
            }
            tv_content.setText(sb1);
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            tv_content2.setVisibility(View.VISIBLE);
            tv_content2.setText(sb2);
            tv_content2.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        }
    }

    private void setImg() {
        // User-added words have no picture, so a fixed placeholder is shown and the meaning text
        // is hidden.
        if ("1".equals(listObj.get(pos_now - 1).getUser_add())) {
            tv_content_english.setVisibility(View.GONE);
            iv_content.setImageResource(R.drawable.zhanwei_uesrword);
        } else {
            // The callbacks read pos_now when they run, so a load that finishes after the word
            // changed updates the text for the new word.
            RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    tv_content_english.setVisibility(View.VISIBLE);
                    tv_content_english.setText(listObj.get(pos_now - 1).getMean());
                    // Returning false lets Glide still apply its own failure or success handling
                    // to iv_content.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    tv_content_english.setVisibility(View.GONE);
                    return false;
                }
            };
            RequestOptions myoptions = new RequestOptions().placeholder(R.drawable.icon_bg_nocontent);
            GlideTry.glideDrawableTry(mContext, listObj.get(pos_now - 1).getPic(), requestListener, myoptions, iv_content);
        }
    }

    /**
     * Settings popup for the interval between words and the speech speed. The caller has already
     * stopped playback and saved the prior state in is_pause.
     */
    private void popwindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View v = layoutInflater.inflate(R.layout.dialog_dectation_setting, null);
        // Dims the activity window while the popup is up. The dismiss listener restores alpha 1.
        backgroundAlpha(0.5f);

        final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Popup width is four fifths of the screen width, for example 864 px on a 1080 px display.
        window.setWidth(metrics.widthPixels * 4 / 5);
        window.setOutsideTouchable(false);
        window.getContentView().setFocusable(true);
        window.getContentView().setFocusableInTouchMode(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        window.setTouchable(true); // 设置PopupWindow可触摸
        window.setFocusable(true);
        // The popup takes focus, so the back key reaches its view and only closes the popup.
        window.getContentView().setOnKeyListener((v1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                window.dismiss();//隐藏弹窗
                return true;
            } else {
                return false;
            }
        });
        int jiangetime = preferences.getInt("dectation_jiangetime", 4);
        int yusu = preferences.getInt("dectation_yusu", 5);
        SeekBarRelativeLayout initSeekBar = v.findViewById(R.id.initSeekBar);
        // Interval steps 0..14, shown as step + 1 seconds, which gives 1 s to 15 s. The handler
        // uses the same +1 when delaying.
        int[] seekBarData = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
        initSeekBar.initSeekBar(seekBarData, v.findViewById(R.id.seek_bar_relative_layout_seek_bar),
                v.findViewById(R.id.seek_bar_relative_layout_text_view));
        initSeekBar.setProgress(jiangetime);
        initSeekBar.setText((jiangetime + 1) + "s");
        initSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                initSeekBar.setText((initSeekBar.getProgress() + 1) + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                initSeekBar.setText((initSeekBar.getProgress() + 1) + "s");
            }
        });

        v.findViewById(R.id.rl_jia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard allows stepping from 14 to 15, which may lie above the bar's range.
                if (initSeekBar.getProgress() < 15 && initSeekBar.getProgress() >= 0) {
                    initSeekBar.setProgress(initSeekBar.getProgress() + 1);
                    initSeekBar.setText((initSeekBar.getProgress() + 1) + "s");
                }
            }
        });
        v.findViewById(R.id.rl_jian).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (initSeekBar.getProgress() <= 15 && initSeekBar.getProgress() > 0) {
                    initSeekBar.setProgress(initSeekBar.getProgress() - 1);
                    initSeekBar.setText((initSeekBar.getProgress() + 1) + "s");
                }
            }
        });

        SeekBarRelativeLayout initSeekBar2 = v.findViewById(R.id.initSeekBar2);
        int[] seekBarData2 = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        initSeekBar2.initSeekBar(seekBarData2, v.findViewById(R.id.seek_bar_relative_layout_seek_bar2),
                v.findViewById(R.id.seek_bar_relative_layout_text_view2));
        initSeekBar2.setProgress(yusu);
        // Speed label uses the same (progress + 5) / 10 mapping as the BUFFERING handler: step 0
        // reads 0.5x and step 10 reads 1.5x.
        initSeekBar2.setText(((initSeekBar2.getProgress() + 5) / 10.0) + "x");
        initSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                initSeekBar2.setText(((initSeekBar2.getProgress() + 5) / 10.0) + "x");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                initSeekBar2.setText(((initSeekBar2.getProgress() + 5) / 10.0) + "x");
            }
        });
        v.findViewById(R.id.rl_kuai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (initSeekBar2.getProgress() < 10 && initSeekBar2.getProgress() >= 0) {
                    initSeekBar2.setProgress(initSeekBar2.getProgress() + 1);
                    initSeekBar2.setText(((initSeekBar2.getProgress() + 5) / 10.0) + "x");
                }
            }
        });
        v.findViewById(R.id.rl_man).setOnClickListener(view ->
        {
            if (initSeekBar2.getProgress() <= 10 && initSeekBar2.getProgress() > 0) {
                initSeekBar2.setProgress(initSeekBar2.getProgress() - 1);
                initSeekBar2.setText(((initSeekBar2.getProgress() + 5) / 10.0) + "x");
            }
        });

        TextView dectation_sure = v.findViewById(R.id.dectation_sure);
        TextView dectation_cancel = v.findViewById(R.id.dectation_cancel);
        dectation_sure.setOnClickListener(view -> {
            // Restores the pause state from before the popup, then saves both settings. Cancel
            // saves nothing.
            ispause = is_pause;

            preferences.edit().putInt("dectation_jiangetime", initSeekBar.getProgress()).apply();

            preferences.edit().putInt("dectation_yusu", initSeekBar2.getProgress()).apply();

            window.dismiss();
        });
        dectation_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });


        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeAllViews();
        }
        if (!window.isShowing()) {
            View rootview = findViewById(R.id.top);
            window.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        }
        window.setOnDismissListener(() -> {
            // If dictation was running before the popup, the count is lowered by one and message 4
            // raises it back, so the current word replays at the same repeat count. This happens
            // whether the popup was confirmed or cancelled.
            if (!is_pause) {
                play_cishu -= 1;
                myHandler.sendEmptyMessage(4);
            }
            backgroundAlpha(1f);
        });
    }


    /**
     * Sets the activity window's alpha and requests dimming behind it. It is used for the popup
     * backdrop.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_home_share:
                initSharePopupWindow(findViewById(R.id.layout_dectation_pinyin));
                break;
            case R.id.tv_web_off:
                finish();
                // Closes this screen and asks the application to run its dictation exit handling.
                MyApplication.getInstance().exit_dectation();
                break;
            case R.id.tv_setting:
                //打开设置弹窗
                is_pause = ispause;
                stopMusic();
                popwindow();
                break;

            case R.id.prevword:
                play_prev();
                break;
            case R.id.nextword:
                play_next();
                break;
            case R.id.iv_play:
                // Toggles playback. Resuming restarts the current word from the start, and
                // play_cishu keeps its value.
                if (ispause) {
                    BeginLianDuOfIndex(pos_now - 1);
                } else {
                    stopMusic();
                }
                break;
        }
    }
}
