package com.jalririo.yingyudiandu.speech;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 背诵记录: a plain screen (see PlainActivity).
 */
public class ReciteRecordsActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "背诵记录";
    }
}
