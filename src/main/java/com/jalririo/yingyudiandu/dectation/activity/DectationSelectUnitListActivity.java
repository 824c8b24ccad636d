/*
 * Lists a book's units, each row holding its own lesson list. getUnitList sends uid, key and
 * bookid. A 2000 reply fills UnitAdapter, other codes show the server's msg, and a network error
 * shows the retryable error page. Every nested DectationChourseAdapter gets this activity as its
 * DictationSelectUnitLogin, so a locked lesson calls login. login parks the lesson in loginLesson
 * and opens LoginActivityNew. When that returns result code 1, onActivityResult rebinds the rows
 * and opens DectationSelectWordActivity for the parked lesson.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.dectation.adapter.DectationChourseAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The units of a book, each with its lessons (DectationChourseAdapter). Extra: bookid (int). A
 * locked lesson asks for a login; after signing in, that lesson opens.
 */
public class DectationSelectUnitListActivity extends BaseActivity implements DectationChourseAdapter.DictationSelectUnitLogin {
    /**
     * Links the startActivityForResult in login to the check in onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1;
    private UnitAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;
    /**
     * A missing extra gives 0, sent as "0".
     */
    private int bookid;
    // the locked lesson waiting for the login: cid, tag, name
    private Bundle loginLesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_list);
        setStatusBar();
        MyApplication.getInstance().addActivity_dectation(this);
        bookid = getIntent().getIntExtra("bookid", 0);
        ((TextView) findViewById(R.id.tv_home_title)).setText("选择课程");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The activity is handed down as the login callback the lesson adapters call.
        mDataAdapter = new UnitAdapter(mContext, this);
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
        OkHttpUtils.get().url(NetConfig.DECTATION_UNITLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The cast picks the retry overload; retry calls getUnitList again with the same
                // bookid.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getUnitList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                DectationUnitBean bean = new Gson().fromJson(response, DectationUnitBean.class);
                if (bean.getCode() == 2000) {
                    // Each UnitList carries its lessons, which onBindItemHolder passes to a nested
                    // adapter.
                    mDataAdapter.setDataList(bean.getData());
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void login(int id, int tag, String name) {
        // Only one lesson is parked; a second locked tap before the login returns replaces the
        // first.
        loginLesson = new Bundle();
        loginLesson.putInt("cid", id);
        loginLesson.putInt("tag", tag);
        loginLesson.putString("name", name);
        Intent intent = new Intent(mContext, LoginActivityNew.class);
        intent.putExtra("isfinish", "1");
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three must hold. The request code is REQUEST_LOGIN, the result code is 1
        // (Activity.RESULT_FIRST_USER, not RESULT_OK, which is -1), and a lesson is parked. A
        // login that returns any other result code opens nothing and leaves the lesson parked
        // until the next login call.
        if (requestCode == REQUEST_LOGIN && resultCode == 1 && loginLesson != null) {
            // the lock icons follow the new login
            mDataAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
            // The keys cid, tag and name match the extras DectationSelectWordActivity reads.
            intent.putExtras(loginLesson);
            // Cleared before starting, so a repeated result cannot open the same lesson twice.
            loginLesson = null;
            startActivity(intent);
        }
    }

    /**
     * Unit rows, each nesting its lessons.
     */
    static class UnitAdapter extends ListBaseAdapter<DectationUnitBean.UnitList> {
        /**
         * Passed unchanged to every nested lesson adapter this one creates.
         */
        private final DectationChourseAdapter.DictationSelectUnitLogin login;

        UnitAdapter(Context context, DectationChourseAdapter.DictationSelectUnitLogin login) {
            super(context);
            this.login = login;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dectation_selectunit;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            ((TextView) holder.getView(R.id.tv_utilname)).setText(mDataList.get(position).getName());
            RecyclerView recyclerView = holder.getView(R.id.rl_dectationunit_item);
            // Every bind builds a new layout manager and lesson adapter, so a rebind always
            // reflects the lesson data as it stands.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            DectationChourseAdapter chourseAdapter = new DectationChourseAdapter(mContext, login);
            recyclerView.setAdapter(chourseAdapter);
            // getClasses gives the unit's lessons.
            chourseAdapter.setDataList(mDataList.get(position).getClasses());
        }
    }
}
