package com.jalririo.yingyudiandu.dectation.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 听写: a plain screen (see PlainActivity).
 */
public class DectationHomeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "听写";
    }
}
