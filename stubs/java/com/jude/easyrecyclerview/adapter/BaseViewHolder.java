/* Stand-in for EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview), not served by Maven Central: the members this app calls. */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder bound to one data item of type M: subclasses fill the row in {@link #setData}.
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Inflates the row layout into the list, not yet attached. */
    public BaseViewHolder(ViewGroup parent, @LayoutRes int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    /** Shows one data item in the row. */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The item's position in the adapter's data, or RecyclerView.NO_POSITION while unbound. */
    protected int getDataPosition() {
        return getBindingAdapterPosition();
    }
}
