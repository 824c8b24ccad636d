/*
 * Colours each question number in a result report grid from getRightType, reusing ResultAdapter's
 * item layout. "1" is a green circle, "2" a red circle, "3" the half red and green icon, and all
 * three use white text. "5" is a filled light-grey circle with muted text. "4" and any other value
 * get a grey outline with dark text.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;

public class ResultReportAdapter extends ListBaseAdapter<ResultBean> {

    public ResultReportAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView image_result_item = holder.getView(R.id.image_result_item);
        image_result_item.setText(String.valueOf(mDataList.get(position).getOrder()));
        // This grid reads rightType, a correctness code, rather than the answered state
        // ResultAdapter reads from type and optionId.
        String type = mDataList.get(position).getRightType();
        if ("5".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_hui_e5e5e5);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
        } else if ("4".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_e5e5e5);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        } else if ("3".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.icon_legendhalfredandgreen);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if ("2".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.background_circle_ff776e);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else if ("1".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.background_circle_3dd269);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            // Fallback for unknown codes, null included, since each comparison is written as
            // "n".equals(type); it uses the same outline style as "4".
            image_result_item.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_e5e5e5);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
        }
    }
}
