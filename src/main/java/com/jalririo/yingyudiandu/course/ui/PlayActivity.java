package com.jalririo.yingyudiandu.course.ui;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 视频: a plain screen (see PlainActivity).
 */
public class PlayActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "视频";
    }
}
