package com.jalririo.yingyudiandu.wordsystem;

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
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordHomeAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 英语单词: the grade grid (WordHomeAdapter). Extra: title. The grid's cells lead nowhere: the
 * first commit names no next screen for them.
 */
public class WordSelectGradeActivity extends BaseActivity {
    private WordHomeAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        MyApplication.getInstance().addActivity_englishword(this);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_home_title)).setText(title == null ? "英语单词" : title);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mDataAdapter = new WordHomeAdapter(mContext);
        recyclerView.setAdapter(mDataAdapter);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getGradeList();
    }

    private void getGradeList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.WORD_GRADELIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getGradeList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                WordGradeBean bean = new Gson().fromJson(response, WordGradeBean.class);
                if (bean.getCode() == 2000) {
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }
}
