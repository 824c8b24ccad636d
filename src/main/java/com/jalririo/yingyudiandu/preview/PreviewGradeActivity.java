package com.jalririo.yingyudiandu.preview;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 预习资料: a plain screen (see PlainActivity).
 */
public class PreviewGradeActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "预习资料";
    }
}
