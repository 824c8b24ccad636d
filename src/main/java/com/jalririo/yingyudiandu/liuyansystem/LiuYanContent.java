/*
 * Shows the message thread with one other user, given by the "other_uid" and "nicheng" extras. The
 * user can send a message, report one of the other user's messages, or open that user's page. Each
 * request carries the uid, key and other_uid parameters from params(), and the Gson-parsed code
 * decides the outcome: 2000 succeeds, and 2099 and 1001 send the user to log in again. Other
 * screens communicate through SharepUtils flags. This screen reloads when "liuyanlistneedref" is
 * "1", and after sending it sets "liuyanlistneedref_home" so the conversation list reloads. Report
 * counts are kept per day and reset on creation.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanMsgAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanMsgBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 和一个人的留言：对方的在左，自己的在右；写留言，举报对方的留言，标题栏“关于ta”
 */
public class LiuYanContent extends BaseActivity {
    /**
     * Set from the intent extra in onCreate and read by every request, so it must be set before
     * getMsgContent runs.
     */
    private String other_uid;
    private LiuYanMsgAdapter mDataAdapter;
    private RecyclerView rv_liuyan;
    private EditText et_liuyan;

    /**
     * 举报次数按天计：换了一天就清零（关于ta 的举报用户和这里的举报留言）
     */
    public static void resetReportCount(Context context) {
        // Compares today's yyyyMMdd with the day stored for this user. The counts are reset only
        // when the day has changed, so repeated calls within one day have no effect.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        String uid = SharepUtils.getUserUSER_ID(context);
        if (!today.equals(SharepUtils.getString_info(context, "liuyan_report_day" + uid))) {
            SharepUtils.setString_info(context, today, "liuyan_report_day" + uid);
            // user_jubao_time is keyed per user, while liuyan_report_count is one key shared by
            // every user on the device.
            SharepUtils.setInt(context, "user_jubao_time" + uid, 0);
            SharepUtils.setString_info(context, "", "liuyan_report_count");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_content);
        MyApplication.getInstance().addActivity_liuyansystem(this);
        // Runs before the adapter is built, so counts left from an earlier day are cleared before
        // any report can be made here.
        resetReportCount(mContext);
        other_uid = getIntent().getStringExtra("other_uid");
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("nicheng"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_liuyansystem());
        findViewById(R.id.tv_about_ta).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("other_uid", other_uid);
            intent.putExtra("from", "1");
            startActivity(intent);
        });
        rv_liuyan = findViewById(R.id.rv_liuyan);
        rv_liuyan.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter calls reportMsg with a message id and its content when the user reports a
        // message.
        mDataAdapter = new LiuYanMsgAdapter(mContext, other_uid, this::reportMsg);
        rv_liuyan.setAdapter(mDataAdapter);
        et_liuyan = findViewById(R.id.et_liuyan);
        findViewById(R.id.tv_liuyan_send).setOnClickListener(v -> {
            // Sends only when StringUtils.isNotEmptypro accepts the text; otherwise a toast asks
            // for content.
            if (StringUtils.isNotEmptypro(et_liuyan.getText().toString())) {
                sendMsg(et_liuyan.getText().toString());
            } else {
                ToastUtil.showShort(getApplicationContext(), "请输入留言内容");
            }
        });
        getMsgContent();
    }

    /**
     * 关于ta 清空了留言或拉黑后要重新加载（liuyanlistneedref）
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before reloading, so one change causes only one reload.
        if ("1".equals(SharepUtils.getString_info(mContext, "liuyanlistneedref"))) {
            SharepUtils.setString_info(mContext, "0", "liuyanlistneedref");
            getMsgContent();
        }
    }

    /**
     * Builds a fresh map on each call, so sendMsg and reportMsg can add keys without affecting
     * other requests.
     */
    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("other_uid", other_uid);
        return params;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    private void getMsgContent() {
        OkHttpUtils.get().url(NetConfig.LIUYAN_GETMSGCONTENT).params(params()).headers(headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LiuYanMsgBean bean = new Gson().fromJson(response, LiuYanMsgBean.class);
                if (bean.getCode() == 2000) {
                    mDataAdapter.setDataList(bean.getData());
                    // Scrolls to the last row, which is the end of the loaded thread.
                    rv_liuyan.scrollToPosition(mDataAdapter.getItemCount() - 1);
                } else if (bean.getCode() == 2099 || bean.getCode() == 1001) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(LiuYanContent.this, bean.getCode() == 2099 ? "检测到账号在其他设备登录，请重新登录" : "请先登录", 1);
                } else {
                    // Any other code empties the list, so old messages are not shown and the empty
                    // hint below appears.
                    mDataAdapter.clear();
                }
                // Runs for every response code, including the login case, so the empty hint always
                // matches what the adapter holds.
                findViewById(R.id.tv_liuyan_empty).setVisibility(mDataAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void sendMsg(String content) {
        Map<String, String> params = params();
        params.put("content", content);
        OkHttpUtils.get().url(NetConfig.LIUYAN_SENDMSG).params(params).headers(headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                if (bean.getCode() == 2000) {
                    // The input is cleared and the thread reloaded only on success. On failure the
                    // typed text stays for another try and the server message is shown.
                    et_liuyan.setText("");
                    // 会话列表也要刷新
                    SharepUtils.setString_info(mContext, "1", "liuyanlistneedref_home");
                    getMsgContent();
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    /**
     * 举报对方的一条留言（次数已由 LiuYanMsgAdapter 计过）
     */
    private void reportMsg(String id, String content) {
        Map<String, String> params = params();
        // reporttype "2" together with msg_id identifies a single message as the thing reported.
        params.put("reporttype", "2");
        params.put("msg_id", id);
        params.put("content", content);
        OkHttpUtils.get().url(NetConfig.USER_ADD_REPORT_USER).params(params).headers(headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                // Shows the server's message whatever the code, so success and refusal both reach
                // the user.
                ToastUtil.showShort(getApplicationContext(), new Gson().fromJson(response, MyDataBean.class).getMsg());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1 is the value passed to HttpUtils.showExitLoginDialog above, so the thread reloads
        // after returning with that request code.
        if (requestCode == 1) {
            getMsgContent();
        }
    }
}
