/*
 * Binds each selection item to a row that shows its name and styles the label by the item's type.
 * A type of "1" gets white text on a main-colour rounded background, and every other type gets
 * dark grey text on a light grey rounded background.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;

public class StudyToolPopAdapter extends ListBaseAdapter<SelectItemBean.Data> {

    public StudyToolPopAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_select_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView content = holder.getView(R.id.content);
        ImageView content_icon = holder.getView(R.id.content_icon);

        LinearLayout re_content = holder.getView(R.id.re_content);
        SelectItemBean.Data data = mDataList.get(position);
        content.setText(data.getName());

        // Putting the literal first means a null type falls through to the grey style rather than
        // throwing.
        if ("1".equals(data.getType())) {
            content.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_maincolor);
        } else {
            content.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            content.setBackgroundResource(R.drawable.background_bg_banyuan_4dp_hui_f3f3f3);
        }
    }
}
