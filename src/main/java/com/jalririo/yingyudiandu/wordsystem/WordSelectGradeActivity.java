package com.jalririo.yingyudiandu.wordsystem;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 英语单词: a plain screen (see PlainActivity).
 */
public class WordSelectGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "英语单词";
    }
}
