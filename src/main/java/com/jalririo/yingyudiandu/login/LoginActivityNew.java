/*
 * Signs the user in with phone and password and, on success, writes the session and a set of
 * follow-up flags to prefs for other screens to read. onCreate reads the two String extras and
 * pre-fills the phone. The button calls login, which checks the inputs and posts them to
 * USER_LOGIN. On code 2000 it stores the user, sets the refresh flags, returns result 1 and
 * closes. Any other code shows the server's msg and keeps the screen open.
 */
package com.jalririo.yingyudiandu.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Sign-in with phone and password. Extras (Strings): isfinish "1" closes the screen after signing
 * in (otherwise the main screen opens); is_need_resfresh "1" leaves pref is_need_resfresh "1" for
 * the caller. Backing out leaves pref is_login_cancel "1".
 */
public class LoginActivityNew extends BaseActivity {
    private EditText et_phone;
    private EditText et_password;
    /**
     * Stays null when the screen starts without extras; the "1".equals checks treat null like any
     * value other than "1".
     */
    private String isfinish;
    private String is_need_resfresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        setStatusBar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isfinish = bundle.getString("isfinish");
            is_need_resfresh = bundle.getString("is_need_resfresh");
        }
        ((TextView) findViewById(R.id.tv_home_title)).setText("登录");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> onBackPressed());
        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        // Pre-filled from the phone that the last successful sign-in stored through setUserphone.
        et_phone.setText(SharepUtils.getUserphone(mContext));
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            // login runs only when SystemUtil.isFastClick returns true, so every tap goes through
            // that check first.
            if (SystemUtil.isFastClick()) {
                login();
            }
        });
    }

    private void login() {
        // The phone is trimmed but the password is taken as typed, so a password of only spaces is
        // not empty and is sent.
        String phone = et_phone.getText().toString().trim();
        String password = et_password.getText().toString();
        // Each check returns before any request, phone first, so with both fields blank only the
        // phone prompt shows.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showShort(mContext, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtil.showShort(mContext, "请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.post().url(NetConfig.USER_LOGIN).params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // The whole reply is parsed into UserInfoBean, and 2000 is the only code taken as
                // success.
                UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                if (bean.getCode() == 2000) {
                    // The user and session are written before the refresh flags below, so any
                    // screen that acts on those flags finds the new user already stored.
                    SharepUtils.saveUserInfonew(mContext, bean.getData());
                    SharepUtils.saveLogin(mContext);
                    SharepUtils.deleAgainLogin(mContext);
                    SharepUtils.setUserphone(mContext, phone);
                    SharepUtils.setUser_psw(mContext, password);
                    // Records the moment from TimerUtil.getSecondTimestampTwo together with the
                    // uid just returned.
                    SharepUtils.setStartTime(mContext, TimerUtil.getSecondTimestampTwo(new Date()), bean.getData().getUid());
                    // Overwrites a "1" that onBackPressed may have left from an earlier cancelled
                    // sign-in.
                    SharepUtils.setString_info(mContext, "0", "is_login_cancel");
                    // the new-user gift, announced by the next screen that shows (BaseActivity)
                    SharepUtils.setString_info(mContext, bean.getData().getIs_regintegral(), "is_regintegral");
                    SharepUtils.setString_info(mContext, bean.getData().getNum_regintegral(), "num_regintegral");
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    SharepUtils.setString_info(mContext, "1", "home_book_refresh");
                    SharepUtils.setString_info(mContext, "1", "home_m4_refresh");
                    // Set only when the caller asked for it; otherwise the pref keeps whatever
                    // value it had.
                    if ("1".equals(is_need_resfresh)) {
                        SharepUtils.setString_info(mContext, "1", "is_need_resfresh");
                    }
                    // Result 1 is the code that BuyMainActivity, CreditActivity and
                    // SettingFanActivity check in onActivityResult to load their lists again.
                    setResult(1);
                    // With isfinish "1" the caller resumes as it was. Any other value, null
                    // included, opens MainActivity first, and finish then closes this screen
                    // either way.
                    if (!"1".equals(isfinish)) {
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                    finish();
                } else {
                    ToastUtil.showShort(mContext, bean.getMsg());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Written before super.onBackPressed, so the flag is already in prefs when the previous
        // screen resumes.
        SharepUtils.setString_info(mContext, "1", "is_login_cancel");
        super.onBackPressed();
    }
}
