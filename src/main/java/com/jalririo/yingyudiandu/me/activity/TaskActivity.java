package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 任务中心: a plain screen (see PlainActivity).
 */
public class TaskActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "任务中心";
    }
}
