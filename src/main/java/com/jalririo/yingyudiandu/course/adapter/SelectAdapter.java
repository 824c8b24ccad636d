package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.SelectBean;

/**
 * The options of a filter popup (grade, term, subject, edition); the chosen one (type "1") is
 * marked.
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
        TextView textView = holder.getView(R.id.tv_select);
        textView.setText(mDataList.get(position).getName());
        boolean chosen = "1".equals(mDataList.get(position).getType());
        textView.setBackgroundResource(chosen ? R.drawable.background_bg_banyuan_22dp_maincolor : R.drawable.background_bg_banyuankong_22dp_maincolor_solidf3f3f3);
        textView.setTextColor(mContext.getResources().getColor(chosen ? R.color.white : R.color.text_333333));
    }
}
