/*
 * Lists a book's units with their lessons and opens a locked lesson once the user logs in.
 * onCreate reads bookid and calls getUnitList; the adapter calls login for a locked lesson, which
 * keeps that lesson's extras in loginLesson and starts the login screen for a result.
 * onActivityResult then turns a successful login into a WordContentActivity start with those
 * extras.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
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
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordChourseAdapter;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSelectUnitListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The units of a word book, each with its lessons (WordSelectUnitListAdapter). Extra: bookid (int).
 * A locked lesson asks for a login; after signing in (result 1), that lesson opens.
 */
public class WordSelectUnitListActivity extends BaseActivity implements WordChourseAdapter.WordStartLogin {
    /**
     * Request code of the login screen, matched in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;
    private WordSelectUnitListAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;
    /**
     * From the extras, 0 when absent, and sent as the request's bookid parameter.
     */
    private int bookid;
    // the locked lesson waiting for the login: class_id, title
    private Bundle loginLesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        MyApplication.getInstance().addActivity_englishword(this);
        bookid = getIntent().getIntExtra("bookid", 0);
        ((TextView) findViewById(R.id.tv_home_title)).setText("选择课程");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity goes in as the adapter's second argument, the object that implements
        // WordStartLogin.
        mDataAdapter = new WordSelectUnitListAdapter(mContext, this);
        recyclerView.setAdapter(mDataAdapter);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getUnitList();
    }

    private void getUnitList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bookid", bookid + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.WORD_UNITLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The casts pick the setListener overload for retry and for finish.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getUnitList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                WordUnitBean bean = new Gson().fromJson(response, WordUnitBean.class);
                // Code 2000 fills the list; any other code shows the server's msg in the empty
                // view.
                if (bean.getCode() == 2000) {
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void login(String id, String name) {
        // A new call replaces any lesson still waiting, so only the last locked lesson tapped
        // opens after login.
        loginLesson = new Bundle();
        // from, title and class_id are the extras WordContentActivity receives once the login
        // succeeds.
        loginLesson.putString("from", "1");
        loginLesson.putString("title", name);
        loginLesson.putString("class_id", id);
        Intent intent = new Intent(mContext, LoginActivityNew.class);
        intent.putExtra("isfinish", "1");
        // This screen waits on REQUEST_LOGIN for the login screen's answer.
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code must be exactly 1; Activity.RESULT_OK is -1 and does not open the
        // lesson. A result with no lesson waiting is ignored.
        if (requestCode == REQUEST_LOGIN && resultCode == 1 && loginLesson != null) {
            // the lock icons follow the new login
            mDataAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, WordContentActivity.class);
            intent.putExtras(loginLesson);
            // Cleared before starting, so a later result cannot open the same lesson twice.
            loginLesson = null;
            startActivity(intent);
        }
    }
}
