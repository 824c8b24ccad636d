package com.jalririo.yingyudiandu.honorsystem.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 我的荣誉: a plain screen (see PlainActivity).
 */
public class HonorHomeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "我的荣誉";
    }
}
