package com.jalririo.yingyudiandu.testpaper;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 试卷: a plain screen (see PlainActivity).
 */
public class TestPaperMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "试卷";
    }
}
