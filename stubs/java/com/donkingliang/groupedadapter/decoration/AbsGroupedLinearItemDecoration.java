/* Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), not served by Maven Central: the members this app calls. */
package com.donkingliang.groupedadapter.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/**
 * Dividers for a grouped list in a LinearLayoutManager: after each header, child and footer row
 * (below it, or to its right in a horizontal list) a gap of the size the subclass gives for that
 * row, filled with the subclass's drawable when it gives one.
 */
public abstract class AbsGroupedLinearItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupedRecyclerViewAdapter mAdapter;

    public AbsGroupedLinearItemDecoration(GroupedRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    public abstract int getHeaderDividerSize(int groupPosition);

    public abstract int getFooterDividerSize(int groupPosition);

    public abstract int getChildDividerSize(int groupPosition, int childPosition);

    public abstract Drawable getHeaderDivider(int groupPosition);

    public abstract Drawable getFooterDivider(int groupPosition);

    public abstract Drawable getChildDivider(int groupPosition, int childPosition);

    private int sizeAt(int position) {
        int group = mAdapter.getGroupPositionForPosition(position);
        if (group < 0) {
            return 0;
        }
        switch (mAdapter.judgeType(position)) {
            case GroupedRecyclerViewAdapter.TYPE_HEADER:
                return getHeaderDividerSize(group);
            case GroupedRecyclerViewAdapter.TYPE_FOOTER:
                return getFooterDividerSize(group);
            default:
                return getChildDividerSize(group, mAdapter.getChildPositionForPosition(group, position));
        }
    }

    private Drawable drawableAt(int position) {
        int group = mAdapter.getGroupPositionForPosition(position);
        if (group < 0) {
            return null;
        }
        switch (mAdapter.judgeType(position)) {
            case GroupedRecyclerViewAdapter.TYPE_HEADER:
                return getHeaderDivider(group);
            case GroupedRecyclerViewAdapter.TYPE_FOOTER:
                return getFooterDivider(group);
            default:
                return getChildDivider(group, mAdapter.getChildPositionForPosition(group, position));
        }
    }

    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int size = position == RecyclerView.NO_POSITION ? 0 : sizeAt(position);
        if (isHorizontal(parent)) {
            outRect.set(0, 0, size, 0);
        } else {
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int size = sizeAt(position);
            Drawable divider = drawableAt(position);
            if (size <= 0 || divider == null) {
                continue;
            }
            if (horizontal) {
                int left = child.getRight() + (int) child.getTranslationX();
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            } else {
                int top = child.getBottom() + (int) child.getTranslationY();
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            }
            divider.draw(c);
        }
    }
}
