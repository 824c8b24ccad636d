/*
 * Loads a grade's word books into a three-column grid and opens WordSelectUnitListActivity for a
 * tapped book. The grade id read in onCreate is sent with the stored user id and key; a failed
 * request shows the error page, whose retry reloads and whose finish action closes the screen,
 * while a reply whose code is not 2000 shows its message in the empty view.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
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
import com.jalririo.yingyudiandu.wordsystem.adapter.WordBookListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The word books of a grade (WordBookListAdapter); a book opens its units. Extras: grade (int, the
 * grade id), nianji (the grade's name, the title).
 */
public class WordSelectBookListActivity extends BaseActivity {
    private WordBookListAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;
    /**
     * The grade id from the extras, 0 when absent, sent as the request's grade parameter.
     */
    private int grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        MyApplication.getInstance().addActivity_englishword(this);
        grade = getIntent().getIntExtra("grade", 0);
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("nianji"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mDataAdapter = new WordBookListAdapter(mContext);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, WordSelectUnitListActivity.class);
            // The book's id goes as the int extra bookid, which the unit list reads.
            intent.putExtra("bookid", mDataAdapter.getDataList().get(position).getBookid());
            startActivity(intent);
        });
        recyclerView.setAdapter(mDataAdapter);
        // Assigned before getBookList runs, because both callbacks use it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getBookList();
    }

    private void getBookList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("grade", grade + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.WORD_BOOKLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The casts pick which setListener overload takes each lambda: one for retry, one
                // for finish.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getBookList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // success is called for every reply, whatever its code; only a failed request
                // leads to error().
                multiStatePageManager.success();
                WordBookBean bean = new Gson().fromJson(response, WordBookBean.class);
                // Code 2000 fills the grid; any other code leaves the grid as it was and shows the
                // server's msg in the empty view.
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
