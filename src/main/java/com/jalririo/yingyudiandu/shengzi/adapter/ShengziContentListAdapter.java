/*
 * Lists characters as tiles drawn in a supplied typeface and highlights one selected index with a
 * different background and white text.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;

public class ShengziContentListAdapter extends ListBaseAdapter<ShengziContentBean.Data> {

    private final Typeface typeface;
    /**
     * Selected index. It is 0 at the start, so the first tile is highlighted, and an index outside
     * the list highlights none.
     */
    private int pos = 0;

    public ShengziContentListAdapter(Context context, Typeface typeface) {
        super(context);
        this.typeface = typeface;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv = holder.getView(R.id.tv_item);
        tv.setTypeface(typeface);
        tv.setText(mDataList.get(position).getWord());

        // Both branches set background and text color, so a recycled tile never keeps an old
        // highlight.
        if (position == pos) {
            tv.setBackgroundResource(R.drawable.img_shengziitem_selected);
            tv.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            tv.setBackgroundResource(R.drawable.img_shengziitem_default);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_333333));
        }

    }

    /**
     * Refreshes the whole list so the previously selected and newly selected tiles are both
     * redrawn.
     */
    public void setSelect(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
