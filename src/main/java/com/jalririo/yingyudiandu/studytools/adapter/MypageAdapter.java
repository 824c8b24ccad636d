/*
 * Lists page numbers as round labels, highlighting the row at pos. A tap is reported to the
 * owner's Handler as a message with what 2 and the row index in arg1, and the Handler decides what
 * happens.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.AllContentBean;

/**
 * 页码目录适配器
 */
public class MypageAdapter extends ListBaseAdapter<AllContentBean.Data> {

    private final Handler handler;
    /**
     * Starts at 0, so the first row is highlighted until setPos is called. A new value shows only
     * when rows are rebound.
     */
    private       int     pos;

    public MypageAdapter(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.studytool_menu_adapter;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_mulu_adapter = holder.getView(R.id.tv_mulu_adapter);

        // trim strips surrounding spaces from the page value.
        tv_mulu_adapter.setText((mDataList.get(position).getPage() + "").trim());
        if (position == pos) {
            tv_mulu_adapter.setBackgroundResource(R.drawable.background_bg_yuan_maincolor);
            tv_mulu_adapter.setTextColor(mContext.getResources().getColor(R.color.maincolor_bg_white));
        } else {
            tv_mulu_adapter.setBackgroundResource(R.drawable.background_bg_yuan_hui_c6c6c6_1);
            tv_mulu_adapter.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }

        tv_mulu_adapter.setOnClickListener(v -> {
            // A fresh Message is built for each tap.
            Message message = new Message();
            message.what = 2;
            message.arg1 = position;
            handler.sendMessage(message);
        });
    }
}
