/*
 * Shows the word grades in a three-column grid and, while the search box holds text, swaps in a
 * one-column list of matching words. onCreate wires the grade adapter, the search adapter and the
 * text watcher, then loads the grades; each text change either swaps the grid back or calls
 * searchWord. Replies to searchWord are compared with the box's current text, so only the latest
 * search fills the list.
 */
package com.jalririo.yingyudiandu.wordsystem;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordHomeAdapter;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSearchListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 英语单词: the grade grid (WordHomeAdapter); a grade opens its word books. Extra: title. Its search
 * box lists the words found (WordSearchListAdapter) in place of the grades while it holds text.
 */
public class WordSelectGradeActivity extends BaseActivity implements WordSearchListAdapter.GetParams {
    private WordHomeAdapter mDataAdapter;
    /**
     * Given this activity as its GetParams, so it can read the trimmed search text through
     * getSearchWord.
     */
    private WordSearchListAdapter searchAdapter;
    /**
     * Shared by the grid and the search list; showSearch decides which adapter it shows.
     */
    private RecyclerView recyclerView;
    private EditText et_word_search;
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
        recyclerView = findViewById(R.id.rv_dectation_list);
        mDataAdapter = new WordHomeAdapter(mContext);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, WordSelectBookListActivity.class);
            // The grade's id goes as the int extra grade and its name as nianji, which the book
            // list reads for its request and its title.
            intent.putExtra("grade", mDataAdapter.getDataList().get(position).getId());
            intent.putExtra("nianji", mDataAdapter.getDataList().get(position).getName());
            startActivity(intent);
        });
        searchAdapter = new WordSearchListAdapter(mContext, this);
        // Needs recyclerView assigned above; it does not touch et_word_search, which is found only
        // afterwards.
        showSearch(false);
        et_word_search = findViewById(R.id.et_word_search);
        et_word_search.setVisibility(View.VISIBLE);
        // The watcher is added after et_word_search is assigned, so getSearchWord never meets a
        // null field.
        et_word_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit first hides a message left in the empty view by an earlier reply.
                findViewById(R.id.empty_view).setVisibility(View.GONE);
                // The text is trimmed, so a box holding only spaces counts as empty and brings the
                // grades back without a request.
                if (getSearchWord().isEmpty()) {
                    showSearch(false);
                } else {
                    // Each change sends its own request: typing "cat" sends "c", "ca" and "cat".
                    searchWord(getSearchWord());
                }
            }
        });
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getGradeList();
    }

    @Override
    public String getSearchWord() {
        return et_word_search.getText().toString().trim();
    }

    /**
     * The search results, or the grades, in the list.
     */
    private void showSearch(boolean search) {
        // Layout manager and adapter are swapped together, so grades stay in a grid and words in
        // one column.
        recyclerView.setLayoutManager(search ? new LinearLayoutManager(mContext) : new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(search ? searchAdapter : mDataAdapter);
    }

    private void getGradeList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Only the user's id and key are sent; no filter.
        OkHttpUtils.get().url(NetConfig.WORD_GRADELIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The casts choose the setListener overload for retry and for finish.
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

    private void searchWord(String keyword) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("keyword", keyword);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.WORD_SEARCH).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed search only shows a toast; the list keeps what it showed before.
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // an answer to an older text of the box is dropped
                if (!keyword.equals(getSearchWord())) {
                    // Example: replies for "ca" and "cat" arriving while the box reads "cat" leave
                    // only the "cat" one; once the box is cleared every pending reply is dropped,
                    // since no keyword sent is empty.
                    return;
                }
                WordListBean bean = new Gson().fromJson(response, WordListBean.class);
                // The list switches to search mode only when a current reply arrives, not while
                // typing.
                showSearch(true);
                if (bean.getCode() == 2000) {
                    searchAdapter.setDataList(bean.getData());
                } else {
                    // Any other code empties the word list and shows the server's msg in the empty
                    // view.
                    searchAdapter.clear();
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }
}
