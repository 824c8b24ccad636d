/*
 * Base RecyclerView adapter that keeps its items in one owned list, inflates every row from a
 * single layout given by the subclass, and leaves each row's binding to the subclass's
 * onBindItemHolder. Callers change the items through setDataList, addAll, remove and clear, and
 * each of these sends the matching change notification. Rebinds that carry payloads go to the
 * three-argument onBindItemHolder, while empty payloads fall back to a full bind that also
 * attaches the item click listener.
 */
package com.jalririo.yingyudiandu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    /**
     * The same list instance lives as long as the adapter does: setDataList copies into it rather
     * than replacing it, and getDataList returns this live list, so edits made through that
     * reference send no notification.
     */
    protected List<T> mDataList = new ArrayList<>();
    protected Context mContext;
    private final LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener;

    public ListBaseAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new SuperViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            // The listener is attached again on every bind because holders are recycled, and the
            // callback gets the position this row was bound at.
            holder.itemView.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.itemView, position));
        }
        onBindItemHolder(holder, position);
    }

    /**
     * This is empty by default, so a payload rebind changes nothing unless a subclass overrides
     * it.
     */
    public void onBindItemHolder(SuperViewHolder holder, int position, List<Object> payloads) {
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind, which goes through the two-argument path and
        // its click wiring.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindItemHolder(holder, position, payloads);
        } 
    }

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    public abstract int getLayoutId();

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(Collection<T> list) {
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int len = mDataList.size();
        if (mDataList.addAll(list)) {
            // Insertion is reported from the old size onward, so 5 items plus 3 new ones gives
            // notifyItemRangeInserted(5, 3); an empty collection makes addAll return false and
            // nothing is sent.
            notifyItemRangeInserted(len, list.size());
        }
    }

    public void remove(int position) {
        mDataList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one move up, so their bound positions are refreshed, and removing
        // index 2 of 6 refreshes 3 rows from index 2. Removing the last row needs no refresh, and
        // an out-of-range position throws from the list before anything is notified.
        if (position != getDataList().size()) {
            notifyItemRangeChanged(position, mDataList.size() - position);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
