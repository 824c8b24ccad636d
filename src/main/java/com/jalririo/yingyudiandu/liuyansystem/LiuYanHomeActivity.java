/*
 * Lists the user's message conversations 20 at a time in a pull-to-refresh LRecyclerView. Each row
 * can open its thread, show the avatar large, toggle a favourite or delete the conversation.
 * refresh() goes through the refresh listener, which resets page to 1. Load more asks for the next
 * page only while the last response code was 2000. The page and code fields are shared by the
 * listeners and the request callbacks. LiuYanContent sets "liuyanlistneedref_home" after a send so
 * this list reloads when the user returns.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanListAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 留言：和每个人的留言会话，可收藏、查看、删除，点头像看大图
 */
public class LiuYanHomeActivity extends BaseActivity {
    private LRecyclerView mRecyclerView;
    private LiuYanListAdapter mDataAdapter;
    private View mEmptyView;
    private TextView tv_empty_content;
    /**
     * Last page requested. It is advanced before a load-more request and moved back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Code of the last list response, read by the load-more listener. It starts at 1, so load more
     * before any response ends loading.
     */
    private int code = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_home);
        MyApplication.getInstance().addActivity_liuyansystem(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("留言");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_liuyansystem());
        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);
        mRecyclerView = findViewById(R.id.list);
        mDataAdapter = new LiuYanListAdapter(mContext, this::deleteDialog, (uid, name, position) -> {
            // 进入会话即为已读
            mDataAdapter.getDataList().get(position).setIsread(1);
            mDataAdapter.notifyDataSetChanged();
            Intent intent = new Intent(mContext, LiuYanContent.class);
            intent.putExtra("other_uid", uid);
            intent.putExtra("nicheng", name);
            startActivity(intent);
        }, url -> {
            // An empty avatar url opens nothing.
            if (StringUtils.isNotEmpty(url)) {
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("isavatar", "1");
                startActivity(intent);
            }
        }, this::shouCang);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new LRecyclerViewAdapter(mDataAdapter));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            getMsgList(page);
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Example: after page 2 returns 2000, the next load asks for page 3. After any other
            // code the footer shows the end instead.
            if (code == 2000) {
                getMsgList(++page);
            } else {
                mRecyclerView.setNoMore(true);
            }
        });
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.text_999999, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // The first load takes the same path as a pull, so it starts from page 1.
        mRecyclerView.refresh();
    }

    /**
     * 关于ta 清空了留言后要重新加载（liuyanlistneedref_home）
     */
    @Override
    protected void onResume() {
        super.onResume();
        if ("1".equals(SharepUtils.getString_info(mContext, "liuyanlistneedref_home"))) {
            SharepUtils.setString_info(mContext, "0", "liuyanlistneedref_home");
            // Uses refresh rather than calling getMsgList directly, so page goes back to 1 through
            // the refresh listener.
            mRecyclerView.refresh();
        }
    }

    private Map<String, String> params() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        return params;
    }

    private Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        return headers;
    }

    /**
     * pages is captured by the callbacks, so each response is judged by the page it asked for, not
     * by the current page field.
     */
    private void getMsgList(final int pages) {
        Map<String, String> params = params();
        params.put("page", String.valueOf(pages));
        params.put("pagesize", "20");
        OkHttpUtils.get().url(NetConfig.LIUYAN_GETMSGLIST).params(params).headers(headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                // Rolls page back on failure, for example from 3 to 2, so the next load more asks
                // for page 3 again. Page 1 is never lowered.
                if (pages > 1) {
                    page = pages - 1;
                }
                tv_empty_content.setText("网络连接失败,请稍后再试");
                mRecyclerView.setEmptyView(mEmptyView);
                mRecyclerView.refreshComplete(1);
            }

            @Override
            public void onResponse(String response, int id) {
                LiuYanListBean bean = new Gson().fromJson(response, LiuYanListBean.class);
                code = bean.getCode();
                // Page 1 clears the list on every response, error codes included, so a refresh
                // never appends to old rows.
                if (pages == 1) {
                    mDataAdapter.clear();
                }
                if (code == 2000) {
                    List<LiuYanListBean.Data> data = bean.getData();
                    mDataAdapter.addAll(data);
                    // A short page, for example 12 of 20, is the last one. Exactly 20 leaves
                    // loading on, and the next page's response decides.
                    if (data.size() < 20) {
                        mRecyclerView.setNoMore(true);
                    }
                } else if (code == 2099 || code == 1001) {
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(LiuYanHomeActivity.this, code == 2099 ? "检测到账号在其他设备登录，请重新登录" : "请先登录", 1);
                } else if (pages > 1) {
                    mRecyclerView.setNoMore(true);
                }
                // The empty hint is reset on each response, replacing the network-error text that
                // onError sets.
                tv_empty_content.setText("暂无留言");
                mRecyclerView.setEmptyView(mEmptyView);
                mRecyclerView.refreshComplete(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the value given to HttpUtils.showExitLoginDialog above, so the list
        // reloads after returning from it.
        if (requestCode == 1) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Asks for confirmation, then deletes the whole conversation, sending uid as uid_from. On
     * success the list reloads from page 1.
     */
    private void deleteDialog(String uid, int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "删除").setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确定删除和ta的留言吗？").show();
        // The dialog is dismissed before the request starts, so a slow response cannot be
        // confirmed twice from it.
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
            Map<String, String> params = params();
            params.put("uid_from", uid);
            OkHttpUtils.get().url(NetConfig.LIUYAN_DELMSGLIST).params(params).headers(headers()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                }

                @Override
                public void onResponse(String response, int id) {
                    MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                    if (bean.getCode() == 2000) {
                        mRecyclerView.refresh();
                    }
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            });
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }

    /**
     * state 是要改成的收藏状态（"1" 收藏，"0" 取消），成功后改这一行
     */
    private void shouCang(String uid, String state, int position) {
        Map<String, String> params = params();
        params.put("other_uid", uid);
        params.put("state", state);
        OkHttpUtils.get().url(NetConfig.LIUYAN_COLLECT).params(params).headers(headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                // The position check covers a list that a refresh cleared or shortened while the
                // request was in flight.
                if (bean.getCode() == 2000 && position < mDataAdapter.getItemCount()) {
                    // Only the changed row is updated locally; the server's state is not read
                    // back.
                    mDataAdapter.getDataList().get(position).setHas_collect(state);
                    mDataAdapter.notifyDataSetChanged();
                }
                ToastUtil.showShort(getApplicationContext(), bean.getMsg());
            }
        });
    }
}
