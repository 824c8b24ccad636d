/*
 * Binds a list of plain strings to rows of the recite_select_english layout, putting each string
 * into the row's tv_text view.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class ReciteSelectEnglishAdapter extends ListBaseAdapter<String> {
    public ReciteSelectEnglishAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {
        TextView tv_english_text = holder.getView(R.id.tv_text);
        // mDataList comes from ListBaseAdapter, so the row shows whatever string sits at index i
        // there.
        tv_english_text.setText(mDataList.get(i));
    }
    @Override
    public int getLayoutId() {
        return R.layout.recite_select_english;
    }
}
