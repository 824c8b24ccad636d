package com.jalririo.yingyudiandu.englishreadingaliyun.activity;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 点读课本: a plain screen (see PlainActivity).
 */
public class ReadingALiYunContentActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "点读课本";
    }
}
