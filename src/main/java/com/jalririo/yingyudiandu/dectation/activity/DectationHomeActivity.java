/*
 * Lists the dictation grades in a three-column grid. getGradeList sends the stored uid and key to
 * DECTATION_GRADELIST. On a network error the multi-state page shows its error state, with retry
 * re-running the request and finish closing the screen. On any reply the page is marked success. A
 * 2000 code fills DectationHomeAdapter, and other codes put the server's msg into the layout's
 * empty view.
 */
package com.jalririo.yingyudiandu.dectation.activity;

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
import com.jalririo.yingyudiandu.dectation.adapter.DectationHomeAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 听写: the grade list (DectationHomeAdapter); a grade opens its books.
 */
public class DectationHomeActivity extends BaseActivity {
    private DectationHomeAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        // Joins MyApplication's dictation activity group, as every dictation screen in this
        // package does.
        MyApplication.getInstance().addActivity_dectation(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("听写");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        // Three grades per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mDataAdapter = new DectationHomeAdapter(mContext);
        recyclerView.setAdapter(mDataAdapter);
        // Later calls switch this screen between its error and success states.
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
        OkHttpUtils.get().url(NetConfig.DECTATION_GRADELIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The cast picks which setListener overload runs and which interface the lambda
                // implements. Without it, both overloads would accept the lambda and the call
                // would not compile. Retry simply calls getGradeList again.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getGradeList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // success() runs before parsing, so the overlay is cleared even when the code is
                // not 2000, leaving the empty view below as the only message.
                multiStatePageManager.success();
                DectationGradeBean bean = new Gson().fromJson(response, DectationGradeBean.class);
                if (bean.getCode() == 2000) {
                    // setDataList hands the whole grade list to the adapter.
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    // 2001 and the rest: the server's message in the empty view
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }
}
