package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 意见反馈: a plain screen (see PlainActivity).
 */
public class SettingFanActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "意见反馈";
    }
}
