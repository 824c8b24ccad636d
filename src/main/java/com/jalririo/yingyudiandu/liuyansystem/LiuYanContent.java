package com.jalririo.yingyudiandu.liuyansystem;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 留言: a plain screen (see PlainActivity).
 */
public class LiuYanContent extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "留言";
    }
}
