package com.jalririo.yingyudiandu.module.imgfangda;

import com.jalririo.yingyudiandu.base.PlainActivity;

/**
 * 查看图片: a plain screen (see PlainActivity).
 */
public class ImgFangdaActivity extends PlainActivity {

    @Override
    protected String plainTitle() {
        return "查看图片";
    }
}
