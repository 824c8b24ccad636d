/*
 * Binds each unit of a recite book to a recite_books_item row: the unit name and, inside that row,
 * a nested list of the unit's lessons.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;

/**
 * The units of ReciteSelectUnitActivity: the unit's name above its lessons
 * (ReciteSelectUnitAdapterItemAdapter).
 */
public class ReciteSelectUnitAdapter extends ListBaseAdapter<ReciteUnitBean.DataBean.ListBean> {

    public ReciteSelectUnitAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_unit_name = holder.getView(R.id.tv_unit_name);
        tv_unit_name.setText(mDataList.get(position).getName());
        // A fresh layout manager and lesson adapter are set on every bind. A recycled row
        // therefore drops the lessons of the unit it showed before and takes those of its new
        // position.
        RecyclerView rv_unit_item = holder.getView(R.id.rv_unit_item);
        rv_unit_item.setLayoutManager(new LinearLayoutManager(mContext));
        ReciteSelectUnitAdapterItemAdapter itemAdapter = new ReciteSelectUnitAdapterItemAdapter(mContext);
        rv_unit_item.setAdapter(itemAdapter);
        // The inner list shows exactly this unit's classes, in the order the reply gives them.
        itemAdapter.setDataList(mDataList.get(position).getClasses());
    }
}
