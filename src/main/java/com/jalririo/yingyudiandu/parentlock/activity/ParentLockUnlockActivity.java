/*
 * Handles three password flows on one layout, chosen by the from extra: 0 sets a new password
 * using a locktoken, 2 unlocks, and any other value locks the project stored under
 * user_parentlock_kind. A lock or unlock password is checked on the device against the value
 * stored under parentlock_password plus the user id. Each accepted flow ends in setUserLock, which
 * ParentLockMainActivity also calls. On code 2000 that method stores the password, plus the
 * project and lock state when status is not empty, and then finishes the screen it was given.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 输入家长锁密码：from 2 解锁，from 3 开锁（项目是 user_parentlock_kind）；忘记密码走人脸验证，
 * 验证通过后 from 0 带 locktoken 回到这里重设密码
 */
public class ParentLockUnlockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_pwd);
        MyApplication.getInstance().addActivity_parentLock(this);
        Bundle bundle = getIntent().getExtras();
        // A missing from reads 0 through Bundle.getInt, which selects the reset flow.
        int from = bundle.getInt("from");
        int isshowlock = bundle.getInt("isshowlock");
        String locktoken = bundle.getString("locktoken", "");
        // Read once when the screen is created, so the later lock or unlock call uses this value
        // even if the stored kind changes while the screen is open.
        String pro_kind = SharepUtils.getString_info(mContext, "user_parentlock_kind");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_parentLock());
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        TextView tv_lock_tip = findViewById(R.id.tv_lock_tip);
        EditText et_lock_pwd = findViewById(R.id.et_lock_pwd);
        EditText et_lock_pwd_again = findViewById(R.id.et_lock_pwd_again);
        if (from == 0) {
            tv_home_title.setText("重设密码");
            tv_lock_tip.setText("人脸验证通过，请设置新的家长锁密码");
            findViewById(R.id.tv_lock_forget).setVisibility(View.GONE);
        } else {
            tv_home_title.setText(from == 2 ? "解除家长锁" : "开启家长锁");
            tv_lock_tip.setText(from == 2 ? "请输入家长锁密码解除锁定" : "请输入家长锁密码开启锁定");
            // Lock and unlock ask for the password only once, so the confirm field is hidden and
            // only the reset flow compares two entries.
            et_lock_pwd_again.setVisibility(View.GONE);
            findViewById(R.id.tv_lock_forget).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, FaceShibieActivity.class);
                intent.putExtra("laiyuan", 1);
                // isshowlock is forwarded unchanged to the face check.
                intent.putExtra("isshowlock", isshowlock);
                startActivity(intent);
            });
        }
        findViewById(R.id.bt_lock_sure).setOnClickListener(v -> {
            String pwd = et_lock_pwd.getText().toString();
            if (!StringUtils.isNotEmptypro(pwd)) {
                ToastUtil.showShort(getApplicationContext(), "请输入密码");
            } else if (from == 0) {
                if (pwd.equals(et_lock_pwd_again.getText().toString())) {
                    // A reset sends an empty pro_kind and status along with the locktoken. Because
                    // status is empty, setUserLock stores only the new password and keeps the
                    // stored project and lock state.
                    setUserLock(this, "", "", pwd, locktoken, "密码已重设");
                } else {
                    ToastUtil.showShort(getApplicationContext(), "两次输入的密码不一致");
                }
            } else if (!pwd.equals(SharepUtils.getString_info(mContext, "parentlock_password" + SharepUtils.getUserUSER_ID(mContext)))) {
                // read at the tap, as a reset through the face check stores a new one meanwhile
                ToastUtil.showShort(getApplicationContext(), "密码错误");
            } else {
                // Unlock (from 2) sends status "0" and lock sends "1". For example, from 3 with
                // the right password sends status "1" and shows 家长锁已开启.
                setUserLock(this, pro_kind, from == 2 ? "0" : "1", pwd, "", from == 2 ? "家长锁已解除" : "家长锁已开启");
            }
        });
    }

    /**
     * 设密码或开关锁（PARENTLOOK_SETUSERLOCK）：成功后记下密码和锁的状态，关闭这一页
     */
    static void setUserLock(BaseActivity activity, String pro_kind, String status, String lock_word, String stoken, String success) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(activity));
        params.put("key", SharepUtils.getUserUSER_KEY(activity));
        params.put("pro_kind", pro_kind);
        params.put("status", status);
        params.put("lock_word", lock_word);
        params.put("stoken", stoken);
        // Uses the same 8000 ms connect and read timeouts as the lock list.
        OkHttpUtils.get().url(NetConfig.PARENTLOOK_SETUSERLOCK).params(params).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(activity.getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                if (bean.getCode() == 2000) {
                    // Stored under the per-user key that the unlock check reads, so the next lock
                    // or unlock is compared against this value.
                    SharepUtils.setString_info(activity, lock_word, "parentlock_password" + SharepUtils.getUserUSER_ID(activity));
                    // Skipped on a reset, whose status is empty, so the stored project and lock
                    // state stay as they were.
                    if (StringUtils.isNotEmpty(status)) {
                        SharepUtils.setString_info(activity, pro_kind, "user_parentlock_kind");
                        SharepUtils.setString_info(activity, status, "parentlock_password_setlocksuccess");
                    }
                    ToastUtil.showShort(activity.getApplicationContext(), success);
                    // Finishes the activity passed in, which may be this screen or
                    // ParentLockMainActivity.
                    activity.finish();
                } else if (bean.getCode() == 2099) {
                    HttpUtils.AgainLogin2();
                    // Only 2099 forces a new login here. Any other code, 1001 included, shows the
                    // server's msg as a toast.
                    HttpUtils.showExitLoginDialog(activity, "检测到账号在其他设备登录，请重新登录", 1, false);
                } else {
                    ToastUtil.showShort(activity.getApplicationContext(), bean.getMsg());
                }
            }
        });
    }
}
