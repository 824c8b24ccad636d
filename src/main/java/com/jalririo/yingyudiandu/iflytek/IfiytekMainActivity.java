/*
 * Turns the intent's sentence list into teacher rows and runs the page as a list that only grows.
 * Every row goes through addRow, which appends to ChatAdapter and scrolls to the end. The field
 * current marks the sentence being practised: showSentence moves it, and both scoring and the
 * header replay read it. Recording results reach handleMessage on the main looper; this handler is
 * the one given to EmotionInputDetector and ChatAdapter. A picked sentence arrives as an EventBus
 * event, and play and stopPlaying share mPlayer and playing so that only one player exists at a
 * time.
 */
package com.jalririo.yingyudiandu.iflytek;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.bean.SpokenInfoBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;
import com.jalririo.yingyudiandu.iflytek.util.CepingScorer;
import com.jalririo.yingyudiandu.iflytek.widget.EmotionInputDetector;
import com.jalririo.yingyudiandu.iflytek.widget.EvaluationPopWindow;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 跟读: the page's sentences ("dianduData", a JSON list with english, chinese and audio) one at a
 * time as the teacher's rows; 按住跟读 records the pupil's voice (EmotionInputDetector) as the
 * pupil's row; 选择句子 picks another sentence (EvaluationPopWindow); a voice row plays on tap.
 * A signed-in pupil's evaluations are loaded on every resume: a recording is scored while free ones
 * are left or the pack is bought; with none left the press offers 【去购买】 (CepingBuyActivity).
 */
public class IfiytekMainActivity extends BaseActivity implements ChatAdapter.onItemClickListener {
    /**
     * Filled once by readSentences. Each entry is a teacher MessageInfo whose content is the
     * English line, plus a newline and the Chinese line when present, and whose audiolist holds
     * the audio. showSentence adds new rows built from an entry rather than the entry itself.
     */
    private final List<MessageInfo> sentences = new ArrayList<>();
    private ChatAdapter mAdapter;
    private RecyclerView rv_chat;
    private Button bt_voice;
    private TextView tv_close_explain;
    private MediaPlayer mPlayer;
    /**
     * The MessageInfo whose audio is playing, kept so that stopPlaying can clear its is_playing
     * flag. It is null when nothing plays.
     */
    private MessageInfo playing;
    /**
     * Index into sentences. It starts at 0 and only showSentence changes it.
     */
    private int current = 0;
    /**
     * Null until a getSpokenInfo reply returns code 2000. buyVas does nothing while it is null.
     */
    private SpokenInfoBean.DataBean spokenInfo;

    /**
     * Bound to the main looper, so handleMessage can change views and the adapter directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                case 8:
                case 10:
                    // 本地录音完成: 作为我的一条语音
                    MessageInfo voice = new Gson().fromJson(msg.getData().getString("message"), MessageInfo.class);
                    if (StringUtils.isNotEmpty(voice.getFilepath())) {
                        voice.setType(ChatAdapter.TYPE_SEND);
                        voice.setHeader(SharepUtils.getAvatar(mContext));
                        voice.setSendState(5);
                        addRow(voice);
                    }
                    // Message 8 adds the sign-in hint instead of scoring. Messages 7 and 10 pass
                    // the file to CepingScorer, with the current sentence's content as the
                    // reference text, or null if current is out of range. The error callback adds
                    // the iflytek_again hint as a Chinese-flagged teacher row.
                    if (msg.what == 8) {
                        addRow(teacher("登录后可以为你的跟读打分哦", null, true));
                    } else {
                        // 评测: 评不了分时请重试
                        CepingScorer.score(voice.getFilepath(), sentences.size() > current ? sentences.get(current).getContent() : null,
                                error -> addRow(teacher(getString(R.string.iflytek_again), null, true)));
                    }
                    break;
                case 1:
                    // 评测次数已用完: 去购买
                    addRow(teacher(getString(R.string.iflytek_buy), null, true));
                    break;
                case 11:
                    // 开始录音: 停下正在播放的声音
                    stopPlaying();
                    break;
                case 12:
                    // 重试: 再读一遍这句
                    showSentence(current);
                    break;
                case 3:
                case 9:
                case 13:
                    // 录音结束: 按钮和讲解开关可以再用
                    bt_voice.setEnabled(true);
                    bt_voice.setBackgroundResource(R.drawable.corners_edit_ceping_over);
                    tv_close_explain.setEnabled(true);
                    break;
                case 14:
                    ToastUtil.showShort(mContext, "请先登录");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifiytek_main);
        setStatusBar();
        // A missing or empty title, as judged by StringUtils.isNotEmptypro, falls back to 跟读.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_home_title)).setText(StringUtils.isNotEmptypro(title) ? title : "跟读");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());

        rv_chat = findViewById(R.id.rv_chat);
        rv_chat.setLayoutManager(new LinearLayoutManager(this));
        // ChatAdapter hands this handler to each teacher-row holder and this activity to both
        // kinds of holder as the click listener.
        mAdapter = new ChatAdapter(handler, this);
        rv_chat.setAdapter(mAdapter);

        bt_voice = findViewById(R.id.bt_voice);
        tv_close_explain = findViewById(R.id.tv_close_explain);
        // The same handler is shared with the detector. The handler's cases 3, 9 and 13 re-enable
        // both bound views and reset the button background.
        EmotionInputDetector.with(this, handler)
                .bindToExplainSwitch(tv_close_explain)
                .bindToVoiceText(bt_voice)
                .build();
        // The picker gets only the number of sentences. onEvent accepts an index from 0 to that
        // count minus one.
        findViewById(R.id.tv_select_sentence).setOnClickListener(v ->
                new EvaluationPopWindow(this, sentences.size()).showAsDropDown(findViewById(R.id.re_ifiytek_title)));

        // Must run before the emptiness check. A missing or malformed list leaves sentences empty,
        // so the page shows the no-sentences row and showSentence(0) is never reached with nothing
        // to get.
        readSentences(getIntent().getStringExtra("dianduData"));
        if (sentences.isEmpty()) {
            addRow(teacher("这一页没有可以跟读的句子", null, true));
        } else {
            showSentence(0);
        }
        // Registered after the first rows are added and unregistered first in onDestroy, so
        // onEvent only runs while the list exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the string "999" from isLogin2 counts as signed in. Otherwise no request is made
        // and spokenInfo keeps its previous value, which may be null.
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            getSpokenInfo();
        }
    }

    /**
     * 评测次数和购买
     */
    private void getSpokenInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Data is stored only when code is 2000. Any other code leaves spokenInfo and both saved
        // ceping flags as they were, and a request error only shows the server_error toast.
        OkHttpUtils.get().url(NetConfig.Ceping_SPOKENINFO).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                SpokenInfoBean bean = new Gson().fromJson(response, SpokenInfoBean.class);
                if (bean.getCode() == 2000) {
                    spokenInfo = bean.getData();
                    SharepUtils.setUserCepingTrue(mContext, spokenInfo.getIsceping());
                    SharepUtils.setUserCepingIsbuy(mContext, spokenInfo.getIscepingbuy());
                }
            }
        });
    }

    /**
     * Reads a JSON array of objects and skips entries with a missing or empty english. For
     * example, [{"english":"Hi","chinese":"你好","audio":"a.mp3"},{"chinese":"x"}] yields one
     * sentence with content "Hi\n你好" and audio "a.mp3".
     */
    private void readSentences(String dianduData) {
        if (StringUtils.isNotEmptypro(dianduData)) {
            try {
                JsonArray array = JsonParser.parseString(dianduData).getAsJsonArray();
                for (JsonElement element : array) {
                    JsonObject item = element.getAsJsonObject();
                    String english = item.has("english") ? item.get("english").getAsString() : "";
                    if (StringUtils.isNotEmpty(english)) {
                        String chinese = item.has("chinese") ? item.get("chinese").getAsString() : "";
                        // audio stays null when the key is absent. Such a sentence then gets no
                        // voice row and no header replay.
                        String audio = item.has("audio") ? item.get("audio").getAsString() : null;
                        sentences.add(teacher(english + (StringUtils.isNotEmpty(chinese) ? "\n" + chinese : ""), audio, false));
                    }
                }
            } catch (RuntimeException e) {
                // Gson's parse and type-access failures are RuntimeExceptions. Clearing the list
                // means a half-read array is never kept: either all valid entries load or none do.
                sentences.clear();
            }
        }
    }

    /**
     * Builds a TYPE_ACCEPT row. chinese=true marks a hint row and leaves word null, while false
     * sets word to "2". An audio path, when given, goes into a new Audiolist, and null audio
     * leaves audiolist null.
     */
    private MessageInfo teacher(String content, String audio, boolean chinese) {
        MessageInfo info = new MessageInfo();
        info.setType(ChatAdapter.TYPE_ACCEPT);
        info.setContent(content);
        info.setWord(chinese ? null : "2");
        info.setChinese(chinese);
        if (audio != null) {
            MessageInfo.Audiolist audiolist = new MessageInfo.Audiolist();
            audiolist.setAudio(audio);
            info.setAudiolist(audiolist);
        }
        return info;
    }

    /** The sentence as the teacher's text row, then its voice row. */
    private void showSentence(int index) {
        // Set before the rows are added, so later scoring and header replays refer to this
        // sentence. index must lie within sentences: onCreate checks for emptiness and onEvent
        // checks the range.
        current = index;
        MessageInfo sentence = sentences.get(index);
        addRow(teacher(sentence.getContent(), null, false));
        if (sentence.getAudiolist() != null) {
            // A second teacher row with no text that carries only the audio, so the sentence's
            // text and its playable voice appear as separate rows.
            MessageInfo voice = teacher(null, sentence.getAudiolist().getAudio(), false);
            addRow(voice);
        }
    }

    private void addRow(MessageInfo info) {
        mAdapter.add(info);
        // Scrolls to the newest row. The count is at least 1 here because a row was just added.
        rv_chat.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /** 选择句子: sendState is the picked sentence's index. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageInfo info) {
        // Only events whose content is "0" count as picks. For example, with five sentences,
        // sendState 2 shows the third sentence, while sendState 5 or -1 is ignored, as is any
        // other MessageInfo posted on the bus.
        if ("0".equals(info.getContent()) && info.getSendState() >= 0 && info.getSendState() < sentences.size()) {
            showSentence(info.getSendState());
        }
    }

    @Override
    public void onHeaderClick(int position) {
        // 点老师头像: 再听一遍这句
        if (sentences.size() > current && sentences.get(current).getAudiolist() != null) {
            // position is not used. The replay is always of the current sentence's audio, and it
            // does nothing when that sentence has no audio.
            play(sentences.get(current), sentences.get(current).getAudiolist().getAudio());
        }
    }

    @Override
    public void buyVas() {
        // Before spokenInfo has loaded, for example when not signed in or after a failed or
        // non-2000 reply, the tap does nothing.
        if (spokenInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CepingBuyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("price", spokenInfo.getPrice());
        bundle.putString("img2", spokenInfo.getImg2());
        bundle.putString("spoken_goods_id", spokenInfo.getSpoken_goods_id());
        // Sent as a boolean that is true only for the string "1".
        bundle.putBoolean("is_buy", "1".equals(spokenInfo.getIs_buy()));
        bundle.putString("description", spokenInfo.getDescription());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onVoiceClick(ImageView imageView, int position) {
        MessageInfo info = mAdapter.getItem(position);
        // A recorded row plays its local filepath. Any other row falls back to its audiolist
        // audio.
        play(info, info.getFilepath() != null ? info.getFilepath() : info.getAudiolist().getAudio());
    }

    /**
     * Stops any current sound first, so at most one MediaPlayer exists. Playback starts when
     * asynchronous preparation finishes, and on completion stopPlaying releases the player and
     * clears the row's flag. If setDataSource throws, the catch releases the half-built player and
     * shows a toast.
     */
    private void play(MessageInfo info, String path) {
        stopPlaying();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> stopPlaying());
            mPlayer.setOnPreparedListener(MediaPlayer::start);
            mPlayer.prepareAsync();
            playing = info;
            info.setIs_playing(true);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            stopPlaying();
            ToastUtil.showShort(mContext, "音频播放失败");
        }
    }

    /**
     * Can be called when nothing plays, because each step is skipped when its field is already
     * null. The list is redrawn only when a row's playing flag actually changed.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (playing != null) {
            playing.setIs_playing(false);
            playing = null;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending handler messages so that none of them add rows or touch views after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        // Released directly rather than through stopPlaying, so no row flag is reset and no
        // adapter refresh runs while the screen is going away.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }
}
