/*
 * Shows each string of the list as the text of one item_evaluation_type cell and adds no click
 * handling of its own.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

/**
 * 测评序号: one number of the evaluation picker's grid.
 */
public class EvaluationTypeAdapter extends ListBaseAdapter<String> {

    public EvaluationTypeAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_evaluation_type;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_evaluation_num = holder.getView(R.id.tv_evaluation_num);
        // The string is shown exactly as given, so the caller supplies the numbers already written
        // as text.
        tv_evaluation_num.setText(mDataList.get(position));
    }
}
