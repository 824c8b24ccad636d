/*
 * Binds filter options as text rows whose background and text colour show whether an option is
 * selected. Selection is read from each item's type and never changed here.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.SelectBean;

/**
 * 筛选弹窗的选项：type "1" 是当前选中的一项
 */
public class SelectAdapter extends ListBaseAdapter<SelectBean.DataBean> {

    public SelectAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_select;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_select_name = holder.getView(R.id.tv_select_name);
        tv_select_name.setText(mDataList.get(position).getName());
        // Only the exact string "1" counts as selected, while null, "0" or anything else draws the
        // off style. Both branches set background and colour, so a recycled row never keeps the
        // previous item's look.
        boolean selected = "1".equals(mDataList.get(position).getType());
        tv_select_name.setBackgroundResource(selected ? R.drawable.bg_select_on : R.drawable.bg_select_off);
        tv_select_name.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.white : R.color.text_333333));
    }
}
