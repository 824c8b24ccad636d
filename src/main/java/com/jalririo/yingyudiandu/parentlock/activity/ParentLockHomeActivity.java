/*
 * Lists the projects that can be locked. onCreate builds the adapter and calls getLockList, which
 * fetches PARENTLOOK_GETLOCKLIST with the stored uid and key and fills the adapter on code 2000. A
 * switch on a row stores its pro_kind under user_parentlock_kind and passes status and pro_kind to
 * GetUserLock.getParentLockInfo. The list is fetched again in onRestart and on a result for
 * request code 1, so the switches show changes made on the password screens.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.adapter.ProjectListAdapter;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;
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
 * 家长锁：可以上锁的项目，开关交给 GetUserLock 去设密码、开锁或解锁
 */
public class ParentLockHomeActivity extends BaseActivity {
    private ProjectListAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_home);
        // Registers this screen with MyApplication's parent-lock group; the tv_web_off button
        // calls exit_parentLock on that same application object.
        MyApplication.getInstance().addActivity_parentLock(this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // onError switches the page to this nonetlayout1 view.
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);
        ((TextView) findViewById(R.id.tv_home_title)).setText("家长锁");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_parentLock());
        RecyclerView rv_project = findViewById(R.id.rv_project);
        rv_project.setLayoutManager(new LinearLayoutManager(mContext));
        mDataAdapter = new ProjectListAdapter(mContext, (status, pro_kind) -> {
            // 解锁页和学习工具都按这个项目走
            SharepUtils.setString_info(mContext, pro_kind + "", "user_parentlock_kind");
            // Concatenating with an empty string turns pro_kind into a String whatever its type.
            GetUserLock.getParentLockInfo(pro_kind + "", mContext, multiStatePageManager, status);
        });
        rv_project.setAdapter(mDataAdapter);
        getLockList();
    }

    /**
     * 从设密码、开锁、解锁页回来时刷新开关
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getLockList();
    }

    private void getLockList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // Connect and read timeouts are 8000 ms each.
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_GETLOCKLIST).params(params).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // Retry runs the same request again, while the finish listener closes this screen
                // instead.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getLockList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // The page is marked successful before parsing, so a server error code still shows
                // the list layout rather than the error view.
                multiStatePageManager.success();
                UserLockListBean bean = new Gson().fromJson(response, UserLockListBean.class);
                if (bean.getCode() == 2000) {
                    mDataAdapter.setDataList(bean.getData());
                } else if (bean.getCode() == 2099 || bean.getCode() == 1001) {
                    // Codes 2099 and 1001 both drop the login through AgainLogin2 and show the
                    // exit dialog. Only the text differs: 2099 reports a login on another device,
                    // and 1001 asks the user to log in.
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(ParentLockHomeActivity.this, bean.getCode() == 2099 ? "检测到账号在其他设备登录，请重新登录" : "请先登录", 1);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
                // Runs for every code, so the empty label follows whatever the adapter already
                // holds. For example, after an error code the old rows stay, and the label stays
                // hidden if there were any.
                findViewById(R.id.tv_project_empty).setVisibility(mDataAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 refreshes the switches; results with other codes are ignored here.
        if (requestCode == 1) {
            getLockList();
        }
    }
}
