/*
 * Lists the books of one grade in a three-column grid. The grade id from the intent is sent with
 * uid and key to DECTATION_BOOKLIST. A 2000 reply fills DectationSelectBookListAdapter, and other
 * codes show the server's msg in the empty view. A network error shows the multi-state error page
 * with retry and finish actions. The grade name becomes both the title and an argument to the
 * adapter.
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
import com.jalririo.yingyudiandu.dectation.adapter.DectationSelectBookListAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The books of a grade (DectationSelectBookListAdapter). Extras: grade (int, the grade id),
 * nianji (the grade's name, the title).
 */
public class DectationSelectBookListActivity extends BaseActivity {
    private DectationSelectBookListAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Read once in onCreate and sent on every request, including retries.
     */
    private int grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        MyApplication.getInstance().addActivity_dectation(this);
        // A missing extra gives 0, which is still sent as "0".
        grade = getIntent().getIntExtra("grade", 0);
        String nianji = getIntent().getStringExtra("nianji");
        ((TextView) findViewById(R.id.tv_home_title)).setText(nianji);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The adapter gets the grade name as well as the list.
        mDataAdapter = new DectationSelectBookListAdapter(mContext, nianji);
        recyclerView.setAdapter(mDataAdapter);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getBookList();
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        // The int goes out as its decimal string, e.g. grade 3 becomes "3".
        params.put("grade", grade + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.DECTATION_BOOKLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The casts choose the retry and finish overloads; retry calls getBookList again
                // with the same grade.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getBookList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is cleared before the code is checked, so a non-2000 reply falls
                // through to the empty view.
                multiStatePageManager.success();
                DectationBookBean bean = new Gson().fromJson(response, DectationBookBean.class);
                if (bean.getCode() == 2000) {
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    // Any code other than 2000 shows the server's msg instead of a list.
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }
}
