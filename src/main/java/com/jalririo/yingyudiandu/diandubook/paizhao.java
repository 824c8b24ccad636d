package com.jalririo.yingyudiandu.diandubook;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 拍课本: a plain screen (see PlainActivity).
 */
public class paizhao extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "拍课本";
    }
}
