package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 超级会员: a plain screen (see PlainActivity).
 */
public class MySVipActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "超级会员";
    }
}
