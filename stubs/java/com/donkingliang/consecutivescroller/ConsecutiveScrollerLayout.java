/* Stand-in for ConsecutiveScroller (com.donkingliang.consecutivescroller), not served by Maven Central: the members this app calls. */
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * Scrolls all its children, stacked top to bottom, as one page (e.g. a web page followed by a
 * list). Children given to it, from XML or addView, go into one vertical column inside the scroll
 * view. Call {@link #checkLayoutChange()} after a child's size or content changed.
 */
public class ConsecutiveScrollerLayout extends NestedScrollView {

    private LinearLayout mColumn;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        mColumn = new LinearLayout(context);
        mColumn.setOrientation(LinearLayout.VERTICAL);
        super.addView(mColumn, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Lays the children out again after one of them changed. */
    public void checkLayoutChange() {
        mColumn.requestLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, child.getLayoutParams());
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mColumn == null) {
            super.addView(child, index, params);
            return;
        }
        LinearLayout.LayoutParams lp;
        if (params instanceof MarginLayoutParams) {
            lp = new LinearLayout.LayoutParams((MarginLayoutParams) params);
        } else if (params != null) {
            lp = new LinearLayout.LayoutParams(params);
        } else {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mColumn.addView(child, index, lp);
    }
}
