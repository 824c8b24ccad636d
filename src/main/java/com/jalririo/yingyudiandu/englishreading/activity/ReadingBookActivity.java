/*
 * Shows the reading-book subjects for one grade and volume as tabs over a ViewPager2 of
 * DianduBookFragment pages, and lets a logged-in user start making a self-made book. onCreate
 * reads the intent extras, sets up the toolbar, requests the subject list and wires the buttons.
 * The response either builds the tabs, shows an empty view, or toasts the server message. Network
 * failures here, or reported by a fragment through netError, switch MultiStatePageManager to its
 * error page with retry and finish listeners. Login problems open a dialog that starts the login
 * screen for a result, and result code 1 reloads the subject list.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.composition.widgets.viewpager.ViewPagerExtensionsKt;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.bean.SubjectBean;
import com.jalririo.yingyudiandu.englishreading.fragment.DianduBookFragment;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ReadingBookActivity extends BaseActivity implements DianduBookFragment.NetError {

    /**
     * Grade and volume ids from the intent, 0 when the extra is absent; sent as gid and ceci in
     * the subject request and passed to every fragment.
     */
    private int gid;
    private int cid;
    /**
     * gradececi becomes the toolbar title, and the other two names are handed to each fragment;
     * each is null when its extra is missing.
     */
    private String grade_name,ceci_name,gradececi;
    /**
     * Switches the page between content and error states; isSuccess checks keep the error page and
     * its listeners from being installed again while the page is already in the error state.
     */
    private MultiStatePageManager multiStatePageManager;
    private ImageView tv_web_off;
    /**
     * Kept across reloads so initView can detach the previous mediator and remove the previous
     * listener before attaching new ones; otherwise a second successful load would stack duplicate
     * listeners on the same TabLayout.
     */
    private TabLayoutMediator tabLayoutMediator;
    private TabLayout.OnTabSelectedListener tabSelectedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_select_book);
        // Registered with the application; the close icon and the quota dialog call
        // exit_read_english on that same instance.
        MyApplication.getInstance().addActivity_read_english(ReadingBookActivity.this);
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        // Order matters: initData fills gradececi before initTitle shows it, initTitle finds
        // tv_web_off before listener sets its click handler, and getSubjectList needs gid and cid
        // already read.
        initData();
        initTitle();
        getSubjectList();
        listener();
    }

    private void initData() {
        Intent intent = getIntent();
        gid = intent.getIntExtra("gid",0);
        cid = intent.getIntExtra("cid",0);
        grade_name =  intent.getStringExtra("grade_name");
        ceci_name = intent.getStringExtra("ceci_name");
        gradececi = intent.getStringExtra("gradececi");
    }
    /**
     * 是否允许添加自己的点读书
     */
    private void isCanAddSelfBook() {
        // Asks the server whether the user may make another self-made book. Code 2000 logs an
        // analytics event and opens paizhao, 2001 shows the quota dialog, and 2099 prompts a fresh
        // login. Any other code toasts the server's message.
        String url = NetConfig.DIANDUSHU_CANADDSELFBOOK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        GetBuilder getBuilder = (GetBuilder) OkHttpUtils
                .get()
                .url(url);
        getBuilder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean myDataBean = new Gson().fromJson(response, MyDataBean.class);
                if (myDataBean.getCode() == 2000) { //可以制作
                    Map<String, Object> map = new HashMap<>();
                    map.put("XinYonghu", "试一试");
                    MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", map);
                    Intent intent = new Intent(ReadingBookActivity.this, paizhao.class);
                    startActivity(intent);
                } else if (myDataBean.getCode() == 2001) {
                    showDianduContentDialog();
                } else if (myDataBean.getCode() == 2099) {
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                } else {
                    ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                }
            }
        });
    }

    private void showDianduContentDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去首页")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "首页自制点读书数量已达上限\n" + "可以去删除不需要的课本")
                .show();
        // Leaving to the home page goes through exit_read_english, which also reaches this
        // activity because onCreate registered it.
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            MyApplication.getInstance().exit_read_english();
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    /**
     * 去登录
     */
    public void showAlertDialog( String msg) {
        // Runs before the isFinishing check, so it happens even when the dialog is skipped because
        // the activity is closing.
        HttpUtils.AgainLogin2();
        if (this.isFinishing()) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intentLogin = new Intent(ReadingBookActivity.this, LoginActivityNew.class);
            Bundle bundleLogin = new Bundle();
            // Both flags are sent as "1" to the login screen; request code 1 is what
            // onActivityResult checks to decide on a reload.
            bundleLogin.putString("isfinish", "1");
            bundleLogin.putString("is_need_resfresh", "1");
            intentLogin.putExtras(bundleLogin);
            startActivityForResult(intentLogin, 1);
            alertDialog.dismiss();
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning result code 1 reloads the subjects; cancelling login or any
        // other result leaves the page as it is.
        if (requestCode == 1 && resultCode == 1) {
           getSubjectList();
        }
    }

    private void listener(){
        tv_web_off.setOnClickListener(view -> MyApplication.getInstance().exit_read_english());
        Button button = findViewById(R.id.bt_test);
        button.setOnClickListener(view -> {
            // isFastClick, keyed by this button's hash code, filters repeated taps and lets the
            // body run only when it returns true. A login value of "999" leads to the quota check;
            // any other value shows the login prompt.
            if (SystemUtil.isFastClick(button.hashCode())) {
                String login = SharepUtils.isLogin2(ReadingBookActivity.this);
                if (login.equals("999")) {
                    isCanAddSelfBook();
                } else {
                    showAlertDialog("请先登录");
                }
            }
        });
    }

    private void initTitle() {
        TextView tvHomeTitle = findViewById(R.id.tv_home_title);
        tvHomeTitle.setText(gradececi);
        tv_web_off = findViewById(R.id.tv_web_off);
        tv_web_off.setVisibility(View.VISIBLE);
        Toolbar toolbar =  findViewById(R.id.toolbar);
        // The toolbar title is cleared so only tv_home_title shows the grade and volume text; the
        // navigation icon simply finishes the activity.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
    }

    /**
     * Fetches the subjects for gid and cid with the stored user id and key; called from onCreate,
     * after a successful login result, and from the error page's retry listener.
     */
    private void getSubjectList() {
        String url = NetConfig.DIANDUSHU_SUBJECT_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("gid", "" + gid);
        params.put("ceci", "" + cid);


        GetBuilder okHttpUtilsBuilder = (GetBuilder) OkHttpUtils
                .get()
                .url(url);
        okHttpUtilsBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败，请稍后再试！");
                // Only a failure while content is showing switches to the error page; later
                // failures while the error page is up just toast.
                if (multiStatePageManager.isSuccess()) {
                    multiStatePageManager.error();
                    ViewGroup view = findViewById(android.R.id.content);
                    hideKeyboard(view);
                    setStatusBar();
                    // The cast picks the setListener overload. Two listeners are installed: retry
                    // reloads the list through the isFastClick filter, and finish closes the
                    // activity.
                    multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                        if (SystemUtil.isFastClick()) {
                            getSubjectList();
                        }
                    });
                    multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> ReadingBookActivity.this.finish());
                }

            }

            @Override
            public void onResponse(String response, int id) {
                // The content state and main-colour status bar are restored before parsing, so a
                // non-2000 code still leaves the content state showing. Code 2001 reveals the
                // empty view with its "being made" text instead of tabs.
                setStatusBar_mainColor();
                multiStatePageManager.success();

                SubjectBean subWangModel = new Gson().fromJson(response, SubjectBean.class);
                int code = subWangModel.getCode();
                if (code == 2000) {
                    List<SubjectBean.DataBean> data = subWangModel.getData();
                    initView(data);
                } else if (code == 2001) {
                    LinearLayout emptyView = findViewById(R.id.empty_view);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView tvEmptyContent = findViewById(R.id.tv_empty_content);
                    tvEmptyContent.setText("内容正在制作中~");
                } else {
                    ToastUtil.showShort(getApplicationContext(), subWangModel.getMsg());
                }
            }
        });

    }

    /**
     * Builds one title and one fragment per subject in list order, so tab i shows data[i]'s name
     * and page i holds a fragment for data[i]'s id. For example, three subjects give three tabs
     * and three pages; an empty list gives none.
     */
    private void initView(List<SubjectBean.DataBean> data) {

        List<String> titles = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getName();
            titles.add(name);
        }
        for (int i = 0; i < data.size(); i++) {
            int id = data.get(i).getId();
            DianduBookFragment fragment = DianduBookFragment.newInstance(grade_name,ceci_name,gid,cid,id);
            fragmentList.add(fragment);
        }

        ViewPager2 viewpager = findViewById(R.id.viewPager2);
        // Swiping is turned off, so pages change only through the tabs.
        viewpager.setUserInputEnabled(false);
        ViewPagerExtensionsKt.bindFragment(viewpager, getSupportFragmentManager(), getLifecycle(), fragmentList);
        TabLayout tabLayout = findViewById(R.id.tabLayoutBook);
        tabLayout.setVisibility(View.VISIBLE);
        // Clears the mediator and listener from an earlier load before new ones are attached to
        // the same TabLayout and ViewPager2.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
        if (tabSelectedListener != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is the TextView made by the mediator below; the null check
                // covers tabs that have not received one yet.
                TextView tabSelectTv = (TextView) tab.getCustomView();
                if (tabSelectTv != null) {
                    tabSelectTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                    tabSelectTv.setTypeface(Typeface.DEFAULT_BOLD);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabSelectTv = (TextView) tab.getCustomView();
                if (tabSelectTv != null) {
                    tabSelectTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                    tabSelectTv.setTypeface(Typeface.DEFAULT);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Runs once per tab when attached, giving each a centred 14sp TextView in the unselected
        // colour from the titles list; the selection listener above then recolours it and sets
        // bold.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewpager, (tab, position) -> {
            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);//居中
            textView.setText(titles.get(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            tab.setCustomView(textView);
        });
        // attach fills the tabs from the pager's adapter, so it must come after bindFragment has
        // set up the pages.
        tabLayoutMediator.attach();

    }

    @Override
    public void netError() {
        if (multiStatePageManager.isSuccess()) {
            multiStatePageManager.error();
            hideKeyboard((ViewGroup) findViewById(android.R.id.content));
            setStatusBar();
            multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                if (SystemUtil.isFastClick()) {
                    getSubjectList();
                }
            });
            multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) this::finish);
        }

    }


}
