/*
 * Shows the detail page for a list of words: a word's image, spelling, two phonetic lines,
 * meaning, and an example sentence with its translation, chosen from a wrapping chip list. Data
 * comes either as JSON passed in the intent extras or from a network request keyed by class id;
 * both paths fill wordListBean and render item 0 through setContent. Taps on the word icon or the
 * example block play audio through StarrySky, and a player listener resets the icons on idle and
 * retries or alerts on error. A Handler cycles three play icons appended to the example text. A
 * banner ad is loaded or hidden depending on stored VIP flags.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.jalririo.yingyudiandu.MyGlideModule;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;

public class WordContentActivity extends ShareBaseActivity implements View.OnClickListener {
    private WordListBean wordListBean;
    private LinearLayout li_homemain_top, empty_view;
    private NestedScrollView nestedScrollView;
    ViewGroup bannerContainer;
    private RelativeLayout re_ads, re_ads_close;
    private WordListAdapter mDataAdapter;
    private TextView tv_empty_content, tv_home_title, tv_liju_content, tv_pinyinpinyin;
    private ImageView wordimg, iv_word_audio;
    private MultiStatePageManager multiStatePageManager;
    private AnimationDrawable animationDrawable_word = null;
    private AlertDialog dialog;
    private String exampleText = "";
    /**
     * Drives the example-text play animation. Each message draws one frame and queues the next one
     * 300 ms later: what 1 draws frame 1 and queues 2, 2 queues 3, and 3 queues 1, so the frames
     * cycle 1→2→3→1 until setImg is called with animal false, which clears the queue.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int icon = 0;
            int loop = 0;
            switch (msg.what) {
                case 1:
                    icon = R.drawable.icon_englishplay1;
                    loop = 2;
                    break;
                case 2:
                    icon = R.drawable.icon_englishplay2;
                    loop = 3;
                    break;
                case 3:
                    icon = R.drawable.icon_englishplay3;
                    loop = 1;
                    break;
            }
            setImg(icon, loop, true);
        }
    };
    /**
     * Which audio was last started (0 for the word, 1 for the example), so the retry button in
     * soundErrorAlert replays the same kind.
     */
    private int type_main = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_content);
        MyApplication.getInstance().addActivity_englishword(this);
        setSongListener();
        initView();
        // When "from" is "0", the extras carry the full word-list JSON and the top word strip is
        // hidden. Otherwise the extras carry a title and class_id, and the list is fetched by
        // getWordList. The scroll area stays hidden until there is at least one word to show.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String from = bundle.getString("from");
        nestedScrollView.setVisibility(View.GONE);
        if ("0".equals(from)) {
            String response = bundle.getString("response");
            Gson gson = new Gson();
            wordListBean = gson.fromJson(response, WordListBean.class);
            findViewById(R.id.ll_top).setVisibility(View.GONE);
            // Only this path fills the page without handing the data to mDataAdapter, so the chip
            // list stays empty here.
            if (!wordListBean.getData().isEmpty()) {
                nestedScrollView.setVisibility(View.VISIBLE);
                tv_home_title.setText(wordListBean.getData().get(0).getWord());
                setContent(0);
            }
        } else {
            String title = bundle.getString("title");
            String class_id = bundle.getString("class_id");
            tv_home_title.setText(title);
            getWordList(class_id);
        }

        // Runs after the views are bound, because the ad callbacks change re_ads, re_ads_close and
        // li_homemain_top.
        checkAndRequestPermission();
    }

    /**
     * Returns true when the ad area is hidden. It is shown only when all three hold: no SVIP, the
     * stored VIP flag is not "0", and the "vip_config" setting is "1". It runs again in onResume
     * so the area updates after returning from MyVipActivity.
     */
    private boolean hideAd() {
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(this, "vip_config"))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }
        re_ads.setVisibility(View.GONE);
        return true;
    }

    /**
     * Loads a banner into bannerContainer unless hideAd hid the area or the stored
     * "app_dangci_bottom" flag is false, which defaults to true when unset. On success the close
     * button and top strip appear. On failure or gone the area collapses and its background turns
     * transparent.
     */
    private void checkAndRequestPermission() {
        if (hideAd())
            return;
        if (!SharepUtils.getBoolean(mContext, "app_dangci_bottom", true))
            return;
        new AdShow().addAd(bannerContainer, mContext, "app_dangci_bottom", new AdShow.GetAdListener() {
            @Override
            public void result() {
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                re_ads.setVisibility(View.GONE);
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
            }

            @Override
            public void gone() {
                re_ads.setVisibility(View.GONE);
                re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                li_homemain_top.setVisibility(View.INVISIBLE);
                re_ads_close.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideAd();
    }

    private void initView() {
        li_homemain_top = findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.INVISIBLE);
        bannerContainer = findViewById(R.id.bannerContainer);
        re_ads = findViewById(R.id.re_ads);
        re_ads_close = findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);
        // The close button on the ad opens the VIP page instead of only dismissing the ad.
        // SystemUtil.isFastClick gates it the same way as the other buttons.
        re_ads_close.setOnClickListener(view -> {
            if (SystemUtil.isFastClick()) {
                startActivity(new Intent(this, MyVipActivity.class));
            }
        });
        iv_word_audio = findViewById(R.id.iv_word_audio);
        iv_word_audio.setVisibility(View.GONE);
        iv_word_audio.setOnClickListener(this);
        // Cast from the image's drawable, so the layout must give iv_word_audio an
        // AnimationDrawable. It is null-checked at every use.
        animationDrawable_word = (AnimationDrawable) iv_word_audio.getDrawable();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        empty_view = findViewById(R.id.empty_view);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.VISIBLE);
        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        iv_ceping_home_share.setOnClickListener(this);
        wordimg = findViewById(R.id.wordimg);
        tv_pinyinpinyin = findViewById(R.id.tv_pinyinpinyin);

        RecyclerView wordList = findViewById(R.id.rv_word_list);
        // Lays word chips left to right and wraps them onto new lines, centred vertically within
        // each line.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        wordList.setLayoutManager(flexboxLayoutManager);
        mDataAdapter = new WordListAdapter(this);
        wordList.setAdapter(mDataAdapter);
        // Marks the tapped chip as selected before rendering it, because onClick and
        // soundErrorAlert read the current word through mDataAdapter.getSelect().
        mDataAdapter.setOnItemClickListener((view, position) -> {
            mDataAdapter.setSelect(position);
            setContent(position);
        });
    }

    /**
     * Renders item position into the detail views. Each optional block (US phonetic, second
     * phonetic, meaning, example) is shown only when its text is non-empty and hidden otherwise,
     * so a word without a meaning leaves no empty row behind. The audio button is shown only when
     * the word has an audio URL.
     */
    private void setContent(int position) {
        // Stops any playing audio and resets both play icons before switching words, so the next
        // word cannot show a stale animation.
        stopAudio();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.grade)
                .error(R.drawable.grade);
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load with an empty URL just shows the error drawable. The reload dialog
                // appears only when a real image URL failed.
                if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getImg()))
                    imgFail(position);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };

        GlideTry.glideDrawableTry(mContext, wordListBean.getData().get(position).getImg(), requestListener, options, wordimg);

        tv_pinyinpinyin.setText(wordListBean.getData().get(position).getWord());
        LinearLayout ll_yinbiao_am = findViewById(R.id.ll_yinbiao_am);
        if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getYinbiao_am())) {
            TextView tv_yinbiao_am = findViewById(R.id.tv_yinbiao_am);
            ll_yinbiao_am.setVisibility(View.VISIBLE);
            tv_yinbiao_am.setText(wordListBean.getData().get(position).getYinbiao_am());
        } else {
            ll_yinbiao_am.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getAudio()))
            iv_word_audio.setVisibility(View.VISIBLE);
        else
            iv_word_audio.setVisibility(View.GONE);
        LinearLayout ll_yinbiao_en = findViewById(R.id.ll_yinbiao_en);
        if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getYinbiao())) {
            TextView tv_yinbiao_en = findViewById(R.id.tv_yinbiao_en);
            ll_yinbiao_en.setVisibility(View.VISIBLE);
            tv_yinbiao_en.setText(wordListBean.getData().get(position).getYinbiao());
        } else {
            ll_yinbiao_en.setVisibility(View.GONE);
        }
        LinearLayout ll_mean = findViewById(R.id.ll_mean);
        if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getMean())) {
            TextView tv_mean = findViewById(R.id.tv_mean);
            ll_mean.setVisibility(View.VISIBLE);
            tv_mean.setText(wordListBean.getData().get(position).getMean());
        } else {
            ll_mean.setVisibility(View.GONE);
        }
        LinearLayout ll_liju = findViewById(R.id.ll_liju);
        if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample()) || StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample_cn())) {
            ll_liju.setVisibility(View.VISIBLE);
            ll_liju.setOnClickListener(this);
            tv_liju_content = findViewById(R.id.tv_liju_content);
            TextView tv_liju_chinese = findViewById(R.id.tv_liju_chinese);
            // A trailing space is appended so setImg can replace that last character with the play
            // icon without covering the sentence.
            exampleText = wordListBean.getData().get(position).getExample() + " ";
            String content = wordListBean.getData().get(position).getExample_cn();
            tv_liju_content.setText(exampleText);
            tv_liju_chinese.setText(content);
            if (StringUtils.isNotEmpty(wordListBean.getData().get(position).getExample_audio())) {
                // Waits for the TextView to be laid out, since setImg returns early while
                // getLayout() is still null. The static icon is added only when example audio
                // exists.
                tv_liju_content.post(() -> {
                    setImg(R.drawable.icon_englishplay3, 1, false);
                });
            }
        } else {
            ll_liju.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TextView的drawableRight
     */
    private void setImg(int icon, int loop, boolean animal) {
        // Returns early before the example view has been found or laid out. This makes the early
        // stopAudio call in setContent safe on the first render.
        if (tv_liju_content == null)
            return;
        if (tv_liju_content.getLayout() == null)
            return;
        // Rebuilds the text from exampleText each time, so repeated frames replace the icon
        // instead of stacking more spans.
        StringBuilder sb = new StringBuilder(exampleText);
        SpannableString spannableString = new SpannableString(sb);
        Drawable drawable = AppCompatResources.getDrawable(mContext, icon);
        // Bounds place a 16 dp square icon starting 10 dp from the span's left edge. With
        // dp2px(10)=30 and dp2px(16)=48 at 3x density, that gives left 30, right 78, bottom 48.
        Objects.requireNonNull(drawable).setBounds(AppUtils.dp2px(10), 0, AppUtils.dp2px(16) + AppUtils.dp2px(10), AppUtils.dp2px(16));
        // 创建 ImageText
        VerticalImageSpan imageText = new VerticalImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
        // 设置图片到 spannableString 中
        spannableString.setSpan(imageText, spannableString.length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_liju_content.setText(spannableString);
        // animal true schedules the next animation frame. false cancels every pending message on
        // the handler, which ends the cycle started in handleMessage.
        if (animal) {
            handler.sendEmptyMessageDelayed(loop, 300);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Shows one reload dialog at a time. The earlier return stops a second failure from stacking
     * another dialog. It cannot be cancelled, so the user must choose to retry, which re-renders
     * the same position, or to close it.
     */
    private void imgFail(int position) {
        if (dialog != null && dialog.isShowing())
            return;
        dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "图片加载失败，请重新加载")
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            if (SystemUtil.isFastClick()) {
                setContent(position);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> dialog.dismiss());
    }

    /**
     * Fetches the words for class_id with the stored user id and key. A network error shows the
     * error page, whose retry calls this method again and whose finish listener closes the
     * activity.
     */
    private void getWordList(String class_id) {
        String url = NetConfig.WORD_CONTENTLIST;
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(getApplicationContext()));
        params.put("key", SharepUtils.getUserUSER_KEY(getApplicationContext()));
        params.put("classid", class_id);
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

                multiStatePageManager.error();

                ViewGroup contentView = findViewById(android.R.id.content);
                WordContentActivity.this.hideKeyboard(contentView);
                WordContentActivity.this.setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    // Retries only when SystemUtil.isFastClick() returns true, matching the other
                    // click guards in this class.
                    if (!SystemUtil.isFastClick()) {
                        return;
                    }
                    getWordList(class_id);
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> WordContentActivity.this.finish());
            }

            @Override
            public void onResponse(String response, int i) {

                multiStatePageManager.success();
                WordContentActivity.this.setStatusBar_mainColor();
                Gson gson = new Gson();
                wordListBean = gson.fromJson(response, WordListBean.class);
                // 2000 fills the chip list and renders the first word when the list is not empty.
                // 2001 shows the empty view with the server message. Any other code only shows a
                // toast and leaves the page as it was.
                int code = wordListBean.getCode();
                if (code == 2000) {
                    nestedScrollView.setVisibility(wordListBean.getData().size() > 0 ? View.VISIBLE : View.GONE);
                    mDataAdapter.setDataList(wordListBean.getData());
                    if (wordListBean.getData().size() > 0)
                        setContent(0);
                } else if (code == 2001) {
                    empty_view.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    tv_empty_content.setText(wordListBean.getMsg());
                } else {
                    ToastUtil.showShort(getApplicationContext(), wordListBean.getMsg() + "");
                }
            }
        });
    }

    /**
     * Plays url, or stops it if that same URL is already playing, so a second tap acts as a
     * toggle. An empty URL just stops playback. type 0 animates the word-audio drawable and shows
     * the static example icon. Type 1 stops the word drawable and starts the frame cycle on the
     * example text.
     */
    private void playAudio(String url, int type) {
        if (StringUtils.isNotEmpty(url)) {
            if (StarrySky.with().isPlaying() && url.equals(StarrySky.with().getNowPlayingSongUrl())) {
                stopAudio();
            } else {
                if (type == 0) {
                    setImg(R.drawable.icon_englishplay3, 1, false);
                    if (animationDrawable_word != null)
                        animationDrawable_word.start();
                } else {
                    if (animationDrawable_word != null) {
                        animationDrawable_word.stop();
                        animationDrawable_word.selectDrawable(0);
                    }
                    handler.removeCallbacksAndMessages(null);
                    setImg(R.drawable.icon_englishplay3, 1, true);
                }
                type_main = type;
                // Clears the playlist so only this clip plays. The song id comes from the current
                // time, so each play is a fresh entry even when the URL repeats.
                StarrySky.with().clearPlayList();
                StarrySky.with().setRepeatMode(1, false);
                SongInfo songInfo = new SongInfo();
                songInfo.setSongId(System.currentTimeMillis() + "");
                songInfo.setSongUrl(url);
                StarrySky.with().playMusicByInfo(songInfo);
            }
        } else {
            stopAudio();
        }
    }

    /**
     * Resets both play indicators to their resting frame before stopping the player. It is used on
     * word switch, on pause, on toggle and before the error dialog.
     */
    private void stopAudio() {
        setImg(R.drawable.icon_englishplay3, 1, false);
        if (animationDrawable_word != null) {
            animationDrawable_word.stop();
            animationDrawable_word.selectDrawable(0);
        }
        StarrySky.with().stopMusic();
    }

    private void setSongListener() {
        // The listener is registered under the tag "englishword_audio", and onPause removes it by
        // the same tag when the activity finishes.
        StarrySky.with().addPlayerEventListener(playbackStage -> {
            switch (playbackStage.getStage()) {
                case "IDLE":
                    // On IDLE, icons are reset here only when the playback did not end through an
                    // explicit stop; explicit stops already reset them in stopAudio.
                    if (!playbackStage.isStop()) {
                        setImg(R.drawable.icon_englishplay3, 1, false);
                        if (animationDrawable_word != null) {
                            animationDrawable_word.stop();
                            animationDrawable_word.selectDrawable(0);
                        }
                    }
                    break;
                case "ERROR":
                    // On ERROR, the current URL is passed through MyGlideModule.replaceOldUrl. If
                    // that yields a different, non-empty URL, the current playlist entry is
                    // rewritten and replayed once. If it yields the same URL, the failure is
                    // reported and the reload dialog is shown, which keeps a failing URL from
                    // retrying forever.
                    String url = MyGlideModule.replaceOldUrl(StarrySky.with().getNowPlayingSongUrl(), 2);
                    if (StringUtils.isNotEmpty(url) && !url.equals(StarrySky.with().getNowPlayingSongUrl())) {
                        StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).setSongUrl(url);
                        StarrySky.with().playMusicById(StarrySky.with().getNowPlayingSongId());
                    } else {
                        MyGlideModule.ossFail(url, 2);
                        soundErrorAlert();
                    }
                    break;
            }
        }, "englishword_audio");
    }

    /**
     * Stops playback, then offers a reload that replays the word or example audio of the currently
     * selected chip, chosen by type_main.
     */
    private void soundErrorAlert() {
        stopAudio();
        AlertDialog dialogs = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重新加载")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "音频资源加载失败，请重新加载")
                .show();
        dialogs.setOnClickListener(R.id.buyactivity_sure, view -> {
            if (type_main == 0)
                playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getAudio(), 0);
            else
                playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getExample_audio(), 1);
            dialogs.dismiss();
        });
        dialogs.setOnClickListener(R.id.buyactivity_cancel, view -> dialogs.dismiss());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When finishing, it stops playback, clears pending animation messages and the playlist,
        // and removes this page's player listener. A plain pause only stops audio that is still
        // playing, so the icons are back at rest on resume.
        if (isFinishing()) {
            if (StarrySky.with().isPlaying())
                StarrySky.with().stopMusic();
            handler.removeCallbacksAndMessages(null);
            StarrySky.with().clearPlayList();
            StarrySky.with().removePlayerEventListener("englishword_audio");
        } else {
            if (StarrySky.with().isPlaying())
                stopAudio();
        }
    }

    @SuppressWarnings("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_web_off:
                // Hands off to the application's exit for activities registered through
                // addActivity_englishword in onCreate, while iv_web_back finishes only this one.
                MyApplication.getInstance().exit_englishword();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.iv_ceping_home_share:
                initSharePopupWindow(findViewById(R.id.rec_layout));
                break;
            case R.id.iv_word_audio:
                // Both audio taps read the selected item through mDataAdapter.getSelect(), so they
                // follow the last chip tapped in the list.
                playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getAudio(), 0);
                break;
            case R.id.ll_liju:
                playAudio(wordListBean.getData().get(mDataAdapter.getSelect()).getExample_audio(), 1);
                break;
        }
    }
}
