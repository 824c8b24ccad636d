/*
 * Lists recitation records, showing each record's title and creation time in a card whose rounded
 * corners depend on the row's place in the list.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteRecordBean;

public class ReciteRecordsAdapter extends ListBaseAdapter<ReciteRecordBean.DataBean> {

    /**
     * Holds the most recently bound item and is reassigned on every bind.
     */
    private ReciteRecordBean.DataBean record;

    public ReciteRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        initView(holder, position);
    }

    private void initView(SuperViewHolder holder, int position) {
        // Any exception during binding is printed, and the row is left partly bound.
        try {
            record = mDataList.get(position);
            int ListCount = mDataList.size();
            LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
            // Corners follow position: a lone item is fully rounded, the first gets top corners,
            // the last gets bottom corners, and middle rows are plain white. With three items,
            // rows 0, 1 and 2 get up, white and down.
            if (ListCount == 1) {
                ll_item.setBackgroundResource(R.drawable.background_circle_boder_white);

            } else if (position == 0) {
                ll_item.setBackgroundResource(R.drawable.background_circle_boder_white_up_5);
            } else if (position == ListCount - 1) {

                ll_item.setBackgroundResource(R.drawable.background_circle_boder_white_down_5);
            } else {

                ll_item.setBackgroundResource(R.color.white);
            }
            TextView name = (TextView) holder.getView(R.id.record_name);
            TextView time = (TextView) holder.getView(R.id.record_time);
            name.setText(record.getTitle());
            time.setText(record.getCreate_time());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_record_apadter_item;
    }
}
