package com.jalririo.yingyudiandu.square;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 拍照搜题: a plain screen (see PlainActivity).
 */
public class SquareAitestActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "拍照搜题";
    }
}
