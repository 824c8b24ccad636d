/*
 * Shows each DianduUtilBean.Data entry as a round text label in a list and reports taps to the
 * hosting screen through a Handler. A row's highlight depends only on that item's own isself flag
 * and tag, not on which row was tapped. A tap stores the position in pos, rebinds every row, and
 * sends the Handler a message with what 2 and the item's id in arg1.
 */
package com.jalririo.yingyudiandu.diandubook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.DianduUtilBean;

public class MyMenuAdapter extends ListBaseAdapter<DianduUtilBean.Data> {
    private final RecyclerView recyclerView;
    private final Handler activityHandler;
    /**
     * Last tapped position, also settable from outside through setPos; clicks overwrite it before
     * the list is rebound.
     */
    private int pos;
    private Context mContext;

    public MyMenuAdapter(Context context, Handler handler, RecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
        this.activityHandler = handler;
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.diandushu_menu_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        //根据位置得到数据给item绑数据
        TextView textView = holder.getView(R.id.tv_mulu_adapter);
        textView.setText(mDataList.get(position).getPage().trim());
        textView.setBackgroundColor(Color.TRANSPARENT);
        // Highlighted only when isself is "1" and the item's tag equals its own position. For
        // example, a row at position 3 with tag 3 gets the main-colour background, while tag 5 at
        // position 3 stays grey.
        if ("1".equals(mDataList.get(position).getIsself()) && position == mDataList.get(position).getTag()) {
            textView.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            textView.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            textView.setBackgroundResource(R.drawable.background_bg_yuan_hui_bfbfbf);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        if (pos == position) {
            int tag = mDataList.get(position).getTag();
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos = position;
                notifyDataSetChanged();

                Message msg = new Message();
                msg.what = 2;
                Bundle bundle = new Bundle();
                // The item's id string is parsed into arg1, so a non-numeric id throws
                // NumberFormatException inside the click handler; the attached bundle is sent
                // empty.
                msg.arg1 = Integer.parseInt(mDataList.get(position).getId());
                msg.arg2 = 0;
                msg.setData(bundle);
                activityHandler.sendMessage(msg);
            }
        });

    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
