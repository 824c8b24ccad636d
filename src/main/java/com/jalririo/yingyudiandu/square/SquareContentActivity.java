package com.jalririo.yingyudiandu.square;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 问答详情: a plain screen (see PlainActivity).
 */
public class SquareContentActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "问答详情";
    }
}
