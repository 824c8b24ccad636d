/*
 * Binds each HonorListBean.Data in the list to one item_honor row: the honour's picture, its name,
 * and a faded icon for honours not yet earned.
 */
package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;

/**
 * 荣誉：图标和名称，未获得（is_get 不是 "1"）的显示为灰
 */
public class HonorItemAdapter extends ListBaseAdapter<HonorListBean.Data> {

    public HonorItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HonorListBean.Data data = mDataList.get(position);
        ImageView iv_honor = holder.getView(R.id.iv_honor);
        // A drawableid of 0 means no picture was assigned, and the view's image is then left
        // unchanged.
        if (data.getDrawableid() != 0) {
            iv_honor.setImageResource(data.getDrawableid());
        }
        // Only the exact string "1" gives full opacity. Null, "0" or any other value draws the
        // icon at 0.3 alpha.
        iv_honor.setAlpha("1".equals(data.getIs_get()) ? 1f : 0.3f);
        ((TextView) holder.getView(R.id.tv_honor_name)).setText(data.getName());
    }
}
