/*
 * Supplies divider settings to the grouped-adapter linear decoration. Within each group, every
 * child except the last gets a 2-pixel divider drawn with one drawable loaded from resources,
 * while headers and footers get zero size and no drawable. The last-child check asks the adapter
 * for the group's current child count on every query.
 */
package com.jalririo.yingyudiandu.practise.group;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.decoration.AbsGroupedLinearItemDecoration;
import com.jalririo.yingyudiandu.R;

public class CustomLinearItemDecoration extends AbsGroupedLinearItemDecoration {
    private final Drawable childDivider;
    /**
     * Kept here so getChildDivider can ask for a group's child count at query time.
     */
    private final GroupedRecyclerViewAdapter adapter;

    public CustomLinearItemDecoration(Context context, GroupedRecyclerViewAdapter adapter) {
        super(adapter);
        childDivider = ContextCompat.getDrawable(context, R.drawable.divider_practise);
        this.adapter = adapter;
    }

    @Override
    public int getChildDividerSize(int groupPosition, int childPosition) {
        return 2;
    }

    @Override
    public Drawable getChildDivider(int groupPosition, int childPosition) {
        // 判断当前子项是不是最后一个子项，如果是不显示分割线。
        if (childPosition == adapter.getChildrenCount(groupPosition) - 1) {
            return null;
        }
        return childDivider;
    }

    @Override
    public int getHeaderDividerSize(int groupPosition) {
        return 0;
    }

    @Override
    public Drawable getHeaderDivider(int groupPosition) {
        return null;
    }

    @Override
    public int getFooterDividerSize(int groupPosition) {
        return 0;
    }

    @Override
    public Drawable getFooterDivider(int groupPosition) {
        return null;
    }
}
