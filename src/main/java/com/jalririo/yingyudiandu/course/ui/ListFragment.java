/*
 * Shows a paged list of course videos in a recycler view and opens a player when an item is
 * tapped. onCreateView builds the adapter chain, requests page 1 and wires up load-more. The
 * load-more listener and an EventBus message with content "0" both move to the next page, but only
 * while the last response code was 2000. userCourseType fetches one page and appends it, stores
 * the response code in the shared code field, and rolls page back when the request fails. A tap
 * must pass login, click-throttling, purchase/VIP and connectivity checks before PlayActivity
 * starts.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aliyun.vodplayerview.utils.NetWatchdog;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.course.adapter.CourseCoverAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseVideoListInfoBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListFragment extends Fragment {

    private View mEmptyView;
    private LRecyclerView mRecyclerView = null;
    private CourseCoverAdapter mDataAdapter = null;
    /**
     * page is the last page requested and starts at 1. code holds the last response code and
     * starts at 1, so any load-more before the first successful reply marks the list as finished
     * instead of requesting more.
     */
    private int page = 1, code = 1;
    private String video_type = "3";
    private String is_buy = "1";
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private TextView tv_empty_content;
    /**
     * Both flags are passed unchanged to the adapter and, on tap, to PlayActivity.
     */
    private final int knowledgeShow,practiceShow;

    public ListFragment(int knowledgeShow,int practiceShow) {
        this.knowledgeShow=knowledgeShow;
        this.practiceShow=practiceShow;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.list_fragment, container, false);
        // Expects the arguments to carry a "vid" string, because getArguments() would be null
        // otherwise and this line would throw. The value replaces the default and is sent to the
        // server as "cid".
        video_type = getArguments().getString("vid");
        // Purchase state is copied from a static field of CourseCoverActivity and is later
        // replaced by type-13 events.
        is_buy = CourseCoverActivity.is_buy_1;
        mEmptyView = view.findViewById(R.id.empty_view);
        mRecyclerView = view.findViewById(R.id.list);
        tv_empty_content=view.findViewById(R.id.tv_empty_content);
        // The guard stops a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if(!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDataAdapter = new CourseCoverAdapter(getActivity(), is_buy,knowledgeShow,practiceShow);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 进度样式编号
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        LogU.Le("okhttpurl", "1111111111");
        // First page fetch; page is still 1 here.
        userCourseType(page, video_type);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Example: after a successful page 2, code is 2000, so page becomes 3 and page 3
                // is requested. After any other code the footer switches to its no-more state.
                if (code == 2000) {
                    page++;
                    LogU.Le("okhttpurl", "222222222p" + page);
                    userCourseType(page, video_type);
                } else {
                    mRecyclerView.setNoMore(true);
                }

            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        mRecyclerView.refresh();
        /**
         * 点击事件
         */
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseVideoListInfoBean.DataBean data = mDataAdapter.getDataList().get(position);
                if (Util.IsLogin(getActivity())) {
                    // Nothing happens when SystemUtil.isFastClick() returns false.
                    if (SystemUtil.isFastClick()) {
                        // A video opens when it is a free trial (try_watch is 1), when is_buy is
                        // "0", or when GetSVipInfo reports VIP. Otherwise a purchase prompt is
                        // shown.
                        if (data.getTry_watch() == 1 || "0".equals(is_buy) || GetSVipInfo.judgeSVipInfo(getActivity())) {
                            if (NetWatchdog.hasNet(getActivity())) {
                                if (Util.IsLogin(getActivity())) {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(getActivity(), PlayActivity.class);
                                    bundle.putString("cid", data.getId());
                                    bundle.putString("title", data.getTitle());
                                    bundle.putInt("knowledgeShow",knowledgeShow);
                                    bundle.putInt("practiceShow",practiceShow);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showShort(getActivity(), "网络已断开，请检查网络连接！");
                            }
                        } else {
                            ToastUtil.showShort(getActivity(), "请先购买视频");
                        }
                    }
                } else {
                    // A tap while logged out only stores "1" under "course_login" in shared
                    // preferences; no screen is opened here.
                    SharepUtils.setString_info(getActivity(), "1", "course_login");
                }
            }
        });
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        if ("0".equals(messageInfo.getContent())) {
            if (code == 2000) {
                page++;
                LogU.Le("okhttpurl", "33333p" + page);
                userCourseType(page, video_type);
            } else {
                mRecyclerView.setNoMore(true);
            }
        }
        if (messageInfo.getType() == 13) {
            is_buy = messageInfo.getContent();
            mDataAdapter.setMis_buy(is_buy);
            mRecyclerView.refreshComplete(1);
            mLRecyclerViewAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 获取课程目录
     *
     * @param page
     */
    public void userCourseType(int page, String video_type) {
        // The page parameter shadows the field, which changes only in onError. User id and key
        // come from shared preferences.
        Map<String, String> params = new HashMap<>();
        params.put("uid", "" + SharepUtils.getUserUSER_ID(getActivity()));
        params.put("key", SharepUtils.getUserUSER_KEY(getActivity()));
        params.put("cid", video_type);
        params.put("page", page + "");
        String url = NetConfig.COURSE_COURSEDIRECTORY;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(MyApplication.getContext(), "网络连接失败,请稍后再试");
                // Rolls the field back so a retry asks for the same page. For example, a failed
                // request for page 3 leaves page at 2, and the next load-more increments it to 3
                // again.
                if (page > 1) {
                    ListFragment.this.page = page - 1;
                }
                // Completes with zero items so the footer leaves its loading state.
                mRecyclerView.refreshComplete(0);
            }

            @Override
            public void onResponse(String response, int id) {
                CourseVideoListInfoBean courseVideoListInfoBean = new Gson().fromJson(response, CourseVideoListInfoBean.class);
                // Stored before branching, because onLoadMore and MessageEventBus read it to
                // decide whether another page exists.
                code = courseVideoListInfoBean.getCode();
                int pageSize = 0;
                if (code == 2000) {
                    List<CourseVideoListInfoBean.DataBean> dataBeans = new ArrayList<>();
                    dataBeans = courseVideoListInfoBean.getData();
                    pageSize = dataBeans.size();
                    // Items are appended, not replaced, so each page extends the list.
                    mDataAdapter.addAll(dataBeans);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else if (code == 2099) {
                    // Code 2099 sends the user to log in again and closes the host activity.
                    HttpUtils.AgainLogin();
                    getActivity().finish();
                } else {
                    // On a later page an unsuccessful code ends paging. On page 1 only the empty
                    // view and its text are shown.
                    if (page > 1) {
                        mRecyclerView.setNoMore(true);
                    }
                    mRecyclerView.setEmptyView(mEmptyView);
                    tv_empty_content.setText("内容正在制作中");
                }
                // pageSize is the number of items appended, which is 0 for any code other than
                // 2000.
                mRecyclerView.refreshComplete(pageSize);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(getActivity());
            EventBus.getDefault().unregister(this);
        }
    }
}
