/*
 * Binds each string of the list as the text of one row in item_dectation_finish_word, with no
 * click handling and no state of its own.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

public class DectationFinishWordAdapter extends ListBaseAdapter<String> {

    public DectationFinishWordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_word;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, int position) {

        TextView tvChinese = viewholde.getView(R.id.tv_chinese);
        tvChinese.setText(getDataList().get(position));
    }

}
