/*
 * Shows a book's chapters, loaded from STUDYTOOL_CHAPTERS with the "bid" extra, through
 * UtilAdapter. The adapter gets bid, tag and showLoginDialog, which it calls for a chapter that
 * needs sign-in. Confirming that dialog stores the chapter's pid in loginPid and starts
 * LoginActivityNew for a result. When the login screen returns result 1, onActivityResult rebinds
 * the list and opens ContentActivity for the stored pid. The order is dialog, then login, then
 * result.
 */
package com.jalririo.yingyudiandu.studytools;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.studytools.adapter.UtilAdapter;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The chapters of a book ("bid", "name", "tag"): UtilAdapter / ChourseItemAdapter. A chapter that
 * needs sign-in opens once the sign-in succeeds.
 */
public class ChooseChourseActivity extends BaseActivity {
    private String bid;
    private String tag;
    /**
     * The pid of the chapter whose login dialog was confirmed. It is set just before the login
     * screen starts, read when that screen returns, and stays null until a dialog is confirmed.
     */
    private String loginPid;
    private UtilAdapter utilAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_chourse);
        bid = getIntent().getStringExtra("bid");
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        RecyclerView rv_chourse = findViewById(R.id.rv_chourse);
        rv_chourse.setLayoutManager(new LinearLayoutManager(this));
        // The method reference gives the adapter a callback that takes the tapped chapter's pid.
        utilAdapter = new UtilAdapter(mContext, bid, tag, this::showLoginDialog);
        rv_chourse.setAdapter(utilAdapter);
        getdata();
    }

    private void showLoginDialog(String pid) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // loginPid is stored only on confirm, so cancelling keeps the pid of any chapter
            // confirmed earlier.
            loginPid = pid;
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // Both flags go to the login screen as the string "1". Request code 1 ties the login
            // screen's result to onActivityResult below.
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is Activity.RESULT_FIRST_USER, not RESULT_OK (-1). Only a login screen
        // that sets 1 opens the chapter, and any other result does neither step.
        if (requestCode == 1 && resultCode == 1) {
            // The rows are rebound first so they reflect the new sign-in; then the chapter opens
            // with the same bid and tag.
            utilAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, ContentActivity.class);
            intent.putExtra("pid", loginPid);
            intent.putExtra("bid", bid);
            intent.putExtra("tag", tag);
            startActivity(intent);
        }
    }

    /**
     * Fetches the chapter list with the user id, key and bid, using 8-second connect and read
     * timeouts.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", bid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.STUDYTOOL_CHAPTERS).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // success() runs before parsing, so a non-2000 reply keeps the normal
                        // layout and shows the empty view with the server's message.
                        multiStatePageManager.success();
                        UtilsListBean bean = new Gson().fromJson(response, UtilsListBean.class);
                        if (bean.getCode() == 2000) {
                            utilAdapter.setDataList(bean.getData());
                        } else {
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }
}
