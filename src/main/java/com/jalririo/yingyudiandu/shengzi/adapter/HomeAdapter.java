/*
 * Shows each grade entry from the home list as a row of title text, and gives only the final row
 * extra space below it.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.GradeListBean;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class HomeAdapter extends ListBaseAdapter<GradeListBean.Data> {

    public HomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calligraphy_home;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_item = holder.getView(R.id.tv_item);
        tv_item.setText(mDataList.get(position).getTitle());

        // Holders are recycled, so the margin is written on every bind: 8dp for the last index and
        // 0 for all others. This keeps a holder that once showed the last row from carrying the
        // gap into the middle of the list.
        if (position == mDataList.size() - 1) {
            RelativeLayout danyuan_back = holder.getView(R.id.danyuan_back);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) danyuan_back.getLayoutParams();
            layoutParams.bottomMargin = AppUtils.dp2px(8);
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).bottomMargin = 0;
        }
    }
}
