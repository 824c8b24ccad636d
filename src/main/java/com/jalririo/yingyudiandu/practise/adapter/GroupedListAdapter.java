/*
 * Shows a two-level list built on GroupedRecyclerViewAdapter: each ClassList is a group with a
 * header, and the entries of its getClasses() are children, present only while the group's expand
 * flag is set. The expand flag lives on the ClassList beans; expandGroup and collapseGroup flip it
 * and notify the library. Header and child binding pick backgrounds, paddings and margins so that
 * each group looks like one card, rounded at the top on the header and at the bottom on its last
 * row, with 16dp gaps between groups. Each child row offers print, rank and practise buttons that
 * start activities with the lesson id.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.PractiseContentActivity;
import com.jalririo.yingyudiandu.practise.PractisePrintActivity;
import com.jalririo.yingyudiandu.practise.PractiseRankActivity;
import com.jalririo.yingyudiandu.practise.bean.PractiseUnitBean.ClassList;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Kept by reference, so expand flags written here stay on the caller's beans; getGroupCount
     * treats null as an empty list.
     */
    private final List<ClassList> mGroups;
    /**
     * The four strings are concatenated, together with the unit and lesson names, into the title
     * sent to the print screen.
     */
    private final String gradeName, editionName, ceCiName, discipline;

    public GroupedListAdapter(Context context, List<ClassList> groups, String gradeName, String editionName,
                              String ceCiName, String discipline) {
        super(context);
        mGroups = groups;
        this.gradeName = gradeName;
        this.editionName = editionName;
        this.ceCiName = ceCiName;
        this.discipline = discipline;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so the library lays out only its header; a null
        // classes list also counts as zero.
        return isExpand(groupPosition) ? (mGroups.get(groupPosition).getClasses() != null
                ? mGroups.get(groupPosition).getClasses().size() : 0) : 0;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_expandable_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        // Header margins are set on every bind because views are recycled and may carry another
        // group's margins.
        ClassList group = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, group.getName());
        ImageView view = holder.get(R.id.iv_state);
        RelativeLayout layout_header = holder.get(R.id.layout_header);
        LayoutParams params = (LayoutParams) layout_header.getLayoutParams();
        // Expanded with children: a top-only rounded background, so the last child's
        // bottom-rounded background closes the card. Expanded with no children: fully rounded.
        // Every group except the first gets a 16dp top gap.
        if (group.isExpand()) {
            view.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_retract));
            if (group.getClasses() != null && group.getClasses().size() > 0) {
                layout_header.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_top);
            } else {
                layout_header.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white);
            }
            if (groupPosition == 0) {
                params.setMargins(0, 0, 0, 0); // 左、上、右、下
            } else {
                params.setMargins(0, AppUtils.dp2px(16), 0, 0);
            }
        } else {
            // Collapsed: fully rounded. The last collapsed group also gets a 16dp bottom margin so
            // the list ends with spacing; an expanded last group gets that margin from its last
            // child instead.
            view.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_expand));
            layout_header.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white);
            if (groupPosition == 0) {
                params.setMargins(0, 0, 0, 0); // 左、上、右、下
            } else if (groupPosition == mGroups.size() - 1) {
                params.setMargins(0, AppUtils.dp2px(16), 0, AppUtils.dp2px(16));
            } else {
                params.setMargins(0, AppUtils.dp2px(16), 0, 0);
            }
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(final BaseViewHolder holder, final int groupPosition, final int childPosition) {
        holder.setText(
                R.id.tv_child, mGroups.get(groupPosition).getClasses().get(childPosition).getName());

        final RelativeLayout layout_child = holder.get(R.id.layout_child);
        final LayoutParams layout_params = (LayoutParams) layout_child.getLayoutParams();
        // Last child: bottom-rounded background, and a 16dp bottom margin only in the final group.
        // A sole child gets no top padding because it sits right under the header, while later
        // rows get 20dp of top padding.
        if (childPosition == mGroups.get(groupPosition).getClasses().size() - 1) {
            if (childPosition == 0) {
                layout_child.setPadding(AppUtils.dp2px(16), 0, AppUtils.dp2px(16), 0);
            } else {
                layout_child.setPadding(AppUtils.dp2px(16), AppUtils.dp2px(20), AppUtils.dp2px(16), 0);
            }

            layout_child.setBackgroundResource(R.drawable.background_bg_banyuan_12dp_white_bottom);
            if (groupPosition == mGroups.size() - 1) {
                layout_params.setMargins(0, 0, 0, AppUtils.dp2px(16));
            } else {
                layout_params.setMargins(0, 0, 0, 0);
            }

        } else {
            // Rows that are not last get a plain white background and zero margins so they join
            // the header and the following rows into one card.
            if (childPosition == 0) {
                layout_child.setPadding(AppUtils.dp2px(16), 0, AppUtils.dp2px(16), 0);
                layout_child.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                layout_params.setMargins(0, 0, 0, 0);
            } else {
                layout_child.setPadding(AppUtils.dp2px(16), AppUtils.dp2px(20), AppUtils.dp2px(16), 0);
                layout_child.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                layout_params.setMargins(0, 0, 0, 0);
            }
        }

        LinearLayout layout_print = holder.get(R.id.layout_print);
        LinearLayout layout_rank = holder.get(R.id.layout_rank);
        LinearLayout layout_practise = holder.get(R.id.layout_practise);

        // The title is the plain concatenation, with no separators, of grade, ceCiName,
        // discipline, editionName, the unit name and the lesson name. Unlike rank and practise,
        // printing has no login check.
        layout_print.setOnClickListener(v -> {
            // The handler continues only when SystemUtil.isFastClick() returns true; the same
            // guard starts all three button handlers.
            if (!SystemUtil.isFastClick()) {
                return;
            }
            String expname = mGroups.get(groupPosition).getName();
            String exptitle = gradeName + ceCiName + discipline + editionName + expname +
                    mGroups.get(groupPosition).getClasses().get(childPosition).getName();

            Intent intent = new Intent(mContext, PractisePrintActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", exptitle);
            bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

        layout_rank.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            // Starts the rank screen only when Util.IsLogin returns true; otherwise the tap does
            // nothing in this handler.
            if (Util.IsLogin(mContext)) {
                Intent intent = new Intent(mContext, PractiseRankActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        layout_practise.setOnClickListener(v -> {
            if (!SystemUtil.isFastClick()) {
                return;
            }
            // Practise passes the lesson id as cid and the lesson name alone as the title, again
            // only when Util.IsLogin is true.
            if (Util.IsLogin(mContext)) {
                Intent intent = new Intent(mContext, PractiseContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cid", mGroups.get(groupPosition).getClasses().get(childPosition).getId());
                bundle.putString("title", mGroups.get(groupPosition).getClasses().get(childPosition).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Reads the flag stored on the bean; getChildrenCount depends on it, so the flag must be
     * changed before any notify call.
     */
    public boolean isExpand(int groupPosition) {
        return mGroups.get(groupPosition).isExpand();
    }

    /**
     * 展开指定分组对应的子项
     *
     * @param groupPosition
     */
    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * 展开指定分组对应的子项，并且可以有动画效果
     *
     * @param groupPosition
     * @param animate
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set first so the library's recount sees the new child count. The animated
        // path inserts only this group's children; otherwise the whole list refreshes. The header
        // is refreshed either way so its arrow and background change.
        mGroups.get(groupPosition).setExpand(true);
        if (animate) {
            notifyChildrenInserted(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }

    /**
     * 合并指定分组对应的子项
     *
     * @param groupPosition
     */
    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    /**
     * 合并指定分组对应的子项，并且可以有动画效果
     *
     * @param groupPosition
     * @param animate
     */
    public void collapseGroup(int groupPosition, boolean animate) {
        // Mirror of expandGroup: the flag is cleared before the removal notice, so the library
        // sees this group's child count as zero.
        mGroups.get(groupPosition).setExpand(false);
        if (animate) {
            notifyChildrenRemoved(groupPosition);
        } else {
            notifyDataChanged();
        }
        notifyHeaderChanged(groupPosition);
    }

}
