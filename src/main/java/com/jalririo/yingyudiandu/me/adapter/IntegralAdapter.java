/*
 * Lists points records, one row per IntergralDate.DataBean. Each row shows the category name from
 * getC_name, the getNumber text in the time field, and the signed amount from getNum.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.IntergralDate;

public class IntegralAdapter extends ListBaseAdapter<IntergralDate.DataBean> {


    public IntegralAdapter(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_integrallist_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        IntergralDate.DataBean d = mDataList.get(position);

        TextView tv_type =holder.getView(R.id.tv_type);
        TextView tv_time= holder.getView(R.id.tv_time);
        TextView tv_number = holder.getView(R.id.tv_number);

        tv_time.setText(d.getNumber());
        tv_number.setText(d.getNum());
        tv_type.setText(d.getC_name());
        // The colour follows the first character of the amount text. "-20" is drawn in
        // color_FF3311, while "+5" or "5" is drawn in the hex green.
        if('-'==d.getNum().charAt(0)){
            tv_number.setTextColor(mContext.getResources().getColor(R.color.color_FF3311));
        }else {
            tv_number.setTextColor(Color.parseColor("#3ce62a"));
        }


    }


}
