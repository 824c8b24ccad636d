/* Stand-in for GroupedRecyclerViewAdapter (com.donkingliang.groupedadapter), not served by Maven Central: the members this app calls. */
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * A list made of groups; each group shows, in order, an optional header row, its child rows and
 * an optional footer row. Subclasses describe the groups (counts, layouts) and bind the rows.
 * After the groups change, call one of the notify methods here. The list's shape is read from the
 * subclass's counts on every use.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener mOnHeaderClickListener;
    /** The shape last worked out, kept to tell how a group changed when a notice comes. */
    private Shape mLastShape;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    /** Hears taps on a group's header row. */
    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
        notifyDataSetChanged();
    }

    // ---- shape of the list ----

    /** Row counts of every group at the time it was worked out. */
    private static final class Shape {
        final int[] start;
        final boolean[] header;
        final int[] children;
        final boolean[] footer;
        final int total;

        Shape(GroupedRecyclerViewAdapter a) {
            int n = a.getGroupCount();
            start = new int[n];
            header = new boolean[n];
            children = new int[n];
            footer = new boolean[n];
            int pos = 0;
            for (int g = 0; g < n; g++) {
                start[g] = pos;
                header[g] = a.hasHeader(g);
                children[g] = a.getChildrenCount(g);
                footer[g] = a.hasFooter(g);
                pos += (header[g] ? 1 : 0) + children[g] + (footer[g] ? 1 : 0);
            }
            total = pos;
        }

        int groupOf(int position) {
            for (int g = start.length - 1; g >= 0; g--) {
                if (position >= start[g]) {
                    return g;
                }
            }
            return -1;
        }
    }

    /** The list's shape now, from the subclass's current counts. */
    private Shape shape() {
        mLastShape = new Shape(this);
        return mLastShape;
    }

    /** TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD for a list position. */
    public int judgeType(int position) {
        Shape s = shape();
        int g = s.groupOf(position);
        if (g < 0) {
            return TYPE_CHILD;
        }
        int offset = position - s.start[g];
        if (s.header[g] && offset == 0) {
            return TYPE_HEADER;
        }
        return offset - (s.header[g] ? 1 : 0) < s.children[g] ? TYPE_CHILD : TYPE_FOOTER;
    }

    /** The group a list position belongs to, or -1. */
    public int getGroupPositionForPosition(int position) {
        Shape s = shape();
        return position < 0 || position >= s.total ? -1 : s.groupOf(position);
    }

    /** The child index of a list position within its group, or -1 for a header or footer. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        Shape s = shape();
        if (groupPosition < 0 || groupPosition >= s.start.length) {
            return -1;
        }
        int child = position - s.start[groupPosition] - (s.header[groupPosition] ? 1 : 0);
        return child >= 0 && child < s.children[groupPosition] ? child : -1;
    }

    @Override
    public int getItemCount() {
        return shape().total;
    }

    @Override
    public int getItemViewType(int position) {
        return judgeType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        switch (judgeType(position)) {
            case TYPE_HEADER:
                if (mOnHeaderClickListener != null) {
                    // the group is looked up at tap time: rows above may have come or gone since
                    holder.itemView.setOnClickListener(v -> {
                        int g = getGroupPositionForPosition(holder.getAdapterPosition());
                        if (g >= 0) {
                            mOnHeaderClickListener.onHeaderClick(this, holder, g);
                        }
                    });
                }
                onBindHeaderViewHolder(holder, group);
                break;
            case TYPE_FOOTER:
                onBindFooterViewHolder(holder, group);
                break;
            default:
                onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
                break;
        }
    }

    // ---- change notices ----

    /** Everything may have changed. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The header row of a group changed. */
    public void notifyHeaderChanged(int groupPosition) {
        Shape s = shape();
        if (groupPosition >= 0 && groupPosition < s.start.length && s.header[groupPosition]) {
            notifyItemChanged(s.start[groupPosition]);
        }
    }

    /** Child rows were added at the end of a group (e.g. it was expanded). */
    public void notifyChildrenInserted(int groupPosition) {
        notifyChildrenCountChanged(groupPosition);
    }

    /** Child rows were taken from the end of a group (e.g. it was collapsed). */
    public void notifyChildrenRemoved(int groupPosition) {
        notifyChildrenCountChanged(groupPosition);
    }

    private void notifyChildrenCountChanged(int groupPosition) {
        Shape old = mLastShape;
        Shape now = shape();
        boolean sameGroups = old != null && old.start.length == now.start.length
                && groupPosition >= 0 && groupPosition < now.start.length;
        int before = sameGroups ? old.children[groupPosition] : 0;
        int after = sameGroups ? now.children[groupPosition] : 0;
        if (!sameGroups || now.total - old.total != after - before) {
            notifyDataSetChanged(); // the change was not only in this group
            return;
        }
        int first = now.start[groupPosition] + (now.header[groupPosition] ? 1 : 0);
        if (after > before) {
            notifyItemRangeInserted(first + before, after - before);
        } else if (after < before) {
            notifyItemRangeRemoved(first + after, before - after);
        }
    }
}
