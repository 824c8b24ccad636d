/*
 * Shows a checked dictation picture under the name extra as title. A non-empty bitmapPath loads
 * the local file; otherwise the picture at imgurl is loaded, each through its own GlideTry
 * overload, a File or a String.
 */
package com.jalririo.yingyudiandu.dectation.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.io.File;

/**
 * A checked dictation picture: the local file bitmapPath (the photo check) or the picture at
 * imgurl (a record), titled name.
 */
public class ImageResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_result);
        setStatusBar();
        MyApplication.getInstance().addActivity_dectation(this);
        ((TextView) findViewById(R.id.tv_home_title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        ImageView iv_result = findViewById(R.id.iv_result);
        String bitmapPath = getIntent().getStringExtra("bitmapPath");
        // bitmapPath wins whenever it is non-empty, and imgurl is then not read.
        if (StringUtils.isNotEmpty(bitmapPath)) {
            GlideTry.glideTry(mContext, new File(bitmapPath), iv_result);
        } else {
            GlideTry.glideTry(mContext, getIntent().getStringExtra("imgurl"), iv_result);
        }
    }
}
