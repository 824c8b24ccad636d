/*
 * Shows a list of strings one per row, putting each into the TextView of the
 * item_practise_result_image layout.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ResultAdapter extends ListBaseAdapter<String> {

    public ResultAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView viewById = holder.getView(R.id.image_result_item);
        viewById.setText(mDataList.get(position));
        // The background drawable and the text colour are set on every bind, so each recycled row
        // gets the same background_bg_yuan_maincolor look and white_content_bg text, whatever
        // styling it had before.
        viewById.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
        viewById.setTextColor(ContextCompat.getColor(mContext, R.color.white_content_bg));
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_result_image;
    }
}
