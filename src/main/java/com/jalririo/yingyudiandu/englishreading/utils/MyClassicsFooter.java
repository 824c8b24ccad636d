/*
 * A text-only footer for SmartRefreshLayout: the refresh layout reports each state change, and the
 * caption follows it.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The reader's pull-up footer: pulling up goes to the next lesson.
 */
public class MyClassicsFooter extends AppCompatTextView implements RefreshFooter {
    public MyClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉翻到下一课");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // ReleaseToLoad asks the user to let go and Loading shows progress text. Every other
        // state, including the return to None, restores the pull-up prompt.
        setText(newState == RefreshState.ReleaseToLoad ? "松开翻到下一课" : newState == RefreshState.Loading ? "正在加载..." : "上拉翻到下一课");
    }
}
