/*
 * Loads a lesson's words into wrapping chips and lets the user pick which to dictate. getWordList
 * sends uid, key and cid. On a 2000 reply it sizes the adapter's chosen flags to the list, sets
 * them all true, fills the adapter and updates the count. Taps flip one flag and refresh that chip
 * and the count on the start button. startDectation collects the flagged words and, if there are
 * any, opens DectationPinyinActivity with a mode string, the list and the lesson name.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The words of a lesson, all chosen at first; a tap takes a word out or back in, 开始听写 dictates the
 * chosen ones in DectationPinyinActivity. Extras: cid (int), tag (int: 1 a Chinese lesson, dictated
 * as "chinese" with pinyin; otherwise English, "english_yingwen" with pictures), name.
 */
public class DectationSelectWordActivity extends BaseActivity {
    private WordAdapter mDataAdapter;
    private MultiStatePageManager multiStatePageManager;
    /**
     * Holds the start button so showCount can rewrite its label after each change.
     */
    private TextView tv_start;
    private int cid;
    /**
     * Picks the dictation mode in startDectation; a missing extra gives 0, which counts as
     * English.
     */
    private int tag;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dectation_select_word);
        setStatusBar();
        MyApplication.getInstance().addActivity_dectation(this);
        cid = getIntent().getIntExtra("cid", 0);
        tag = getIntent().getIntExtra("tag", 0);
        name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_home_title)).setText(name);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rv_dectation_list);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        // Rows that wrap, so chips of different widths flow onto new lines.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(layoutManager);
        mDataAdapter = new WordAdapter(mContext);
        recyclerView.setAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            // Flips the flag in place, then redraws only that chip and recounts.
            mDataAdapter.chosen[position] = !mDataAdapter.chosen[position];
            mDataAdapter.notifyItemChanged(position);
            showCount();
        });
        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(v -> {
            // startDectation runs only when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()) {
                startDectation();
            }
        });
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        getWordList();
    }

    private void showCount() {
        // For example, 5 words with one tapped off gives 开始听写（4）.
        tv_start.setText("开始听写（" + chosenWords().size() + "）");
    }

    /**
     * Walks positions 0 to getItemCount()-1 and keeps the words whose flag is set, in list order.
     * This relies on chosen being as long as the list, which onResponse ensures.
     */
    private ArrayList<DectationWordBean.WordList> chosenWords() {
        ArrayList<DectationWordBean.WordList> list = new ArrayList<>();
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            if (mDataAdapter.chosen[i]) {
                list.add(mDataAdapter.getDataList().get(i));
            }
        }
        return list;
    }

    private void startDectation() {
        ArrayList<DectationWordBean.WordList> list = chosenWords();
        // With every word deselected, a toast is shown and nothing is started.
        if (list.isEmpty()) {
            ToastUtil.showShort(mContext, "请选择要听写的词语");
            return;
        }
        Intent intent = new Intent(mContext, DectationPinyinActivity.class);
        // tag 1 gives "chinese"; any other value, including the default 0, gives
        // "english_yingwen".
        intent.putExtra("mode", tag == 1 ? "chinese" : "english_yingwen");
        // An ArrayList is sent as a Serializable extra, so each WordList must serialize at
        // runtime.
        intent.putExtra("listobj", list);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    private void getWordList() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("cid", cid + "");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.DECTATION_WORDLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The cast picks the retry overload; retry calls getWordList again with the same
                // cid.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getWordList());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                DectationWordBean bean = new Gson().fromJson(response, DectationWordBean.class);
                if (bean.getCode() == 2000) {
                    // The flags are sized and set before setDataList so that no bind reads past
                    // the array. For example, 6 words give six true flags and the label 开始听写（6）.
                    mDataAdapter.chosen = new boolean[bean.getData().size()];
                    Arrays.fill(mDataAdapter.chosen, true);
                    mDataAdapter.setDataList(bean.getData());
                    showCount();
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                }
            }
        });
    }

    /**
     * Word chips; a chosen one in the main colour.
     */
    static class WordAdapter extends ListBaseAdapter<DectationWordBean.WordList> {
        /**
         * Starts empty and is replaced on each load. It is package-private so the activity can
         * read and flip it directly. Entry i belongs to the word at position i.
         */
        boolean[] chosen = new boolean[0];

        WordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_wordlist;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            tv_word.setText(mDataList.get(position).getName());
            // Chosen chips get the main-colour background with white text; the others get a grey
            // background with dark text.
            if (chosen[position]) {
                tv_word.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                tv_word.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
            } else {
                tv_word.setTextColor(mContext.getResources().getColor(R.color.text_333333));
                tv_word.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
            }
        }
    }
}
