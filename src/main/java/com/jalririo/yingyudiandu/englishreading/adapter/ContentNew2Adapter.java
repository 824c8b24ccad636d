/*
 * RecyclerView adapter for the pages of a reading book. It binds each page picture and lays
 * tappable boxes over it for the page's audio parts, videos and games, scaled to the fitted
 * picture. It also drives the StarrySky player in the point-read, repeat-range and continuous
 * modes, read from static flags on ReadingContentActivity. When a page picture loads, its size is
 * stored on the page bean; setSongInfoList then builds a play list of original tracks followed by
 * translation tracks, and notifyallitem calls show_kuang to draw the boxes. Player events reach
 * songListener, and dealSongPlay decides whether to replay, play the translation, move on or
 * insert a silent gap; the gap clips run through MediaPlay and return in mediaPlayCallBack. State
 * such as page, read_time, needPause and mode is shared across these steps, and the host is driven
 * by integer messages on activityHandler while internal steps go through handler.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.FileLoader;
import com.google.android.material.card.MaterialCardView;
import com.lzx.starrysky.PlayerControl;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.tencent.bugly.crashreport.CrashReport;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.bean.AllPageDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.NotePicContentBean;
import com.jalririo.yingyudiandu.englishreading.utils.DoPhotoPrintKt;
import com.jalririo.yingyudiandu.englishreading.utils.GifImageView;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlay;
import com.jalririo.yingyudiandu.englishreading.utils.MediaPlayCallBack;
import com.jalririo.yingyudiandu.englishreading.utils.ZoomRecycleView;
import com.jalririo.yingyudiandu.englishreading.utils.mTextView;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements MediaPlayCallBack so the silent gap clips started by startAudioList report back to
 * this adapter, which then takes the step stored in mode.
 */
public class ContentNew2Adapter extends ListBaseAdapter<AllPageDataBean.DataBean> implements MediaPlayCallBack {
    private static final String TAG = "ContentNew2AdapterTAG";
    private final Context context;
    public ImageView imageView;
    private final ZoomRecycleView recyclerView;
    private final RelativeLayout rl_temp;
    public RelativeLayout rl_util_fu;
    private LayoutInflater inflater;
    /**
     * Constructor flag that splits behaviour: when it is 1, box visibility reads the "switch_show"
     * preference instead of "switch_show_zizhi", video and game boxes and the note layer can
     * appear, and pages with no parts still continue reading.
     */
    private final int what;
    private final String bid;
    private final Operate operate;
    public Handler activityHandler;
    /**
     * Holds the player handle taken at construction; the methods here call StarrySky.with()
     * directly instead of this field.
     */
    public final PlayerControl playerControl = StarrySky.with();
    /**
     * In repeat mode, true while the user is still choosing the range. Handler case 6 sets it
     * false once the range starts playing, and box taps only pick range ends while it is true.
     */
    public boolean chose = true;
    /**
     * Song ids, parsed as ints, of the first and last box of the repeat range. After the second
     * tap they are swapped if needed, so on a single page begin is never greater than end.
     */
    public int begin, end;
    /**
     * Background resources for a box at rest, a highlighted box and the yellow range-start box.
     * KuangXianShi picks them from the visibility preference, the repeat flag and b.
     */
    public int drawable_show_or_no, drawable_dian, drawable_dian_huang;
    /**
     * When true, show_kuang makes the number layer rl_util_fu visible and KuangXianShi picks the
     * visible box styles. Handler case 2 sets it back to false.
     */
    public boolean b = false;
    /**
     * first is true when the next repeat-mode tap picks the range start. last is true from the end
     * tap until handler case 2 runs, and it blocks further box taps in that window.
     */
    public boolean first = true, last = false;
    /**
     * begin_page and end_page bound the repeat range. linshi_page is the page that range playback
     * moves through. mode (0, 1 or 2) chooses what runs after a gap: repeat step, page turn or
     * resume.
     */
    private int begin_page,  end_page,  linshi_page, mode;

    public boolean lianduOnlyPage = false;
    public boolean toVideoActivity = false;
    /**
     * The slice of the play list used in repeat mode, built by fudu_show: originals first, then
     * their translations in the same order.
     */
    private final List<SongInfo> list_ok = new ArrayList<>();
    /**
     * Copies of the current page's audio parts, video boxes and game boxes. setSongInfoList
     * refills them, and show_kuang and showFanYi read them, so they always describe the page the
     * play list was last built for.
     */
    private ArrayList<NotePicContentBean.Data.Pic_part> list_kuang = new ArrayList<>();
    private ArrayList<NotePicContentBean.Data.Pic_part_video> list_video = new ArrayList<>();
    private ArrayList<NotePicContentBean.Data.Pic_part_game> list_game = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * The box last tapped in point-read mode. Tapping it again while audio plays stops playback
     * instead of restarting it.
     */
    private mTextView textView2 = null;
    /**
     * Box and translation view of the part now highlighted. showFanYi sets both together, which is
     * why diss checks only tv_kuang before touching tv_fanyi.
     */
    private mTextView tv_kuang;
    private TextView tv_fanyi;
    /**
     * Set by stopAnd so that the next BUFFERING event skips the 8-second timeout message once.
     */
    private Boolean isFinishBuffing = false;
    /**
     * Plain rectangle boxes collected by show_kuang. flickerThree flashes them and
     * clearFlickerThree restores and empties the list.
     */
    private final ArrayList<TextView> textViewArrayList = new ArrayList<>();
    public int page = -1;  //当前页面
    public int read_time = 1;     //当前播放的段落是第几遍
    /**
     * When not zero, BeginLianDu seeks to this position in milliseconds after starting the chosen
     * track.
     */
    public long playingPosition = 0;
    /**
     * When true, the next PLAYING event pauses the player at once so a gap can be inserted.
     * PlayMode_ONE, PlayMode_TWO and the SWITCH event set it; handler case 10 clears it before
     * resuming.
     */
    private boolean needPause = false;
    /**
     * Marks that the last pause was caused by needPause, so the PAUSE event starts the gap with
     * mode 2 rather than treating it as a user pause.
     */
    private boolean isnext = false;
    private SharedPreferences.Editor editor;
    public boolean upload_usedata = false;
    /**
     * Set just before jumping to a translation track, so the following PLAYING event skips resume
     * bookkeeping and the message to the host. Every PLAYING event resets it.
     */
    public boolean isSeeking = false;
    private boolean selfBookIsShowRank = false;//本书显示过排行榜后一直显示
    private boolean selfBookIsShownContent = false;//本书显示过内容后一直显示
    private Dialog loading_dialog;
    private GifImageView gifPlayImageView;
    private ImageView iv_imgjiangjie;
    private MaterialCardView cardview_imgjiangjie;
    private RelativeLayout fanyi_util;
    /**
     * Set when the play list was built while the app was in the background. The next show_kuang
     * then restarts the range through message 3 instead of calling hasSongData.
     */
    private boolean appisenterbackground = false;
    private AlertDialog imgErrorDialog;
    public boolean showerror = false;
    /**
     * Set by BeginLianDuOfIndex so the first PLAYING event of continuous reading can jump to the
     * song id saved under "liandusongid".
     */
    private boolean first_liandu=false;
    private int count = 0;//闪烁计数
    public boolean alreadyFlicker = false;//防止重复new timer
    private Timer timer;
    /**
     * Silent clips for the current gap, rebuilt by setAudioList on each call to startAudioList.
     */
    private ArrayList<Integer> audioList = null;

    public ContentNew2Adapter(Context context, ZoomRecycleView recyclerView, Handler activityHandler, RelativeLayout rl_temp, int what, String bid, Operate operate) {
        super(context);
        this.context = context;
        this.activityHandler = activityHandler;
        this.recyclerView = recyclerView;
        this.rl_temp = rl_temp;
        this.what = what;
        this.bid = bid;
        this.operate = operate;
        // init runs last so the preferences and inflater exist before songListener registers the
        // player listener, whose callbacks read them.
        init();
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final AllPageDataBean.DataBean dataBean = mDataList.get(position);
        imageView = holder.getView(R.id.iv_content);
        rl_util_fu = holder.getView(R.id.rl_util_biao);
        final RelativeLayout rl_util = holder.getView(R.id.rl_util);
        final LinearLayout ll_nodianducontent = holder.getView(R.id.layout_nodianducontent);
        TextView nocontent_title = holder.getView(R.id.nocontent_title);
        TextView nocontent_tishi = holder.getView(R.id.nocontent_tishi);
        LinearLayout ll_topaizhao = holder.getView(R.id.ll_topaizhao);
        LinearLayout ll_rank = holder.getView(R.id.ll_rank);
        TextView tv_rank_tips = holder.getView(R.id.textview_rank_tips);
        String pic = dataBean.getPic();

        imageView.setOnClickListener(v -> {
            // isFastClick debounces taps. In point-read mode a page with a picture reports that no
            // box was hit; in continuous mode the tap goes to the host as message 29.
            if (SystemUtil.isFastClick()) {
                if (ReadingContentActivity.DIANDU && !"".equals(pic)) {
                    ToastUtil.showShort(context.getApplicationContext(), "此处无点读！");
                } else if (ReadingContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                }
            }
        });
        //潜在空白页
        if (what == 1 || !"".equals(pic) || "1".equals(mDataList.get(position).getIsSelf())) {
            // A null path leaves the view visible with no load and clears none of the overlays.
            if (pic != null) {
                pic.replaceAll("\\/", "/");
                ll_nodianducontent.setVisibility(View.GONE);//普通点读内容显示
                imageView.setVisibility(View.VISIBLE);
                RelativeLayout rl_note = holder.getView(R.id.rl_note);
                rl_note.removeAllViews();
                TextView tv_autopage = holder.getView(R.id.tv_autopage);
                tv_autopage.setVisibility(View.GONE);
                // Clearing the note flags makes glideDianduNote load the note picture again when
                // this page's overlays are next drawn.
                mDataList.get(position).setLoad_note(false);
                mDataList.get(position).setLast_show(false);
                initimg(pic, rl_util, rl_util_fu, position);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            //精品书空白页
            initimg(rl_util, rl_util_fu, position);
            ll_nodianducontent.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            ll_nodianducontent.setOnClickListener(v -> {
                if (ReadingContentActivity.LIANDU) {
                    activityHandler.sendEmptyMessage(29);
                }
            });
            // Shows the textbook page number held in page_mulu.
            nocontent_title.setText(String.format("课本第%s页", mDataList.get(position).getPage_mulu()));
            ll_topaizhao.setOnClickListener(v -> {
                if (SystemUtil.isFastClick(ll_topaizhao.hashCode())) {
                    activityHandler.sendEmptyMessage(21);
                }
            });
            // Sticky flag: once any blank page has content, every blank page bound later shows its
            // title, hint and photo button, even if its own flag is false.
            if (mDataList.get(position).getIsContent() || selfBookIsShownContent) {
                selfBookIsShownContent = true;
                nocontent_title.setVisibility(View.VISIBLE);
                nocontent_tishi.setVisibility(View.VISIBLE);
                ll_topaizhao.setVisibility(View.VISIBLE);
            } else {
                nocontent_title.setVisibility(View.GONE);
                nocontent_tishi.setVisibility(View.GONE);
                ll_topaizhao.setVisibility(View.GONE);
            }
            // Works the same way for the rank entry: one page with show_rank equal to 1 turns it
            // on for all blank pages bound later.
            if (mDataList.get(position).getShow_rank() == 1 || selfBookIsShowRank) {
                selfBookIsShowRank = true;
                ll_rank.setVisibility(View.VISIBLE);
                tv_rank_tips.setVisibility(View.VISIBLE);
            } else {
                ll_rank.setVisibility(View.GONE);
                tv_rank_tips.setVisibility(View.GONE);
            }
            ll_rank.setOnClickListener(v -> {
                if (SystemUtil.isFastClick(ll_rank.hashCode())) {
                    operate.toRank();
                }
            });
        }
    }

    /**
     * Returns the player's current play list. setSongInfoList and fudu_show replace it, so in
     * repeat mode it is the range slice rather than the full page list.
     */
    public List<SongInfo> getSongInfoList() {
        return StarrySky.with().getPlayList();
    }

    public void refPlaySkyListener() {
        songListener();
    }

    /**
     * Builds the play list in two halves. With parts typed [1, 4, 2] in a mode where type 4 is
     * left out, the originals get ids 0 and 1 and the translations ids 2 and 3. The translation of
     * index i is therefore always at i + size/2, which dealSongPlay, fudu_show and showFanYi rely
     * on. Each kept part also gets song_id and a 1-based page_id for its label.
     */
    public void setSongInfoList(NotePicContentBean.Data data, int pos) {
        // The lists are cleared before the guards, so an early return leaves the page with no
        // boxes.
        list_kuang.clear();
        list_video.clear();
        list_game.clear();
        // Refuses to build the list until the picture size is known, except in the background. The
        // picture load listener calls this method again once the size is set.
        if (mDataList.get(pos).getWidth() == 0 && !MyApplication.AppIsInBackground()) return;//如果图片没加载完成不设置，否则点读无法播放

        if (data == null) return;
        List<SongInfo> infoList = new ArrayList<>();
        int a = 0;

        SongInfo songInfo;
        for (int l = 0; l < data.getPic_part().size(); l++) {
            songInfo = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(l);
            // Type-4 parts enter the list only in point-read mode, or when what is 1 and the
            // book's extra-content price is "0". This is what showFanYi later undoes when it maps
            // track ids back to box positions.
            if (ReadingContentActivity.DIANDU || pic_part.getSpoken_type() != 4 || (what == 1 && "0".equals(operate.getVas_price()))) {
                data.getPic_part().get(l).setSong_id(String.valueOf(a));
                data.getPic_part().get(l).setPage_id(String.valueOf(a + 1));
                songInfo.setSongId(String.valueOf(a));
                songInfo.setSongUrl(pic_part.getAudiooss());
                songInfo.setSongName(pic_part.getChinese());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("is_fanyi", "0");
                songInfo.setHeadData(hashMap);
                infoList.add(songInfo);
                a++;
            }
        }
        int size = infoList.size();
        a = 0;
        for (int m = 0; m < data.getPic_part().size(); m++) {
            songInfo = new SongInfo();
            NotePicContentBean.Data.Pic_part pic_part = data.getPic_part().get(m);
            if (ReadingContentActivity.DIANDU || pic_part.getSpoken_type() != 4 || (what == 1 && "0".equals(operate.getVas_price()))) {
                songInfo.setSongId(String.valueOf(size + a));
                songInfo.setSongUrl(pic_part.getAudio_cn());
                songInfo.setSongName(pic_part.getChinese());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("is_fanyi", "1");
                songInfo.setHeadData(hashMap);
                infoList.add(songInfo);
                a++;
            }
        }
        // list_kuang keeps every part, including type-4 parts left out of the play list, so box
        // order and track order can differ.
        list_kuang.addAll(data.getPic_part());
        list_video.addAll(data.getPic_part_video());
        list_game.addAll(data.getPic_part_game());
        StarrySky.with().updatePlayList(infoList);

        // In the background no views can be drawn, so playback restarts through hasSongData and
        // the flag below makes show_kuang restart the range when the app returns.
        if (MyApplication.AppIsInBackground()) {//如果app在后台设置音频列表
            appisenterbackground = true;//再次回到前台  重新设置音频列表
            hasSongData();
        } else {//普通设置音频列表
            notifyallitem(pos);
        }
    }

    /**
     * Starts the automatic modes after a page is ready: continuous reading goes to handler case 4,
     * and repeat mode goes to case 8 only after a range has been chosen (chose false).
     */
    private void hasSongData() {
        if (ReadingContentActivity.LIANDU) {
            handler.sendEmptyMessage(4);
        }
        if (ReadingContentActivity.FUDU) {
            if (!chose) {
                handler.sendEmptyMessage(8);
            }
        }
    }

    /**
     * 连读，播放选中的id
     */
    public void BeginLianDu(String id) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if (getSongInfoList() == null || getSongInfoList().get(Integer.parseInt(id)).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
            return;
        }

        String read_time2 = SharepUtils.getString_info(mContext, "liandureadtime");
        if (StringUtils.isNotEmpty(read_time2)) {
            read_time = Integer.parseInt(read_time2);
        } else {
            read_time = 1;
        }
        StarrySky.with().playMusicById(id);
        if (playingPosition != 0) {
            StarrySky.with().seekTo(playingPosition, true);
        }
    }
    /**
     * Plays the page's list from the given index. It fails through message 11 when the list is
     * null or empty, or when its first track has no URL. first_liandu lets the first PLAYING event
     * resume a saved track.
     */
    public void BeginLianDuOfIndex(int index) {
        if (StarrySky.with().isPlaying()) {
            StarrySky.with().stopMusic();
        }
        if (getSongInfoList() == null || getSongInfoList().isEmpty() || getSongInfoList().get(0).getSongUrl().isEmpty()) {
            handler.sendEmptyMessage(11);
            return;
        }
        first_liandu = true;
        StarrySky.with().playMusic(getSongInfoList(), index);
    }

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // glideDianduNote posts this message with a 2-second delay and removes it when
                    // the note loads, so the dialog appears only for slow loads.
                    loading_dialog = DialogWhiteUtils.showWaitDialog(mContext, true, true);
                    break;
                case 1:
                    DialogWhiteUtils.closeDialog(loading_dialog);
                    break;
                case 2:
                    // Runs 1200 ms after the range end is tapped. It releases the tap lock,
                    // restores the end box's background, hides the number layer and redraws the
                    // current page.
                    last = false;
                    mTextView textView = (mTextView) msg.obj;
                    textView.setBackgroundResource(drawable_show_or_no);
                    rl_util_fu.removeAllViews();
                    b = false;
                    notifyallitem(page);
                    break;
                case 3:
                    // Re-selects the chosen range on this page without starting it; it is used
                    // when returning from the background.
                    if (ReadingContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                    }
                    break;
                // Starts continuous reading on the current page. A page with parts plays from its
                // first track; any failure while reading the parts counts as no parts. A page
                // without parts stops reading unless what is 1 or the book is a self book. In that
                // case the activity turns the page after 1.5 s (after the last page it moves on by
                // the reading range).
                case 4: {
                    boolean hasPart;
                    try {
                        hasPart = mDataList.get(page).getPartdata().getPic_part().size() != 0;
                    } catch (Exception e) {
                        hasPart = false;
                    }
                    if (hasPart) {
                        BeginLianDuOfIndex(0);
                        break;
                    }
                    if (what != 1 && !"1".equals(mDataList.get(page).getIsSelf())) {
                        stopAnd();
                        return;
                    }
                    activityHandler.sendEmptyMessageDelayed(24, 1500);
                    break;
                }
                case 5:
                    // Selects the range slice for this page and plays it from its first track.
                    if (ReadingContentActivity.FUDU && !chose) {
                        fudu_show(begin, end);
                        playFudu();
                    }
                    break;
                case 6:
                    // Range playback step. If the page to play is the current one, the slice plays
                    // at once; otherwise the host gets message 25 with that page in arg1 and
                    // playback waits for the page to be shown.
                    chose = false;
                    if (linshi_page == page) {
                        handler.sendEmptyMessage(5);
                    } else {
                        Message message = new Message();
                        message.what = 25;
                        message.arg1 = linshi_page;
                        activityHandler.sendMessage(message);
                    }
                    break;
                // Message 9 is the 8-second buffering timeout posted from the BUFFERING event, and
                // 11 is posted where a track cannot start. Both go to the same error handling.
                case 9:
                case 11:
                    songErrorHandle();
                    break;
                case 8: {
                    // A page with no parts is skipped: linshi_page moves on and case 6 runs 1.5 s
                    // later. A page with parts plays only when what is 1 or the book is a self
                    // book; any other page is skipped the same way.
                    if (mDataList.get(page).getPartdata() == null || mDataList.get(page).getPartdata().getPic_part().size() == 0) {
                        linshi_page++;
                        ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                        handler.sendEmptyMessageDelayed(6, 1500);

                    } else {
                        if (what == 1 || "1".equals(mDataList.get(page).getIsSelf())) {
                            handler.sendEmptyMessage(5);
                        } else {
                            linshi_page++;
                            ToastUtil.showShort(mContext, "此页无点读,即将自动跳过");
                            handler.sendEmptyMessageDelayed(6, 1500);
                        }
                    }
                    break;
                }
                case 10:
                    // Ends a gap: clears needPause so the next PLAYING event is not paused again,
                    // and resumes the paused track.
                    needPause = false;
                    StarrySky.with().restoreMusic();
                    break;
                case 12:
                    // Pauses the player and drops the isnext mark, so the PAUSE event that follows
                    // does not start a gap.
                    StarrySky.with().pauseMusic();
                    isnext = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取imageview 绘制点读位置
     *
     */
    public void getImaViewDayin(int position) {
        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (superViewHolder != null && mDataList.get(position).getWidth() != 0) {
            ImageView iv_content = superViewHolder.getView(R.id.iv_content);
            Drawable d1 = iv_content.getDrawable();
            Bitmap bitmap1 = ACache.Utils.drawable2Bitmap(d1);
            List<NotePicContentBean.Data.Pic_part> pic_part = mDataList.get(position).getPartdata().getPic_part();
            for (int i = 0; i < pic_part.size(); i++) {
                if (StringUtils.isNotEmptypro(pic_part.get(i).getG_img1())) {
                    // Frames are read from the user image folder using only the file name after
                    // the last slash; parts whose file is missing are skipped.
                    String path = FileUtils.getUserPath(mContext, "/Image/diandu/");
                    int lastIndexOf = pic_part.get(i).getG_img1().lastIndexOf("/");
                    if (lastIndexOf != -1) {
                        Bitmap bitmap2 = BitmapFactory.decodeFile(path + pic_part.get(i).getG_img1().substring(lastIndexOf + 1));
                        if (bitmap2 != null) {
                            bitmap1 = joinBitmaps(bitmap1, bitmap2, (float) (bitmap1.getWidth() * pic_part.get(i).getG_left()),
                                    (float) (bitmap1.getHeight() * pic_part.get(i).getG_top()),
                                    (int) (bitmap1.getWidth() * pic_part.get(i).getG_width()), (int) (bitmap1.getHeight() * pic_part.get(i).getG_height()));
                        }
                    }
                }
            }
            DoPhotoPrintKt.doPhotoPrint(mContext, bitmap1);
        }
    }

    /**
     * Returns a new bitmap with the same size and config as the background. The overlay is scaled
     * by w and h over its own size (a 150x100 frame into 300x140 scales by 2.0 and 1.4) and drawn
     * at (x, y); anything past the edges is cut off. Neither input bitmap is changed.
     */
    private Bitmap joinBitmaps(Bitmap background, Bitmap overlay, float x, float y, int w, int h) {

        /*
         * 先画原图，再把另一张图片缩放后画到指定位置
         */
        Bitmap newBitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
        Matrix matrix = new Matrix();
        matrix.postScale((float) w / (float) overlay.getWidth(), (float) h / (float) overlay.getHeight());
        Bitmap scaledBitmap = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(), matrix, true);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(scaledBitmap, x, y, null);
        return newBitmap;
    }


    /**
     * Both the reader and the editor use the same "english_dian" preference file.
     */
    private void init() {
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
        inflater = LayoutInflater.from(context);
        songListener();//播放器监听
    }

    /**
     * 默认显示
     *
     * @param imageView
     * @param rl_refresh
     */
    private void initimg(RelativeLayout imageView, RelativeLayout rl_refresh, int pos) {
        imageView.removeAllViews();
        rl_refresh.removeAllViews();
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {

                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                int w = ((Drawable) o).getIntrinsicWidth();
                int h = ((Drawable) o).getIntrinsicHeight();
                mDataList.get(pos).setWidth(w);
                mDataList.get(pos).setHeight(h);
                return false;
            }
        };
        RequestOptions requestOptions = new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();

        GlideTry.glideDrawableTry(context, R.drawable.zanweitu_read, requestListener, requestOptions, this.imageView
                );
    }

    /**
     * 加载图片imageview
     *
     * @param url        图片加载url
     * @param imageView
     * @param rl_refresh
     */
    private void initimg(String url, RelativeLayout imageView, RelativeLayout rl_refresh, int pos) {
        imageView.removeAllViews();
        rl_refresh.removeAllViews();
        Message message = new Message();
        message.what = 28;
        message.arg1 = pos;
        message.arg2 = 2;
        activityHandler.sendMessage(message);
        // Read at bind time, so the failure handler acts on the content flag as it was when
        // loading started.
        boolean isContent = mDataList.get(pos).getIsContent();
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                // Only content pages react to a failure. The error flag is set on every such page,
                // but the dialog is shown only for the current page and never while another error
                // dialog is open.
                if (isContent) {
                    mDataList.get(pos).setLoadError(true);
                    if (pos != page) return false;
                    if (imgErrorDialog != null && imgErrorDialog.isShowing()) {
                        return false;
                    }
                    stopAnd();
                    // When online, the failure is reported with the user id, URL, page and book
                    // id, and the user can retry. When offline, the host gets message 26 instead
                    // of a dialog.
                    if (Util.isConnect(mContext)) {
                        Message m1 = new Message();
                        m1.what = 28;
                        m1.arg1 = pos;
                        m1.arg2 = 3;
                        activityHandler.sendMessage(m1);
                        CrashReport.postCatchedException(new Throwable("图片加载失败  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  url:" + url + " message:" + e.getMessage() + "  pos:" + pos + "   page:" + page + "  bid:" + bid));
                        imgErrorDialog = createAlertDialog("图片加载失败，请重新加载");
                        imgErrorDialog.setCancelable(false);
                        // Retry rebinds the item, which starts a new load, as long as it is still
                        // the current page; if the network is gone by then, message 26 is sent and
                        // playback stops.
                        imgErrorDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
                            if (Util.isConnect(mContext)) {
                                if (pos == page) {
                                    notifyItemChanged(pos);
                                }
                            } else {
                                if (pos == page) {
                                    activityHandler.sendEmptyMessage(26);
                                    stopAnd();
                                }
                            }
                            imgErrorDialog.dismiss();
                        });
                        imgErrorDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                            activityHandler.sendEmptyMessage(18);
                            imgErrorDialog.dismiss();
                        });
                    } else {
                        activityHandler.sendEmptyMessage(26);
                    }

                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                mDataList.get(pos).setLoadError(false);
                int w = ((Drawable) o).getIntrinsicWidth();
                int h = ((Drawable) o).getIntrinsicHeight();
                mDataList.get(pos).setWidth(w);
                mDataList.get(pos).setHeight(h);
                if (mDataList.get(pos).getPartdata() != null) {
                    if (pos == page)
                        setSongInfoList(getDataList().get(pos).getPartdata(), pos);
                }
                return false;
            }
        };
        RequestOptions requestOptions = new RequestOptions()
                .timeout(8000)
                .placeholder(R.drawable.zanweitu_read)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .fitCenter();
        GlideTry.glideDrawableTry(context, url, requestListener, requestOptions, this.imageView);
    }

    /**
     * 设置点读笔记是否显示
     * true 显示
     * false 隐藏
     */
    public void setNoteShow(boolean isShow) {
        if (isShow) {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(mDataList.get(i).isLast_show());
            }
        } else {
            for (int i = 0; i < mDataList.size(); i++) {
                mDataList.get(i).setLoad_note(false);
            }
        }
        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(page);
        if (superViewHolder != null && mDataList.get(page).getWidth() != 0) {
            glideDianduNote(superViewHolder.getView(R.id.rl_note));
            notifyallitem(page);
        }
    }

    /**
     * 加载，显示提示
     *
     * @param rl_note
     */
    private void glideDianduNote(RelativeLayout rl_note) {
        boolean diandu_shownode = preferences.getBoolean("diandu_shownode", false);
        activityHandler.sendEmptyMessage(30);
        if (diandu_shownode && what == 1) {
            if (!mDataList.get(page).isLoad_note()) {
                rl_note.removeAllViews();
                RelativeLayout r_view = (RelativeLayout) inflater.inflate(R.layout.item_diandu_note, null, false);
                ImageView imageView_note = r_view.findViewById(R.id.iv_content_note);
                rl_note.addView(r_view);
                String pic_note = mDataList.get(page).getPic_note();
                if (StringUtils.isNotEmpty(pic_note)) {
                    handler.sendEmptyMessageDelayed(0, 2000);
                    RequestListener requestListener = new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            mDataList.get(page).setLast_show(false);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                            handler.removeMessages(0);
                            handler.sendEmptyMessage(1);
                            imageView_note.setVisibility(View.VISIBLE);
                            rl_note.setVisibility(View.VISIBLE);
                            mDataList.get(page).setLoad_note(true);
                            mDataList.get(page).setLast_show(true);
                            return false;
                        }
                    };
                    RequestOptions requestOptions = new RequestOptions()
                            .timeout(8000)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .fitCenter();
                    GlideTry.glideDrawableTry(mContext, pic_note, requestListener, requestOptions, imageView_note);
                } else {
                    mDataList.get(page).setLoad_note(true);
                    mDataList.get(page).setLast_show(true);
                }
            }
        } else {
            rl_note.removeAllViews();
            rl_note.setVisibility(View.INVISIBLE);
            mDataList.get(page).setLoad_note(false);
            mDataList.get(page).setLast_show(false);
        }
    }

    /**
     * 遍历集合list_kuang 显示框
     *
     * @param list_kuang
     */
    private void show_kuang(List<NotePicContentBean.Data.Pic_part> list_kuang, List<NotePicContentBean.Data.Pic_part_video> list_video, List<NotePicContentBean.Data.Pic_part_game> list_game, int position, RelativeLayout rl_util_0, RelativeLayout rl_util_fu, RelativeLayout rl_note) {
        activityHandler.sendEmptyMessage(18);
        glideDianduNote(rl_note);
        RelativeLayout r;
        rl_util_0.removeAllViews();

        rl_util_fu.removeAllViews();
        rl_util_0.setVisibility(View.VISIBLE);
        if (b) {
            rl_util_fu.setVisibility(View.VISIBLE);
        } else {
            rl_util_fu.setVisibility(View.INVISIBLE);
        }

        final int def_width = mDataList.get(position).getWidth();
        final int def_height = mDataList.get(position).getHeight();

        // The picture is first scaled to screen width and keeps its shape: a 800x1200 picture on a
        // 1080 px screen gives 1620 px height.
        int mWight = DisplayUtil.getMobileWidth(context);
        final int imgWidth = (int) (mWight);
        final int imgHeight = mWight * def_height / def_width;
        //把iv_content适配后的高度发给activity
        if (what == 1) {
            Message msg = new Message();
            msg.what = 31;
            msg.arg1 = imgHeight;
            activityHandler.sendMessage(msg);
        }
        RelativeLayout.LayoutParams layout_0 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        int mTitleHeight = operate.getRectHeight();
        //程序段落，图片适配，图片做了一个框，里边的点读区域跟着变化
        //适配之前，原有图片高度重新赋值，
		int imgHeightContent = imgHeight;
		int imgWidthContent = imgWidth;
        //适配问题，原图和图片的比值问题
        if (imgHeight > mTitleHeight) {
			//图比框高，图根据框进行适配
			imgHeightContent = mTitleHeight;
			imgWidthContent = (int) (def_width * mTitleHeight / def_height);
		}
        layout_0.height = imgHeightContent;
        layout_0.width = imgWidthContent;
        imageView.setLayoutParams(layout_0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_temp.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // A landscape-shaped fit gets the whole frame height for rl_temp, leaving the rest empty;
        // otherwise rl_temp takes the fitted picture height.
        if (imgHeightContent < imgWidthContent) {
            //图比框宽，rl_temp按照框适配，大框放小图，其他区域为空
            layoutParams.height = mTitleHeight;
        } else {
            layoutParams.height = imgHeightContent;
        }
        rl_temp.setLayoutParams(layoutParams);

        // One dp of border; each box is grown by it on every side and shifted up and left by it.
        int size = AppUtils.dp2px(1);
        TextView tv_biao;
        for (int i = 0; i < list_kuang.size(); i++) {
            NotePicContentBean.Data.Pic_part pic_part = list_kuang.get(i);

            // While the note layer is shown, explanation parts (type 4) get no box. Otherwise a
            // type-4 part is drawn only when what is 1 and the price is "0" or repeat mode is off.
            if (preferences.getBoolean("diandu_shownode", false) && pic_part.getSpoken_type() == 4) {
                LogU.Le("AAAAAAAAAAAAAAAAAAAAXXXXXXWW", "不显示讲解音频框");
            } else if (pic_part.getSpoken_type() != 4 || (what == 1 && ("0".equals(operate.getVas_price()) || !ReadingContentActivity.FUDU))) {
                //原比例
                int width = (int) (pic_part.getWidth() * imgWidthContent);
                int height = (int) (pic_part.getHeight() * imgHeightContent);
                //图片窄于屏幕时居中，左边加上两侧空白的一半
                int left = (int) (pic_part.getLeft() * imgWidthContent);
                // A picture narrower than the screen is centred, so half the spare width is added.
                // In the 933 px example that adds (1080 - 933) / 2 = 73 px.
                if (mWight > imgWidthContent) {
                    left += (mWight - imgWidthContent) / 2;
                }
                int top = (int) (pic_part.getTop() * imgHeightContent);
                int left_new = left - size;
                int top_new = top - size;

                LayoutInflater from = this.inflater;

                r = (RelativeLayout) from.inflate(R.layout.text_view, null, false);
                mTextView tv_kuang = r.findViewById(R.id.mtv_kuang);
                LogU.Ld("AAAAAAAXXXXXXFFFF", "small_img:" + pic_part.getSmall_img());
                RelativeLayout.LayoutParams layout_zhi;
                // Three box styles. A type 4 part with a small image shows that image at box size
                // plus border. A type 4 part with a colour becomes a rounded label sized to its
                // text. Any other part is a plain rectangle and joins the flicker list.
                if (pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getSmall_img())) {
                    LogU.Ld("AAAAAAAXXXXXXFFFF", "讲解音频显示图片");
                    int imgWidth_2 = (int) (pic_part.getWidth() * imgWidthContent);
                    int imgHeight_2 = (int) (pic_part.getHeight() * imgHeightContent);
                    imgWidth_2 += 2 * size;
                    imgHeight_2 += 2 * size;
                    left_new = left_new - size;
                    top_new = top_new - size;
                    tv_kuang.setL(left_new);
                    tv_kuang.setT(top_new);
                    layout_zhi = new RelativeLayout.LayoutParams(imgWidth_2, imgHeight_2);
                    LogU.Ld("AAAAAAAXXXXXXFFFF", "w:" + imgWidth_2);
                    LogU.Ld("AAAAAAAXXXXXXFFFF", "h:" + imgHeight_2);
                    GlideDrawable2(tv_kuang, pic_part.getSmall_img(), imgWidth_2, imgHeight_2);
                } else if (pic_part.getSpoken_type() == 4 && StringUtils.isNotEmpty(pic_part.getColor())) {
                    layout_zhi = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_kuang.setMyBackgroundDrawable(pic_part.getColor(), 50, 0, "");
                    tv_kuang.setPadding(AppUtils.dp2px(8f), AppUtils.dp2px(4f), AppUtils.dp2px(8f), AppUtils.dp2px(4f));
                    tv_kuang.setText(list_kuang.get(i).getTitle());
                    tv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                    if (StringUtils.isNotEmpty(pic_part.getIcon())) {
                        GlideDrawable(tv_kuang, pic_part.getIcon());
                    }
                    tv_kuang.setSingleLine(true);
                    // Label width is the measured text plus 36 dp (8 dp padding each side, a 16 dp
                    // icon and 4 dp icon gap) plus 6 px. A label that would run past the fitted
                    // width is pulled left so that its right edge ends at that width.
                    int textWdith=(int)(tv_kuang.getPaint().measureText(tv_kuang.getText().toString()))+AppUtils.dp2px(36f)+6;
                    int maxLeft=imgWidthContent-textWdith;
                    if(left_new+textWdith>imgWidthContent){
                        left_new=maxLeft;
                    }
                } else {
                    layout_zhi = new RelativeLayout.LayoutParams(width + 2 * size, height + 2 * size);
                    textViewArrayList.add(tv_kuang);
                }

                // Parts with both a still frame and an animation get an overlay view. It shows the
                // cached still frame, and showFanYi swaps in the animation while the part plays.
                if (StringUtils.isNotEmptypro(pic_part.getG_img1()) && StringUtils.isNotEmptypro(pic_part.getG_img2())) {
                    int g_w = (int) (pic_part.getG_width() * imgWidthContent);
                    int g_h = (int) (pic_part.getG_height() * imgHeightContent);
                    int g_l = (int) (pic_part.getG_left() * imgWidthContent);
                    if (mWight > imgWidthContent) {
                        g_l += (mWight - imgWidthContent) / 2;
                    }
                    int g_t = (int) (pic_part.getG_top() * imgHeightContent);
                    ViewGroup.LayoutParams gif_lay = new RelativeLayout.LayoutParams(g_w + 2 * size, g_h + 2 * size);
                    RelativeLayout.LayoutParams gifImage = new RelativeLayout.LayoutParams(gif_lay);
                    gifImage.setMargins(g_l - size, g_t - size, 0, 0);
                    GifImageView gifImageView = r.findViewById(R.id.image_view);
                    gifImageView.setImage(pic_part.getG_img1());
                    gifImageView.setImage_gif(pic_part.getG_img2());
                    gifImageView.setIndex(i);
                    gifImageView.setLayoutParams(gifImage);
                    String path = FileUtils.getUserPath(mContext, "/Image/diandu/");
                    int lastIndexOf = pic_part.getG_img1().lastIndexOf("/");
                    if (lastIndexOf != -1) {
                        Bitmap bitmap2 = BitmapFactory.decodeFile(path + pic_part.getG_img1().substring(lastIndexOf + 1));
                        if (bitmap2 != null)
                            gifImageView.setImageBitmap(bitmap2);
                    }
                    gifImageView.setVisibility(View.VISIBLE);
                } else {
                    // Parts with no animation get empty names, so showFanYi and diss read an empty
                    // string rather than a value left over from the layout.
                    GifImageView gifImageView = r.findViewById(R.id.image_view);
                    gifImageView.setImage("");
                    gifImageView.setImage_gif("");
                    gifImageView.setIndex(i);
                    gifImageView.setVisibility(View.GONE);
                }

                tv_kuang.setType(pic_part.getSpoken_type());
                tv_kuang.setImg_url(pic_part.getImg());
                tv_kuang.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layout_fanyi0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams layout_fanyi1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams layout_fanyi2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView tv_fanyi0 = r.findViewById(R.id.tv_fanyi);
                TextView tv_fanyi1 = r.findViewById(R.id.tv_fanyi1);
                TextView tv_fanyi2 = r.findViewById(R.id.tv_fanyi2);
                tv_kuang.setAudio_url(pic_part.getAudiooss());
                tv_kuang.setL(left_new);
                tv_kuang.setT(top_new);
                tv_kuang.setAudio_fanyi(pic_part.getChinese());
                // The box keeps the song id given by setSongInfoList; box taps and range selection
                // parse it as an int.
                tv_kuang.setAudio_Ab_id(pic_part.getSong_id());
                if (pic_part.getSpoken_type() != 4 || !StringUtils.isNotEmpty(pic_part.getColor())) {
                    // While a range is being chosen, redrawing the start page keeps the chosen
                    // start box yellow; coloured type-4 labels keep their own background.
                    if (first == false && begin == Integer.parseInt(tv_kuang.getAudio_Ab_id()) && chose == true && position == begin_page) {
                        tv_kuang.setBackgroundResource(drawable_dian_huang);
                    } else {
                        tv_kuang.setBackgroundResource(drawable_show_or_no);
                    }
                }
                tv_fanyi0.setText(pic_part.getChinese());
                tv_fanyi1.setText(pic_part.getChinese());
                tv_fanyi2.setText(pic_part.getChinese());
                layout_zhi.setMargins(left_new, top_new, 0, 0);
                // Three copies of the translation at the full, half and quarter left offset.
                // showFanYi compares their laid-out heights to choose where a translation fits
                // without passing the page bottom.
                layout_fanyi0.setMargins(left_new, 0, 0, 0);
                layout_fanyi1.setMargins(left_new / 2, 0, 0, 0);
                layout_fanyi2.setMargins(left_new / 4, 0, 0, 0);
                //将值设置到控件上
                tv_kuang.setLayoutParams(layout_zhi);
                tv_fanyi0.setLayoutParams(layout_fanyi0);
                tv_fanyi1.setLayoutParams(layout_fanyi1);
                tv_fanyi2.setLayoutParams(layout_fanyi2);
                // Boxes are added in list_kuang order before any video or game box. showFanYi
                // finds a part's view by child index, so this order must match the part order.
                rl_util_0.addView(r);
                r.bringToFront();

                // The number badge is 1/28 of the fitted width on each side and sits 15 px up and
                // left of the box corner.
                int biaoSize = imgWidthContent / 28;
                RelativeLayout.LayoutParams layout_bi = new RelativeLayout.LayoutParams(biaoSize, biaoSize);
                tv_biao = (TextView) this.inflater.inflate(R.layout.biaohao, null);
                tv_biao.setText(pic_part.getPage_id());
                layout_bi.setMargins(left_new - 15, top_new - 15, 0, 0);
                tv_biao.setLayoutParams(layout_bi);
                rl_util_fu.addView(tv_biao);

                // Checks run in order: blank page, tap lock, continuous mode (forwarded to the
                // host), unpaid extra content, unbought book, then the mode action.
                tv_kuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("".equals(mDataList.get(position).getPic())) return;
                        if (last == true) {
                            return;
                        }
                        if (ReadingContentActivity.LIANDU) {
                            activityHandler.sendEmptyMessage(29);
                            return;
                        }
                        if (operate.is_vas() && pic_part.getSpoken_type() == 4) {
                            operate.buy_vas();
                            return;
                        }
                        if (operate.is_buyBook() && pic_part.getSpoken_type() == 4) {//判断课本购买
                            operate.buy_book();
                            return;
                        }
                        if (ReadingContentActivity.FUDU) {//复读
                            // The first tap marks the start and sets linshi_page to this page. The
                            // second tap marks the end, locks taps, and swaps the ends when they
                            // are given backwards.
                            if (chose == true) {
                                //第一次点击，选起点
                                if (first == true) {
                                    activityHandler.sendEmptyMessage(10);
                                    if (tv_kuang.getType() != 4) {
                                        tv_kuang.setBackgroundResource(drawable_dian_huang);
                                    } else {
                                        tv_kuang.setMyBackgroundDrawable("#FFD43F", 50, 0, "");
                                    }
                                    begin = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                    first = false;
                                    begin_page = position;
                                    linshi_page = position;
                                } else {
                                    last = true;
                                    if (tv_kuang.getType() != 4) {
                                        tv_kuang.setBackgroundResource(drawable_dian_huang);
                                    }
                                    Message m = new Message();
                                    m.what = 2;
                                    m.obj = tv_kuang;
                                    first = true;
                                    end_page = position;
                                    end = Integer.parseInt(tv_kuang.getAudio_Ab_id());
                                    // Example: a start at page 5 id 3 and an end at page 5 id 1
                                    // become begin 1 and end 3. A start on a later page than the
                                    // end swaps the pages too, and playback starts from the
                                    // earlier one.
                                    if (begin_page > end_page || (begin > end && begin_page == end_page)) {
                                        int a = begin_page;
                                        begin_page = end_page;
                                        end_page = a;
                                        linshi_page = begin_page;
                                        a = begin;
                                        begin = end;
                                        end = a;
                                    }
                                    // The host gets 6 now and 7 after 1200 ms. Handler case 2
                                    // resets the selection after 1200 ms and case 6 starts
                                    // playback after 1300 ms, so playback starts after the reset.
                                    activityHandler.sendEmptyMessage(6);
                                    activityHandler.sendEmptyMessageDelayed(7, 1200);
                                    handler.sendMessageDelayed(m, 1200);
                                    handler.sendEmptyMessageDelayed(6, 1300);
                                }
                            }
                        } else if (ReadingContentActivity.DIANDU) {//点读
                            // Tapping the box that is playing stops it. Any other tap stops the
                            // current track and plays this box's track by id, and a failure to
                            // start goes to the error path.
                            if (StarrySky.with().isPlaying() && textView2 == tv_kuang) {//如果对象相等,直接停止
                                StarrySky.with().stopMusic();
                            } else {
                                StarrySky.with().stopMusic();
                                try{
                                    StarrySky.with().playMusicById(tv_kuang.getAudio_Ab_id());
                                }catch (Exception ex){
                                    handler.sendEmptyMessage(11);
                                    ex.printStackTrace();
                                }
                            }

                            textView2 = tv_kuang;
                        }
                    }
                });
            }
        }
        // Video and game boxes appear only when the note layer is off, repeat mode is off and what
        // is 1.
        if (preferences.getBoolean("diandu_shownode", false)) {
            LogU.Le("AAAAAAAAAAAAAAAAAAAAXXXXXXWW", "不显示讲解视频框");
        } else if (!ReadingContentActivity.FUDU && what == 1) {//试读 复读状态下不显示视频框
            //video_kuang
            for (int i = 0; i < list_video.size(); i++) {

                NotePicContentBean.Data.Pic_part_video pic_part_video = list_video.get(i);
                RelativeLayout.LayoutParams layout_local = null;

                r = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                mTextView tv_kuang = r.findViewById(R.id.mtv_kuang);

                int left = (int) (list_video.get(i).getLeft() * imgWidthContent);
                if (mWight > imgWidthContent) {
                    left += (mWight - imgWidthContent) / 2;
                }
                int top = (int) (list_video.get(i).getTop() * imgHeightContent);


                tv_kuang.setVideo_id(pic_part_video.getVideoid());
                // A video box shows its small image, a bordered rectangle when showicon is 2, or a
                // coloured label; a video with none of these gets no box.
                if (StringUtils.isNotEmpty(pic_part_video.getSmall_img())) {
                    int imgWidth_2 = (int) (pic_part_video.getWidth() * imgWidthContent);
                    int imgHeight_2 = (int) (pic_part_video.getHeight() * imgHeightContent);
                    imgWidth_2 += 2 * size;
                    imgHeight_2 += 2 * size;
                    left = left - size;
                    top = top - size;
                    tv_kuang.setL(left);
                    tv_kuang.setT(top);
                    layout_local = new RelativeLayout.LayoutParams(imgWidth_2, imgHeight_2);
                    GlideDrawable2(tv_kuang, pic_part_video.getSmall_img(), imgWidth_2, imgHeight_2);
                } else if (pic_part_video.getShowicon() == 2) {
                    int imgWidth_2 = (int) (pic_part_video.getWidth() * imgWidthContent);
                    int imgHeight_2 = (int) (pic_part_video.getHeight() * imgHeightContent);
                    imgWidth_2 += 2 * size;
                    imgHeight_2 += 2 * size;
                    left = left - size;
                    top = top - size;
                    tv_kuang.setL(left);
                    tv_kuang.setT(top);
                    layout_local = new RelativeLayout.LayoutParams(imgWidth_2, imgHeight_2);
                    // The same visibility preference as the audio boxes decides whether the
                    // rectangle is drawn or hidden.
                    boolean switch_show = what == 1 ? preferences.getBoolean("switch_show", false) : preferences.getBoolean("switch_show_zizhi", true);
                    if (switch_show) {
                        tv_kuang.setBackgroundResource(R.drawable.mtextview);
                    } else {
                        tv_kuang.setBackgroundResource(R.drawable.mtextview_yincang);
                    }
                    tv_kuang.setVisibility(View.VISIBLE);
                } else {
                    tv_kuang.setL(left);
                    tv_kuang.setT(top);
                    String color = pic_part_video.getColor();
                    if (StringUtils.isNotEmpty(color)) {
                        layout_local = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv_kuang.setMyBackgroundDrawable(color, 50, 0, "");
                        tv_kuang.setPadding(AppUtils.dp2px(8f), AppUtils.dp2px(4f), AppUtils.dp2px(8f), AppUtils.dp2px(4f));
                        tv_kuang.setText(list_video.get(i).getTitle());
                        tv_kuang.setTextColor(context.getResources().getColor(R.color.white));
                        if (StringUtils.isNotEmpty(pic_part_video.getIcon())) {
                            GlideDrawable(tv_kuang, pic_part_video.getIcon());
                        }
                    } else {
                        continue;
                    }
                }
                layout_local.setMargins(left, top, 0, 0);
                tv_kuang.setLayoutParams(layout_local);

                tv_kuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtil.isFastClick()) {
                            if (ReadingContentActivity.LIANDU) {
                                activityHandler.sendEmptyMessage(29);
                                return;
                            }
                            // Playback stops before the payment checks or the video opens, so
                            // audio does not keep playing underneath.
                            stopAnd();//点击时，停止播放 防止音频重叠
                            if (operate.is_vas()) {
                                operate.buy_vas();
                                return;
                            }
                            if (operate.is_buyBook()) {//判断课本购买
                                operate.buy_book();
                                return;
                            }
                            // toVideoActivity is set before the video opens and upload_usedata is
                            // cleared.
                            toVideoActivity = true;
                            upload_usedata = false;
                            Intent intent = new Intent(mContext, ReadingVideoActivity.class);
                            intent.putExtra("video_id", tv_kuang.getVideo_id());
                            mContext.startActivity(intent);
                        }
                    }
                });
                rl_util_0.addView(r);
                r.bringToFront();

            }
            // game_kuang
            for (int j = 0; j < list_game.size(); j++) {
                NotePicContentBean.Data.Pic_part_game pic_part_game = list_game.get(j);
                RelativeLayout.LayoutParams layout_local = null;
                r = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
                mTextView tv_kuang = r.findViewById(R.id.mtv_kuang);
                int left = (int) (pic_part_game.getLeft() * imgWidthContent);
                if (mWight > imgWidthContent) {
                    left += (mWight - imgWidthContent) / 2;
                }
                int top = (int) (pic_part_game.getTop() * imgHeightContent);
                tv_kuang.setGame_url(pic_part_game.getUrl());
                tv_kuang.setGame_img(pic_part_game.getSmall_img());
                // A game box shows its small image when it has one; otherwise it is a rectangle
                // styled like the audio boxes.
                if (StringUtils.isNotEmpty(pic_part_game.getSmall_img())) {
                    int imgWidth_2 = (int) (pic_part_game.getWidth() * imgWidthContent);
                    int imgHeight_2 = (int) (pic_part_game.getHeight() * imgHeightContent);
                    imgWidth_2 += 2 * size;
                    imgHeight_2 += 2 * size;
                    left = left - size;
                    top = top - size;
                    tv_kuang.setL(left);
                    tv_kuang.setT(top);
                    layout_local = new RelativeLayout.LayoutParams(imgWidth_2, imgHeight_2);
                    GlideDrawable2(tv_kuang, tv_kuang.getGame_img(), imgWidth_2, imgHeight_2);
                } else {
                    int imgWidth_2 = (int) (pic_part_game.getWidth() * imgWidthContent);
                    int imgHeight_2 = (int) (pic_part_game.getHeight() * imgHeightContent);
                    imgWidth_2 += 2 * size;
                    imgHeight_2 += 2 * size;
                    left = left - size;
                    top = top - size;
                    tv_kuang.setL(left);
                    tv_kuang.setT(top);
                    layout_local = new RelativeLayout.LayoutParams(imgWidth_2, imgHeight_2);
                    boolean switch_show = what == 1 ? preferences.getBoolean("switch_show", false) : preferences.getBoolean("switch_show_zizhi", true);
                    if (switch_show) {
                        tv_kuang.setBackgroundResource(R.drawable.mtextview);
                    } else {
                        tv_kuang.setBackgroundResource(R.drawable.mtextview_yincang);
                    }
                    tv_kuang.setVisibility(View.VISIBLE);
                }

                layout_local.setMargins(left, top, 0, 0);
                tv_kuang.setLayoutParams(layout_local);
                tv_kuang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemUtil.isFastClick()) {
                            if (ReadingContentActivity.LIANDU) {
                                activityHandler.sendEmptyMessage(29);
                                return;
                            }
                            stopAnd();
                            if (operate.is_vas()) {
                                operate.buy_vas();
                                return;
                            }
                            if (operate.is_buyBook()) {//判断课本购买
                                operate.buy_book();
                                return;
                            }
                            toVideoActivity = true;
                            upload_usedata = false;
                            // Opens the game page in the web view with the part id added to the
                            // URL.
                            Intent intent = getIntent(tv_kuang, pic_part_game);
                            context.startActivity(intent);
                        }
                    }

                });
                rl_util_0.addView(r);
                r.bringToFront();
            }
        }
        // After returning from the background, the range is selected again through message 3 and
        // the host gets message 22 if a track is playing. Otherwise the host gets message 18 and
        // the automatic modes start.
        if (appisenterbackground) {
            appisenterbackground = false;//需要播放音频
            handler.sendEmptyMessage(3);
            if (StarrySky.with().isPlaying()) {
                activityHandler.sendEmptyMessage(22);
            }
        } else {
            activityHandler.sendEmptyMessage(18);
            hasSongData();
        }
    }

    /**
     * Adds the game id as a query value: "game" becomes "game?id=7" and "game?level=1" becomes
     * "game?level=1&id=7". The page title is left empty.
     */
    private Intent getIntent(mTextView tv_kuang, NotePicContentBean.Data.Pic_part_game pic_part_game) {
        Intent intent = new Intent(context, X5Web2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "");
        String url = tv_kuang.getGame_url();
        if (url.contains("?")) {
            url = url + "&id=" + pic_part_game.getId();
        } else {
            url = url + "?id=" + pic_part_game.getId();
        }
        bundle.putString("URL", url);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Loads an icon and puts it at 16x16 dp to the left of the label text, with a 4 dp gap.
     */
    private void GlideDrawable(mTextView tv_kuang, String str) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {

                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                return false;
            }
        };
        CustomTarget customTarget = new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                Drawable drawable = (Drawable) resource;
                drawable.setBounds(0, 0, AppUtils.dp2px(16f), AppUtils.dp2px(16f));
                tv_kuang.setCompoundDrawables(drawable, null, null, null);
                tv_kuang.setCompoundDrawablePadding(AppUtils.dp2px(4f));
                tv_kuang.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {

            }
        };
        GlideTry.glideDrawableTry(mContext, str, requestListener, customTarget);
    }
    /**
     * Loads a box image at w by h pixels. It is set as a left drawable and also placed as an
     * ImageSpan over the text "[img]", which replaces any text in the box.
     */
    private void GlideDrawable2(mTextView tv_kuang, String str,int w ,int h) {
        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {

                return false;
            }

            @Override
            public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                return false;
            }
        };
        CustomTarget customTarget = new CustomTarget() {
            @Override
            public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                Drawable drawable = (Drawable) resource;
                drawable.setBounds(0, 0, w, h);
                tv_kuang.setCompoundDrawables(drawable, null, null, null);
                tv_kuang.setCompoundDrawablePadding(AppUtils.dp2px(4f));
                tv_kuang.setVisibility(View.VISIBLE);
                String s = "[img]";
                SpannableString spannableString = new SpannableString(s);
                 ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                int start = spannableString.toString().indexOf(s);
                int end = start + s.length();
                spannableString.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_kuang.setText(spannableString);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable drawable) {

            }
        };
        GlideTry.glideDrawableTry(mContext, str, requestListener, customTarget);
    }

    /**
     * Counts plays of a translation against the "sw_readnumber" preference and returns true when
     * enough plays are done. With a count of 2, the first call returns false and sets read_time to
     * 2; the next returns true and resets it to 1. needPause is set either way so a gap follows,
     * and single-track repeat is turned off.
     */
    public boolean PlayMode_ONE() {
        int NowReadTime = read_time;
        int ReadNumber = preferences.getInt("sw_readnumber", 1);
        StarrySky.with().setRepeatMode(200, false);
        if (NowReadTime >= ReadNumber) {
            read_time = 1;
            needPause = true;
            return true;
        } else {
            read_time++;
            needPause = true;
            return false;
        }
    }

    /**
     * Same count for an original track, but single-track repeat stays on while more plays remain,
     * so the player repeats the track itself.
     */
    public boolean PlayMode_TWO() {
        int NowReadTime = read_time;
        int ReadNumber = preferences.getInt("sw_readnumber", 1);
        if (NowReadTime >= ReadNumber) {
            read_time = 1;
            StarrySky.with().setRepeatMode(200, false);
            needPause = true;
            return true;
        } else {
            read_time++;
            StarrySky.with().setRepeatMode(200, true);
            needPause = true;
            return false;
        }
    }

    /**
     * 连读翻页停止播放
     */
    private void stopAnd() {
        if (tv_fanyi != null && tv_fanyi.getVisibility() == View.VISIBLE) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        lianduOnlyPage = false;
        StarrySky.with().stopMusic();
        activityHandler.sendEmptyMessage(23);
        activityHandler.sendEmptyMessage(15);
        isFinishBuffing = true;
    }

    /**
     * 框显示，
     */
    private void KuangXianShi() {
        boolean showSwitch = false;
        if (what == 1) {
            showSwitch = preferences.getBoolean("switch_show", false);
        } else {
            showSwitch = preferences.getBoolean("switch_show_zizhi", true);
        }
        if (showSwitch || ReadingContentActivity.FUDU) {
            if (b) {
                drawable_dian = R.drawable.mtextview_press_show;
                drawable_show_or_no = R.drawable.mtextview;
                drawable_dian_huang = R.drawable.mtextview_press_huang;
            } else {
                if (showSwitch) {
                    drawable_dian = R.drawable.mtextview_press_show;
                    drawable_show_or_no = R.drawable.mtextview;
                } else {
                    drawable_dian = R.drawable.mtextview_press;
                    drawable_show_or_no = R.drawable.mtextview_yincang;
                }

            }
        } else {
            drawable_dian = R.drawable.mtextview_press;
            drawable_show_or_no = R.drawable.mtextview_yincang;
        }
    }

    /**
     * 取消闪烁定时器
     */
    public void clearFlickerThree() {
        for (int i = 0; i < textViewArrayList.size(); i++) {
            textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
        }
        textViewArrayList.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        count = 0;
    }

    /**
     * Flashes the plain boxes to show where they are. Every 450 ms on the UI thread, ticks 1, 3
     * and 5 show the boxes and ticks 2 and 4 hide them; tick 6 restores the rest style and
     * cancels, about 2.7 s in all. The context must be an Activity.
     */
    private void flickerThree() {
        if (alreadyFlicker) return;
        alreadyFlicker = true;
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(() -> {
                    count++;
                    if (count >= 6) {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            textViewArrayList.get(i).setBackgroundResource(drawable_show_or_no);
                        }
                        timer.cancel();
                    } else {
                        for (int i = 0; i < textViewArrayList.size(); i++) {
                            if (count % 2 == 1) {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview);
                            } else {
                                textViewArrayList.get(i).setBackgroundResource(R.drawable.mtextview_yincang);
                            }
                        }
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 450);
    }


    /**
     * 得到框框的集合
     *
     * @param begin
     * @param end
     */
    private void fudu_show(int begin, int end) {
        list_ok.clear();
        if (begin_page == end_page) {
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(i));
                }
            }
            for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin && Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                    list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                }
            }
        } else {
            if (page == begin_page) {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) >= begin) {
                        list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                    }
                }
            } else if (page == end_page) {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(i));
                    }
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    if (Integer.parseInt(getSongInfoList().get(i).getSongId()) <= end) {
                        list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                    }
                }
            } else {
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(i));
                }
                for (int i = 0; i < getSongInfoList().size() / 2; i++) {
                    list_ok.add(getSongInfoList().get(getSongInfoList().size() / 2 + i));
                }
            }
        }
        if (list_ok.size() != 0) {

            StarrySky.with().updatePlayList(list_ok);
        }
    }

    /**
     * Plays the slice from its first track. The slice keeps its original song ids, so repeat-mode
     * code moves through it by index, not by id.
     */
    private void playFudu() {
        if (list_ok.size() != 0) {
            try {
                StarrySky.with().playMusic(list_ok,0);
            }catch (Exception ex){
                handler.sendEmptyMessage(11);
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs when a track ends by itself (IDLE without stop). A translation at index i maps back to
     * its original at i - size/2; in a list of 6, index 4 is original 1. After enough plays the
     * mode moves on; otherwise the original replays. After an original, its translation plays when
     * it has a URL and "read_fanyi" is on; otherwise the repeat count decides between replaying
     * and moving on.
     */
    private void dealSongPlay() {
        if (isFanyi()) {//当前播放的是翻译
            if ((ReadingContentActivity.DIANDU)) {
                if (PlayMode_ONE()) {
                    activityHandler.sendEmptyMessage(23);
                } else {
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - (getSongInfoList().size() / 2)));
                }
            } else if (ReadingContentActivity.FUDU) {
                if (PlayMode_ONE()) {
                    // With no next track, the slice is done and the range moves to its next page;
                    // otherwise the original after the one just read plays.
                    if (!StarrySky.with().isSkipToNextEnabled()) {
                        dealSongPlayFuDu();
                    } else {
                        StarrySky.with().playMusic(getSongInfoList(), (StarrySky.with().getNowPlayingIndex() - (getSongInfoList().size() / 2)+1));
                    }
                } else {
                    StarrySky.with().playMusic(getSongInfoList(), (StarrySky.with().getNowPlayingIndex() - (getSongInfoList().size() / 2)));
                }
            } else if (ReadingContentActivity.LIANDU) {
                if(PlayMode_ONE()){//播放完指定次数
                    if (!StarrySky.with().isSkipToNextEnabled()) {
                        dealSongPlayLianDu();
                    } else {
                        StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex()+1 - (getSongInfoList().size() / 2)));
                    }
                }else{
                    StarrySky.with().playMusicById(String.valueOf(StarrySky.with().getNowPlayingIndex() - (getSongInfoList().size() / 2)));
                }
            }
        } else {
            //判断是否需要播放翻译
            if (StringUtils.isNotEmpty(getSongInfoList().get(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()).getSongUrl()) && preferences.getBoolean("read_fanyi", false)) {
                needPause = false;
                isSeeking = true;
                if (ReadingContentActivity.FUDU) {
                    StarrySky.with().playMusic(getSongInfoList(), (getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()));
                } else {
                    StarrySky.with().playMusicById(String.valueOf(getSongInfoList().size() / 2 + StarrySky.with().getNowPlayingIndex()));
                }
            } else if (ReadingContentActivity.DIANDU) {
                if (PlayMode_TWO()) {
                    activityHandler.sendEmptyMessage(23);
                } else {
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                }
            } else if (ReadingContentActivity.FUDU) {
                if (PlayMode_TWO()) {
                    // Index size/2 - 1 is the last original, so the end of the originals counts as
                    // the end of the page.
                    if (StarrySky.with().getNowPlayingIndex() == getSongInfoList().size() / 2 - 1) {
                        dealSongPlayFuDu();
                    } else {
                        StarrySky.with().skipToNext();
                    }
                } else {
                    StarrySky.with().playMusic(getSongInfoList(), StarrySky.with().getNowPlayingIndex());
                }
            } else if (ReadingContentActivity.LIANDU) {
                if (PlayMode_TWO()) {
                    if (StarrySky.with().getNowPlayingIndex() == getSongInfoList().size() / 2 - 1) {
                        dealSongPlayLianDu();
                    } else {
                        StarrySky.with().skipToNext();
                    }
                } else {
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                }
            }
        }
    }

    /**
     * Continuous reading goes on through the gap (mode 1): the host turns the page, or after the
     * lesson's last page moves on by the reading range.
     */
    private void dealSongPlayLianDu() {

        // needPause is cleared because startAudioList handles the gap here; mode 1 means the gap
        // ends with message 24 to the host.
        needPause = false;
        activityHandler.sendEmptyMessage(23);
        mode = 1;
        startAudioList();
    }

    /**
     * Moves the range to its next page, or back to begin_page after the end page so the range
     * loops. The gap ends in handler case 6 (mode 0), which plays or requests that page.
     */
    private void dealSongPlayFuDu() {
        if (page != end_page) {
            linshi_page++;
        } else {
            linshi_page = begin_page;
        }
        activityHandler.sendEmptyMessage(23);

        mode = 0;
        startAudioList();
    }

    /**
     * 弹出对话框
     *
     * @param title
     * @return
     */
    private AlertDialog createAlertDialog(String title) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, title)
                .show();
        return alertDialog;
    }

    /**
     * Registers the player listener under the tag "reading_diandubook" and turns off single-track
     * repeat. Each stage event is routed to the steps above.
     */
    private void songListener() {
        StarrySky.with().setRepeatMode(200, false);
        StarrySky.with().addPlayerEventListener(playbackstage -> {

            String stage = playbackstage.getStage();
            switch (stage) {
                case "IDLE"://空闲状态
                    activityHandler.sendEmptyMessage(20);
                    // A stop resets the repeat count, clears pending resume and timeout messages,
                    // and sends 23 and 18 to the host. A track that ends by itself goes on to
                    // dealSongPlay.
                    if (playbackstage.isStop()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = false;
                        handler.removeMessages(10);
                        read_time = 1;
                        handler.removeMessages(9);
                        activityHandler.sendEmptyMessage(18);
                    } else {
                        dealSongPlay();
                    }
                    break;
                case "SWITCH"://媒体源发生改变
                    // Each switch to a new original sets needPause; the PLAYING that follows
                    // pauses, PAUSE starts a gap in mode 2, and handler case 10 resumes. This puts
                    // a gap before every original, but not before translations.
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        needPause = true;
                    }
                    break;
                case "BUFFERING":
                    // Posts the 8-second timeout (message 9) unless stopAnd just ran, and applies
                    // the "x_yusu" playback speed each time buffering starts.
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    if (getSongInfoList() != null && getSongInfoList().size() != 0) {
                        if (isFinishBuffing) {
                            isFinishBuffing = false;
                        } else {
                            handler.sendEmptyMessageDelayed(9, 8000);
                        }
                    }
                    StarrySky.with().onDerailleur(false, preferences.getFloat("x_yusu", 1.0f));
                    break;
                case "ERROR"://错误信息
                    songErrorHandle();
                    break;
                case "PLAYING"://开始播放
                    // Playing clears the buffering timeout. If a gap is pending, it pauses at once
                    // and marks isnext.
                    handler.removeMessages(9);
                    activityHandler.sendEmptyMessage(18);

                    if (needPause && true) {
                        isnext = true;
                        StarrySky.with().pauseMusic();
                    } else {
                        if (!isSeeking) {
                            // The first track of continuous reading is swapped for the track saved
                            // under "liandusongid", when there is one; the current id is saved on
                            // each later start so reading can resume there.
                            if(ReadingContentActivity.LIANDU && first_liandu){
                                first_liandu = false;
                                String id = SharepUtils.getString_info(mContext, "liandusongid");
                                if (StringUtils.isNotEmpty(id)) {
                                    StarrySky.with().pauseMusic();
                                    BeginLianDu(id);
                                }
                            }
                            if(ReadingContentActivity.LIANDU) {
                                SharepUtils.setString_info(mContext, StarrySky.with().getNowPlayingSongId(), "liandusongid");
                            }

                            // In repeat mode, translations do not send message 22 to the host.
                            if (!ReadingContentActivity.FUDU){
                                activityHandler.sendEmptyMessage(22);
                            } else {
                                if (!isFanyi()) {
                                    activityHandler.sendEmptyMessage(22);
                                }
                            }
                        }
                    }
                    isSeeking = false;
                    break;
                case "PAUSE"://暂停
                    // Only a pause on an original matters here, and only a pause caused by
                    // needPause starts a gap; a user pause does nothing more.
                    if (!isFanyi()) {
                        activityHandler.sendEmptyMessage(23);
                        if (isnext) {
                            mode = 2;
                            startAudioList();
                        }
                    }
                    break;
                default:
                    break;
            }
        }, "reading_diandubook");
    }

    /**
     * A track is a translation when its header data has "is_fanyi" equal to "1". A missing track
     * or missing header counts as an original.
     */
    private boolean isFanyi() {
        boolean isFanyi = false;
        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
        if (songInfo != null) {
            HashMap<String, String> headData = songInfo.getHeadData();
            if (headData != null && headData.containsKey("is_fanyi")) {
                String s = headData.get("is_fanyi");
                isFanyi = "1".equals(s);
            }
        }
        return isFanyi;
    }


    /**
     * Clears the current highlight and translation, turns the playing animation back into its
     * cached still frame, and hides the explanation image and the extra translation layer.
     */
    public void diss() {
        if (tv_kuang != null) {
            if (tv_kuang.getType() != 4) {
                tv_kuang.setBackgroundResource(drawable_show_or_no);
            }
            tv_fanyi.setVisibility(View.INVISIBLE);
        }
        if (gifPlayImageView != null) {//恢复正在播放的动图为静态图
            String path = FileUtils.getUserPath(mContext, "/Image/diandu/");
            int lastIndexOf = gifPlayImageView.getImage().lastIndexOf("/");
            if (lastIndexOf != -1) {
                Bitmap bitmap2 = BitmapFactory.decodeFile(path + gifPlayImageView.getImage().substring(lastIndexOf + 1));
                if (bitmap2 != null)
                    gifPlayImageView.setImageBitmap(bitmap2);
            }
            gifPlayImageView = null;
        }
        if (iv_imgjiangjie != null) {
            iv_imgjiangjie.setVisibility(View.GONE);
        }
        if (cardview_imgjiangjie != null) {
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        if (fanyi_util != null) {
            fanyi_util.removeAllViews();
        }
    }

    /**
     * Empties one page's overlays if its view is on screen; the page data is left as it is.
     */
    public void clearItem(int position) {
        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        RelativeLayout imageView;
        RelativeLayout rl_refresh;
        RelativeLayout rl_note;
        TextView tv_autopage;
        if (superViewHolder != null) {
            rl_refresh = superViewHolder.getView(R.id.rl_util_biao);
            imageView = superViewHolder.getView(R.id.rl_util);
            rl_note = superViewHolder.getView(R.id.rl_note);
            tv_autopage = superViewHolder.getView(R.id.tv_autopage);
            imageView.removeAllViews();
            rl_refresh.removeAllViews();
            rl_note.removeAllViews();
            tv_autopage.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws one page's overlays using the lists of the current play list. It refreshes the box
     * styles first, and in point-read mode flashes hidden boxes once. Message 28 with arg2 1 goes
     * to the host even when the page is off screen or has no size yet.
     */
    public void notifyallitem(int i) {
        KuangXianShi();
        SuperViewHolder superViewHolder = (SuperViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
        RelativeLayout imageView;
        RelativeLayout rl_refresh;
        RelativeLayout rl_note;
        TextView tv_autopage;
        if (superViewHolder != null) {
            rl_refresh = superViewHolder.getView(R.id.rl_util_biao);
            imageView = superViewHolder.getView(R.id.rl_util);
            rl_note = superViewHolder.getView(R.id.rl_note);
            tv_autopage = superViewHolder.getView(R.id.tv_autopage);
            if (mDataList.get(i).getWidth() != 0) {
                if (ReadingContentActivity.DIANDU) {
                    clearFlickerThree();
                        show_kuang(list_kuang, list_video, list_game, i, imageView, rl_refresh, rl_note);
                    boolean switch_show = what == 1 ? preferences.getBoolean("switch_show", false) : preferences.getBoolean("switch_show_zizhi", true);
                    if (!switch_show) {
                        flickerThree();//闪烁文本
                    } else {
                        alreadyFlicker = true;
                    }
                } else {
                    alreadyFlicker = true;
                        show_kuang(list_kuang, list_video, list_game, i, imageView, rl_refresh, rl_note);
                }
                // Shows the page label only on the current page, when its add_page flag is "1".
                if ("1".equals(mDataList.get(i).getAdd_page()) && i == page) {
                    tv_autopage.setVisibility(View.VISIBLE);
                    tv_autopage.setText(mDataList.get(i).getPage());
                } else {
                    tv_autopage.setVisibility(View.GONE);
                }
            } else {
                imageView.removeAllViews();
                rl_refresh.removeAllViews();
                rl_note.removeAllViews();
                tv_autopage.setVisibility(View.GONE);
            }
        }
        Message message = new Message();
        message.what = 28;
        message.arg1 = i;
        message.arg2 = 1;
        activityHandler.sendMessage(message);
    }

    /**
     * Highlights the box for the given track and shows its translation, explanation image and
     * animation. In repeat mode the view of linshi_page is used; in continuous and point-read
     * modes the view of page is used. A missing view or an id past the part list ends the call.
     */
    public void showFanYi(SongInfo songInfo) {
        if (songInfo == null) {
            return;
        }
        View jl;
        if (ReadingContentActivity.FUDU) {
            jl = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(linshi_page);
        } else
            jl = null;
        if (ReadingContentActivity.LIANDU || ReadingContentActivity.DIANDU)
            jl = Objects.requireNonNull(recyclerView.getLayoutManager()).findViewByPosition(page);
        if (jl == null) return;
        RelativeLayout rl_util = jl.findViewById(R.id.rl_util);
        fanyi_util = jl.findViewById(R.id.rl_util_fanyi);
        int SongId = 0;
        SongId = Integer.parseInt(songInfo.getSongId());
        // A translation track is mapped back to its original's id.
        if (isFanyi()) {
            SongId -= (getSongInfoList().size() / 2);
        }
        if (SongId > list_kuang.size() - 1) {
            return;
        }
        // When type-4 parts were left out of the play list, the number of type-4 parts before the
        // box is added back. For parts typed [4, 1, 4, 1], track 1 becomes box 3.
        if (!ReadingContentActivity.DIANDU && (what != 1 || !"0".equals(operate.getVas_price()))) {
            //讲解音频不在播放列表中，换算成框的位置时要加上前边讲解音频的个数
            int count = 0;
            int a = 0;
            for (int i = 0; i < list_kuang.size(); i++) {
                if (list_kuang.get(i).getSpoken_type() == 4) {
                    a++;
                    continue;
                }
                if (count == SongId) {
                    SongId += a;
                    break;
                }
                count++;
            }
        }
        RelativeLayout.LayoutParams videoK;
        // The box is found by child index, relying on show_kuang adding one child per part in part
        // order.
        RelativeLayout re_fanyi = (RelativeLayout) rl_util.getChildAt(SongId);
        tv_kuang = re_fanyi.findViewById(R.id.mtv_kuang);
        tv_fanyi = re_fanyi.findViewById(R.id.tv_fanyi);
        TextView tv_fanyi1 = re_fanyi.findViewById(R.id.tv_fanyi1);
        TextView tv_fanyi2 = re_fanyi.findViewById(R.id.tv_fanyi2);
        RelativeLayout re_fanyi_2 = (RelativeLayout) inflater.inflate(R.layout.text_view, null, false);
        mTextView tv_kuang_2 = re_fanyi_2.findViewById(R.id.mtv_kuang);
        TextView tv_fanyi_2 = re_fanyi_2.findViewById(R.id.tv_fanyi);
        RelativeLayout rivector=(RelativeLayout) inflater.inflate(R.layout.kuang, null, false);
        TextView tv_kuang_vector=rivector.findViewById(R.id.mtv_kuang);
        RelativeLayout.LayoutParams videoK2;
        int size_kuang=0;
        // Plain boxes get the highlight style and an outline layer of the same size. Type-4 boxes
        // get a 6 px stroke in their own colour, 12 px larger, and the translation moves 6 px
        // further away.
        if(tv_kuang.getType()!=4){
            tv_kuang.setBackgroundResource(drawable_dian);
            tv_kuang_vector.setBackgroundResource(R.drawable.mtextview_press);
            videoK2=new RelativeLayout.LayoutParams(tv_kuang.getWidth(),tv_kuang.getHeight());
            videoK2.setMargins(tv_kuang.getL(),tv_kuang.getT(),0,0);
        }else{
            tv_kuang_vector.setBackgroundResource(R.drawable.mtextview_press2);
            GradientDrawable myGrad = (GradientDrawable)tv_kuang_vector.getBackground();
            myGrad.setStroke(6, tv_kuang.getkuang_color());
            videoK2=new RelativeLayout.LayoutParams(tv_kuang.getWidth()+12,tv_kuang.getHeight()+12);
            videoK2.setMargins(tv_kuang.getL()-6,tv_kuang.getT()-6,0,0);
            size_kuang=6;
        }
        tv_kuang_vector.setLayoutParams(videoK2);
        String fanyi_str = tv_kuang.getAudio_fanyi();
        fanyi_util.addView(rivector);
        if (fanyi_str == null || fanyi_str.isEmpty() || !preferences.getBoolean("show_fanyi", true)) {
            tv_fanyi_2.setVisibility(View.INVISIBLE);
        } else {
            tv_fanyi_2.setText(fanyi_str);
            videoK = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //translation 显示的位置
            int t = tv_kuang.getT() - tv_fanyi.getHeight()-size_kuang;
            if (t < 0) {
                t = tv_kuang.getT() + tv_kuang.getHeight()+size_kuang;
                if (t + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                    if (t + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                        if (t + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()) {
                            if (tv_fanyi2.getWidth() == tv_fanyi.getWidth() || tv_fanyi1.getWidth() == tv_fanyi.getWidth()) {
                                videoK.setMargins(tv_kuang.getL(), t, 0, 0);
                            } else {
                                videoK.setMargins(0, t, 0, 0);
                            }
                            tv_fanyi_2.setTextSize(12);
                        } else {
                            videoK.setMargins(tv_kuang.getL() / 4, t, 0, 0);
                        }
                    } else {
                        videoK.setMargins(tv_kuang.getL() / 2, t, 0, 0);
                    }
                } else {
                    videoK.setMargins(tv_kuang.getL(), t, 0, 0);
                }
            } else {
                videoK.setMargins(tv_kuang.getL(), t, 0, 0);
            }
            tv_kuang_2.setVisibility(View.GONE);
            tv_fanyi_2.setVisibility(View.VISIBLE);
            re_fanyi_2.setLayoutParams(videoK);
            fanyi_util.addView(re_fanyi_2);

        }
        iv_imgjiangjie = jl.findViewById(R.id.iv_imgjiangjie);
        cardview_imgjiangjie = jl.findViewById(R.id.cardview_imgjiangjie);
        // Only plain boxes with an image URL get an explanation image. When it loads, the box
        // styles go back to rest and the card takes the box width with the image's shape: a 300 px
        // box and a 600x400 image give 200 px. The card is moved up by pt when it would pass the
        // page height.
        if (StringUtils.isNotEmpty(tv_kuang.getImg_url()) && tv_kuang.getType() != 4) {
            RequestListener requestListener = new RequestListener() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean b) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object o, Object o2, Target target, DataSource dataSource, boolean b) {
                    return false;
                }
            };
            final int kuang_width = size_kuang;
            CustomTarget customTarget = new CustomTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    tv_kuang.setBackgroundResource(drawable_show_or_no);
                    tv_kuang_vector.setBackgroundResource(drawable_show_or_no);
                    Bitmap bitmap = (Bitmap) resource;
                    int imgwidth = bitmap.getWidth();
                    int imgheight = bitmap.getHeight();
                    int bl = tv_kuang.getWidth() * imgheight / imgwidth;
                    ViewGroup.LayoutParams params1 = new RelativeLayout.LayoutParams(tv_kuang.getWidth(), bl);
                    int pt=0;
                    if (tv_kuang.getT() + bl > mDataList.get(page).getHeight()) {
                        pt = tv_kuang.getT() + bl - mDataList.get(page).getHeight();
                        int t2 = tv_kuang.getT() - pt;
                        ((RelativeLayout.LayoutParams) params1).setMargins(tv_kuang.getL(), t2, 0, 0);
                    }else{
                        ((RelativeLayout.LayoutParams) params1).setMargins(tv_kuang.getL(), tv_kuang.getT(), 0, 0);
                    }
                    cardview_imgjiangjie.setLayoutParams(params1);
                    iv_imgjiangjie.setImageBitmap(bitmap);
                    // When the card is taller than the box and the translation had been placed
                    // below, it is placed again below the card. When the card was moved up, the
                    // translation is placed again above it.
                    if(tv_fanyi_2.getVisibility()==View.VISIBLE && fanyi_util!=null){
                        int t2=tv_kuang.getT() - tv_fanyi.getHeight()-kuang_width -pt;
                        if(t2<0){
                            t2=tv_kuang.getT() + bl - pt+kuang_width;
                            if(bl-pt>tv_kuang.getHeight()){
                                fanyi_util.removeAllViews();
                                ViewGroup.LayoutParams videoK = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                if (t2 + tv_fanyi.getHeight() > mDataList.get(page).getHeight()) {
                                    if (t2 + tv_fanyi1.getHeight() > mDataList.get(page).getHeight()) {
                                        if (t2 + tv_fanyi2.getHeight() > mDataList.get(page).getHeight()) {
                                            if (tv_fanyi2.getWidth() == tv_fanyi.getWidth() || tv_fanyi1.getWidth() == tv_fanyi.getWidth()) {
                                                ((RelativeLayout.LayoutParams) videoK).setMargins(tv_kuang.getL(), t2, 0, 0);
                                            } else {
                                                ((RelativeLayout.LayoutParams) videoK).setMargins(0, t2, 0, 0);
                                            }
                                            tv_fanyi_2.setTextSize(12);
                                        } else {
                                            ((RelativeLayout.LayoutParams) videoK).setMargins(tv_kuang.getL() / 4, t2, 0, 0);
                                        }
                                    } else {
                                        ((RelativeLayout.LayoutParams) videoK).setMargins(tv_kuang.getL() / 2, t2, 0, 0);
                                    }
                                } else {
                                    ((RelativeLayout.LayoutParams) videoK).setMargins(tv_kuang.getL(), t2, 0, 0);
                                }
                                re_fanyi_2.setLayoutParams(videoK);
                                fanyi_util.addView(re_fanyi_2);
                            }
                        }else{
                            if(pt!=0){
                                fanyi_util.removeAllViews();
                                ViewGroup.LayoutParams videoK = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                ((RelativeLayout.LayoutParams) videoK).setMargins(tv_kuang.getL(), t2, 0, 0);
                                re_fanyi_2.setLayoutParams(videoK);
                                fanyi_util.addView(re_fanyi_2);
                            }
                        }

                    }


                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            GlideTry.glideBitmapTry(mContext, tv_kuang.getImg_url(), requestListener, customTarget);
            iv_imgjiangjie.setVisibility(View.VISIBLE);
            cardview_imgjiangjie.setVisibility(View.VISIBLE);
        } else {
            iv_imgjiangjie.setVisibility(View.GONE);
            cardview_imgjiangjie.setVisibility(View.GONE);
        }
        // A link value of "0" means the part animates its own overlay; any other value is the id
        // of the part whose overlay should animate.
        String image_part_id = mDataList.get(page).getPartdata().getPic_part().get(SongId).getG_img1_part_id_map();
        GifImageView gifImageView = null;
        if (!"0".equals(image_part_id)) {
            for (int j = 0; j < mDataList.get(page).getPartdata().getPic_part().size(); j++) {
                if (image_part_id.equals("" + mDataList.get(page).getPartdata().getPic_part().get(j).getId())) {
                    gifImageView = ((RelativeLayout) rl_util.getChildAt(j)).findViewById(R.id.image_view);
                    break;
                }
            }
        } else {
            gifImageView = re_fanyi.findViewById(R.id.image_view);
        }
        if (gifImageView != null) {
            String image_gif1 = mDataList.get(page).getPartdata().getPic_part().get(SongId).getG_img2();
            // A different animation playing elsewhere is turned back into its cached still frame
            // first.
            if (gifPlayImageView != null && !image_gif1.equals(gifPlayImageView.getImage_gif())) {
                String path = FileUtils.getUserPath(mContext, "/Image/diandu/");
                int lastIndexOf = gifPlayImageView.getImage().lastIndexOf("/");
                if (lastIndexOf != -1) {
                    Bitmap bitmap2 = BitmapFactory.decodeFile(path + gifPlayImageView.getImage().substring(lastIndexOf + 1));
                    if (bitmap2 != null)
                        gifPlayImageView.setImageBitmap(bitmap2);
                }
            }
            String path = FileUtils.getUserPath(mContext, "/Image/diandu/");
            int lastIndexOf = image_gif1.lastIndexOf("/");
            if (lastIndexOf != -1) {
                String gifName = image_gif1.substring(lastIndexOf + 1);
                // The animation plays from the cached file with the same name under the user image
                // folder. A name with no slash plays nothing and clears the reference.
                FileLoader fileLoader = new FileLoader(path + gifName);

                gifImageView.setImageDrawable(new APNGDrawable(fileLoader));
                gifPlayImageView = gifImageView;
                gifPlayImageView.setImage_gif(image_gif1);
            } else {
                gifPlayImageView = null;
            }
        }
    }

    /**
     * Host callbacks: rank page, frame height used to fit the picture, payment state and purchase
     * actions for extra content and the book. getVas_price returning "0" lets type-4 parts into
     * the play list when what is 1.
     */
    public interface Operate {
        void toRank();
        int getRectHeight();

        boolean is_vas();

        void buy_vas();

        String getVas_price();

        String getVas_buy();

        boolean is_buyBook();

        void buy_book();
    }


    @Override
    public int getLayoutId() {
        return R.layout.readenglishcontentitem;
    }

    /**
     * Lets the host mark that it returned from the background, so the next show_kuang selects the
     * range again rather than starting over.
     */
    public void setAppisenterbackground(boolean appisenterbackground) {
        this.appisenterbackground = appisenterbackground;
    }

    public void setpage(int page) {
        this.page = page;
    }


    /**
     * Ignores callbacks whose list size differs from the current "jiangetime" preference. On stage
     * 3 it takes the step stored in mode, the same step startAudioList takes when the gap is 0.
     */
    @Override
    public void mediaPlayCallBack(int currentIndex, int stage, int audioListSize) {
        if (audioListSize != preferences.getInt("jiangetime", 2)) return;
        if (stage == 3) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Fills the gap with count copies of the same raw clip, so the gap length grows with the
     * preference.
     */
    private void setAudioList(int count) {
        audioList = new ArrayList<>();
        int channel = R.raw.kongbai;
        for (int i = 0; i < count; i++) {
            audioList.add(channel);
        }
    }

    /**
     * If the sleep timer is on, the screen is off and the end time has passed, the host gets
     * message 27 and the chain stops. Otherwise "jiangetime" clips play; with the default of 2,
     * two clips play and mediaPlayCallBack continues.
     */
    private void startAudioList() {
        if (preferences.getBoolean("sleepswitch_show", false) && !ReadingContentActivity.screen_ison) {
            if (Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date())) > ReadingContentActivity.sleep_endtime) {
                activityHandler.sendEmptyMessage(27);
                return;
            }
        }

        int count = preferences.getInt("jiangetime", 2);
        //间隔为0时不播放空白音频，直接执行下一步
        if (count == 0) {
            if (mode == 0) {
                handler.sendEmptyMessage(6);
            } else if (mode == 1) {
                activityHandler.sendEmptyMessage(24);
            } else if (mode == 2) {
                handler.sendEmptyMessage(10);
            }
        } else {
            setAudioList(count);
            MediaPlay.startMediaPlayList(mContext, this, audioList, 0);
        }
    }



    /**
     * Cancels any picture load still pending for the recycled page, so a late result cannot land
     * in a reused view; any failure is only printed.
     */
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView
                iv_img = holder.getView(R.id.iv_content);
        if (iv_img != null) {
            try {
                Glide.with(context).clear(iv_img);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the failure, stops playback and removes every pending message on both handlers,
     * including the host's. If MyGlideModule gives a different URL for the track, it replaces the
     * URL in the list and replays. Otherwise a retry dialog is shown when online, and when offline
     * the host gets message 26 and playback stops.
     */
    private void songErrorHandle() {
        CrashReport.postCatchedException(new Throwable("点读页音频播放错误  =>  uid = " + SharepUtils.getUserUSER_ID(mContext) + "  songUrl:"+StarrySky.with().getNowPlayingSongId()+ "   page:" + page + "  bid:" + bid));
        handler.removeMessages(9);
        activityHandler.sendEmptyMessage(23);
        StarrySky.with().stopMusic();
        handler.removeCallbacksAndMessages(null);
        activityHandler.removeCallbacksAndMessages(null);
        activityHandler.sendEmptyMessage(18);
        String error_url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(),2);
        if (StringUtils.isNotEmpty(error_url)&&!error_url.equals(StarrySky.with().getNowPlayingSongUrl())) {
            getSongInfoList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(error_url);
            StarrySky.with().updatePlayList(getSongInfoList());
            StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
        } else {
            if (Util.isConnect(mContext)) {
                MyGlideModule.ossFail(error_url,2);
                AlertDialog alertDialog = createAlertDialog("音频资源加载失败，请重新加载");
                alertDialog.setCancelable(false);
                alertDialog.setOnClickListener(R.id.buyactivity_sure,v ->{
                    activityHandler.sendEmptyMessageDelayed(19, 2000);
                    StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    alertDialog.dismiss();
                });
                alertDialog.setOnClickListener(R.id.buyactivity_cancel,v ->{
                                stopAnd();
                                alertDialog.dismiss();
                });
            } else {
                activityHandler.sendEmptyMessage(26);
                stopAnd();
            }
        }
    }
}
