/*
 * Plays one video full screen in a player view, starting from access credentials passed in the
 * launch intent. onCreate reads the extras and wires the player through static listener classes
 * that hold the activity weakly and forward into private handlers. It then checks connectivity and
 * either shows a retry page or sets the player source. A tap overlay, view_zanting, together with
 * the gone flag, decides when the user must tap to start playback. Expired credentials are fetched
 * again from the server by video_id, a login conflict opens a dialog, and finishing the video may
 * award points once per user.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.util.AliyunScreenMode;
import com.aliyun.player.aliyunplayerbase.view.tipsview.OnTipsViewBackClickListener;
import com.aliyun.player.source.VidSts;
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
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//视频播放页
public class VideoTurnActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Tag used by the lifecycle log calls below.
     */
    private final String TAG = "VideoTurnActivityTAG";
    /**
     * Set in initAliyunPlayerView and nulled in onDestroy, which is why every callback checks it
     * for null before use.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;
    /**
     * Vid and the three credential fields below stay null when the matching extra is absent, and
     * are passed to the player source unchanged.
     */
    private String Vid;
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    /**
     * Server-side id, distinct from Vid, used only to request fresh credentials when the current
     * ones expire.
     */
    private String video_id;
    private MultiStatePageManager multiStatePageManager;
    private AlivcShowMoreDialog showMoreDialog;
    /**
     * Overlay whose tap starts playback; autoplay is off, so it is shown once the player is
     * prepared.
     */
    private View view_zanting;
    /**
     * Set by seek start, seek complete and the player's GoneListener, and never reset in this
     * class.
     */
    private boolean gone = false;//为true后不再显示暂停遮罩
    /**
     * Must be read before initAliyunPlayerView, which hands it to the player.
     */
    private boolean mNeedOnlyFullScreen;
    /**
     * Never reassigned in this class, so in onPrepared only the gone flag decides whether the
     * overlay appears.
     */
    boolean is_no_ad = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the window is built.
        setTheme(R.style.NoActionTheme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_turn);
        // Registers this activity with the application instance.
        MyApplication.getInstance().addActivity_shengzi(this);
        //要播放的视频vid
        Bundle extras = getIntent().getExtras();
        // Each extra is read only if present, so a partial bundle leaves the other fields null.
        if (extras != null && extras.containsKey("Vid")) {
            Vid = extras.getString("Vid");
        }
        if (extras != null && extras.containsKey("AccessKeyId")) {
            AccessKeyId = extras.getString("AccessKeyId");
        }
        if (extras != null && extras.containsKey("AccessKeySecret")) {
            AccessKeySecret = extras.getString("AccessKeySecret");
        }
        if (extras != null && extras.containsKey("SecurityToken")) {
            SecurityToken = extras.getString("SecurityToken");
        }
        if (extras != null && extras.containsKey("video_id")) {
            video_id = extras.getString("video_id");
        }
        view_zanting = (View) findViewById(R.id.view_zanting);
        view_zanting.setOnClickListener(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Read before initAliyunPlayerView on purpose, since that method passes the flag to the
        // player.
        mNeedOnlyFullScreen =  getIntent().getBooleanExtra("need_only_full_screen",false);
        // The player has to exist before getNetConnect, because its connected branch calls
        // changeScreenMode on it.
        initAliyunPlayerView();
        getNetConnect();
    }

    /**
     * When offline, shows the error page: retry calls this method again, so it repeats until a
     * connection exists, and the finish action closes the screen. When online, shows content,
     * switches the player to full screen and sets the source from the intent credentials.
     */
    private void getNetConnect(){
        //获取网络连接
        if(!Util.isConnect(VideoTurnActivity.this)){
            multiStatePageManager.error();
            hideKeyboard((android.view.ViewGroup) findViewById(android.R.id.content));
            setStatusBar();
            // setListener is overloaded, so the cast picks which listener type the lambda becomes.
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) ()->{  //点击回调
                getNetConnect();
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                finish();
            });
        }else{
            multiStatePageManager.success();
            setStatusBar_mainColor();
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full, false);
            GetVideoPlayInfo();
        }
    }

    //获取播放凭证
    private void GetVideoPlayInfo() {
        onStsRetrySuccess(Vid,AccessKeyId,AccessKeySecret,SecurityToken);
    }
    /**
     * Requests new credentials for video_id using the stored user id and key, with 8-second
     * connect and read timeouts. Code 2000 sets the new source, 2099 means the account is signed
     * in elsewhere and asks for login, and any other code shows the server message.
     */
    private void GetVideoPlayInfo(String video_id) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        Map<String, String> params_get = new HashMap<String, String>();
        params_get.put("uid", SharepUtils.getUserUSER_ID(this));
        params_get.put("key", SharepUtils.getUserUSER_KEY(this));
        params_get.put("video_id", video_id);
        String urlg = NetConfig.COURSE_VIDEOBYSTS;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(urlg);
        builder.params(params_get).headers(headers).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }
            @Override
            public void onResponse(String response, int id) {
                // The body is parsed straight into the bean, so a body that is not JSON throws
                // here instead of reaching onError.
                CourseVideoPlayInfoSts courseVideoPlayInfoSts = new Gson().fromJson(response, CourseVideoPlayInfoSts.class);
                int code = courseVideoPlayInfoSts.getCode();
                LogU.Le("PlayActivity", "code:" + code);
                if (code == 2000) {
                    onStsRetrySuccess(courseVideoPlayInfoSts.getData().getVid(),
                            courseVideoPlayInfoSts.getData().getAccessKeyId(),
                            courseVideoPlayInfoSts.getData().getAccessKeySecret(),
                            courseVideoPlayInfoSts.getData().getSecurityToken());
                } else if (code == 2099) {
                    // Request code 1 here matches the check in onActivityResult.
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    // Brings the tap overlay back so the user can try again, but only if it is
                    // INVISIBLE and gone is false. An overlay already set to GONE by a tap or a
                    // seek stays hidden.
                    if(!gone){
                        if(view_zanting.getVisibility()==View.INVISIBLE){
                            view_zanting.setVisibility(View.VISIBLE);
                        }
                    }
                    ToastUtil.showShort(getApplicationContext(), courseVideoPlayInfoSts.getMsg());
                }
            }
        });
    }

    /*******************************重新登录*******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1, from the login dialog, is handled. Result 1 reloads the source and any
        // other result, including backing out of login, closes the player.
        if (requestCode == 1) {
            if (resultCode == 1) {
                GetVideoPlayInfo();
            } else {
                finish();
            }
        }
    }
    /**
     * show() runs before setContentView because an AlertDialog installs its own layout on first
     * show, which would replace content set earlier.
     */
    private void showAlertDialog(String title, int requestCode) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_ai_diandu);
        // A BitmapDrawable with no bitmap draws nothing, so the dialog window's default frame is
        // not painted behind the custom layout.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView Tv = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView Tv_text = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView Tv_Close = (TextView) dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        Tv_text.setText(title);
        Tv_Close.setText("取消");
        Tv.setText("去登录");
        // Not cancelable, so the user has to choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling login also closes the player, since it cannot continue without a
                // valid session.
                finish();
                dialog.dismiss();
            }
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCode is passed through so the login result comes back to
                // onActivityResult.
                Intent intent = new Intent(mContext, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                bundle.putString("is_need_resfresh", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, requestCode);
                dialog.dismiss();
            }
        });
    }

    //*******************************************************横竖屏切换
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                //这里的高度是根据宽高比设置的(宽：高 = 16:9)
                layoutParams.height = (int) ((float) 9 * ScreenUtils.getWidth(this) / 16);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the size and window flags for the new orientation.
        updatePlayerViewMode();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Also reapplied on focus changes, for example when the login dialog closes.
        updatePlayerViewMode();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogU.Le(TAG,"onResume");
        // Layout is set up before the player resumes.
        updatePlayerViewMode();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogU.Le(TAG,"onStop");
        if (mAliyunVodPlayerView != null) {
            // The player is told when the activity becomes invisible.
            mAliyunVodPlayerView.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogU.Le(TAG,"onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogU.Le(TAG,"onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogU.Le(TAG,"onDestroy");
        if (mAliyunVodPlayerView != null) {
            // Releases the player, then nulls the field so network callbacks that arrive later
            // skip the player calls.
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogU.Le(TAG,"onStart");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The player gets the key first. When it returns false, the activity returns false without
        // calling super, so default handling such as Back closing the screen is skipped.
        if ( mAliyunVodPlayerView != null
                && !mAliyunVodPlayerView.onKeyDown(keyCode, event) ) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * 用sts鉴权信息设置播放源
     */
    private void onStsRetrySuccess(String vid, String akId, String akSecre, String token) {
        VidSts vidSts = new VidSts();
        vidSts.setVid(vid);
        vidSts.setAccessKeyId(akId);
        vidSts.setAccessKeySecret(akSecre);
        vidSts.setSecurityToken(token);
        vidSts.setRegion("cn-shanghai");
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setVidSts(vidSts);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hides the overlay and starts playback; this is the manual start that autoplay(false)
            // requires.
            case R.id.view_zanting:
                if (mAliyunVodPlayerView != null) {
                    view_zanting.setVisibility(View.GONE);
                    mAliyunVodPlayerView.start();
                }
                break;
        }
    }
    /**
     * Like the other listener classes here, it is static and keeps only a WeakReference, so the
     * player holding the listener does not keep a finished activity alive. It forwards only while
     * the activity is still reachable.
     */
    private static class MyOnTipsViewBackClickListener implements OnTipsViewBackClickListener {

        private WeakReference<VideoTurnActivity> weakReference;

        public MyOnTipsViewBackClickListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onBackClick() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTipsViewClick();
            }
        }
    }
    /**
     * Back from the player's tips view closes the screen.
     */
    private void onTipsViewClick() {
        finish();
    }

    private static class MyCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<VideoTurnActivity> activityWeakReference;
        public MyCompletionListener(VideoTurnActivity activity) {
            activityWeakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onCompletion() {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }

    /**
     * The player's GoneListener sets gone, so the tap overlay is not shown again afterwards.
     */
    private static class MyClickNetTipConnect implements AliyunVodPlayerView.GoneListener {
        WeakReference<VideoTurnActivity> weakReference;
        public MyClickNetTipConnect(VideoTurnActivity activity){
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }
        @Override
        public void onGone() {
            VideoTurnActivity activity = weakReference.get();
            if (activity!=null){
                activity.onGone();
            }
        }
    }

    private void onGone() {
        gone = true;
    }

    /**
     * Shows the replay control first, then checks whether the daily video reward is still due.
     */
    private void onCompletion() {
        if(mAliyunVodPlayerView!=null){
            mAliyunVodPlayerView.showReplay();
        }
        ShowReward();
    }
    /**
     * The flag key is "coursetaskfinish" plus the user id, so it is tracked per user. It is set
     * only after the server answers 2000, so a failed request is tried again on the next
     * completion.
     */
    private void ShowReward(){
        boolean Task_finish = SharepUtils.getBoolean(mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(mContext), false);
        if(!Task_finish){
            GetIntegral();
        }
    }

    /**
     * Asks for points with type and score both "2"; the same score value appears in the success
     * toast as 积分+2. No timeouts are set here, unlike the credential request.
     */
    private void GetIntegral() {
        Map<String, String> params = new HashMap<>();
        //请求实体
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        String type = "2";
        params.put("type", type);
        String score = "2";
        params.put("score", score);
        LogU.Le("TaskActivity", "点击事件领取");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key","APP-Secret");
        headers.put("APP-Secret","APP-Secret");
        String url = NetConfig.MAIN_USERINFO_INTEGRALTASK_NEW;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                GsonResultok GsonRe = gson.fromJson(response, GsonResultok.class);
                int code = GsonRe.getCode();
                if (code == 2000) {
                    // Marks the task done for this user and stores a marker so the home user info
                    // is refreshed.
                    SharepUtils.setBoolean(VideoTurnActivity.this.mContext, "coursetaskfinish" + SharepUtils.getUserUSER_ID(VideoTurnActivity.this.mContext), true);
                    SharepUtils.setString_info(VideoTurnActivity.this, "1", "home_userinfo_refresh");
                    Context context = VideoTurnActivity.this.mContext;
                    // A custom centered toast with a long duration shows the reward; codes other
                    // than 2000 show nothing.
                    Toast toast = new Toast(context);
                    View toast_view = LayoutInflater.from(VideoTurnActivity.this).inflate(R.layout.activity_me_task_get, null);
                    ImageView iv_get = toast_view.findViewById(R.id.iv_toast);
                    TextView tv_explain = toast_view.findViewById(R.id.tv_toast_explain);
                    TextView tv_score = toast_view.findViewById(R.id.tv_toast_score);
                    tv_explain.setText("今日学习视频任务已完成");
                    tv_score.setText("积分+"+score);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setView(toast_view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

    }

    /**
     * Fires when the current credentials expire.
     */
    public static class MyOnTimeExpiredErrorListener implements AliyunVodPlayerView.OnTimeExpiredErrorListener {

        WeakReference<VideoTurnActivity> weakReference;

        public MyOnTimeExpiredErrorListener(VideoTurnActivity activity) {
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onTimeExpiredError() {
            VideoTurnActivity activity = weakReference.get();
            if (activity != null) {
                activity.onTimExpiredError();
            }
        }
    }
    /**
     * Uses video_id, not Vid, because the server looks up credentials by its own id.
     */
    private void onTimExpiredError() {
        GetVideoPlayInfo(video_id);
    }

    private static class MyPrepareListener implements IPlayer.OnPreparedListener {
        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyPrepareListener(VideoTurnActivity activity) {
            activityWeakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onPrepared() {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                LogU.Le("AAAAAAAAAAAACCCCCCCCCWWWWWWWWW","SSSSSSSSSSSSSSS");
                activity.onPrepared();
            }
        }
    }
    /**
     * Autoplay is off, so being prepared means waiting for the user. The overlay appears only if
     * it is INVISIBLE and no seek or GoneListener event has set gone.
     */
    private void onPrepared() {
            if(mAliyunVodPlayerView!=null){
                if(is_no_ad){
                    if(!gone){
                        if(view_zanting.getVisibility()==View.INVISIBLE){
                            view_zanting.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener{

        WeakReference<VideoTurnActivity> weakReference;
        MyPlayStateBtnClickListener(VideoTurnActivity activity){
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }
        @Override
        public void onPlayBtnClick(int playerState) {
            VideoTurnActivity  turnActivity = weakReference.get();
            if(turnActivity !=null){
                turnActivity.onPlayStateSwitch(playerState);
            }
        }
    }

    /**
     * Hides the overlay whatever the state is. gone is left unchanged, so a later prepare or
     * failed credential request can show it again.
     */
    private void onPlayStateSwitch(int playerState) {
        view_zanting.setVisibility(View.GONE);
    }

    private static class MySeekCompleteListener implements IPlayer.OnSeekCompleteListener {
        WeakReference<VideoTurnActivity> weakReference;

        MySeekCompleteListener(VideoTurnActivity activity){
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onSeekComplete() {
            VideoTurnActivity activity =  weakReference.get();
            if (activity != null){
                activity.onSeekComplete();
            }
        }
    }
    /**
     * A finished seek hides the overlay for good by setting gone.
     */
    private void onSeekComplete() {
        gone = true;
        view_zanting.setVisibility(View.GONE);
    }

        private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener {

        WeakReference<VideoTurnActivity> weakReference;

        MySeekStartListener(VideoTurnActivity activity){
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }
        @Override
        public void onSeekStart(int position) {
            VideoTurnActivity videoTurnActivity = weakReference.get();
            if (videoTurnActivity != null){
                videoTurnActivity.onSeekStart(position);
            }
        }
    }

    /**
     * Starting a seek already counts as the user taking control, so the overlay is hidden for good
     * here as well.
     */
    private void onSeekStart(int position) {
        gone = true;
        view_zanting.setVisibility(View.GONE);
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    //播放停止接口
    private static class MyStoppedListener implements OnStoppedListener {

        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyStoppedListener(VideoTurnActivity activity) {
            activityWeakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void onStop() {
            VideoTurnActivity activity = activityWeakReference.get();

            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    private void onStopped() {
    }
        /**
         * 展示更多操作
         */
    private void showMore(VideoTurnActivity context) {

        showMoreDialog = new AlivcShowMoreDialog(context);
        AliyunShowMoreValue value = new AliyunShowMoreValue();
        value.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        ShowMoreView showMoreView = new ShowMoreView(context,value);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();

        showMoreView.setOnSpeedCheckedChangedListener((group, checkedId) -> {
            if (checkedId == R.id.rb_speed_normal) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
            } else if (checkedId == R.id.rb_speed_onequartern) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
            } else if (checkedId == R.id.rb_speed_onehalf) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
            } else if (checkedId == R.id.rb_speed_twice) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
            } else if (checkedId == R.id.rb_speed_seven_five) {
                mAliyunVodPlayerView.changeSpeed(SpeedValue.OneSevenFive);
            }

            showMoreDialog.dismiss();
        });
    }

    /**
     * showMore drops taps that FastClickUtil reports as too quick, so a double tap opens only one
     * dialog. goneMore closes any open speed dialog.
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener{

        WeakReference<VideoTurnActivity> weakReference;
        MyShowMoreClickLisener(VideoTurnActivity activity){
            weakReference = new WeakReference<VideoTurnActivity>(activity);
        }
        @Override
        public void showMore() {
            VideoTurnActivity activity = weakReference.get();
            if(activity!=null){
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                activity.showMore(activity);
            }
        }
        @Override
        public void goneMore() {
            VideoTurnActivity activity = weakReference.get();
            if(activity!=null){
                activity.goneMore();
            }
        }
    }
    private void goneMore(){
        //隐藏弹窗
        if (showMoreDialog != null && showMoreDialog.isShowing()) {
            showMoreDialog.dismiss();
        }
    }
    /**
     * 初始化阿里云播放器
     */
    private void initAliyunPlayerView() {
        mAliyunVodPlayerView = (AliyunVodPlayerView)findViewById(R.id.video_view);
        mAliyunVodPlayerView.setOnBackClickListener(()->{
            finish();
        });
        mAliyunVodPlayerView.setKeepScreenOn(true);
        mAliyunVodPlayerView.setAutoPlay(false);
        mAliyunVodPlayerView.needOnlyFullScreenPlay(mNeedOnlyFullScreen);
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setClickNetTipConnect(new MyClickNetTipConnect(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnTimeExpiredErrorListener(new MyOnTimeExpiredErrorListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnTipsViewBackClickListener(new MyOnTipsViewBackClickListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(VideoTurnActivity.this));
        mAliyunVodPlayerView.enableNativeLog();
    }

    /**
     * Only logs the orientation changes it receives; it changes no layout itself.
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {

        private WeakReference<VideoTurnActivity> activityWeakReference;

        public MyOrientationChangeListener(VideoTurnActivity activity) {
            activityWeakReference = new WeakReference<VideoTurnActivity>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            VideoTurnActivity activity = activityWeakReference.get();
            if (activity != null) {
                LogU.Le("AAAAAAAAAAAAAA", "from:" + from);
                LogU.Le("AAAAAAAAAAAAAA", "currentMode:" + currentMode);
            }
        }
    }
}
