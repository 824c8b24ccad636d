/*
 * Shows each BookRequestListBean.Option as one name row, and hands the tapped name (not the
 * position or the object) to the ItemClick callback that the host supplies.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.BookRequestListBean;

public class BookListAdapter extends ListBaseAdapter<BookRequestListBean.Option> {
    private final ItemClick itemClick;

    public BookListAdapter(Context context, ItemClick itemClick) {
        super(context);
        this.itemClick = itemClick;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_booklist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_itemname = holder.getView(R.id.tv_itemname);
        tv_itemname.setText(mDataList.get(position).getName());

        // The name is read from mDataList at tap time, so the callback gets whatever entry sits at
        // that position when the tap happens.
        tv_itemname.setOnClickListener(v -> {
            itemClick.callBack(mDataList.get(position).getName());
        });
    }

    public interface ItemClick{
        void callBack(String content);
    }
}
