/* Stand-in for the Aliyun player-view module (com.aliyun.vodplayerview), not served by Maven Central: the video view the app's video screens use, over android.media.MediaPlayer. */
package com.aliyun.vodplayerview.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.SpeedValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A video view: a SurfaceView with a control bar (back, play/pause, time, seek bar, 更多, full
 * screen), a notice panel for errors (重试 / 返回) and a replay button. It plays a URL
 * (setLocalSource) or an Aliyun VOD video given by id and STS credentials (setVidSts): for the
 * latter it asks Aliyun VOD's GetPlayInfo API for the play URL, signing the request with the STS
 * key. The API host is https://vod.&lt;region&gt;.aliyuncs.com/, or the value of the system
 * property "aliyun.vod.endpoint" when set (so tests can point it at a local server).
 *
 * The play button reports the player state from before the tap (IPlayer.started, paused...).
 * onKeyDown returns false when it used the key itself (back leaves full screen).
 */
public class AliyunVodPlayerView extends RelativeLayout {
    private static final String TAG = "AliyunVodPlayerView";
    private static OkHttpClient http;

    public interface OnPlayStateBtnClickListener {
        void onPlayBtnClick(int playerState);
    }

    /** Told when the user taps 重试 on the notice panel. */
    public interface GoneListener {
        void onGone();
    }

    public interface OnOrientationChangeListener {
        /** isFullScreen: the new mode is AliyunScreenMode.Full. */
        void orientationChange(boolean isFullScreen, AliyunScreenMode currentMode);
    }

    public interface OnSeekStartListener {
        /** position: where the user starts dragging from, in milliseconds. */
        void onSeekStart(int position);
    }

    /** Told when the STS credentials of the source have expired; set a fresh VidSts. */
    public interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final SurfaceView surfaceView;
    private final ControlView controlView;
    private final Button backButton;
    private final Button playButton;
    private final TextView positionText;
    private final SeekBar seekBar;
    private final TextView durationText;
    private final Button fullButton;
    private final LinearLayout tipsView;
    private final TextView tipsText;
    private final Button replayButton;

    private MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private int state = IPlayer.idle;
    private boolean prepared;
    private boolean autoPlay;
    private boolean onlyFullScreen;
    private boolean startWhenPrepared;
    private boolean resumeOnResume;
    private boolean seeking;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private SpeedValue speed = SpeedValue.One;
    private UrlSource urlSource;
    private VidSts vidSts;
    /** Counts sources, so an answer for an older source is dropped. */
    private int sourceCount;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private OnAutoPlayListener onAutoPlayListener;
    private OnStoppedListener onStoppedListener;
    private OnPlayStateBtnClickListener onPlayStateBtnClickListener;
    private GoneListener goneListener;
    private OnOrientationChangeListener orientationChangeListener;
    private OnSeekStartListener onSeekStartListener;
    private OnTimeExpiredErrorListener onTimeExpiredErrorListener;
    private OnTipsViewBackClickListener onTipsViewBackClickListener;
    private ControlView.OnShowMoreClickListener onShowMoreClickListener;
    private OnBackClickListener onBackClickListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (state == IPlayer.started) {
                main.postDelayed(this, 500);
            }
        }
    };

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        LayoutParams surfaceParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(CENTER_IN_PARENT);
        addView(surfaceView, surfaceParams);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    try {
                        player.setDisplay(holder);
                    } catch (RuntimeException e) {
                        Log.w(TAG, "no display", e);
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    try {
                        player.setDisplay(null);
                    } catch (RuntimeException ignored) {
                        // the player is going away too
                    }
                }
            }
        });

        controlView = new ControlView(context);
        backButton = smallButton(context, "返回");
        backButton.setOnClickListener(v -> onBackTapped());
        playButton = smallButton(context, "播放");
        playButton.setOnClickListener(v -> onPlayTapped());
        positionText = label(context);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionText.setText(time(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
                if (onSeekStartListener != null) {
                    onSeekStartListener.onSeekStart(bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                seekTo(bar.getProgress());
            }
        });
        durationText = label(context);
        Button moreButton = smallButton(context, "更多");
        moreButton.setOnClickListener(v -> {
            if (onShowMoreClickListener != null) {
                onShowMoreClickListener.showMore();
            }
        });
        fullButton = smallButton(context, "全屏");
        fullButton.setOnClickListener(v -> changeScreenMode(
                screenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, false));
        controlView.addView(backButton);
        controlView.addView(playButton);
        controlView.addView(positionText);
        controlView.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        controlView.addView(durationText);
        controlView.addView(moreButton);
        controlView.addView(fullButton);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(controlView, barParams);

        tipsView = new LinearLayout(context);
        tipsView.setOrientation(LinearLayout.VERTICAL);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setBackgroundColor(Color.parseColor("#CC000000"));
        tipsText = label(context);
        tipsText.setGravity(Gravity.CENTER);
        tipsView.addView(tipsText);
        LinearLayout tipsButtons = new LinearLayout(context);
        tipsButtons.setGravity(Gravity.CENTER);
        Button retry = smallButton(context, "重试");
        retry.setOnClickListener(v -> {
            hideTips();
            if (goneListener != null) {
                goneListener.onGone();
            }
            openSource();
        });
        Button tipsBack = smallButton(context, "返回");
        tipsBack.setOnClickListener(v -> {
            if (onTipsViewBackClickListener != null) {
                onTipsViewBackClickListener.onBackClick();
            }
        });
        tipsButtons.addView(retry);
        tipsButtons.addView(tipsBack);
        tipsView.addView(tipsButtons);
        tipsView.setVisibility(GONE);
        addView(tipsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        replayButton = smallButton(context, "重播");
        replayButton.setOnClickListener(v -> {
            replayButton.setVisibility(GONE);
            if (prepared) {
                seekTo(0);
                startPlayer();
            } else {
                startWhenPrepared = true;
                openSource();
            }
        });
        replayButton.setVisibility(GONE);
        LayoutParams replayParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        replayParams.addRule(CENTER_IN_PARENT);
        addView(replayButton, replayParams);
        updateProgress();
    }

    // ---------------------------------------------------------------- settings and listeners

    /** When on, a prepared video starts by itself (and OnAutoPlayListener is told). */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** When on, the player stays in full screen (back does not return to the small mode). */
    public void needOnlyFullScreenPlay(boolean onlyFullScreen) {
        this.onlyFullScreen = onlyFullScreen;
        if (onlyFullScreen && screenMode != AliyunScreenMode.Full) {
            changeScreenMode(AliyunScreenMode.Full, false);
        }
    }

    /** Logs only (the stand-in has no native player). */
    public void enableNativeLog() {
        Log.d(TAG, "native log requested; this player is android.media.MediaPlayer");
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnAutoPlayListener(OnAutoPlayListener listener) {
        onAutoPlayListener = listener;
    }

    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    public void setOnPlayStateBtnClickListener(OnPlayStateBtnClickListener listener) {
        onPlayStateBtnClickListener = listener;
    }

    public void setClickNetTipConnect(GoneListener listener) {
        goneListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnSeekStartListener(OnSeekStartListener listener) {
        onSeekStartListener = listener;
    }

    public void setOnTimeExpiredErrorListener(OnTimeExpiredErrorListener listener) {
        onTimeExpiredErrorListener = listener;
    }

    public void setOnTipsViewBackClickListener(OnTipsViewBackClickListener listener) {
        onTipsViewBackClickListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        onShowMoreClickListener = listener;
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        onBackClickListener = listener;
    }

    // ---------------------------------------------------------------- sources

    /** Plays a URL or a local path. */
    public void setLocalSource(UrlSource source) {
        urlSource = source;
        vidSts = null;
        openSource();
    }

    /** Plays an Aliyun VOD video: its play URL is fetched with the STS credentials. */
    public void setVidSts(VidSts source) {
        vidSts = source;
        urlSource = null;
        openSource();
    }

    // ---------------------------------------------------------------- playing

    public void start() {
        replayButton.setVisibility(GONE);
        if (prepared) {
            startPlayer();
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        resumeOnResume = state == IPlayer.started || resumeOnResume;
        pausePlayer();
    }

    public boolean isPlaying() {
        return state == IPlayer.started;
    }

    /** Goes on playing when pause() or onStop() paused a playing video. */
    public void onResume() {
        if (resumeOnResume) {
            resumeOnResume = false;
            start();
        }
    }

    /** Pauses a playing video until onResume(). */
    public void onStop() {
        if (state == IPlayer.started) {
            resumeOnResume = true;
            pausePlayer();
        }
    }

    public void onDestroy() {
        sourceCount++;
        releasePlayer(true);
        main.removeCallbacks(ticker);
    }

    public SpeedValue getCurrentSpeed() {
        return speed;
    }

    public void changeSpeed(SpeedValue value) {
        speed = value == null ? SpeedValue.One : value;
        if (state == IPlayer.started) {
            applySpeed();
        }
    }

    /** Shows the 重播 button (after the end of the video). */
    public void showReplay() {
        replayButton.setVisibility(VISIBLE);
        replayButton.bringToFront();
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    /**
     * Full turns the screen to landscape (reverse landscape with isReverse), Small back to portrait;
     * with needOnlyFullScreenPlay(true) it stays Full.
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        AliyunScreenMode target = onlyFullScreen ? AliyunScreenMode.Full : mode;
        if (target == null) {
            return;
        }
        boolean changed = target != screenMode;
        screenMode = target;
        fullButton.setText(target == AliyunScreenMode.Full ? "小屏" : "全屏");
        Activity activity = findActivity();
        if (activity != null) {
            if (target == AliyunScreenMode.Full) {
                activity.setRequestedOrientation(isReverse
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        if (changed) {
            if (target == AliyunScreenMode.Small && onShowMoreClickListener != null) {
                onShowMoreClickListener.goneMore();
            }
            if (orientationChangeListener != null) {
                orientationChangeListener.orientationChange(target == AliyunScreenMode.Full, target);
            }
        }
    }

    /** Back in full screen returns to the small mode and reports false (key used); other keys give true. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && screenMode == AliyunScreenMode.Full && !onlyFullScreen) {
            changeScreenMode(AliyunScreenMode.Small, false);
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------- inner workings

    private void onBackTapped() {
        if (screenMode == AliyunScreenMode.Full && !onlyFullScreen) {
            changeScreenMode(AliyunScreenMode.Small, false);
        } else if (onBackClickListener != null) {
            onBackClickListener.onBackClick();
        } else {
            Activity activity = findActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void onPlayTapped() {
        int before = state;
        if (state == IPlayer.started) {
            resumeOnResume = false;
            pausePlayer();
        } else if (state == IPlayer.completion) {
            replayButton.performClick();
        } else {
            start();
        }
        if (onPlayStateBtnClickListener != null) {
            onPlayStateBtnClickListener.onPlayBtnClick(before);
        }
    }

    private void openSource() {
        int mine = ++sourceCount;
        releasePlayer(true);
        hideTips();
        if (urlSource != null) {
            preparePlayer(urlSource.getUri(), mine);
        } else if (vidSts != null) {
            VidSts sts = vidSts;
            if (!NetWatchdog.hasNet(getContext())) {
                showTips("网络不可用，请检查网络后重试");
                return;
            }
            // The view resolves the STS source itself here: a thread makes a signed GetPlayInfo
            // call over OkHttp, asks only for mp4 and plays the first PlayInfo URL. The Aliyun SDK
            // instead hands a VidSts to its own player through AliPlayer.setDataSource, which
            // resolves the source internally.
            new Thread(() -> resolveSts(sts, mine), "AliyunVodPlayInfo").start();
        }
    }

    private void preparePlayer(String url, int mine) {
        if (mine != sourceCount) {
            return;
        }
        if (url == null || url.isEmpty()) {
            showTips("视频地址为空");
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        state = IPlayer.initalized;
        if (surfaceHolder != null) {
            mp.setDisplay(surfaceHolder);
        }
        mp.setScreenOnWhilePlaying(true);
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            state = IPlayer.prepared;
            seekBar.setMax(Math.max(0, p.getDuration()));
            updateProgress();
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
            if (autoPlay) {
                startPlayer();
                if (onAutoPlayListener != null) {
                    onAutoPlayListener.onAutoPlayStarted();
                }
            } else if (startWhenPrepared) {
                startPlayer();
            }
            startWhenPrepared = false;
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            state = IPlayer.completion;
            playButton.setText("播放");
            updateProgress();
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion();
            }
        });
        mp.setOnSeekCompleteListener(p -> {
            if (p != player) {
                return;
            }
            updateProgress();
            if (onSeekCompleteListener != null) {
                onSeekCompleteListener.onSeekComplete();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                releasePlayer(false);
                state = IPlayer.error;
                showTips("视频播放出错（" + what + "/" + extra + "），请重试");
            }
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            releasePlayer(false);
            state = IPlayer.error;
            showTips("无法打开视频，请重试");
        }
    }

    private void startPlayer() {
        if (player == null || !prepared) {
            return;
        }
        try {
            player.start();
        } catch (IllegalStateException e) {
            showTips("无法播放视频，请重试");
            return;
        }
        state = IPlayer.started;
        applySpeed();
        playButton.setText("暂停");
        replayButton.setVisibility(GONE);
        main.removeCallbacks(ticker);
        main.post(ticker);
    }

    private void pausePlayer() {
        if (player == null || state != IPlayer.started) {
            return;
        }
        try {
            player.pause();
        } catch (IllegalStateException e) {
            Log.w(TAG, "pause failed", e);
        }
        state = IPlayer.paused;
        playButton.setText("播放");
        main.removeCallbacks(ticker);
        updateProgress();
    }

    private void seekTo(int position) {
        if (player == null || !prepared) {
            return;
        }
        try {
            player.seekTo(position);
        } catch (IllegalStateException e) {
            Log.w(TAG, "seek failed", e);
        }
    }

    private void applySpeed() {
        if (player == null || speed == SpeedValue.One && state != IPlayer.started) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed.getValue()));
        } catch (RuntimeException e) {
            Log.w(TAG, "speed not applied", e);
        }
    }

    private void releasePlayer(boolean report) {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        main.removeCallbacks(ticker);
        if (mp == null) {
            return;
        }
        try {
            mp.reset();
            mp.release();
        } catch (RuntimeException e) {
            Log.w(TAG, "release failed", e);
        }
        state = IPlayer.stopped;
        playButton.setText("播放");
        if (report && onStoppedListener != null) {
            onStoppedListener.onStop();
        }
    }

    private void updateProgress() {
        int position = 0;
        int duration = 0;
        if (player != null && prepared) {
            try {
                position = player.getCurrentPosition();
                duration = player.getDuration();
            } catch (IllegalStateException ignored) {
                // not ready
            }
        }
        if (!seeking) {
            seekBar.setMax(Math.max(0, duration));
            seekBar.setProgress(position);
            positionText.setText(time(position));
        }
        durationText.setText(time(duration));
    }

    private void showTips(String message) {
        tipsText.setText(message);
        tipsView.setVisibility(VISIBLE);
        tipsView.bringToFront();
    }

    private void hideTips() {
        tipsView.setVisibility(GONE);
    }

    private Activity findActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private static Button smallButton(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        b.setAllCaps(false);
        return b;
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, 0, pad, 0);
        return t;
    }

    private static String time(int ms) {
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    // ---------------------------------------------------------------- Aliyun VOD GetPlayInfo

    /** Runs off the main thread: asks for the play URL and hands it (or the failure) to the main thread. */
    private void resolveSts(VidSts sts, int mine) {
        String url = null;
        boolean expired = false;
        String failure = null;
        try {
            String region = sts.getRegion() == null || sts.getRegion().isEmpty() ? "cn-shanghai" : sts.getRegion();
            String endpoint = System.getProperty("aliyun.vod.endpoint");
            if (endpoint == null || endpoint.isEmpty()) {
                endpoint = "https://vod." + region + ".aliyuncs.com/";
            }
            Map<String, String> params = new TreeMap<>();
            params.put("Action", "GetPlayInfo");
            params.put("VideoId", nz(sts.getVid()));
            params.put("Formats", "mp4");
            params.put("Format", "JSON");
            params.put("Version", "2017-03-21");
            params.put("AccessKeyId", nz(sts.getAccessKeyId()));
            params.put("SecurityToken", nz(sts.getSecurityToken()));
            params.put("SignatureMethod", "HMAC-SHA1");
            params.put("SignatureVersion", "1.0");
            params.put("SignatureNonce", UUID.randomUUID().toString());
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            params.put("Timestamp", iso.format(new Date()));
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            String toSign = "GET&" + encode("/") + "&" + encode(query.toString());
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((nz(sts.getAccessKeySecret()) + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            String full = endpoint + (endpoint.contains("?") ? "&" : "?") + query + "&Signature=" + encode(signature);

            Request request = new Request.Builder().url(full).get().build();
            try (Response response = client().newCall(request).execute()) {
                String body = response.body() == null ? "" : response.body().string();
                JSONObject json = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                JSONObject list = json.optJSONObject("PlayInfoList");
                JSONArray infos = list == null ? null : list.optJSONArray("PlayInfo");
                if (response.isSuccessful() && infos != null && infos.length() > 0) {
                    url = infos.getJSONObject(0).optString("PlayURL", null);
                } else {
                    String code = json.optString("Code", "HTTP " + response.code());
                    expired = code.contains("Expired");
                    failure = json.optString("Message", code);
                }
            }
        } catch (Exception e) {
            failure = e.toString();
        }
        String playUrl = url;
        boolean timeExpired = expired;
        String message = failure;
        main.post(() -> {
            if (mine != sourceCount) {
                return;
            }
            if (playUrl != null) {
                preparePlayer(playUrl, mine);
            } else if (timeExpired && onTimeExpiredErrorListener != null) {
                onTimeExpiredErrorListener.onTimeExpiredError();
            } else {
                Log.w(TAG, "GetPlayInfo failed: " + message);
                state = IPlayer.error;
                showTips("视频加载失败，请重试");
            }
        });
    }

    private static synchronized OkHttpClient client() {
        if (http == null) {
            http = new OkHttpClient();
        }
        return http;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Percent-encoding as the Aliyun signature wants it (space %20, * %2A, ~ kept). */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
