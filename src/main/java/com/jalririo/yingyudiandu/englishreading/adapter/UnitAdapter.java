/*
 * Shows a book's directory as an outer list of units. Each row binds its own nested RecyclerView,
 * which shows that unit's lessons through a UnitItemAdapter. The from value given to the
 * constructor is passed unchanged to every inner adapter, and so is the unit's row position.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;

/**
 * A book's directory: each row is a unit with its lessons (UnitItemAdapter). from 2 is the
 * reader's directory, any other value the unit screen (ReadingSelectUnitActivity).
 */
public class UnitAdapter extends ListBaseAdapter<HomeUnitBean.DataBean> {
    /**
     * Fixed for the adapter's lifetime and shared by every inner lesson list it creates.
     */
    private final int from;

    public UnitAdapter(Context context, int from) {
        super(context);
        this.from = from;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView infoTextView = holder.getView(R.id.info_text);
        infoTextView.setText(mDataList.get(position).getName());
        RecyclerView recyclerview = holder.getView(R.id.recyclerview_inner);
        // A fresh inner adapter is built on every bind, so a recycled row never shows another
        // unit's lessons. The unit's position goes with it, so lesson taps can name their unit.
        UnitItemAdapter itemAdapter = new UnitItemAdapter(mContext, from, position, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(itemAdapter);
        // When a unit has null classes, its inner list stays empty instead of failing.
        if (mDataList.get(position).getClasses() != null) {
            itemAdapter.addAll(mDataList.get(position).getClasses());
        }
    }
}
