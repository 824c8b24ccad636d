package com.jalririo.yingyudiandu.arithmetic;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 口算练习: a plain screen (see PlainActivity).
 */
public class ArithmeticGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "口算练习";
    }
}
