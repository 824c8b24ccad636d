/*
 * Pages a ranking list for one class from the server, keeping the chosen tab and the page number
 * in the RankAdapter, which every request reads. A tab change or a pull to refresh resets to page
 * 1, and a load more adds one. Each reply either replaces the list (page 1) or appends to it.
 * Replies for a tab no longer selected are dropped, and a short page or a 2001 on a later page
 * ends loading more.
 */
package com.jalririo.yingyudiandu.practise;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.practise.adapter.RankAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 排行 of one class (extra cid): today's or all uploads (RankAdapter's toadyRank "1" or "2"), 10
 * rows a page (its page), best score first.
 */
public class PractiseRankActivity extends BaseActivity {
    /**
     * Sent as pagesize; a reply with fewer rows, such as 7, turns off load more.
     */
    private static final int PAGE_SIZE = 10;
    private MultiStatePageManager multiStatePageManager;
    private LRecyclerView recyclerView;
    private RankAdapter rankAdapter;
    private LinearLayout emptyView;
    private TextView tvToday, tvAll;
    private String cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practise_rank);
        MyApplication.getInstance().addActivity_practise(this);
        setStatusBar();
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            cid = bundle.getString("cid");
        }
        ((TextView) findViewById(R.id.tv_home_title)).setText("排行");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.empty_view);
        tvToday = findViewById(R.id.tv_rank_today);
        tvAll = findViewById(R.id.tv_rank_all);
        tvToday.setOnClickListener(v -> changeRank("1"));
        tvAll.setOnClickListener(v -> changeRank("2"));

        rankAdapter = new RankAdapter(this);
        recyclerView = findViewById(R.id.recyclerview_rank);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LRecyclerViewAdapter(rankAdapter));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setFooterViewHint("拼命加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // Pull to refresh restarts the current tab at page 1.
        recyclerView.setOnRefreshListener(() -> {
            rankAdapter.setPage(1);
            getRankList();
        });
        recyclerView.setOnLoadMoreListener(() -> {
            // The page number is raised before the request, and getRankList reads it back from the
            // adapter.
            rankAdapter.setPage(rankAdapter.getPage() + 1);
            getRankList();
        });
        // Styles the tabs from whatever tab value the adapter starts with, before the first load.
        showTab();
        getRankList();
    }

    private void changeRank(String toadyRank) {
        // Nothing happens on a tap of the tab already selected, or when SystemUtil.isFastClick()
        // returns false.
        if (toadyRank.equals(rankAdapter.getToadyRank()) || !SystemUtil.isFastClick()) {
            return;
        }
        rankAdapter.setToadyRank(toadyRank);
        rankAdapter.setPage(1);
        showTab();
        getRankList();
    }

    private void showTab() {
        // Only "1" styles the today tab as chosen; any other value styles the all tab.
        boolean today = "1".equals(rankAdapter.getToadyRank());
        tvToday.setBackgroundResource(today ? R.drawable.background_bg_banyuan_22dp_maincolor : R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2);
        tvToday.setTextColor(ContextCompat.getColor(mContext, today ? R.color.white : R.color.text_333333));
        tvAll.setBackgroundResource(today ? R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2 : R.drawable.background_bg_banyuan_22dp_maincolor);
        tvAll.setTextColor(ContextCompat.getColor(mContext, today ? R.color.text_333333 : R.color.white));
    }

    private void getRankList() {
        // Page and tab are captured when the request is sent; the reply compares the captured tab
        // with the adapter's current one.
        final int page = rankAdapter.getPage();
        final String toadyRank = rankAdapter.getToadyRank();
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("cid", cid);
        params.put("type", toadyRank);
        params.put("page", page + "");
        params.put("pagesize", PAGE_SIZE + "");
        OkHttpUtils.get().url(NetConfig.PRACTISE_GET_RANK_LIST).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Ends the refresh or load-more indicator before the error page shows; retry
                // repeats the same request when SystemUtil.isFastClick() returns true.
                recyclerView.refreshComplete(1);
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    if (SystemUtil.isFastClick()) {
                        getRankList();
                    }
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) PractiseRankActivity.this::finish);
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                // an answer to a tab the user has left is dropped
                if (!toadyRank.equals(rankAdapter.getToadyRank())) {
                    return;
                }
                PractiseRankBean rankBean = new Gson().fromJson(response, PractiseRankBean.class);
                if (rankBean.getCode() == 2000) {
                    emptyView.setVisibility(View.GONE);
                    // Page 1 replaces the rows and later pages append; with 10 per page, page 3
                    // brings rows 21–30.
                    if (page == 1) {
                        rankAdapter.setDataList(rankBean.getData());
                    } else {
                        rankAdapter.addAll(rankBean.getData());
                    }
                    recyclerView.refreshComplete(rankBean.getData().size());
                    // Exactly 10 rows leaves load more on, so a list ending on a full page needs
                    // one more request before its end is known.
                    recyclerView.setNoMore(rankBean.getData().size() < PAGE_SIZE);
                } else if (rankBean.getCode() == 2001) {
                    recyclerView.refreshComplete(0);
                    // A 2001 on page 1 clears the rows and shows the empty view; on a later page
                    // it only ends load more.
                    if (page == 1) {
                        rankAdapter.clear();
                        ((TextView) findViewById(R.id.tv_empty_content)).setText("还没有人完成这个练习，快去练习吧~");
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                } else {
                    // Any other code stops the indicator and shows the server's message, leaving
                    // the rows as they were.
                    recyclerView.refreshComplete(0);
                    ToastUtil.showShort(mContext, rankBean.getMsg());
                }
            }
        });
    }
}
