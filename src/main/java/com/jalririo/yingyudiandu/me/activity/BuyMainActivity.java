package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 已购买: a plain screen (see PlainActivity).
 */
public class BuyMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "已购买";
    }
}
