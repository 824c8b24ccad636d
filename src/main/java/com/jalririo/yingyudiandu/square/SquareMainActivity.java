package com.jalririo.yingyudiandu.square;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 问答广场: a plain screen (see PlainActivity).
 */
public class SquareMainActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "问答广场";
    }
}
