/*
 * A ListBaseAdapter that inflates activity_main_book_item for each DianDuBookPayBean entry and
 * shows only its name and famous fields; the base class holds the list and the context.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.home.bean.DianDuBookPayBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * The read-along books of DianDuBookActivity: cover and name.
 */
public class DiandubookAdapter extends ListBaseAdapter<DianDuBookPayBean.DataBean> {

    public DiandubookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_book_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Both views are looked up by id in the row on each bind: famous goes to GlideTry together
        // with the icon view, and name fills the text.
        TextView content = holder.getView(R.id.content);
        ImageView content_icon = holder.getView(R.id.content_icon);
        content.setText(mDataList.get(position).getName());
        GlideTry.glideTry(mContext, mDataList.get(position).getFamous(), content_icon);
    }
}
