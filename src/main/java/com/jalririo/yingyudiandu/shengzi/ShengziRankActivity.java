/*
 * Loads the works posted for one character, named by the wordid extra, into a three-column grid.
 * onCreate sets up the title, the back and close buttons and the page manager, then getdata sends
 * the request. Code 2000 fills the adapter with the rankinfo entries. Any other code shows the
 * empty view with the server message, and code 2099 first calls HttpUtils.AgainLogin2. A failed
 * request switches to the error state, with retry wired back to getdata.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziRankListAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziRankBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 作品榜: the handwritten works of one character ("wordid"), ShengziRankListAdapter.
 */
public class ShengziRankActivity extends BaseActivity {
    private String wordid;
    private ShengziRankListAdapter rankAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_rank);
        // Joins the shengzi group, so the close button's exit_shengzi ends this screen along with
        // the others in it.
        MyApplication.getInstance().addActivity_shengzi(this);
        wordid = getIntent().getStringExtra("wordid");
        ((TextView) findViewById(R.id.tv_home_title)).setText("作品榜");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_shengzi());
        // Injected before getdata so both callbacks can switch its state.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        RecyclerView rv_rank = findViewById(R.id.rv_rank);
        // Three works per row.
        rv_rank.setLayoutManager(new GridLayoutManager(this, 3));
        rankAdapter = new ShengziRankListAdapter(mContext);
        rv_rank.setAdapter(rankAdapter);
        getdata();
    }

    /**
     * Sends the stored user id and key with wordid; called from onCreate and again on each retry.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("wordid", wordid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.SHENGZI_RANKLIST).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        // The finish listener lets the error page close this screen, while the
                        // other listener repeats the request.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Called first, so any parsed reply, good or bad, leaves the loading
                        // state.
                        multiStatePageManager.success();
                        ShengziRankBean bean = new Gson().fromJson(response, ShengziRankBean.class);
                        // Returns early so the empty view stays hidden on success, even when
                        // rankinfo has no entries.
                        if (bean.getCode() == 2000) {
                            rankAdapter.setDataList(bean.getData().getRankinfo());
                            return;
                        }
                        // Not a separate branch: after AgainLogin2 the code falls through and
                        // still shows the empty view with the message.
                        if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                        }
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                    }
                });
    }
}
