package com.jalririo.yingyudiandu.me.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 上传视频: a plain screen (see PlainActivity).
 */
public class SettingFanUploadVideoActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "上传视频";
    }
}
