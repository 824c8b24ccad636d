/*
 * Loads grades first, then the units of one grade. onCreate wires both lists and calls getGrades,
 * and its success fills the grade list and calls getUnits for the first grade; tapping a grade
 * calls getUnits again. Both requests send the stored uid and key. A failure switches the page
 * manager to its error state, with retry bound to the call that failed. When UtilItemAdapter calls
 * login(), the lesson's cid and name wait in fields until onActivityResult sees result 1, then
 * open ShengziContentActivity with them.
 */
package com.jalririo.yingyudiandu.shengzi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.shengzi.adapter.HomeAdapter;
import com.jalririo.yingyudiandu.shengzi.adapter.UtilAdapter;
import com.jalririo.yingyudiandu.shengzi.adapter.UtilItemAdapter;
import com.jalririo.yingyudiandu.shengzi.bean.GradeListBean;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 小学生字: the grades (HomeAdapter) beside the units and lessons of the chosen grade
 * (UtilAdapter / UtilItemAdapter). A locked lesson asks for sign-in and opens once it succeeds.
 */
public class CalligraphyHomeActivity extends BaseActivity implements UtilItemAdapter.ShengZIStartLogin {
    private HomeAdapter homeAdapter;
    private UtilAdapter utilAdapter;
    private MultiStatePageManager multiStatePageManager;
    // the lesson that waits for sign-in (request 1)
    private String loginCid;
    /**
     * Kept with loginCid; each login call overwrites both, so only the latest lesson opens after
     * sign-in.
     */
    private String loginName;
    /**
     * Set as getUnits starts, before its response, so it holds the last grade requested, which may
     * not be the one whose units are shown.
     */
    private String gradeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calligraphy_home);
        MyApplication.getInstance().addActivity_shengzi(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText("小学生字");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_shengzi());
        // Injected before any request, so the callbacks always have a page manager to switch.
        multiStatePageManager = MultiStatePageManager.inject(mContext);

        RecyclerView rv_grade = findViewById(R.id.rv_grade);
        rv_grade.setLayoutManager(new LinearLayoutManager(this));
        homeAdapter = new HomeAdapter(mContext);
        rv_grade.setAdapter(homeAdapter);
        // Reads the id from the adapter's current list at the tapped position.
        homeAdapter.setOnItemClickListener((view, position) -> getUnits(homeAdapter.getDataList().get(position).getId()));

        RecyclerView rv_unit = findViewById(R.id.rv_unit);
        rv_unit.setLayoutManager(new LinearLayoutManager(this));
        utilAdapter = new UtilAdapter(mContext, this);
        rv_unit.setAdapter(utilAdapter);
        getGrades();
    }

    /**
     * A new map on each call, so getUnits can add grade without affecting the grade request.
     */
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

    private void getGrades() {
        // Both timeouts are 8 seconds; exceeding either ends in onError.
        OkHttpUtils.get().url(NetConfig.SHENGZI_GRADELIST).params(params()).headers(headers()).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The listeners are bound again on every failure, so retry always repeats
                        // the latest failing request.
                        multiStatePageManager.error();
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getGrades());
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // success() runs before parsing, so the page leaves its error state even
                        // when the code is not 2000 or the list is empty; the lists then stay as
                        // they were.
                        multiStatePageManager.success();
                        GradeListBean bean = new Gson().fromJson(response, GradeListBean.class);
                        // Only code 2000 with at least one grade fills the list; then, for grades
                        // [g1, g2], g1's units load at once.
                        if (bean.getCode() == 2000 && !bean.getData().isEmpty()) {
                            homeAdapter.setDataList(bean.getData());
                            getUnits(bean.getData().get(0).getId());
                        }
                    }
                });
    }

    private void getUnits(String grade) {
        gradeId = grade;
        Map<String, String> params = params();
        params.put("grade", grade);
        OkHttpUtils.get().url(NetConfig.SHENGZI_UNITLIST).params(params).headers(headers()).build()
                .connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        // Retry uses the captured grade, not gradeId, so it reloads the grade that
                        // failed.
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getUnits(grade));
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        multiStatePageManager.success();
                        UtilListBean bean = new Gson().fromJson(response, UtilListBean.class);
                        // Any other code empties the unit list, so a previous grade's units do not
                        // stay on screen.
                        if (bean.getCode() == 2000) {
                            utilAdapter.setDataList(bean.getData());
                        } else {
                            utilAdapter.clear();
                        }
                    }
                });
    }

    @Override
    public void login(String cid, String name) {
        loginCid = cid;
        loginName = name;
        Intent intent = new Intent(mContext, LoginActivityNew.class);
        Bundle bundle = new Bundle();
        bundle.putString("isfinish", "1");
        bundle.putString("is_need_resfresh", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // signed in: the locks open, and the lesson that asked goes on
        if (requestCode == 1 && resultCode == 1) {
            // Only redraws the units; no new request is made.
            utilAdapter.notifyDataSetChanged();
            // Opens the stored lesson; any other result leaves loginCid set until the next login
            // call.
            Intent intent = new Intent(mContext, ShengziContentActivity.class);
            intent.putExtra("cid", loginCid);
            intent.putExtra("title", loginName);
            startActivity(intent);
        }
    }
}
