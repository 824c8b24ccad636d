package com.jalririo.yingyudiandu.base;

import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.StringUtils;

/**
 * The plain form of a screen that the app opens but that is not part of this program: a title
 * bar (the "title" extra, else the screen's own name) with back. It takes the extras it is sent.
 */
public class PlainActivity extends BaseActivity {

    /**
     * The screen's name, shown when no "title" extra is sent.
     */
    protected String plainTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        setStatusBar();
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_home_title)).setText(StringUtils.isNotEmptypro(title) ? title : plainTitle());
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
    }
}
