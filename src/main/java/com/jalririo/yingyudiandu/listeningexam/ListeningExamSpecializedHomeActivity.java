package com.jalririo.yingyudiandu.listeningexam;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 听说专项: a plain screen (see PlainActivity).
 */
public class ListeningExamSpecializedHomeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "听说专项";
    }
}
