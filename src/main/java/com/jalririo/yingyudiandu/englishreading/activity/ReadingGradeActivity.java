package com.jalririo.yingyudiandu.englishreading.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 点读课本: a plain screen (see PlainActivity).
 */
public class ReadingGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "点读课本";
    }
}
