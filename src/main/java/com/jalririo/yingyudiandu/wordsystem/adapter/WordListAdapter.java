/*
 * Shows a word list in which at most one position is highlighted. The owner moves the highlight
 * with setSelect and reads it back with getSelect.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

public class WordListAdapter extends ListBaseAdapter<WordListBean.Data> {

    /**
     * Index of the highlighted row. It starts at 0, so the first word is highlighted before any
     * selection. It is not bounds-checked, so a value outside the list highlights nothing.
     */
    private int pos = 0;

    public WordListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wordlist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_word = holder.getView(R.id.tv_word);
        tv_word.setText(mDataList.get(position).getWord());
        // Both branches set both text color and background, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (pos == position) {
            tv_word.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_maincolor);
            tv_word.setTextColor(mContext.getResources().getColor(R.color.white_content_bg));
        } else{
            tv_word.setTextColor(mContext.getResources().getColor(R.color.text_333333));
            tv_word.setBackgroundResource(R.drawable.background_bg_banyuan_22dp_hui_f3f3f3);
        }
    }


    public void setSelect(int i) {
        this.pos = i;
        // Rebinds every row, because both the old and the new selected row need redrawing.
        notifyDataSetChanged();
    }

    public int getSelect() {
        return pos;
    }
}
