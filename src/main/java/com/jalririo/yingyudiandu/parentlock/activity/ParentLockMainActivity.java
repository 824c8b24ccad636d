package com.jalririo.yingyudiandu.parentlock.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 家长锁: a plain screen (see PlainActivity).
 */
public class ParentLockMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "家长锁";
    }
}
