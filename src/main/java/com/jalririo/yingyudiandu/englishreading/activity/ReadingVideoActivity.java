/*
 * Plays one video in an AliyunVodPlayerView, either straight from a URL passed in the intent or
 * from a video id whose temporary STS credentials are first fetched over HTTP. onCreate wires the
 * views and player callbacks, then picks the source; a successful credential reply becomes a
 * VidSts handed to the player, and a credential-expiry callback repeats that fetch. Player events
 * arrive through small static listener classes that hold the activity weakly and forward to
 * private handlers, which show or hide a central play button guided by the shared gone flag.
 * Lifecycle methods pause and resume playback and re-apply a portrait or landscape layout whenever
 * configuration, focus or resume state changes.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.listener.OnAutoPlayListener;
import com.aliyun.vodplayerview.listener.OnStoppedListener;
import com.aliyun.vodplayerview.utils.FastClickUtil;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue;
import com.aliyun.vodplayerview.view.more.ShowMoreView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * All views used here, including the player view, play button and bottom bar, are looked up from
 * activity_reading_video.
 */
public class ReadingVideoActivity extends BaseActivity {

	/**
	 * Assigned in initAliyunPlayerView, which onCreate calls before any other code reads it.
	 */
	private AliyunVodPlayerView mAliyunVodPlayerView = null;
	/**
	 * Holds only the most recently built speed dialog, so goneMore can dismiss just that one.
	 */
	private AlivcShowMoreDialog showMoreDialog;
	/**
	 * Set true by a retry tap or a seek start and cleared when a seek completes; while true,
	 * onPrepared leaves the play button hidden.
	 */
	private boolean gone = false;
	private ImageView iv_play;
	/**
	 * Assigned only in the id path of onCreate and reused by onTimExpiredError to request
	 * credentials again.
	 */
	private String video_id;//视频id
	/**
	 * Set in onPause only when the player was actually playing, so onResume restarts playback just
	 * in that case and then clears it.
	 */
	private boolean pause_video;
	private RelativeLayout rv_dianduvideo;
	private LinearLayout ll_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before any findViewById below can find the views.
		setContentView(com.jalririo.yingyudiandu.R.layout.activity_reading_video);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		rv_dianduvideo = (RelativeLayout) findViewById(com.jalririo.yingyudiandu.R.id.rv_dianduvideo);
		// Must run before the source is chosen, because the URL branch uses mAliyunVodPlayerView
		// and ll_bottom, which this method assigns.
		initAliyunPlayerView();
		// The presence of the video_url key, not its value, decides the path, so a key holding
		// null still takes this branch.
		if (extras != null && extras.containsKey("video_url")){
			//播放器自播 传入视频url
			UrlSource urlSource = new UrlSource();
			String video_url = extras.getString("video_url");
			urlSource.setUri(video_url);
			mAliyunVodPlayerView.setLocalSource(urlSource);
			// The URL path hides the bottom bar here, but updatePlayerViewMode in portrait sets it
			// visible on the next resume or focus change.
			ll_bottom.setVisibility(View.GONE);
		}else {
			video_id = intent.getStringExtra("video_id");//视频id
			// Playback waits for the asynchronous credential request; the player only receives a
			// source in onStsRetrySuccess.
			GetVideoPlayInfo(video_id);
		}

	}

	/**
	 * Reached from the player controls through MyShowMoreClickLisener; does nothing if no dialog
	 * was built yet or it is already closed.
	 */
	private void goneMore(){
		if(showMoreDialog!=null&& showMoreDialog.isShowing()) {
			showMoreDialog.dismiss();
		}
	}

	/**
	 * Builds a new dialog on every call and seeds its value object with the player's current speed
	 * before showing it.
	 */
	private void showMore(ReadingVideoActivity ReadingVideoActivity){
		showMoreDialog = new AlivcShowMoreDialog(ReadingVideoActivity);
		AliyunShowMoreValue aliyunShowMoreValue = new AliyunShowMoreValue();
		aliyunShowMoreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
		ShowMoreView showMoreView = new ShowMoreView(ReadingVideoActivity,aliyunShowMoreValue);
		showMoreDialog.setContentView(showMoreView);
		showMoreDialog.show();
		// Each of the five radio ids maps to one SpeedValue; any other id changes nothing, and the
		// dialog is dismissed after every choice.
		showMoreView.setOnSpeedCheckedChangedListener((group, checkedId) -> {

			if (checkedId == com.jalririo.yingyudiandu.R.id.rb_speed_normal) {
				mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
			} else if (checkedId == com.jalririo.yingyudiandu.R.id.rb_speed_onequartern) {
				mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
			} else if (checkedId == com.jalririo.yingyudiandu.R.id.rb_speed_onehalf) {
				mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
			} else if (checkedId == com.jalririo.yingyudiandu.R.id.rb_speed_twice) {
				mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
			} else if (checkedId == com.jalririo.yingyudiandu.R.id.rb_speed_seven_five) {
				mAliyunVodPlayerView.changeSpeed(SpeedValue.OneSevenFive);
			}
			showMoreDialog.dismiss();
		});

	}

	private void initAliyunPlayerView() {
		iv_play = (ImageView) findViewById(com.jalririo.yingyudiandu.R.id.iv_play);
		// Starts hidden; onPrepared or a play state of 3 makes it visible.
		iv_play.setVisibility(View.GONE);
		// Tapping the overlay button hides it and starts playback; the null check skips a tap that
		// arrives before the player view is assigned.
		iv_play.setOnClickListener(v -> {
			if (mAliyunVodPlayerView != null) {
				iv_play.setVisibility(View.GONE);
				mAliyunVodPlayerView.start();
			}
		});
		ll_bottom = (LinearLayout) findViewById(com.jalririo.yingyudiandu.R.id.ll_bottom);
		LinearLayout bt_fullscreen = (LinearLayout) findViewById(com.jalririo.yingyudiandu.R.id.bt_fullscreen);
		TextView tv_back = (TextView) findViewById(com.jalririo.yingyudiandu.R.id.bt_back);
		// The bottom bar's fullscreen button asks the player view for full screen mode, passing
		// false as onTipsViewClick does.
		bt_fullscreen.setOnClickListener(v -> mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full,false));
		tv_back.setOnClickListener(v -> {
			finish();
			// Called right after finish so the closing transition fades instead of using the
			// default animation.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		});
		mAliyunVodPlayerView = (AliyunVodPlayerView)findViewById(com.jalririo.yingyudiandu.R.id.video_view);
		// Keeps the display awake while the player view is shown.
		mAliyunVodPlayerView.setKeepScreenOn(true);
		// 设置自动播放
		mAliyunVodPlayerView.setAutoPlay(true);
		// 设置只有全屏的模式(默认是允许屏幕切换，全屏显示的)
		mAliyunVodPlayerView.needOnlyFullScreenPlay(false);
		//设置准备监听器
		mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
		//设置点击重试事件
		mAliyunVodPlayerView.setClickNetTipConnect(new MyClickNetTipConnect(this));
		//结束监听事件
		mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
		//自动播放监听事件
		mAliyunVodPlayerView.setOnAutoPlayListener(new AutoPlayListener(this));
		//停止监听
		mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
		//设置全屏小屏切换监听
		mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));

		//error时间过期监听
		mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(this));
		//播放按钮点击监听
		mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
		//更多信息点击回调
		mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));
		//拖动完成监听
		mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
		//提示框返回按钮点击监听
		mAliyunVodPlayerView.setOnTipsViewBackClickListener(new MyOnTipsViewBackClickListener(this));
		//拖动开始监听
		mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
		// 使用native层打印日志
		mAliyunVodPlayerView.enableNativeLog();
	}

	private void onStopped() {
	}

	/**
	 * Shows the play button once the source is prepared, but only when neither a retry tap nor an
	 * unfinished seek has set gone.
	 */
	private void onPrepared() {

		if (mAliyunVodPlayerView != null) {
			if (gone) {
				return;
			} else if (iv_play.getVisibility() != View.VISIBLE) {
				//显示播放按钮
				iv_play.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A retry tap on the network tip hides the play button and sets gone so the next prepare does
	 * not bring it back.
	 */
	private void onGone() {

		iv_play.setVisibility(View.GONE);
		gone = true;
	}

	/**
	 * Requests fresh credentials for the same id; the reply reaches the player through
	 * onStsRetrySuccess again.
	 */
	private void onTimExpiredError() {
		GetVideoPlayInfo(video_id);
	}

	/**
	 * Only states 2, 3 and 4 are handled: 3 shows the play button, 2 and 4 hide it, and any other
	 * value leaves it as it is.
	 */
	private void onPlayStateSwitch(int state) {
		if (2 == state) {
			iv_play.setVisibility(View.GONE);
		} else if (3 == state) {
			iv_play.setVisibility(View.VISIBLE);
		} else if (4 == state) {
			iv_play.setVisibility(View.GONE);
		}
	}

	/**
	 * Clearing gone here lets the next prepare show the play button again.
	 */
	private void onSeekComplete() {

		iv_play.setVisibility(View.GONE);
		gone = false;
	}

	/**
	 * The tips view back button first leaves full screen; only from small mode does it close the
	 * activity with a fade.
	 */
	private void onTipsViewClick() {

		if (mAliyunVodPlayerView.getScreenMode() == AliyunScreenMode.Full) {
			mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small,false);
		}else {
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}

	/**
	 * Sets gone so that a prepare arriving during the seek keeps the button hidden until
	 * onSeekComplete.
	 */
	private void onSeekStart() {
		gone = true;
		iv_play.setVisibility(View.GONE);
	}

	/**
	 * At the end of the video the player's replay prompt is shown; the play button is left as it
	 * was.
	 */
	private void onCompletion() {
		if (mAliyunVodPlayerView != null) {
			mAliyunVodPlayerView.showReplay();
		}
	}

	/**
	 * Auto-play has started, so the manual play button is hidden.
	 */
	private void onAutoPlay() {

		iv_play.setVisibility(View.GONE);
	}

	/**
	 * Each listener below keeps a WeakReference so the player view holding it does not keep the
	 * activity reachable; once the activity is collected, every callback does nothing.
	 */
	private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {

		WeakReference<ReadingVideoActivity> weakReference;

		MySeekCompleteListener(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}

		@Override
		public void onSeekComplete() {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				ReadingVideoActivity.onSeekComplete();
			}
		}
	}

	/**
	 * 按钮点击监听
	 */
	private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener {

		WeakReference<ReadingVideoActivity> weakReference;

		MyPlayStateBtnClickListener(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}

		@Override
		public void onPlayBtnClick(int playerState) {

			// The raw player state is passed through unchanged; onPlayStateSwitch decides what it
			// means for the button.
			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				ReadingVideoActivity.onPlayStateSwitch(playerState);
			}
		}
	}

	/**
	 * 提示框返回按钮点击监听
	 */
	private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {

		private final WeakReference<ReadingVideoActivity> weakReference;

		public MyOnTipsViewBackClickListener(ReadingVideoActivity activity){
			weakReference = new WeakReference<ReadingVideoActivity>(activity);
		}
		@Override
		public void onBackClick() {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				// Delegates to onTipsViewClick, which either shrinks the player or closes the
				// screen.
				ReadingVideoActivity.onTipsViewClick();
			}
		}
	}

	/**
	 * 准备成功监听
	 */
	private static class MyPrepareListener implements IPlayer.OnPreparedListener{

		private final WeakReference<ReadingVideoActivity> activityWeakReference;

		public MyPrepareListener(ReadingVideoActivity activity) {
			activityWeakReference = new WeakReference<ReadingVideoActivity>(activity);
		}

		@Override
		public void onPrepared() {

			ReadingVideoActivity ReadingVideoActivity = activityWeakReference.get();
			if (ReadingVideoActivity != null) {
				// Forwarded even while gone is set; onPrepared itself checks the flag.
				ReadingVideoActivity.onPrepared();
			}
		}
	}

	/**
	 * 更多按钮点击监听
	 */
	private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {

		WeakReference<ReadingVideoActivity> weakReference;

		MyShowMoreClickLisener(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}

		@Override
		public void showMore() {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
					//显示更多弹窗比较特殊,点击过快会出现重叠
				if (FastClickUtil.isFastClick()) {
					return;
				}
				ReadingVideoActivity.showMore(ReadingVideoActivity);
				}
			}

		@Override
		public void goneMore() {
			// Dismissal goes through the activity because only it holds the current dialog.
			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				ReadingVideoActivity.goneMore();
			}
			}
		}

	/**
	 * 自动播放监听
	 */
	private static class AutoPlayListener implements OnAutoPlayListener {
		private final WeakReference<ReadingVideoActivity> activityWeakReference;

		public AutoPlayListener(ReadingVideoActivity activity) {
			activityWeakReference = new WeakReference<ReadingVideoActivity>(activity);
		}
		@Override
		public void onAutoPlayStarted() {

			ReadingVideoActivity ReadingVideoActivity = activityWeakReference.get();
			if (ReadingVideoActivity != null) {
				ReadingVideoActivity.onAutoPlay();
			}
		}
	}

	/**
	 * 点击重试事件
	 */
	private static class MyClickNetTipConnect implements AliyunVodPlayerView.GoneListener {

		WeakReference<ReadingVideoActivity> weakReference;

		public MyClickNetTipConnect(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}
		/**
		 * Registered through setClickNetTipConnect, so a retry tap ends up in the activity's
		 * onGone.
		 */
		@Override
		public void onGone() {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				ReadingVideoActivity.onGone();
			}
		}
	}

	/**
	 * 结束监听事件
	 */
	private static class MyCompletionListener implements IPlayer.OnCompletionListener {
		private final WeakReference<ReadingVideoActivity> activityWeakReference;

		public MyCompletionListener(ReadingVideoActivity activity) {
			activityWeakReference = new WeakReference<ReadingVideoActivity>(activity);
		}
		@Override
		public void onCompletion() {

			ReadingVideoActivity ReadingVideoActivity = activityWeakReference.get();
			if (ReadingVideoActivity != null) {
				// onCompletion null-checks the player view again before asking for the replay
				// prompt.
				ReadingVideoActivity.onCompletion();
			}
		}
	}

	/**
	 * 设置全屏小屏切换监听
	 */
	private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

		private final WeakReference<ReadingVideoActivity> activityWeakReference;

		public MyOrientationChangeListener(ReadingVideoActivity ReadingVideoActivity) {
			activityWeakReference = new WeakReference<ReadingVideoActivity>(ReadingVideoActivity);
		}


		@Override
		public void orientationChange(boolean isFullScreen, AliyunScreenMode currentMode) {
			ReadingVideoActivity ReadingVideoActivity = activityWeakReference.get();
		}
	}

	/**
	 * 拖动开始监听
	 */
	private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {

		WeakReference<ReadingVideoActivity> weakReference;

		MySeekStartListener(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}

		@Override
		public void onSeekStart(int position) {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				// The seek position is not used; only the fact that a seek began matters to the
				// button state.
				ReadingVideoActivity.onSeekStart();
			}
		}
	}

	/**
	 * 播放凭证过期监听
	 */
	public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener{

		WeakReference<ReadingVideoActivity> weakReference;

		public MyOnTimeExpiredErrorListener(ReadingVideoActivity ReadingVideoActivity) {
			weakReference = new WeakReference<>(ReadingVideoActivity);
		}

		@Override
		public void onTimeExpiredError() {

			ReadingVideoActivity ReadingVideoActivity = weakReference.get();
			if (ReadingVideoActivity != null) {
				// Triggers a new credential request with the stored video_id.
				ReadingVideoActivity.onTimExpiredError();
			}
		}
	}

	/**
	 * 停止播放监听
	 */
	private static class MyStoppedListener implements OnStoppedListener {

		private final WeakReference<ReadingVideoActivity> activityWeakReference;

		public MyStoppedListener(ReadingVideoActivity activity) {
			activityWeakReference = new WeakReference<ReadingVideoActivity>(activity);
		}
		@Override
		public void onStop() {

			ReadingVideoActivity ReadingVideoActivity = activityWeakReference.get();
			if (ReadingVideoActivity != null) {
				// Delegates to onStopped on the activity.
				ReadingVideoActivity.onStopped();
			}
		}
	}

	/**
	 * 获取播放凭证
	 */
	private void GetVideoPlayInfo(String videoid) {
		// Headers and query parameters are rebuilt on each call; uid and key come from values
		// SharepUtils reads for this context.
		Map<String, String> mapHead = new HashMap<>();
		mapHead.put("APP-Key", "APP-Secret");
		mapHead.put("APP-Secret", "APP-Secret");
		Map<String, String> mapParams = new HashMap<>();
		mapParams.put("uid", SharepUtils.getUserUSER_ID(ReadingVideoActivity.this));
		mapParams.put("key", SharepUtils.getUserUSER_KEY(ReadingVideoActivity.this));
		mapParams.put("video_id", videoid);
		String url = NetConfig.DIANDU_VIDEOBYSTS;
		// A GET with 8000 ms connect and read timeouts; a failed call goes to onError and any
		// reply body goes to onResponse.
		OkHttpUtils
				.get()
				.url(url)
				.params(mapParams)
				.headers(mapHead)
				.build()
				.connTimeOut(8000)
				.readTimeOut(8000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						// A network failure only shows a toast; the player receives no source and
						// stays as it was.
						ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后重试");
					}

					@Override
					public void onResponse(String s, int i) {
						Gson gson = new Gson();
						try {
							// A body that fails to parse or lacks its data object throws inside
							// this try and ends in the generic toast below.
							CourseVideoPlayInfoSts upfile = gson.fromJson(s, CourseVideoPlayInfoSts.class);
							// Only code 2000 passes the five credential values to the player; any
							// other code shows the server's msg text instead.
							if (upfile.getCode() == 2000) {
								onStsRetrySuccess(upfile.getData().getVid(), upfile.getData().getAccessKeyId()
										, upfile.getData().getAccessKeySecret(), upfile.getData().getSecurityToken(), upfile.getData().getRegion());
							} else {
								ToastUtil.showShort(getApplicationContext(), upfile.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.showShort(getApplicationContext(), "视频加载失败，请稍后重试");
						}
					}
				});
	}

	/**
	 * Copies the video id, key pair, token and region into a VidSts and hands it to the player,
	 * which had auto-play switched on in initAliyunPlayerView.
	 */
	private void onStsRetrySuccess(String vid, String akid, String akSecre, String token, String region) {
		VidSts vidSts = new VidSts();
		vidSts.setVid(vid);// 资源的id
		vidSts.setAccessKeyId(akid);
		vidSts.setAccessKeySecret(akSecre);
		vidSts.setSecurityToken(token);
		vidSts.setRegion(region);
		if (mAliyunVodPlayerView != null) {
			mAliyunVodPlayerView.setVidSts(vidSts);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Android calls this only for configuration changes the activity declares it handles; the
		// layout is then re-applied for the new orientation.
		super.onConfigurationChanged(newConfig);
		updatePlayerViewMode();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Re-applies window flags and sizes each time the window gains or loses focus.
		updatePlayerViewMode();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updatePlayerViewMode();
		// Resumes only if onPause paused it, so a video the user paused before leaving stays
		// paused.
		if (mAliyunVodPlayerView!=null&&pause_video){
			pause_video = false;
			mAliyunVodPlayerView.onResume();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The player view sees each key first; when it returns false the activity reports the key
		// unhandled and skips the default handling, including for back.
		if (mAliyunVodPlayerView != null &&
				!mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Records the interruption only when something was playing, which is what onResume later
		// checks.
		if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.isPlaying()) {
			pause_video = true;
			mAliyunVodPlayerView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player after the base class teardown.
		super.onDestroy();
		if (mAliyunVodPlayerView != null) {
			mAliyunVodPlayerView.onDestroy();
		}
	}

	/**
	 * 根据屏幕方向切换全屏或小屏布局
	 */
	private void updatePlayerViewMode() {
		// Skipped entirely while the player view is null.
		if (mAliyunVodPlayerView != null) {
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				//退出全屏播放
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Portrait clears the fullscreen window flag but still lets the layout extend
				// behind the system bars with stable insets.
				mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// Portrait always shows the bottom bar and gives the container its portrait
				// background colour.
				ll_bottom.setVisibility(View.VISIBLE);
				rv_dianduvideo.setBackgroundColor(Color.parseColor("#B3000000"));

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//设置全屏播放
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// Landscape also hides the navigation and status bars, with sticky immersive mode
				// so they only reappear briefly after a swipe.
				mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
				ll_bottom.setVisibility(View.GONE);
				rv_dianduvideo.setBackgroundColor(Color.parseColor("#000000"));
			}

			//设置view的布局，宽高之类
			RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView
					.getLayoutParams();

			// The cast above requires the player view's parent to be a RelativeLayout. Portrait
			// height is the ScreenUtils width times 9/16, truncated to int: a 1080 px width gives
			// 607 px, a 16:9 box.
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				//竖屏模式
				aliVcVideoViewLayoutParams.height = (int) ((ScreenUtils
						.getWidth(this) * 9.0f) / 16);
				aliVcVideoViewLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

			} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//全屏模式
				aliVcVideoViewLayoutParams.height =  WindowManager.LayoutParams.MATCH_PARENT;
				// Landscape fills both directions; any orientation other than portrait or
				// landscape leaves the params untouched.
				aliVcVideoViewLayoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT;

			}

		}
	}
}
