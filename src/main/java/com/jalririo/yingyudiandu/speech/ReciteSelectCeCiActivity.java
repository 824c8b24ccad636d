package com.jalririo.yingyudiandu.speech;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 选择册次: a plain screen (see PlainActivity).
 */
public class ReciteSelectCeCiActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "选择册次";
    }
}
