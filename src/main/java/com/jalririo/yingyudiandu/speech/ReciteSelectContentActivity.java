package com.jalririo.yingyudiandu.speech;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 背诵: a plain screen (see PlainActivity).
 */
public class ReciteSelectContentActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "背诵";
    }
}
