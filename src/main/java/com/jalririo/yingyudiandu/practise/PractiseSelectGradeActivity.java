package com.jalririo.yingyudiandu.practise;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 练习: a plain screen (see PlainActivity).
 */
public class PractiseSelectGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "练习";
    }
}
