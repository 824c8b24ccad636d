/*
 * Binds each square question to an item_square_main row: its title, its content, and one info line
 * built from the asker's name, the answer count and the time.
 */
package com.jalririo.yingyudiandu.square.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.square.bean.SquareQuestionItemBean;

/**
 * 问答广场的问题：标题、内容，提问人 回答数 时间
 */
public class SquareMainAdapter extends ListBaseAdapter<SquareQuestionItemBean.Data> {

    public SquareMainAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_square_main;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The info line joins the three fields with two spaces. The answer count is shown exactly
        // as the server sent it, for example "3" becomes 3个回答.
        SquareQuestionItemBean.Data data = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_square_title)).setText(data.getTitle());
        ((TextView) holder.getView(R.id.tv_square_content)).setText(data.getContent());
        ((TextView) holder.getView(R.id.tv_square_info)).setText(data.getName() + "  " + data.getAnswer_num() + "个回答  " + data.getCreate_time());
    }
}
