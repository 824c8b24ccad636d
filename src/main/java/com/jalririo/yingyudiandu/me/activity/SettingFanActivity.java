/*
 * Shows the user's feedback conversation and marks the desk's replies as read. onCreate reads the
 * two push flags, registers the screen with ActivityCollector and MyApplication, and loads the
 * list. onResume loads it again when pref fankuilistneedref is "1". A successful load shows the
 * messages, stores the id of the last desk reply as badge_fankuiid, clears is_badge_fankui and
 * sets result 3. Back opens MainActivity first when both push flags are set.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.me.adapter.FankuiAdapter;
import com.jalririo.yingyudiandu.me.bean.MessageListBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈: the user's chat with the service desk. Extras (booleans) ismainactivity and
 * ismfrmessage: opened from a push instead of the main screen, so back opens the main screen.
 */
public class SettingFanActivity extends BaseActivity {
    private RecyclerView rv_fankui;
    private FankuiAdapter fankuiAdapter;
    /**
     * Both start false and stay false without extras; only the pair together changes what back
     * does.
     */
    private boolean ismainactivity = false, ismfrmessage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fan);
        setStatusBar();
        // Paired with removeActivity in onDestroy, so the screen stays registered for exactly its
        // lifetime.
        ActivityCollector.addActivity(this, getClass());
        MyApplication.getInstance().addActivity_fankui(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ismainactivity = extras.getBoolean("ismainactivity", false);
            ismfrmessage = extras.getBoolean("ismfrmessage", false);
        }
        ((TextView) findViewById(R.id.tv_home_title)).setText("意见反馈");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());
        rv_fankui = findViewById(R.id.rv_fankui);
        rv_fankui.setLayoutManager(new LinearLayoutManager(this));
        // a video of the user's own goes to the system's player
        fankuiAdapter = new FankuiAdapter(this, url -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        rv_fankui.setAdapter(fankuiAdapter);
        // Cleared before the first load because onResume runs right after onCreate; a "1" left
        // from before would otherwise start a second, identical load.
        SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
        getMsgList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a reply came in by push while this screen was open
        if ("1".equals(SharepUtils.getString_info(mContext, "fankuilistneedref"))) {
            // Cleared before the request so a later resume doesn't fetch again for the same push.
            SharepUtils.setString_info(mContext, "0", "fankuilistneedref");
            getMsgList();
        }
    }

    private void getMsgList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.FEEDBACK_MSGLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                MessageListBean bean = new Gson().fromJson(response, MessageListBean.class);
                if (bean.getCode() == 2000) {
                    List<MessageListBean.Data> data = bean.getData();
                    fankuiAdapter.setDataList(data);
                    // Scrolls to the last entry in the order the server sent them.
                    rv_fankui.scrollToPosition(data.size() - 1);
                    // The replies are read: the newest one becomes the badge baseline that
                    // MainActivity compares feedback_id with, and the dot goes.
                    for (int i = data.size() - 1; i >= 0; i--) {
                        // Walks back from the end and stops at the first entry with isuser 0.
                        // Example: isuser values 1, 0, 1, 0, 1 stop at index 3 and store its id.
                        // If no entry has 0, badge_fankuiid keeps its old value.
                        if (data.get(i).getIsuser() == 0) {
                            SharepUtils.setString_info(mContext, data.get(i).getId(), "badge_fankuiid");
                            break;
                        }
                    }
                    // Cleared on every successful load, even one that holds no desk reply.
                    SharepUtils.setString_info(mContext, "0", "is_badge_fankui");
                    // Set on each successful load; Android passes it back only if this screen was
                    // started for a result.
                    setResult(3);
                } else if (bean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(SettingFanActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in again
        if (resultCode == 1) {
            // Reloads after a fresh sign-in, which returns result 1.
            getMsgList();
        }
    }

    @Override
    public void onBackPressed() {
        // Needs both flags true; with either one false, back only closes this screen.
        if (ismfrmessage && ismainactivity) {
            Intent intent = new Intent(this, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_message_ok", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Runs after startActivity, so this screen finishes while MainActivity comes up with
        // is_message_ok.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the registration made in onCreate.
        ActivityCollector.removeActivity(this);
    }
}
