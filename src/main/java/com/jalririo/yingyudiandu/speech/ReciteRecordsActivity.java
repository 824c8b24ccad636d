/*
 * Lists the signed-in user's recite records. onCreate sets up the title, the back and close
 * buttons and a vertical list, then getdata requests the records with the stored user id and key.
 * Code 2000 hands the data straight to the adapter. Any other code shows the empty view with the
 * server message, and code 2099 first calls HttpUtils.AgainLogin2. A failed request shows the
 * error state, with retry wired back to getdata.
 */
package com.jalririo.yingyudiandu.speech;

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
import com.jalririo.yingyudiandu.speech.adapter.ReciteRecordsAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteRecordBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 背诵记录: the signed-in user's recite records (ReciteRecordsAdapter).
 */
public class ReciteRecordsActivity extends BaseActivity {
    private ReciteRecordsAdapter recordsAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_records);
        // Joins the recite group, so the close button's exit_recite ends this screen together with
        // the other recite pages.
        MyApplication.getInstance().addActivity_recite(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("背诵记录");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_recite());
        // Injected before getdata so the callbacks can switch it to success or error.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        RecyclerView rv_records = findViewById(R.id.rv_records);
        rv_records.setLayoutManager(new LinearLayoutManager(this));
        recordsAdapter = new ReciteRecordsAdapter(mContext);
        rv_records.setAdapter(recordsAdapter);
        getdata();
    }

    /**
     * Sends only the user id and key, with no filter; called from onCreate and on each retry.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.RECITE_RECORD_LIST).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        // Lets the error page close this screen instead of retrying.
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Called before parsing, so the loading state ends on any parsed reply.
                        multiStatePageManager.success();
                        ReciteRecordBean bean = new Gson().fromJson(response, ReciteRecordBean.class);
                        // Returns early so the empty view is never shown on code 2000, even when
                        // the list is empty.
                        if (bean.getCode() == 2000) {
                            recordsAdapter.setDataList(bean.getData());
                            return;
                        }
                        // Falls through after AgainLogin2, so the empty view with the message
                        // still appears.
                        if (bean.getCode() == 2099) {
                            HttpUtils.AgainLogin2();
                        }
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                    }
                });
    }
}
