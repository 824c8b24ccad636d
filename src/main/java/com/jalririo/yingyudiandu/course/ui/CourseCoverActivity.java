/*
 * Loads one course by the vid extra, shows its title, point price and cover, and hosts the chapter
 * list. getCourseInfo runs on create, on every restart and when a result for request code 1
 * arrives. Its first success adds ListFragment; later successes only compare is_buy with the
 * static is_buy_1 and post a type 13 MessageInfo when the value changed. A 2099 code forces
 * re-login, and other codes show msg as a toast.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.course.bean.CourseVideoInfoBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 课程封面：封面、标题、价格，未购买时的购买按钮，下面是课程目录（ListFragment）
 */
public class CourseCoverActivity extends BaseActivity {
    /**
     * "0" 已购买；ListFragment 建立目录时读取
     */
    public static String is_buy_1 = "1";

    /**
     * Course id from the launching intent. If the extra is absent this is null, and that null is
     * sent as cid unchanged.
     */
    private String vid;
    private MultiStatePageManager multiStatePageManager;
    private ImageView iv_cover_img;
    private TextView tv_cover_title, tv_cover_price;
    private Button bt_cover_buy;
    /**
     * Guards against adding ListFragment twice. getCourseInfo runs again on every restart, and
     * without this flag each reload would stack another list into fl_cover_list.
     */
    private boolean listAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_cover);
        // Registers this screen with MyApplication; the tv_web_off button below calls Courseexit
        // on the same object.
        MyApplication.getInstance().addCourseActivity(this);
        vid = getIntent().getStringExtra("vid");
        // 购买成功后 CourseCoverPayActivity 用它重新打开这个课程
        SharepUtils.setUserCOURSE_COVER(mContext, vid);
        // nonetlayout1 becomes the error view that onError switches to when the request fails.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        ((TextView) findViewById(R.id.tv_home_title)).setText("课程");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().Courseexit());
        iv_cover_img = findViewById(R.id.iv_cover_img);
        tv_cover_title = findViewById(R.id.tv_cover_title);
        tv_cover_price = findViewById(R.id.tv_cover_price);
        bt_cover_buy = findViewById(R.id.bt_cover_buy);
        // The buy screen receives the same vid. On return, onRestart reloads the detail, so the
        // button hides once is_buy turns "0".
        bt_cover_buy.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, CourseCoverPayActivity.class);
            intent.putExtra("vid", vid);
            startActivity(intent);
        });
        getCourseInfo();
    }

    /**
     * 回到这个页面（例如微信支付后）重新查询购买状态，变了就通知目录（MessageInfo type 13）
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getCourseInfo();
    }

    /**
     * Sends uid, key and cid as query parameters with two fixed headers, then updates the views in
     * the callback. Each success overwrites the views with the response it received.
     */
    private void getCourseInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("cid", vid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.COURSE_COURSEDETAIL).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                multiStatePageManager.error();
                // The casts pick which setListener overload each lambda goes to, since both
                // listener types accept a no-argument lambda. Retry calls this method again, and
                // finish closes the screen.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> getCourseInfo());
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> finish());
            }

            @Override
            public void onResponse(String response, int id) {
                // success() runs before parsing, so the page leaves the error state even when the
                // code turns out to be 2099 or another failure.
                multiStatePageManager.success();
                CourseVideoInfoBean bean = new Gson().fromJson(response, CourseVideoInfoBean.class);
                // 2000 counts as success, 2099 as a sign-in from another device, and any other
                // code shows msg as a toast.
                if (bean.getCode() == 2000) {
                    CourseVideoInfoBean.DataBean data = bean.getData();
                    tv_cover_title.setText(data.getTitle());
                    // For example, an integral of 120 shows as 120积分.
                    tv_cover_price.setText(data.getIntegral() + "积分");
                    GlideTry.glideTry(mContext, data.getImg(), new RequestOptions().placeholder(R.drawable.course_cover_default).error(R.drawable.course_cover_default), iv_cover_img);
                    // Only "0" hides the buy button; null, "1" or anything else keeps it visible.
                    bt_cover_buy.setVisibility("0".equals(data.getIs_buy()) ? View.GONE : View.VISIBLE);
                    if (!listAdded) {
                        // Set before the fragment is created, so ListFragment sees this course's
                        // state when it builds its list.
                        is_buy_1 = data.getIs_buy();
                        ListFragment listFragment = new ListFragment(data.getKnowledge_show(), data.getPractice_show());
                        Bundle args = new Bundle();
                        args.putString("vid", vid);
                        listFragment.setArguments(args);
                        // commitAllowingStateLoss is used because the callback may arrive after
                        // the activity has saved its state, where commit() would throw
                        // IllegalStateException. The cost is that this add can be lost if that
                        // state is later restored.
                        getSupportFragmentManager().beginTransaction().add(R.id.fl_cover_list, listFragment).commitAllowingStateLoss();
                        listAdded = true;
                    } else if (!data.getIs_buy().equals(is_buy_1)) {
                        // Example: the first load gives "1"; after paying, a restart returns "0",
                        // which differs, so is_buy_1 becomes "0" and a type 13 message with
                        // content "0" is posted. Another restart that still returns "0" posts
                        // nothing.
                        is_buy_1 = data.getIs_buy();
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setType(13);
                        messageInfo.setContent(is_buy_1);
                        EventBus.getDefault().post(messageInfo);
                    }
                } else if (bean.getCode() == 2099) {
                    // AgainLogin2 runs first, and then the dialog about the sign-in on another
                    // device opens over this activity.
                    HttpUtils.AgainLogin2();
                    HttpUtils.showExitLoginDialog(CourseCoverActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                } else {
                    ToastUtil.showShort(getApplicationContext(), bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1 triggers a reload, whatever resultCode is, so a cancelled result also
        // refreshes the page.
        if (requestCode == 1) {
            getCourseInfo();
        }
    }
}
