package com.jalririo.yingyudiandu.speech;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 选择单元: a plain screen (see PlainActivity).
 */
public class ReciteSelectUnitActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "选择单元";
    }
}
