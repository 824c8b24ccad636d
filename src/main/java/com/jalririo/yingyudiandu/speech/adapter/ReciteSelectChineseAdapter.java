/*
 * Shows a plain list of strings, one per row, in the tv_text view of the recite_select_chinese
 * layout.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ReciteSelectChineseAdapter extends ListBaseAdapter<String> {
    public ReciteSelectChineseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_item = holder.getView(R.id.tv_text);
        // Rows hold no state, so binding only sets the text.
        tv_item.setText(mDataList.get(position));
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_select_chinese;
    }
}
