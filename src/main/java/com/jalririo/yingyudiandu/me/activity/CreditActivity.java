/*
 * Shows the user's points total, taken from prefs, over a history list that loads more pages as
 * the user scrolls. getIntegralList fetches one page of 20 lines. Page 1 replaces the list and
 * later pages are appended. page advances only when a load succeeds, and each load-more asks for
 * page + 1. A short page or a failed code switches further loading off.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.adapter.IntegralAdapter;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;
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
 * 我的积分: the user's points and their history, 20 lines a page.
 */
public class CreditActivity extends BaseActivity {
    private static final int PAGE_SIZE = 20;
    private LRecyclerView lrv_credit;
    private IntegralAdapter integralAdapter;
    /**
     * Number of the last page loaded with code 2000; starts at 1 to match the first request.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_home_title)).setText("我的积分");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_credit_num)).setText(SharepUtils.getINTERGRAL(mContext));
        lrv_credit = findViewById(R.id.lrv_credit);
        lrv_credit.setLayoutManager(new LinearLayoutManager(this));
        integralAdapter = new IntegralAdapter(this);
        // LRecyclerViewAdapter wraps the adapter so the list can show its load-more footer.
        lrv_credit.setAdapter(new LRecyclerViewAdapter(integralAdapter));
        lrv_credit.setEmptyView(findViewById(R.id.tv_credit_empty));
        // Only loading more is on; a new first page comes only from onCreate or a fresh sign-in.
        lrv_credit.setPullRefreshEnabled(false);
        lrv_credit.setFooterViewHint("拼命加载中", "没有更多了", "网络不给力啊");
        // Reads page when the footer triggers, so after page 3 has loaded the next request is page
        // 4.
        lrv_credit.setOnLoadMoreListener(() -> getIntegralList(page + 1));
        getIntegralList(1);
    }

    private void getIntegralList(int p) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("page", "" + p);
        params.put("pagesize", "" + PAGE_SIZE);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.USER_INTEGRALLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the footer is released with 0 new lines, but noMore isn't
                // set and page is unchanged, so a later scroll asks for the same page again.
                lrv_credit.refreshComplete(0);
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                IntergralDate bean = new Gson().fromJson(response, IntergralDate.class);
                int code = bean.getCode();
                if (code == 2000) {
                    // Set from the request's own number, so a page-1 reload after sign-in resets
                    // the count as well.
                    page = p;
                    if (p == 1) {
                        integralAdapter.setDataList(bean.getData());
                    } else {
                        integralAdapter.addAll(bean.getData());
                    }
                    // Example with PAGE_SIZE 20: a page of 7 lines ends the list. A page of
                    // exactly 20 leaves it open, and if nothing follows, the next page returns 0
                    // lines and ends it then.
                    lrv_credit.refreshComplete(bean.getData().size());
                    // a short page is the last one
                    lrv_credit.setNoMore(bean.getData().size() < PAGE_SIZE);
                } else {
                    // Any code but 2000 stops further loads, and the lines already shown stay.
                    lrv_credit.refreshComplete(0);
                    lrv_credit.setNoMore(true);
                    if (code == 2099) {
                        HttpUtils.AgainLogin2();
                        HttpUtils.showExitLoginDialog(CreditActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in again
        if (resultCode == 1) {
            // Page 1 goes through setDataList, so this reload replaces the history instead of
            // adding to it.
            getIntegralList(1);
        }
    }
}
