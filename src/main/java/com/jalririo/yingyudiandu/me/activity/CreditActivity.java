package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 积分商城: a plain screen (see PlainActivity).
 */
public class CreditActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "积分商城";
    }
}
