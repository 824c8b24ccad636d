package com.jalririo.yingyudiandu.studytools;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 学习工具: a plain screen (see PlainActivity).
 */
public class CommonActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "学习工具";
    }
}
