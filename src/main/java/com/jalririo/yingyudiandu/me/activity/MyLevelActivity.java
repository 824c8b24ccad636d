package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 我的等级: a plain screen (see PlainActivity).
 */
public class MyLevelActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "我的等级";
    }
}
