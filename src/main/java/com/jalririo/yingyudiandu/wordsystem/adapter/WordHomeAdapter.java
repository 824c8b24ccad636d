/*
 * Binds grade entries into the item_dectation_gradelist row, loading each entry's image through
 * GlideTry and setting its name as the caption.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.wordsystem.bean.WordGradeBean;

public class WordHomeAdapter extends ListBaseAdapter<WordGradeBean.Data> {
    public WordHomeAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_gradelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView image = (ImageView) holder.getView(R.id.iv_gradleitem);
        TextView text = (TextView) holder.getView(R.id.tv_gradleitem);
        // This GlideTry overload takes no placeholder resource, unlike the call in the book list.
        // Data is read through getDataList() instead of the mDataList field.
        GlideTry.glideTry(mContext, getDataList().get(position).getImage(), image);
        text.setText(getDataList().get(position).getName());
    }
}
