/*
 * Colours each question number in an answer-sheet grid by whether it has an answer. Type "5"
 * always gets a muted light-grey circle. Type "4" counts as answered when any entry of optionId
 * passes StringUtils.isNotEmptypro. Every other type counts as answered when optionId has at least
 * one entry. Answered numbers get the main-colour circle; unanswered ones get grey with dark text.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.ResultBean;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ResultAdapter extends ListBaseAdapter<ResultBean> {

    public ResultAdapter(Context context) {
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
        String type = mDataList.get(position).getType();
        if ("5".equals(type)) {
            image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_hui_e5e5e5);
            image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_a8a8a8));
        } else if ("4".equals(type)) {
            // Type "4" needs a per-entry check because its optionId may hold empty placeholder
            // strings: ["", ""] stays grey here, while the same list for type "1" counts as
            // answered because its size is 2.
            boolean isnext = false;
            for (int i = 0; i < mDataList.get(position).getOptionId().size(); i++) {
                // The entries are cast to String, so a type "4" optionId must contain only Strings
                // or this cast throws.
                if (StringUtils.isNotEmptypro((String) mDataList.get(position).getOptionId().get(i))) {
                    isnext = true;
                    break;
                }
            }
            if (isnext) {
                image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
                image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.white_content_bg));
            } else {
                image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
                image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            }
        } else {
            // Only the size is checked here, so an entry that is an empty string still counts as
            // an answer.
            if (mDataList.get(position).getOptionId().size() != 0) {
                image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
                image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.white_content_bg));
            } else {
                image_result_item.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6);
                image_result_item.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
            }
        }
    }
}
