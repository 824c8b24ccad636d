/*
 * Collects a new parent-lock password twice. When the two entries match, it calls
 * ParentLockUnlockActivity.setUserLock with status "1", an empty stoken and the pro_kind from the
 * intent. On success that call stores the password and lock state and finishes this screen. Empty
 * input or a mismatch only shows a toast.
 */
package com.jalririo.yingyudiandu.parentlock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;

/**
 * 还没有家长锁密码（from 0）：设一个密码并给 pro_kind 这个项目上锁
 */
public class ParentLockMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_lock_pwd);
        MyApplication.getInstance().addActivity_parentLock(this);
        String pro_kind = getIntent().getStringExtra("pro_kind");
        ((TextView) findViewById(R.id.tv_home_title)).setText("设置家长锁");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> MyApplication.getInstance().exit_parentLock());
        ((TextView) findViewById(R.id.tv_lock_tip)).setText("设置家长锁密码，开启后需要输入密码才能使用");
        findViewById(R.id.tv_lock_forget).setVisibility(View.GONE);
        EditText et_lock_pwd = findViewById(R.id.et_lock_pwd);
        EditText et_lock_pwd_again = findViewById(R.id.et_lock_pwd_again);
        findViewById(R.id.bt_lock_sure).setOnClickListener(v -> {
            String pwd = et_lock_pwd.getText().toString();
            // isNotEmptypro decides what counts as empty, and an empty entry stops here before the
            // two fields are compared.
            if (!StringUtils.isNotEmptypro(pwd)) {
                ToastUtil.showShort(getApplicationContext(), "请输入密码");
            } else if (!pwd.equals(et_lock_pwd_again.getText().toString())) {
                ToastUtil.showShort(getApplicationContext(), "两次输入的密码不一致");
            } else {
                // Status "1" is the same value the unlock screen sends to turn a lock on. Because
                // status is not empty, setUserLock also stores pro_kind and the lock state.
                ParentLockUnlockActivity.setUserLock(this, pro_kind, "1", pwd, "", "家长锁已开启");
            }
        });
    }
}
