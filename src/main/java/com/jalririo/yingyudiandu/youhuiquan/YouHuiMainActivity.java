package com.jalririo.yingyudiandu.youhuiquan;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 优惠券: a plain screen (see PlainActivity).
 */
public class YouHuiMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "优惠券";
    }
}
