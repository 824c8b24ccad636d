/*
 * Binds each grade from the grade list reply to one item_recite_grade tile that shows only the
 * grade's name; the row's id is not bound here.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteGradeBean;

/**
 * The grade grid of the reciting home (ReciteMainActivity): one tile per grade.
 */
public class ReciteMainAdapter extends ListBaseAdapter<ReciteGradeBean.DataBean> {

    public ReciteMainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recite_grade;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_grade_name = holder.getView(R.id.tv_grade_name);
        // Reads the row at the holder's position from mDataList, which ListBaseAdapter keeps.
        tv_grade_name.setText(mDataList.get(position).getName());
    }
}
