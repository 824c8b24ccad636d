/*
 * Shows the question square as a pull-to-refresh list that pages through ASK_GET_ASK_SQUARE_LIST
 * ten questions at a time. onCreate sets up the title, buttons and list, then calls refresh; its
 * listener resets page to 1 and calls getSquareList. Load more asks for the next page only while
 * the last reply's code was 2000. getSquareList's callbacks keep page and code in step with what
 * actually arrived and report to the list how many rows came.
 */
package com.jalririo.yingyudiandu.square;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.square.adapter.SquareMainAdapter;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 问答广场：最新的问题（ASK_GET_ASK_SQUARE_LIST 不带关键字），搜索，体验模型
 */
public class SquareMainActivity extends BaseActivity {
    private LRecyclerView mRecyclerView;
    private SquareMainAdapter mDataAdapter;
    /**
     * Last page requested. Load more raises it, and a failed load lowers it again.
     */
    private int page = 1;
    /**
     * Code of the last reply, 1 before any reply; load more checks it before asking for another
     * page.
     */
    private int code = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_main);
        MyApplication.getInstance().addActivity_square(this);
        // The "title" extra names the header, with 问答广场 used when the extra is absent.
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_home_title)).setText(title != null ? title : "问答广场");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_square());
        findViewById(R.id.ll_square_search).setOnClickListener(v -> startActivity(new Intent(mContext, SquareSearchMainActivity.class)));
        findViewById(R.id.tv_square_test).setOnClickListener(v -> startActivity(new Intent(mContext, SquareTestActivity.class)));

        mRecyclerView = findViewById(R.id.list);
        mDataAdapter = new SquareMainAdapter(mContext);
        mDataAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(mContext, SquareContentActivity.class);
            intent.putExtra("squareId", mDataAdapter.getDataList().get(position).getId());
            startActivity(intent);
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mDataAdapter));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            getSquareList(page);
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Example: page 1 came back with code 2000, so load more requests page 2. Had it come
            // back with any other code, the footer turns to no-more and no request goes out.
            if (code == 2000) {
                getSquareList(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        mRecyclerView.refresh();
    }

    /**
     * nowPage is the page this call asked for. It is captured so the callbacks can tell it apart
     * from page, which a later refresh or load may have changed.
     */
    private void getSquareList(final int nowPage) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("keyword", "");
        map.put("page", nowPage + "");
        map.put("pagesize", "10");
        Map<String, String> mapHead = new HashMap<>();
        mapHead.put("APP-Key", "APP-Secret");
        mapHead.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.ASK_GET_ASK_SQUARE_LIST).params(map).headers(mapHead).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                // Example: a load of page 3 fails while page is still 3, so page drops to 2 and
                // the next load more asks for 3 again. A failed page 1, or a failure for a page
                // that is no longer current, leaves page alone.
                if (nowPage > 1 && nowPage == page) {
                    page--;
                }
                mRecyclerView.refreshComplete(1);
            }

            @Override
            public void onResponse(String s, int i) {
                SquareQuestionItemBean bean = new Gson().fromJson(s, SquareQuestionItemBean.class);
                code = bean.getCode();
                // Clearing happens for any code, so a first page with no questions leaves the list
                // empty instead of keeping the old rows.
                if (nowPage == 1) {
                    mDataAdapter.clear();
                }
                if (code == 2000) {
                    mDataAdapter.addAll(bean.getData());
                    mRecyclerView.refreshComplete(bean.getData().size());
                } else {
                    mRecyclerView.refreshComplete(1);
                    mRecyclerView.setNoMore(true);
                    // Code 2001 ends the list without a toast; any other non-2000 code also shows
                    // the server's message.
                    if (code != 2001) {
                        ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                    }
                }
            }
        });
    }
}
