package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;

/**
 * 荣誉: an honour's icon (greyed until it is got) and name.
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
        HonorListBean.Data item = mDataList.get(position);
        ImageView iv_honor = holder.getView(R.id.iv_honor);
        TextView tv_honor_name = holder.getView(R.id.tv_honor_name);
        if (item.getDrawableid() != 0) iv_honor.setImageResource(item.getDrawableid());
        iv_honor.setAlpha("1".equals(item.getIs_get()) ? 1f : 0.3f);
        tv_honor_name.setText(item.getName());
    }
}
