/*
 * Shows the grade list, loading each grade's image through GlideTry and putting its name in the
 * row. Tapping a row opens DectationSelectBookListActivity with that grade's id and name.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationGradeBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationHomeAdapter extends ListBaseAdapter<DectationGradeBean.Data> {
    public DectationHomeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_gradelist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, final int position) {
        ImageView ivGradleItem = viewholde.getView(R.id.iv_gradleitem);
        TextView tvGradleItem = viewholde.getView(R.id.tv_gradleitem);
        RelativeLayout rvItem = viewholde.getView(R.id.rl_dectation_item);
        GlideTry.glideTry(mContext, getDataList().get(position).getImage(), ivGradleItem);
        tvGradleItem.setText(getDataList().get(position).getName());
        // A new listener is set on every bind, replacing the one from whatever item the recycled
        // holder showed before.
        rvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转书列表。
                Intent intent = new Intent(mContext, DectationSelectBookListActivity.class);
                Bundle bundle = new Bundle();
                // The keys "grade" (int id) and "nianji" (name) must match what
                // DectationSelectBookListActivity reads. Both values are read from mDataList at
                // click time via the captured position.
                bundle.putInt("grade", mDataList.get(position).getId());
                bundle.putString("nianji", mDataList.get(position).getName());

                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

    }
}
