package com.jalririo.yingyudiandu.honorsystem.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;

/**
 * The honours of a user: the badge picture (drawableid), greyed until it is won (is_get "1").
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
        iv_honor.setImageResource(data.getDrawableid());
        iv_honor.setAlpha("1".equals(data.getIs_get()) ? 1f : 0.3f);
        TextView tv_honor = holder.getView(R.id.tv_honor);
        tv_honor.setText(data.getName());
    }
}
