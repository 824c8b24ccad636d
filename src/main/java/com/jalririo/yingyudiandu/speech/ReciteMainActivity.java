/*
 * Shows the recite grade list as a two-column grid, loaded with one GET from
 * NetConfig.RECITE_GRADE_LIST, and links it to the my-book, records, share and close actions.
 * onCreate runs initView, getdata and Listner in that order, because Listner attaches to
 * mLRecyclerViewAdapter, which initView creates. The list field is filled by the response and read
 * by the item click, so grid positions index into it. Child screens report back through
 * onActivityResult: request code 1 comes from a grade tap and code 2 from the login prompt. The
 * activity registers with MyApplication so that exit_recite can close the whole recite group.
 */
package com.jalririo.yingyudiandu.speech;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ShareBaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteMainAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 背诵课文 年级分类显示
 */
public class ReciteMainActivity extends ShareBaseActivity {
    /**
     * Grade data from the last response; the item click uses list.get(position), so it must stay
     * aligned with the adapter's contents.
     */
    private List<ReciteGradeBean.DataBean> list;
    private RelativeLayout btn_my_books;
    private RelativeLayout re_main_recite;
    private ReciteMainAdapter mDataAdapter;
    private LRecyclerView mRecyclerView = null;
    private ImageView tv_web_off, iv_top_home_share;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView records;
    /**
     * My-book card, hidden unless the stored "mybook" value is "1" or a grade screen returns
     * result 1.
     */
    private CardView cd_mybook;
    private View mEmptyView;
    private TextView tv_empty_content;
    private MultiStatePageManager multiStatePageManager;
    private ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_main);
        // Registering here lets the close button's exit_recite call finish this screen together
        // with the other recite screens.
        MyApplication.getInstance().addActivity_recite(this);
        initView();
        getdata();
        // Must run after initView, since it sets listeners on views and on the wrapper adapter
        // created there.
        Listner();



    }


    private void initView() {
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("背诵");
        btn_my_books = findViewById(R.id.btn_my_books);
        re_main_recite = findViewById(R.id.re_main_recite);
        records = findViewById(R.id.tv_records);
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        cd_mybook = findViewById(R.id.cd_mybook);
        // A null value leaves the card at its layout visibility, as does any value other than "1".
        String mybook= SharepUtils.getString_info(mContext, "mybook");
        if (mybook!=null){
            if (mybook.equals("1")){
                cd_mybook.setVisibility(View.VISIBLE);
            }
        }

        mDataAdapter = new ReciteMainAdapter(ReciteMainActivity.this);
        // LRecyclerView takes the wrapper, which forwards to mDataAdapter and supplies the
        // item-click hook used in Listner.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        tv_web_off = findViewById(R.id.tv_web_off);
        iv_top_home_share = findViewById(R.id.iv_top_home_share);
        iv_top_home_share.setVisibility(View.VISIBLE);

        tv_web_off.setVisibility(View.VISIBLE);


        Toolbar toolbar = findViewById(R.id.toolbar);
        //标题
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());

        mEmptyView = findViewById(R.id.empty_view);
        tv_empty_content = findViewById(R.id.tv_empty_content);

        progressbar = findViewById(R.id.progressbar);

        mRecyclerView = (LRecyclerView) findViewById(R.id.RecyclerView_recite);
        // Two columns. Pull-to-refresh and load-more are turned off, so getdata is the only way
        // data arrives.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);


    }

    /**
     * Used when the response code is not 2000. It attaches the empty view with a placeholder
     * message instead of the error page.
     */
    private void Error() {
        mRecyclerView.setEmptyView(mEmptyView);
        tv_empty_content.setText("内容上传中，敬请期待~");
    }

    private void getdata() {
        // Reset on every call, including retries from the error page.
        list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(ReciteMainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(ReciteMainActivity.this));
        params.put("1", "1");
        //获取年级列表
        String url = NetConfig.RECITE_GRADE_LIST;
        // Fixed header pair sent with every grade-list request.
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        // Connect and read timeouts are 8000 ms each; a timeout reaches onError like any other
        // failure.
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .connTimeOut(8000)
                .readTimeOut(8000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        // Switches to the error page. The retry listener shows the progress bar
                        // again and calls getdata. The finish listener closes the activity.
                        multiStatePageManager.error();
                        ViewGroup listenActivityView = findViewById(android.R.id.content);
                        hideKeyboard(listenActivityView);
                        setStatusBar();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            progressbar.setVisibility(View.VISIBLE);
                            getdata();
                        });
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressbar.setVisibility(View.INVISIBLE);
                        // The success page shows before the body is parsed. If parsing fails, the
                        // catch block below switches back to the error page.
                        multiStatePageManager.success();
                        setStatusBar_mainColor();
                        try {
                            ReciteGradeBean bean = new Gson().fromJson(response, ReciteGradeBean.class);

                            // Only code 2000 fills the grid. Missing data throws, so it takes the
                            // same error path as a parse failure; any other code shows the empty
                            // view.
                            if (bean.getCode() == 2000) {
                                        if (bean.getData() == null) {
                                            throw new IllegalStateException("data missing");
                                        }
                                        list = bean.getData();
                                        mDataAdapter.addAll(list);
                            } else {
                                Error();
                            }
                            // Setting the adapter again after addAll makes the LRecyclerView
                            // rebind its rows with the new data.
                            mRecyclerView.setAdapter(mLRecyclerViewAdapter);


                        } catch (Exception e) {
                            // A response that fails to parse, or has no data, shows the error page
                            // with retry, as a failed request does.
                            e.printStackTrace();
                            onError(null, e, id);
                        }
                    }



                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from a grade screen reveals the my-book card; the adapter is reset only the
        // first time the card appears.
        if (requestCode == 1 && resultCode == 1) {
            if (cd_mybook.getVisibility() != View.VISIBLE) {
                cd_mybook.setVisibility(View.VISIBLE);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
            }
        }
        // Result 1 from the login screen started by denglu sends the user straight on to the
        // records screen.
        if (requestCode == 2 && resultCode == 1) {
            Intent intent = new Intent(this, ReciteRecordsActivity.class);
            startActivity(intent);
        }
    }

    private void Listner() {
        MyListener myListener = new MyListener();
        records.setOnClickListener(myListener);
        btn_my_books.setOnClickListener(myListener);
        tv_web_off.setOnClickListener(myListener);
        iv_top_home_share.setOnClickListener(myListener);

        // Passes the grade id as a string in "grade", plus its name, and waits for a result under
        // request code 1.
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            if ((SystemUtil.isFastClick())) {
            //点击进入年级课文
            Intent intent = new Intent(ReciteMainActivity.this, ReciteSelectCeCiActivity.class);
            int id = list.get(position).getId();
            String name = list.get(position).getName();
            intent.putExtra("grade", id + "");
            intent.putExtra("name", name);
            startActivityForResult(intent, 1);
            }

        });
    }




    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {

                //我的课本
                case R.id.btn_my_books:
                    // Opens the unit screen for the book id saved under "recite_bookid", with
                    // "laiyuan" set to "2".
                    if ((SystemUtil.isFastClick())) {
                    intent = new Intent(ReciteMainActivity.this, ReciteSelectUnitActivity.class);
                    String bid = SharepUtils.getString_recite_info(mContext, "recite_bookid");
                    intent.putExtra("bid", bid);
                    intent.putExtra("laiyuan", "2");
                    startActivity(intent);
                    }

                    break;

                case R.id.tv_web_off:
                    //finish所有页面
                    MyApplication.getInstance().exit_recite();
                    break;
                //分享
                case R.id.iv_top_home_share:
                    initSharePopupWindow(re_main_recite, "我正在使用【倍速课堂】背诵课文，你也来试试吧！",2);
                    break;
                case R.id.tv_records:
                    // Records need the "999" value from isLogin2; any other value opens the login
                    // prompt instead.
                    if ((SharepUtils.isLogin2(ReciteMainActivity.this)).equals("999")) {
            intent = new Intent(ReciteMainActivity.this, ReciteRecordsActivity.class);
            startActivity(intent);
                    }else {
                        denglu();
                    }
                    break;

            }

        }
    }

    /**
     * Login prompt for the records button. Confirm starts LoginActivityNew under request code 2,
     * with "isfinish" and "is_need_resfresh" set to "1", so a result of 1 can open the records
     * screen.
     */
    private void denglu() {
        final AlertDialog showNoticeDialog = new AlertDialog.Builder(ReciteMainActivity.this)
                .setContentView(R.layout.payactivity_rechargealert)
                .setText(R.id.buyactivity_sure, "登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "请先登录")
                .show();

        showNoticeDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent_login = new Intent(ReciteMainActivity.this,
                    LoginActivityNew.class);
            Bundle bundle_login = new Bundle();
            intent_login.putExtra("from", "ReciteMainActivity");
            bundle_login.putString("isfinish", "1");
            bundle_login.putString("is_need_resfresh", "1");
            intent_login.putExtras(bundle_login);
            startActivityForResult(intent_login, 2);
            showNoticeDialog.dismiss();
        });
        showNoticeDialog.setOnClickListener(R.id.buyactivity_cancel,
                v -> showNoticeDialog.dismiss());

    }

    /**
     * These lifecycle overrides only call the superclass and add no behavior.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
