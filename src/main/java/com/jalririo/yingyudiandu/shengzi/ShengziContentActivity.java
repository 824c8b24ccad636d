/*
 * Shows the characters of one lesson, fetched by cid. onCreate wires a horizontal chip row and a
 * vertical section list, then calls getdata. A good reply is stored in words and handed to the
 * chip adapter, and showWord(0) selects the first character. Each later chip tap goes through
 * showWord, which moves the highlight and swaps in that character's sections. A failed request
 * puts the page manager in its error state with a retry; a bad or empty reply shows the empty view
 * with the server message.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziContentListAdapter;
import com.jalririo.yingyudiandu.shengzi.adapter.ShengziContentTitleAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The characters of a lesson ("cid", "title"): a row of character chips (ShengziContentListAdapter)
 * and the sections of the chosen one (ShengziContentTitleAdapter, each with its pictures).
 */
public class ShengziContentActivity extends ShareBaseActivity {
    private String cid;
    private ShengziContentListAdapter wordAdapter;
    private ShengziContentTitleAdapter titleAdapter;
    /**
     * Set only in onResponse after a reply with code 2000 and a non-empty list; showWord indexes
     * into it.
     */
    private List<ShengziContentBean.Data> words;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengzi_content);
        // Adds this screen to the application's shengzi group, which the close button ends as a
        // whole through exit_shengzi.
        MyApplication.getInstance().addActivity_shengzi(this);
        cid = getIntent().getStringExtra("cid");
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_shengzi());
        View share = findViewById(R.id.iv_ceping_home_share);
        share.setVisibility(View.VISIBLE);
        // Opens the share popup anchored on the content root with a fixed invitation text; the
        // final 1 is passed through to initSharePopupWindow as it stands.
        share.setOnClickListener(v -> initSharePopupWindow(findViewById(R.id.ll_shengzi_content), "我正在使用【倍速课堂】学习生字，你也来体验吧！", 1));
        // Must exist before getdata runs, because both network callbacks call success or error on
        // it.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        RecyclerView rv_words = findViewById(R.id.rv_words);
        rv_words.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        wordAdapter = new ShengziContentListAdapter(mContext, Typeface.SERIF);
        rv_words.setAdapter(wordAdapter);
        // A chip tap only changes the selection and the section list; no new request is made,
        // since every character's sections arrived in the one reply.
        wordAdapter.setOnItemClickListener((view, position) -> showWord(position));

        LRecyclerView rv_sections = findViewById(R.id.rv_sections);
        rv_sections.setLayoutManager(new LinearLayoutManager(this));
        titleAdapter = new ShengziContentTitleAdapter(mContext);
        rv_sections.setAdapter(new LRecyclerViewAdapter(titleAdapter));
        // The sections belong to a single character, so both pull-to-refresh and load-more of the
        // LRecyclerView are switched off.
        rv_sections.setPullRefreshEnabled(false);
        rv_sections.setLoadMoreEnabled(false);
        getdata();
    }

    /**
     * Highlights the chip at position and replaces the section list with that character's picinfo.
     * Position must be a valid index into words; with three characters it must be 0, 1 or 2.
     */
    private void showWord(int position) {
        wordAdapter.setSelect(position);
        titleAdapter.setDataList(words.get(position).getPicinfo());
    }

    /**
     * Requests the lesson with the stored user id and key plus cid. It runs once from onCreate and
     * again on each retry from the error page.
     */
    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("cid", cid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        // Both timeouts are 8000 ms, so a server that does not answer ends in onError instead of
        // leaving the page loading.
        OkHttpUtils.get().url(NetConfig.SHENGZI_CONTENT).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        // Retry re-enters getdata and the other listener closes the screen; the
                        // casts choose which setListener overload each lambda goes to.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // success is called before parsing, so the page leaves its loading or
                        // error state even when the reply then falls into the empty branch.
                        multiStatePageManager.success();
                        ShengziContentBean bean = new Gson().fromJson(response, ShengziContentBean.class);
                        // Only code 2000 with a non-empty list fills the page; the emptiness check
                        // keeps showWord(0) from indexing an empty list.
                        if (bean.getCode() == 2000 && !bean.getData().isEmpty()) {
                            words = bean.getData();
                            wordAdapter.setDataList(words);
                            showWord(0);
                        } else {
                            // Any other code, or an empty list, shows the empty view with the
                            // message from the reply.
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }
}
