/*
 * Styles each entry of a selection popup list by its type string: "1" gets a main-colour rounded
 * background with light text, "2" gets main-colour text on white, and any other value, null
 * included, gets a grey rounded background with dark text.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.SelectListBean;

public class PractiseSelectPopAdapter extends ListBaseAdapter<SelectListBean.Data> {
    public PractiseSelectPopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.practise_select_item;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView sort_item = holder.getView(R.id.content);

        SelectListBean.Data data = mDataList.get(position);

        sort_item.setText(data.getName());

        // The type is compared with "1".equals, so a null type falls through to the final grey
        // branch.
        if ("1".equals(data.getType())) {
            sort_item.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            sort_item.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
        } else if ("2".equals(data.getType())) {
            sort_item.setTextColor(mContext.getResources().getColor(R.color.main_color));
            sort_item.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            sort_item.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            sort_item.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
        }
    }

}
