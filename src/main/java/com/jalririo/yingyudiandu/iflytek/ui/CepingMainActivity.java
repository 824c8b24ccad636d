package com.jalririo.yingyudiandu.iflytek.ui;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 口语测评: a plain screen (see PlainActivity).
 */
public class CepingMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "口语测评";
    }
}
