package com.jalririo.yingyudiandu.module.x5webview;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 点读课本: a plain screen (see PlainActivity).
 */
public class X5ALiActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "点读课本";
    }
}
