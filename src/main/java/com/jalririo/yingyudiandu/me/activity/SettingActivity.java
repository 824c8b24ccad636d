package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 设置: a plain screen (see PlainActivity).
 */
public class SettingActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "设置";
    }
}
