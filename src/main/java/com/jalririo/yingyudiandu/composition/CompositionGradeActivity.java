package com.jalririo.yingyudiandu.composition;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 作文: a plain screen (see PlainActivity).
 */
public class CompositionGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "作文";
    }
}
