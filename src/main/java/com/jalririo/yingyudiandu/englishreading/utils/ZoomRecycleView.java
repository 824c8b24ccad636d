/*
 * A RecyclerView subclass that adds no behaviour of its own; its second constructor is the one
 * layout inflation calls when the view is declared in XML.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of read-along pages.
 */
public class ZoomRecycleView extends RecyclerView {
    public ZoomRecycleView(Context context) {
        super(context);
    }

    public ZoomRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
