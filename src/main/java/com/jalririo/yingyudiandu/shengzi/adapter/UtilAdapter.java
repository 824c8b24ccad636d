/*
 * Lists units, each with a name and a nested vertical list of its classes handled by
 * UtilItemAdapter. The ShengZIStartLogin callback given to the constructor is handed unchanged to
 * every inner adapter.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;

public class UtilAdapter extends ListBaseAdapter<UtilListBean.DataList> {

    private final UtilItemAdapter.ShengZIStartLogin shengZIStartLogin;

    public UtilAdapter(Context context, UtilItemAdapter.ShengZIStartLogin shengZIStartLogin) {
        super(context);
        this.shengZIStartLogin = shengZIStartLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourse;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_utilname = holder.getView(R.id.tv_utilname);
        tv_utilname.setText(mDataList.get(position).getName());

        RecyclerView rl_chourse_item = holder.getView(R.id.rl_chourse_item);
        rl_chourse_item.setLayoutManager(new LinearLayoutManager(mContext));
        // A new layout manager and inner adapter are built on each bind, so a recycled row drops
        // the previous unit's classes and shows only this unit's list from getClasses.
        UtilItemAdapter utilItemAdapter = new UtilItemAdapter(mContext, shengZIStartLogin);
        rl_chourse_item.setAdapter(utilItemAdapter);
        utilItemAdapter.setDataList(mDataList.get(position).getClasses());

    }
}
