package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 会员中心: a plain screen (see PlainActivity).
 */
public class MyVipActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "会员中心";
    }
}
