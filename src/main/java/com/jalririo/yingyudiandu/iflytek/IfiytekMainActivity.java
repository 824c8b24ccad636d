package com.jalririo.yingyudiandu.iflytek;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 跟读: a plain screen (see PlainActivity).
 */
public class IfiytekMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "跟读";
    }
}
