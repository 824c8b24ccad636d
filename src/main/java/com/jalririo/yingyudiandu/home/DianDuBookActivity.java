/*
 * Shows a grid of books filtered by four values (grade, ceci, subject, edition) and opens a reader
 * when a book is tapped. The filter ids and their labels are saved in SharepUtils, restored in
 * onCreate and sent with every list request. getVideoList loads the list 15 items per page: page 1
 * replaces the list and later pages append to it. Tapping a filter button calls getSelectMuLuList,
 * which fetches that filter's options and shows a CourseSelectPopWindow. The chosen option comes
 * back as an EventBus MessageInfo of type 3, which MessageEventBus applies to the filter recorded
 * in mtype before reloading page 1.
 */
package com.jalririo.yingyudiandu.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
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
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.course.bean.SelectBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.adapter.DiandubookAdapter;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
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
 * The fields page, code and mtype are shared between the list callbacks, the filter popup callback
 * and the EventBus handler, and all of them run on the main thread.
 */
public class DianDuBookActivity  extends BaseActivity {
    private LRecyclerView mRecyclerView = null;
    private DiandubookAdapter mDataAdapter = null;
    private View mEmptyView;
    private CourseSelectPopWindow mPopwindow;

    /**
     * These are the ids of the current filters, sent as query parameters. "0" is the value
     * MessageEventBus answers with the placeholder label ("选年级" and the like), so it stands for
     * "no choice made".
     */
    private String grade = "0", ceci = "0", subject = "0", edition = "0";
    /**
     * Current list page. The refresh listener and MessageEventBus reset it to 1, load-more
     * increments it, and the error callback steps it back for pages above 1.
     */
    private int page = 1;
    /**
     * Both request callbacks write this field, so the last response of either kind decides whether
     * load-more asks for another page.
     */
    private int code = 1;//网络请求返回标识
    /**
     * Filter type (1 to 4) of the popup opened last. MessageEventBus reads it to know which filter
     * a selection applies to.
     */
    private int mtype = 0;

    private TextView tv_course_grade, tv_course_ceci, tv_course_xueke, tv_course_editon;
    private RelativeLayout re_course_grade, re_course_ceci, re_course_xueke, re_course_editon;
    private TextView tv_empty_content;//列表为空时的提示文字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dian_du_book);
        EventBus.getDefault().register(this);
        // initView must run before the restore block below, because that block writes into the
        // tv_course_* views that initView looks up.
        initView();

        // Each saved filter id that passes isNotEmpty_course replaces the "0" default, and its
        // saved name becomes the button label. A filter with nothing saved keeps "0" and the
        // layout's own text.
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_grade"))) {
            grade = SharepUtils.getString_info(mContext, "book_grade");
            tv_course_grade.setText(SharepUtils.getString_info(mContext, "book_grade_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_ceci"))) {
            ceci = SharepUtils.getString_info(mContext, "book_ceci");
            tv_course_ceci.setText(SharepUtils.getString_info(mContext, "book_ceci_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_xueke"))) {
            subject = SharepUtils.getString_info(mContext, "book_xueke");
            tv_course_xueke.setText(SharepUtils.getString_info(mContext, "book_xueke_name"));
        }
        if (StringUtils.isNotEmpty_course(SharepUtils.getString_info(mContext, "book_banben"))) {
            edition = SharepUtils.getString_info(mContext, "book_banben");
            tv_course_editon.setText(SharepUtils.getString_info(mContext, "book_banben_name"));
        }
       

        mRecyclerView = (LRecyclerView) findViewById(R.id.list);
        tv_empty_content = (TextView) findViewById(R.id.tv_empty_content);
        mDataAdapter = new DiandubookAdapter(mContext);
        // The plain adapter holds the data, and LRecyclerViewAdapter wraps it to add the refresh
        // header and load-more footer that LRecyclerView drives.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        //平板显示5列，手机显示3列
        if (SystemUtil.isTablet(mContext)) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);  //设置下拉刷新样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);  //设置下拉刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22); //上拉加载更多样式
        // Load-more is switched on here, but the listener below still only fetches while the last
        // code is 2000.
        mRecyclerView.setLoadMoreEnabled(true);

        //下拉刷新
        mRecyclerView.setOnRefreshListener(() -> {
            // Pull-to-refresh always restarts at page 1. getVideoList(1) also clears the no-more
            // state so paging can resume.
            page = 1;
            getVideoList(1);
        });

        //上拉加载更多
        mRecyclerView.setOnLoadMoreListener(() -> {
            // page is incremented before the request, so the error callback can undo it. Example:
            // page 2 becomes 3; if the request fails, page goes back to 2 and the next pull asks
            // for 3 again.
            if (code == 2000) {
                getVideoList(++page);
            } else {
                //the end
                mRecyclerView.setNoMore(true);
            }
        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, R.color.bg_content);
        mRecyclerView.setFooterViewHint("努力加载中", "我是有底线的", "网络不给力啊，点击再试一次吧");
        // This calls the refresh listener above, so the first page is loaded through the same path
        // as a manual pull.
        mRecyclerView.refresh();//进入界面，主动调用刷新接口
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // The click position is used directly as an index into the adapter's data list.
            DianDuBookPayBean.DataBean mBean = (DianDuBookPayBean.DataBean) mDataAdapter.getDataList().get(position);
            // The click is handled only when Util.isFastClick() returns true, so rapid repeated
            // taps do not start several activities.
            if (Util.isFastClick()) {
                // An owns_type of "1" opens the book's ali_book_url in the web activity. The title
                // is grade + ceci + edition + subject names joined with no separator.
                if ("1".equals(mBean.getOwns_type())) {
                    Intent mIntent = new Intent(mContext, X5Web2Activity.class);
                    mIntent.putExtra("owns_id", mBean.getOwns_id());
                    mIntent.putExtra("bid", String.valueOf(mBean.getId()));
                    Bundle mBundle = new Bundle();
                    mBundle.putString("URL", mBean.getAli_book_url());
                    mBundle.putString("title", mBean.getGradename() + mBean.getCeciname() + mBean.getEdition_name() + mBean.getDiscipline());
                    mIntent.putExtras(mBundle);
                    mContext.startActivity(mIntent);
                } else {
                    Intent mIntent = null;
                    // Other books go to one of two readers, depending on fstatus. "1" opens
                    // ReadingALiYunContentActivity with only the bid extra. Any other value opens
                    // the unit list, which also gets the grade, book name and famous text.
                    if ("1".equals(mBean.getFstatus())) {
                        mIntent = new Intent(mContext, ReadingALiYunContentActivity.class);
                    } else {
                        mIntent = new Intent(mContext, ReadingSelectUnitActivity.class);
                        mIntent.putExtra("grade_name", mBean.getGradename() + mBean.getCeciname());
                        mIntent.putExtra("book_name", mBean.getName());
                        mIntent.putExtra("book_famous", mBean.getFamous());
                    }
                    mIntent.putExtra("bid", String.valueOf(mBean.getId()));
                    // Before a reader opens, an analytics event "DianDuShu" records the book's
                    // title parts, edition, grade, subject and bookname.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("ShuMing", mBean.getGradename() + mBean.getCeciname() + mBean.getDiscipline() + mBean.getName());
                    map.put("BanBen", mBean.getEdition_name());
                    map.put("NianJi", mBean.getGradename());
                    map.put("KeMu", mBean.getDiscipline());
                    map.put("BookName", mBean.getBookname());
                    MobclickAgent.onEventObject(mContext, "DianDuShu", map);
                    // The chosen book id is stored in the "english_dian" preferences under
                    // id_keben with apply(), so it is written asynchronously before the reader
                    // starts.
                    SharedPreferences.Editor edit = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();
                    edit.putString("id_keben", String.valueOf(mBean.getId()));
                    edit.apply();
                    mContext.startActivity(mIntent);
                }
            }
        });
    }


    /**
     * Fetches the option list for one filter type (1 grade, 2 ceci, 3 subject, 4 edition) and
     * shows it in a popup anchored to the tapped button. The option whose id matches the saved
     * choice is marked with type "1", and the button switches to its "open" style until the popup
     * is dismissed. Nothing happens when SystemUtil.isFastClick() returns false. The user's pick
     * does not come back here; it arrives later through MessageEventBus.
     */
    public void getSelectMuLuList(RelativeLayout layout, int type) {
        if (!SystemUtil.isFastClick()) {
        } else {
            // mtype is set before the request goes out, so a later selection message is applied to
            // this filter even if another popup was opened in between.
            mtype = type;
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", SharepUtils.getUserUSER_ID(mContext));
            params.put("key", SharepUtils.getUserUSER_KEY(mContext));
            params.put("type", "" + type);//1年级  2册次  3学科  4版本
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("APP-Key", "APP-Secret");  //这里就填"APP-Secret"
            headers.put("APP-Secret", "APP-Secret");//这里就填"APP-Secret"
            final String url = NetConfig.DIANDUBOOK_COURSESELECTLIST;
            GetBuilder getBuilder = OkHttpUtils
                    .get()
                    .url(url);
            getBuilder.params(params)
                    .headers(headers)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                            // A failed option request shows the same empty view and message as a
                            // failed list request, and it also ends any running refresh animation.
                            mRecyclerView.setEmptyView(mEmptyView);
                            tv_empty_content.setText("网络连接失败,请稍后再试");
                            mRecyclerView.refreshComplete(10);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Gson gson = new Gson();
                            SelectBean bean = gson.fromJson(response, SelectBean.class);
                            // This overwrites the shared code, so an options response also decides
                            // whether the next load-more proceeds.
                            code = bean.getCode();
                            if (code == 2000) {
                                List<SelectBean.DataBean> data = bean.getData();
                                mPopwindow = new CourseSelectPopWindow(DianDuBookActivity.this, data, 3);
                                // Placement depends on the API level. Below 24 the popup drops
                                // down from the button. At exactly 24 it is placed at window
                                // coordinates instead: with the button's top at y=300 and a height
                                // of 88, the popup's y is 388, just below it. Above 24
                                // showAsDropDown is called with zero offsets.
                                if (Build.VERSION.SDK_INT < 24) {
                                    mPopwindow.showAsDropDown(layout);
                                } else {
                                    // 兼容7.0版本的 弹出窗口
                                    if (Build.VERSION.SDK_INT == 24) {
                                        int[] location = new int[2];
                                        layout.getLocationInWindow(location);
                                        mPopwindow.showAtLocation(layout, 0, 0, location[1] + layout.getHeight());
                                    } else {
                                        mPopwindow.showAsDropDown(layout, 0, 0);
                                    }
                                }

                                // When a saved id exists, the loop marks the first option with
                                // that id and stops. If no option matches, nothing is marked. With
                                // nothing saved, the first option is marked, which relies on the
                                // server returning at least one option.
                                if (type == 1) {
                                    if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_grade"))) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_grade"))) {
                                                data.get(i).setType("1");
                                                break;
                                            }
                                        }
                                    } else {
                                        data.get(0).setType("1");
                                    }
                                    // The "open" style uses an up arrow, the hollow background and
                                    // the course_item_open text colour. The dismiss listener below
                                    // reverses it.
                                    tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.drawable.iv_home_course_up), null);
                                    re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                    tv_course_grade.setTextColor(getResources().getColor(R.color.course_item_open));
                                } else if (type == 2) {
                                    if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_ceci"))) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_ceci"))) {
                                                data.get(i).setType("1");
                                                break;
                                            }
                                        }
                                    } else {
                                        data.get(0).setType("1");
                                    }
                                    tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.drawable.iv_home_course_up), null);
                                    re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                    tv_course_ceci.setTextColor(getResources().getColor(R.color.course_item_open));
                                } else if (type == 3) {
                                    if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_xueke"))) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_xueke"))) {
                                                data.get(i).setType("1");
                                                break;
                                            }
                                        }
                                    } else {
                                        data.get(0).setType("1");
                                    }
                                    tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.drawable.iv_home_course_up), null);
                                    re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                    tv_course_xueke.setTextColor(getResources().getColor(R.color.course_item_open));
                                } else if (type == 4) {
                                    if (StringUtils.isNotEmptypro(SharepUtils.getString_info(mContext, "book_banben"))) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getId().equals(SharepUtils.getString_info(mContext, "book_banben"))) {
                                                data.get(i).setType("1");
                                                break;
                                            }
                                        }
                                    } else {
                                        data.get(0).setType("1");
                                    }
                                    tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                            getResources().getDrawable(R.drawable.iv_home_course_up), null);
                                    re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
                                    tv_course_editon.setTextColor(getResources().getColor(R.color.course_item_open));
                                }
                                // Whatever way the popup closes, the button of the same type gets
                                // its down arrow, filled background and white text back. The
                                // activity's background alpha is then set back to 1.
                                mPopwindow.setOnDismissListener(() -> {
                                    if (type == 1) {
                                        tv_course_grade.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.iv_home_course_down), null);
                                        re_course_grade.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                        tv_course_grade.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                    } else if (type == 2) {
                                        tv_course_ceci.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.iv_home_course_down), null);
                                        re_course_ceci.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                        tv_course_ceci.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                    } else if (type == 3) {
                                        tv_course_xueke.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.iv_home_course_down), null);
                                        re_course_xueke.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                        tv_course_xueke.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                    } else if (type == 4) {
                                        tv_course_editon.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                getResources().getDrawable(R.drawable.iv_home_course_down), null);
                                        re_course_editon.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
                                        tv_course_editon.setTextColor(getResources().getColor(R.color.maincolor_bg_white));
                                    }
                                    mPopwindow.backgroundAlpha(DianDuBookActivity.this, 1f);
                                });
                            }
                        }
                    });
        }

    }

    /**
     * Requests one page of the book list with the four current filters and a page size of 15. On
     * page 1 it replaces the adapter's items; on later pages it appends them. A code other than
     * 2000 shows the "no books found" empty view. The parameter shadows the page field, which is
     * why the field is reached through DianDuBookActivity.this.
     */
    public void getVideoList(int page) {
        Map<String, String> params = new HashMap<String, String>();
        if (page == 1) {
            // Clearing the no-more state on page 1 lets load-more work again after a refresh or a
            // filter change has ended an earlier list.
            mRecyclerView.setNoMore(false);
        }
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("page", "" + page);
        params.put("grade", "" + grade);//年级
        params.put("ceci", "" + ceci);//册次
        params.put("subject", "" + subject);//学科
        params.put("edition", "" + edition);//版本
        params.put("pageSize", "15");
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");  //这里就填"APP-Secret"
        headers.put("APP-Secret", "APP-Secret");//这里就填"APP-Secret"
        final String url = NetConfig.DIANDUBOOK_ALLPAYLIST;
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(url);
        getBuilder.params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
                        mRecyclerView.setEmptyView(mEmptyView);
                        tv_empty_content.setText("网络连接失败,请稍后再试");
                        // Rolling back only pages above 1 keeps page at a minimum of 1, so the
                        // next load-more retries the page that failed.
                        if (page > 1) {
                            DianDuBookActivity.this.page = page - 1;
                        }
                        // Passing 10 ends the refresh or load-more indicator after the failure.
                        mRecyclerView.refreshComplete(10);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        DianDuBookPayBean bean = gson.fromJson(response, DianDuBookPayBean.class);
                        code = bean.getCode();
                        int count = 0;
                        if (code == 2000) {
                            // The old items are cleared only once the new first page has arrived,
                            // so a failed refresh leaves the previous list on screen.
                            if (page == 1 && mDataAdapter.getItemCount() > 0) {
                                mDataAdapter.clear();
                                mEmptyView.setVisibility(View.GONE);
                            }
                            List<DianDuBookPayBean.DataBean> data = bean.getData();
                            count = data.size();

                            // A later page with fewer than 15 items ends paging. Example: page 2
                            // returns 15 items and paging goes on; page 3 returns 7 and the footer
                            // shows the no-more hint. A short first page does not set this, so the
                            // next load-more still asks for page 2.
                            if (count < 15 && page != 1) {
                                mRecyclerView.setNoMore(true);
                            }
                            mDataAdapter.addAll(data);
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // On a non-2000 reply to page 1, the stale list is cleared before the
                            // empty view and the "no books" message are shown. count stays 0.
                            if (page == 1 && mDataAdapter.getItemCount() > 0) {
                                mDataAdapter.clear();
                                mEmptyView.setVisibility(View.GONE);
                            }
                            mRecyclerView.setEmptyView(mEmptyView);
                            String repomsg = "没有找到相关点读书";
                            tv_empty_content.setText(repomsg);
                        }
                        // The number of items just loaded (0 on a non-2000 code) is passed on to
                        // finish the indicator.
                        mRecyclerView.refreshComplete(count);
                    }
                });
    }

    /**
     * Each of the four filter buttons is mapped to its type number, which getSelectMuLuList stores
     * in mtype.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.re_course_grade:
                    getSelectMuLuList(re_course_grade, 1);
                    break;
                case R.id.re_course_ceci:
                    getSelectMuLuList(re_course_ceci, 2);
                    break;
                case R.id.re_course_xueke:
                    getSelectMuLuList(re_course_xueke, 3);
                    break;
                case R.id.re_course_editon:
                    getSelectMuLuList(re_course_editon, 4);
                    break;
            }
        }
    }

    /**
     * Looks up the filter labels and buttons, attaches one shared listener to all four buttons,
     * and sets up the title bar. The lookups must happen before onCreate reads these fields.
     */
    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        tv_course_grade = (TextView) findViewById(R.id.tv_course_grade);
        tv_course_ceci = (TextView) findViewById(R.id.tv_course_ceci);
        tv_course_xueke = (TextView) findViewById(R.id.tv_course_xueke);
        tv_course_editon = (TextView) findViewById(R.id.tv_course_editon);
        re_course_grade = (RelativeLayout) findViewById(R.id.re_course_grade);
        re_course_ceci = (RelativeLayout) findViewById(R.id.re_course_ceci);
        re_course_xueke = (RelativeLayout) findViewById(R.id.re_course_xueke);
        re_course_editon = (RelativeLayout) findViewById(R.id.re_course_editon);
        DianDuBookActivity.MyListener mylistener = new DianDuBookActivity.MyListener();
        re_course_grade.setOnClickListener(mylistener);
        re_course_ceci.setOnClickListener(mylistener);
        re_course_xueke.setOnClickListener(mylistener);
        re_course_editon.setOnClickListener(mylistener);

        //顶部返回
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);//关闭当前界面
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);//关闭当前界面
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_home_title);
        tv_title.setText("点读书");
        // Both header icons close the activity in the same way.
        tv_web_off.setOnClickListener(v -> {
            finish();
        });
        iv_web_back.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Applies a choice from the filter popup. Only messages of type 3 are handled: getContent() is
     * the chosen id and getFilepath() is its display name. Both are saved for the filter in mtype
     * (setString_info takes the value first, then the key). The label shows the name, or the
     * placeholder when the id is "0", and then page 1 is reloaded with the new filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo mInfo) {
        if (mInfo.getType() == 3) {
            // The page is reset to 1 so the new filter result replaces the list instead of
            // appending to it.
            page = 1;
            if (mtype == 1) {
                SharepUtils.setString_info(mContext, mInfo.getContent(), "book_grade");
                SharepUtils.setString_info(mContext, mInfo.getFilepath(), "book_grade_name");
                grade = mInfo.getContent();
                if ("0".equals(grade)) {
                    tv_course_grade.setText("选年级");
                } else {
                    tv_course_grade.setText(mInfo.getFilepath());
                }
            } else if (mtype == 2) {
                SharepUtils.setString_info(mContext, mInfo.getContent(), "book_ceci");
                SharepUtils.setString_info(mContext, mInfo.getFilepath(), "book_ceci_name");
                ceci = mInfo.getContent();
                if ("0".equals(ceci)) {
                    tv_course_ceci.setText("选册次");
                } else {
                    tv_course_ceci.setText(mInfo.getFilepath());
                }
            } else if (mtype == 3) {
                SharepUtils.setString_info(mContext, mInfo.getContent(), "book_xueke");
                SharepUtils.setString_info(mContext, mInfo.getFilepath(), "book_xueke_name");
                subject = mInfo.getContent();
                if ("0".equals(subject)) {
                    tv_course_xueke.setText("选学科");
                } else {
                    tv_course_xueke.setText(mInfo.getFilepath());
                }
            } else if (mtype == 4) {
                SharepUtils.setString_info(mContext, mInfo.getContent(), "book_banben");
                SharepUtils.setString_info(mContext, mInfo.getFilepath(), "book_banben_name");
                edition = mInfo.getContent();
                if ("0".equals(edition)) {
                    tv_course_editon.setText("选版本");
                } else {
                    tv_course_editon.setText(mInfo.getFilepath());
                }
            }
            // The reload calls getVideoList directly, not refresh(), so no pull-down header
            // animation is shown. course_notify is then set to "1" after every handled selection.
            getVideoList(page);
            SharepUtils.setString_info(mContext, "1", "course_notify");
        }
    }

    /**
     * 解除绑定
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(mContext)) {
            //移除以便解除绑定
            EventBus.getDefault().removeStickyEvent(mContext);
            EventBus.getDefault().unregister(mContext);
        }
    }
}
