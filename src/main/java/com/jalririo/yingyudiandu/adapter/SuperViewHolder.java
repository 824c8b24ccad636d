/*
 * Caches child view lookups for a RecyclerView item: getView finds a child by id in the item view
 * on the first request and returns the stored view on later requests.
 */
package com.jalririo.yingyudiandu.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder for ListBaseAdapter: looks each child view up once and keeps it.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // An id missing from the layout stores null, and null counts as not cached, so that id is
        // looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
