/* Stand-in for LRecyclerView (com.github.jdsjlzx), not served by Maven Central: the members this app calls. */
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

/**
 * A line of one colour below every item, inset left and right by the padding. Footer rows of an
 * {@link LRecyclerViewAdapter} get no line. Built with {@link Builder}.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;
    private final int mPadding;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, int padding, int color) {
        mHeight = height;
        mPadding = padding;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private static boolean isItem(View view, RecyclerView parent) {
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (pos == RecyclerView.NO_POSITION || adapter == null) {
            return false;
        }
        if (adapter instanceof LRecyclerViewAdapter) {
            return !((LRecyclerViewAdapter) adapter).isFooter(pos);
        }
        return true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, isItem(view, parent) ? mHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isItem(child, parent)) {
                continue;
            }
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(child.getLeft() + mPadding, top, child.getRight() - mPadding, top + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight;
        private int mPadding;
        private int mColor;

        public Builder(Context context) {
            mContext = context;
            mHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        }

        /** Line thickness, a dimension resource. */
        public Builder setHeight(@DimenRes int resId) {
            mHeight = mContext.getResources().getDimensionPixelSize(resId);
            return this;
        }

        /** Left and right inset, a dimension resource. */
        public Builder setPadding(@DimenRes int resId) {
            mPadding = mContext.getResources().getDimensionPixelSize(resId);
            return this;
        }

        /** Line colour, a colour resource. */
        public Builder setColorResource(@ColorRes int resId) {
            mColor = ContextCompat.getColor(mContext, resId);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mPadding, mColor);
        }
    }
}
