package com.jalririo.yingyudiandu.listeningexam;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 听说机考: a plain screen (see PlainActivity).
 */
public class ListeningExamHomeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "听说机考";
    }
}
