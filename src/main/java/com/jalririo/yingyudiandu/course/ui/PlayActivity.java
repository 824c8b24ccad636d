/*
 * Plays one course video. onCreate reads the cid and title extras, wires the back and exit
 * buttons, sets the Aliyun player to autoplay, then asks the server for playback credentials.
 * getVideoPlayInfo sends the stored user id and key with the cid. A 2000 reply is copied into a
 * VidSts and handed to the player, 2099 starts the re-login flow, and any other code shows the
 * server's message. onActivityResult repeats the request for request code 1. The resume, stop and
 * destroy callbacks are passed on to the player so it follows the activity's lifecycle.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.aliyun.player.source.VidSts;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.course.bean.CourseVideoPlayInfoSts;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 播放一节课：用 cid 取播放凭证（COURSE_VIDEOBYSTS），交给播放器
 */
public class PlayActivity extends BaseActivity {
    /**
     * Bound in onCreate and then used by the network callback and every lifecycle method below, so
     * onCreate must set it before any of them runs.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play);
        // Registers this screen with MyApplication's course list; the exit button below calls
        // Courseexit on the same instance.
        MyApplication.getInstance().addCourseActivity(this);
        Bundle bundle = getIntent().getExtras();
        // cid goes to the server as video_id; it is read once and reused if getVideoPlayInfo runs
        // again.
        cid = bundle.getString("cid");
        ((TextView) findViewById(R.id.tv_home_title)).setText(bundle.getString("title"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().Courseexit());
        mAliyunVodPlayerView = findViewById(R.id.video_view);
        // With autoplay on, no separate start call follows setVidSts in the success branch.
        mAliyunVodPlayerView.setAutoPlay(true);
        mAliyunVodPlayerView.setOnBackClickListener(this::finish);
        // Credentials arrive asynchronously, so the player has no source until onResponse runs.
        getVideoPlayInfo();
    }

    private void getVideoPlayInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("video_id", cid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.COURSE_VIDEOBYSTS).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply's code chooses the branch: 2000 plays, 2099 re-logs in, anything else
                // shows msg.
                CourseVideoPlayInfoSts sts = new Gson().fromJson(response, CourseVideoPlayInfoSts.class);
                if (sts.getCode() == 2000) {
                    VidSts vidSts = new VidSts();
                    // Four values are copied from data into the VidSts: the vid, the STS access
                    // key id, the key secret and the security token. The player is given the
                    // filled source only after all four are set.
                    vidSts.setVid(sts.getData().getVid());
                    vidSts.setAccessKeyId(sts.getData().getAccessKeyId());
                    vidSts.setAccessKeySecret(sts.getData().getAccessKeySecret());
                    vidSts.setSecurityToken(sts.getData().getSecurityToken());
                    mAliyunVodPlayerView.setVidSts(vidSts);
                } else if (sts.getCode() == 2099) {
                    // The dialog gets request code 1, the same value onActivityResult checks
                    // before fetching the credentials again.
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(PlayActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    ToastUtil.showShort(getApplicationContext(), sts.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is tested, not the result code, so any return from that flow
        // triggers a new credential request.
        if (requestCode == 1) {
            getVideoPlayInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAliyunVodPlayerView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAliyunVodPlayerView.onStop();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down first, while the activity and its views still exist.
        mAliyunVodPlayerView.onDestroy();
        super.onDestroy();
    }
}
