package com.jalririo.yingyudiandu.studytools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.studytools.adapter.ContentAdapter;
import com.jalririo.yingyudiandu.studytools.adapter.MypageAdapter;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;
import com.jalririo.yingyudiandu.studytools.utils.ImagesLookPagerAdapter;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The pages of a book or chapter ("pid", "bid", "tag"): the page list (ContentAdapter), the page
 * menu (目录, MypageAdapter) and, on a tap, the zoom pager with print, share, save and reset
 * (预习笔记, tag 4, merges each page with its notes: studytools.adapter.ImagesLookPagerAdapter;
 * the other tools use studytools.utils.ImagesLookPagerAdapter).
 */
public class ContentActivity extends BaseActivity {
    /**
     * Message 1: load the pages again; 2: the page menu's page arg1 was tapped.
     */
    public static Handler myHnadler;
    private Handler ownHandler;
    private String pid;
    private String bid;
    private String tag;
    private List<AllContentBean.Data> pages;
    private ContentAdapter contentAdapter;
    private MypageAdapter mypageAdapter;
    private LRecyclerView rv_content;
    private RecyclerView rv_menu;
    private RecyclerView rv_imglook;
    private View rl_fangda;
    private TextView tv_page;
    private com.jalririo.yingyudiandu.studytools.adapter.ImagesLookPagerAdapter notePager;
    private ImagesLookPagerAdapter pagePager;
    private MultiStatePageManager multiStatePageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studytool_content);
        pid = getIntent().getStringExtra("pid");
        bid = getIntent().getStringExtra("bid");
        tag = getIntent().getStringExtra("tag");
        ((TextView) findViewById(R.id.tv_home_title)).setText("内容");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        myHnadler = ownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 1) {
                    getdata();
                } else if (msg.what == 2) {
                    showPage(msg.arg1);
                    rv_menu.setVisibility(View.GONE);
                }
            }
        };

        rv_content = findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new ContentAdapter(mContext, tag);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(contentAdapter);
        rv_content.setAdapter(lRecyclerViewAdapter);
        rv_content.setPullRefreshEnabled(false);
        rv_content.setLoadMoreEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> showFangda(position));

        rv_menu = findViewById(R.id.rv_menu);
        rv_menu.setLayoutManager(new GridLayoutManager(this, 5));
        mypageAdapter = new MypageAdapter(mContext, myHnadler);
        rv_menu.setAdapter(mypageAdapter);
        TextView tv_mulu = findViewById(R.id.tv_manage);
        tv_mulu.setText("目录");
        tv_mulu.setOnClickListener(v -> rv_menu.setVisibility(rv_menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));

        // the zoom pager: one page a screen
        rl_fangda = findViewById(R.id.rl_fangda);
        tv_page = findViewById(R.id.tv_page);
        rv_imglook = findViewById(R.id.rv_imglook);
        LinearLayoutManager pagerManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_imglook.setLayoutManager(pagerManager);
        new PagerSnapHelper().attachToRecyclerView(rv_imglook);
        RelativeLayout exit_imglook = findViewById(R.id.exit_imglook);
        ConstraintLayout layout_fangdabottom = findViewById(R.id.layout_fangdabottom);
        if ("4".equals(tag)) {
            notePager = new com.jalririo.yingyudiandu.studytools.adapter.ImagesLookPagerAdapter(this, exit_imglook, layout_fangdabottom, rv_imglook, tag);
            rv_imglook.setAdapter(notePager);
        } else {
            pagePager = new ImagesLookPagerAdapter(this, exit_imglook, layout_fangdabottom, rv_imglook);
            rv_imglook.setAdapter(pagePager);
        }
        rv_imglook.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showPageText(pagerManager.findFirstVisibleItemPosition());
                }
            }
        });
        findViewById(R.id.iv_fangda_close).setOnClickListener(v -> rl_fangda.setVisibility(View.GONE));
        findViewById(R.id.tv_dayin).setOnClickListener(v -> {
            if (notePager != null) notePager.dayin(current()); else pagePager.dayin(current());
        });
        findViewById(R.id.tv_fenxiang).setOnClickListener(v -> {
            if (notePager != null) notePager.fenxiang(current()); else pagePager.fenxiang(current());
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (notePager != null) notePager.save(current()); else pagePager.save(current());
        });
        findViewById(R.id.tv_huanyuan).setOnClickListener(v -> {
            if (notePager != null) notePager.huanyuan(current()); else pagePager.huanyuan(current());
        });
        getdata();
    }

    private int current() {
        return ((LinearLayoutManager) rv_imglook.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private void showPageText(int position) {
        if (pages != null && position >= 0 && position < pages.size()) {
            tv_page.setText((position + 1) + "/" + pages.size());
        }
    }

    private void showPage(int position) {
        mypageAdapter.setPos(position);
        mypageAdapter.notifyDataSetChanged();
        ((LinearLayoutManager) rv_content.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private void showFangda(int position) {
        rl_fangda.setVisibility(View.VISIBLE);
        rv_imglook.scrollToPosition(position);
        showPageText(position);
    }

    @Override
    public void onBackPressed() {
        if (rl_fangda.getVisibility() == View.VISIBLE) {
            rl_fangda.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void getdata() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("pid", pid);
        params.put("bid", bid);
        params.put("tag", tag);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.STUDYTOOL_CONTENT).params(params).headers(headers).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getdata());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        AllContentBean bean = new Gson().fromJson(response, AllContentBean.class);
                        if (bean.getCode() == 2000) {
                            pages = bean.getData();
                            contentAdapter.setDataList(pages);
                            mypageAdapter.setDataList(pages);
                            if (notePager != null) notePager.setDataList(pages); else pagePager.setDataList(pages);
                        } else {
                            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_empty_content)).setText(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ownHandler.removeCallbacksAndMessages(null);
        if (myHnadler == ownHandler) {
            myHnadler = new Handler(Looper.getMainLooper());
        }
    }
}
