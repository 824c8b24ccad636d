package com.jalririo.yingyudiandu.shengzi;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 小学生字: a plain screen (see PlainActivity).
 */
public class CalligraphyHomeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "小学生字";
    }
}
