package com.jalririo.yingyudiandu.course.ui;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 课程: a plain screen (see PlainActivity).
 */
public class CourseCoverActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "课程";
    }
}
