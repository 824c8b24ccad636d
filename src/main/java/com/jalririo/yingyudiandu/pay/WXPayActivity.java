package com.jalririo.yingyudiandu.pay;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 积分充值: a plain screen (see PlainActivity).
 */
public class WXPayActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "积分充值";
    }
}
