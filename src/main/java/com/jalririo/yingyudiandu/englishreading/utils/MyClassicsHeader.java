/*
 * A text-only header for SmartRefreshLayout whose caption tracks the refresh state that the layout
 * passes to onStateChanged.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The reader's pull-down header: pulling down goes to the previous lesson.
 */
public class MyClassicsHeader extends AppCompatTextView implements RefreshHeader {
    public MyClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("下拉翻到上一课");
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // ReleaseToRefresh invites the user to let go and Refreshing shows the loading text. Any
        // other state, including None after finishing, puts back the pull-down prompt.
        setText(newState == RefreshState.ReleaseToRefresh ? "松开翻到上一课" : newState == RefreshState.Refreshing ? "正在加载..." : "下拉翻到上一课");
    }
}
