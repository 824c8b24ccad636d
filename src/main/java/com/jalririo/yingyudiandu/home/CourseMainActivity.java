/*
 * Shows a two-column, paged list of course videos filtered by grade, volume, subject and edition,
 * with pull-to-refresh and load-more, and opens a course cover screen when an item is tapped.
 * onCreate reads an optional "type"/"id" pair, initData restores the four saved filters, and
 * initView wires the list, whose first refresh calls getVideoList. Tapping a filter bar calls
 * getSelectMuLuList, which fetches options and opens a CourseSelectPopWindow. The choice comes
 * back as an EventBus MessageInfo, which MessageEventBus saves to SharedPreferences before
 * reloading page 1. When the type is "courseAdv", both requests go to the ADV_ endpoints and carry
 * the extra id.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.course.adapter.CourseAdapter;
import com.jalririo.yingyudiandu.course.bean.CourseHomeBean;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.popwindow.CourseSelectPopWindow;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grade, ceci, subject and edition fields are shared by the filter popup, the event handler
 * and the list request, and "0" in any of them means no filter. The fields page and code are
 * shared between load-more and the response callbacks.
 */
public class CourseMainActivity extends ShareBaseActivity {
    private LRecyclerView mRecyclerView = null;
    private CourseAdapter mDataAdapter = null;
    private View mEmptyView;

    //大布局的选择标志
    private TextView tv_course_grade,tv_course_ceci,tv_course_xueke,tv_course_editon,tv_empty_content;
    private ImageView iv_course_grade,iv_course_ceci,iv_course_xueke,iv_course_editon;
    private RelativeLayout re_course_grade,re_course_ceci,re_course_xueke,re_course_editon;

    /**
     * "0" sends no grade filter, shows the default label, and makes the popup preselect its first
     * option.
     */
    private String grade="0";       //年级
    private String ceci="0";        //册次
    private String subject="0";     //学科
    private String edition="0";     //版本
    /**
     * The next page to request, starting at 1. Refresh resets it, load-more raises it, and a
     * failed load-more lowers it back.
     */
    private int page=1;
    private CourseSelectPopWindow mPopwindow;
    /**
     * Holds the code of the last response from either request, and 2000 means success. Load-more
     * only advances when it is 2000, so before any reply the starting value 1 makes load-more mark
     * the list as finished.
     */
    private int code=1;
    //当前打开的筛选框类型
    private int mtype=0;
    /**
     * Only the value "courseAdv" changes behaviour. It switches both requests to the ADV_ URLs and
     * adds advId, and it makes initData clear the saved filters instead of restoring them.
     */
    private String activityType = "";
    private String advId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_main);
        Bundle bundle = getIntent().getExtras();
        // Reads "id" only when "type" is present, so an intent with just an id leaves advId empty
        // and the normal endpoints in use.
        if (bundle != null && bundle.containsKey("type")) {
            activityType = bundle.getString("type", "");
            advId = bundle.getString("id", "");
        }
        // initData must run before initView, because initView ends with refresh(), whose listener
        // calls getVideoList, and that request reads the filter fields restored here.
        initData();
        initView();

        // Registered last, after the views used by MessageEventBus have been looked up.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        //获取四个选择的文本
        tv_course_grade=findViewById(R.id.tv_course_grade);
        tv_course_ceci=findViewById(R.id.tv_course_ceci);
        tv_course_xueke=findViewById(R.id.tv_course_xueke);
        tv_course_editon=findViewById(R.id.tv_course_editon);

        // For the "courseAdv" entry, the four saved ids are overwritten with "0" while the saved
        // names are left as they are. The fields keep their "0" defaults, so this screen's list is
        // unfiltered.
        if ("courseAdv".equals(activityType)) {
            SharepUtils.setString_info(mContext, "0", "course_grade");
            SharepUtils.setString_info(mContext, "0", "course_ceci");
            SharepUtils.setString_info(mContext, "0", "course_xueke");
            SharepUtils.setString_info(mContext, "0", "course_banben");
        } else {
            // Each saved id is only adopted, and its saved display name shown, when
            // StringUtils.isNotEmpty_course accepts it. Otherwise the field stays at "0" and the
            // layout's default label remains.
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_grade"))){
                grade=SharepUtils.getString_info(mContext, "course_grade");
                tv_course_grade.setText(SharepUtils.getString_info(mContext, "course_grade_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_ceci"))){
                ceci=SharepUtils.getString_info(mContext, "course_ceci");
                tv_course_ceci.setText(SharepUtils.getString_info(mContext, "course_ceci_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_xueke"))){
                subject=SharepUtils.getString_info(mContext, "course_xueke");
                tv_course_xueke.setText(SharepUtils.getString_info(mContext, "course_xueke_name"));
            }
            if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "course_banben"))){
                edition=SharepUtils.getString_info(mContext, "course_banben");
                tv_course_editon.setText(SharepUtils.getString_info(mContext, "course_banben_name"));
            }
        }

    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        //选择view控件
        iv_course_grade=findViewById(R.id.iv_course_grade);
        iv_course_ceci=findViewById(R.id.iv_course_ceci);
        iv_course_xueke=findViewById(R.id.iv_course_xueke);
        iv_course_editon=findViewById(R.id.iv_course_editon);

        re_course_grade=findViewById(R.id.re_course_grade);
        re_course_ceci=findViewById(R.id.re_course_ceci);
        re_course_xueke=findViewById(R.id.re_course_xueke);
        re_course_editon=findViewById(R.id.re_course_editon);
        // Each of the four bars passes its own layout and a type of 1 (grade), 2 (volume), 3
        // (subject) or 4 (edition). The request only runs when SystemUtil.isFastClick, keyed on
        // that bar's hashCode, returns true.
        re_course_grade.setOnClickListener(view -> {
            if (SystemUtil.isFastClick(re_course_grade.hashCode())) {
                getSelectMuLuList(re_course_grade,1);
            }
        });
        re_course_ceci.setOnClickListener(view -> {
            if (SystemUtil.isFastClick(re_course_ceci.hashCode())) {
                getSelectMuLuList(re_course_ceci,2);
            }
        });
        re_course_xueke.setOnClickListener(view -> {
            if (SystemUtil.isFastClick(re_course_xueke.hashCode())) {
                getSelectMuLuList(re_course_xueke,3);
            }
        });
        re_course_editon.setOnClickListener(view -> {
            if (SystemUtil.isFastClick(re_course_editon.hashCode())) {
                getSelectMuLuList(re_course_editon,4);
            }
        });

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("视频");
        // The close icon and the back arrow both just finish the activity.
        tv_web_off.setOnClickListener(v -> finish());
        iv_web_back.setOnClickListener(v -> finish());

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);

        // The CourseAdapter holds the items, and the LRecyclerViewAdapter wraps it. Item positions
        // in the click listener below index into mDataAdapter's list.
        mDataAdapter = new CourseAdapter(mContext);

        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);


        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        mRecyclerView.setAdapter(lRecyclerViewAdapter);

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(true);


        // A pull-to-refresh always restarts at page 1. getVideoList(1) also clears any earlier "no
        // more" state and, on success, replaces the current items.
        mRecyclerView.setOnRefreshListener(() -> {
            page=1;
            getVideoList(1);
        });

        // Advances only while the last response code is 2000. For example, after page 1 succeeds,
        // page becomes 2 and getVideoList(2) appends. Otherwise the footer is switched to its
        // no-more state and page stays put.
        mRecyclerView.setOnLoadMoreListener(() -> {
            if (code==2000){
                page=page+1;
                getVideoList(page);
            }else{
                mRecyclerView.setNoMore(true);
            }
            LogU.Le("CourseFragment","点击了跳转page="+page);

        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");

        //请求数据
        mRecyclerView.refresh();

        // The analytics event "KeCheng" and the navigation both run only when Util.isFastClick()
        // returns true. The course id is passed as a string extra "vid".
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            CourseHomeBean.DataBean data = (CourseHomeBean.DataBean) mDataAdapter.getDataList().get(position);
            if (Util.isFastClick()) {
                Map<String, Object> map = new HashMap<>();
                map.put("KeChengFenLei", data.getName());
                map.put("KeChengMingCheng", data.getTitle());
                map.put("BanBen", data.getEdition_name());
                map.put("NianJi", data.getGrade_name());
                map.put("KeMu", data.getSubject_name());
                MobclickAgent.onEventObject(mContext,"KeCheng",map);
                Intent intent = new Intent(mContext, CourseCoverActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("vid", data.getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
    }

    //获取筛选列表的方法
    public void getSelectMuLuList(final RelativeLayout reView, final int type){
        mtype=type;
        Map<String, String> map = new HashMap<>();
        //这里将数据拼装
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key",SharepUtils.getUserUSER_KEY(mContext));
        map.put("type", String.valueOf(type));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url;
        if ("courseAdv".equals(activityType)) {
            url = NetConfig.ADV_COURSE_SELECT_LIST;
            // The advert list requests also carry the advert id, so the options are scoped to that
            // entry.
            map.put("id", advId);
        } else {
            url = NetConfig.COURSE_COURSESELECTLIST;
        }
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure no popup opens, and the list's empty view shows the network
                        // error text.
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        SelectBean bean = gson.fromJson(response, SelectBean.class);
                        // This overwrites the shared code, so the load-more check reads whichever
                        // of the two requests answered last.
                        code=bean.getCode();
                        if (code==2000){
                            List<SelectBean.DataBean> data = bean.getData();
                            //创建选择框
                            mPopwindow=new CourseSelectPopWindow(CourseMainActivity.this,data,3);
                            // The popup is placed by API level. Below 24 it drops down from the
                            // bar. On exactly 24 it is placed at window coordinates, with y equal
                            // to the bar's top in the window plus its height. Above 24 it drops
                            // down with zero offsets.
                            if (Build.VERSION.SDK_INT<24){
                                mPopwindow.showAsDropDown(reView);
                            }else if (Build.VERSION.SDK_INT==24){
                                int[] location = new int[2];
                                reView.getLocationInWindow(location);
                                mPopwindow.showAtLocation(reView, Gravity.NO_GRAVITY, 0, location[1]+reView.getHeight());
                            }else{
                                mPopwindow.showAsDropDown(reView,0,0);
                            }

                            //根据当前选择的条件给匹配到数据源中
                            if (type==1){
                                if (!"0".equals(grade)){
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getId().equals(grade)){
                                            data.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    data.get(0).setType("1");
                                }
                                iv_course_grade.setImageResource(R.drawable.iv_home_course_up);
                                re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_grade.setTextColor(getResources().getColor(R.color.course_item_open));
                            }else if(type==2){
                                if (!"0".equals(ceci)){
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getId().equals(ceci)){
                                            data.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    data.get(0).setType("1");
                                }
                                iv_course_ceci.setImageResource(R.drawable.iv_home_course_up);
                                re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_ceci.setTextColor(getResources().getColor(R.color.course_item_open));
                            }else if(type==3){
                                if (!"0".equals(subject)){
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getId().equals(subject)){
                                            data.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{
                                    data.get(0).setType("1");
                                }
                                iv_course_xueke.setImageResource(R.drawable.iv_home_course_up);
                                re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_xueke.setTextColor(getResources().getColor(R.color.course_item_open));
                            }else if(type==4){
                                if (!"0".equals(edition)){
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getId().equals(edition)){
                                            data.get(i).setType("1");
                                            break;
                                        }
                                    }
                                }else{        //默认选择第一个
                                    data.get(0).setType("1");
                                }
                                iv_course_editon.setImageResource(R.drawable.iv_home_course_up);
                                re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                tv_course_editon.setTextColor(getResources().getColor(R.color.course_item_open));
                            }
                            // When the popup closes by any means, the same bar returns to its
                            // closed style with the down arrow, and backgroundAlpha is reset to
                            // 1f. The type captured here is the one the popup was opened with.
                            mPopwindow.setOnDismissListener(() -> {
                                if (type==1){
                                    iv_course_grade.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_grade.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                }else if(type==2){
                                    iv_course_ceci.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_ceci.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                }else if(type==3){
                                    iv_course_xueke.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_xueke.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                }else if(type==4){
                                    iv_course_editon.setImageResource(R.drawable.iv_home_course_down);
                                    re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                    tv_course_editon.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                }
                                mPopwindow.backgroundAlpha(CourseMainActivity.this,1f);
                            });

                        }
                    }
                });
    }

    //接收筛选框选中的结果并刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo){
        if (messageInfo.getType()==3){
            // A new filter always reloads from page 1. getVideoList(1) then clears the old items
            // on success.
            page=1;

            LogU.Le("AAAAAAABBBBBBBBBBB","111mtype:"+mtype);
            LogU.Le("AAAAAAABBBBBBBBBBB","111getContent:"+messageInfo.getContent());
            LogU.Le("AAAAAAABBBBBBBBBBB","111getFilepath:"+messageInfo.getFilepath());

            if (mtype==1){
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_grade");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_grade_name");
                grade=messageInfo.getContent();
                // Choosing "0" restores the bar's default prompt instead of the returned name. The
                // saved name is still overwritten with whatever the message carried.
                if ("0".equals(grade)){
                    tv_course_grade.setText("选年级");
                }else{
                    tv_course_grade.setText(messageInfo.getFilepath());
                }

            }else if (mtype==2){
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_ceci");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_ceci_name");
                ceci=messageInfo.getContent();
                if ("0".equals(ceci)){
                    tv_course_ceci.setText("选册次");
                }else{
                    tv_course_ceci.setText(messageInfo.getFilepath());
                }

            }else if (mtype==3){
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_xueke");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_xueke_name");
                subject=messageInfo.getContent();
                if ("0".equals(subject)){
                    tv_course_xueke.setText("选学科");
                }else{
                    tv_course_xueke.setText(messageInfo.getFilepath());
                }

            }else if (mtype==4){
                SharepUtils.setString_info(mContext, messageInfo.getContent(), "course_banben");
                SharepUtils.setString_info(mContext, messageInfo.getFilepath(), "course_banben_name");
                edition=messageInfo.getContent();
                if ("0".equals(edition)){
                    tv_course_editon.setText("选版本");
                }else{
                    tv_course_editon.setText(messageInfo.getFilepath());
                }

            }
            // This reload does not go through refresh(), so the refresh listener does not run.
            // page has already been reset to 1 just above.
            getVideoList(page);
            // Writes "1" under "course_notify" after every filter change.
            SharepUtils.setString_info(mContext, "1", "course_notify");
        }
    }

    //获取全部视频的方法
    public void getVideoList(final int pages){
        Map<String, String> map = new HashMap<>();
        if (pages==1){
            // Page 1 re-enables load-more, so a new filter or a refresh can page again after an
            // earlier end-of-list.
            mRecyclerView.setNoMore(false);
        }
        //这里将数据拼装
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key",SharepUtils.getUserUSER_KEY(mContext));
        map.put("page",String.valueOf(pages));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url;
        if ("courseAdv".equals(activityType)) {
            url = NetConfig.ADV_COURSE_LIST;
            // Only the advert endpoint is sent an explicit page size of 20. The normal endpoint
            // gets none.
            map.put("pagesize", "20");
            map.put("id", advId);
        } else {
            url = NetConfig.COURSE_ALLCOURSE;
        }
        map.put("grade",grade);
        map.put("ceci",ceci);
        map.put("subject",subject);
        map.put("edition",edition);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        mRecyclerView.refreshComplete(10);
                        // Undoes the load-more increment when that page fails, so the next
                        // load-more asks for the same page again. For example, page is 3 and a
                        // request for 3 fails, so page goes back to 2 and the next attempt sends
                        // 3. This applies only when page still equals the failed page.
                        if (pages>1&&page==pages){
                            page=pages-1;
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        CourseHomeBean homeBean = gson.fromJson(response, CourseHomeBean.class);
                        code=homeBean.getCode();
                        if (code==2000){
                            // On page 1 existing items are cleared before the new ones are added,
                            // so a refresh or a filter change replaces the list instead of
                            // appending to it.
                            if (pages==1){       //刚进入的时候判断是否更新了列表
                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");
                                if (mDataAdapter.getItemCount()>0){
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }
                                LogU.Le("CourseFragment",mDataAdapter.getItemCount()+"mDataAdapter.getItemCount()");

                            }
                            List<CourseHomeBean.DataBean> data = homeBean.getData();
                            // A later page with fewer than 16 items ends paging. For example, page
                            // 3 returning 10 items sets no-more. Page 1 never sets no-more here,
                            // however short it is.
                            if (data.size()<16&&pages!=1){
                                mRecyclerView.setNoMore(true);
                            }
                            mDataAdapter.addAll(data);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }else{
                            // A non-2000 reply on page 1 empties the list. On later pages the
                            // loaded items stay, but the empty view is set with the "no videos
                            // found" text in both cases.
                            if (pages==1){
                                if (mDataAdapter.getItemCount()>0){
                                    mDataAdapter.clear();
                                    mEmptyView.setVisibility(View.GONE);
                                }
                            }
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("没有找到相关视频");
                        }
                        mRecyclerView.refreshComplete(1);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks and unregisters mContext rather than the activity instance that onCreate
        // registered. Its sticky event is removed first.
        if (EventBus.getDefault().isRegistered(mContext)){
            EventBus.getDefault().removeStickyEvent(mContext);
            EventBus.getDefault().unregister(mContext);
        }
    }
}
