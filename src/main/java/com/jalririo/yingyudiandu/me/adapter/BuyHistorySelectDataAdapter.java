/*
 * Renders a row of selectable labels. The label whose position equals selectPos gets white text on
 * the main-colour pill, and every other label is drawn dark on grey. Callers read and move the
 * selection through getPos and setPos.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyHistorySelectBean;

public class BuyHistorySelectDataAdapter extends ListBaseAdapter<BuyHistorySelectBean> {
    /**
     * Index of the highlighted label. It starts at 0, so the first item is highlighted before any
     * choice is made.
     */
    private int selectPos = 0;

    public BuyHistorySelectDataAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_honor_select_data;
    }

    @Override
    public void  onBindItemHolder(SuperViewHolder holder, int position) {
        TextView hornorItem = holder.getView(R.id.tv_dataitem);

        hornorItem.setText(mDataList.get(position).getDes());
        if(selectPos==position){
            hornorItem.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
            hornorItem.setBackgroundResource(R.drawable.background_bg_banyuan_18dp_maincolor);
        }else {
            hornorItem.setTextColor(mContext.getResources().getColor(R.color.text_c1_282828));
            hornorItem.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }
    }
    public int getPos( ) {
        return selectPos;
    }

    /**
     * Only stores the index. Rows already on screen keep their old colours until the adapter binds
     * them again.
     */
    public void setPos(int pos) {
        selectPos = pos;
    }
}
