package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 个人资料: a plain screen (see PlainActivity).
 */
public class EditDataActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "个人资料";
    }
}
