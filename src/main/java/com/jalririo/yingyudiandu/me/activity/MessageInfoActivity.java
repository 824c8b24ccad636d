package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 消息: a plain screen (see PlainActivity).
 */
public class MessageInfoActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "消息";
    }
}
