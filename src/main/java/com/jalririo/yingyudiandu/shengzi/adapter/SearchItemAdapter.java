/*
 * Binds search results into rows that draw the character in a drawing view and show its pinyin and
 * source title beside it.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.SearchListBean;
import com.jalririo.yingyudiandu.utils.handwrite.view.DrawTextView;

public class SearchItemAdapter extends ListBaseAdapter<SearchListBean.Data> {

    public SearchItemAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_calligraphy_search;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DrawTextView drawtv_shengzi = holder.getView(R.id.drawtv_shengzi);
        TextView tv_searchlist_pinyin = holder.getView(R.id.tv_searchlist_pinyin);
        TextView tv_searchlist_title = holder.getView(R.id.tv_searchlist_title);
        // The character goes to the drawing view through setWord, while the pinyin and title are
        // plain text taken from the same list entry at this position.
        drawtv_shengzi.setWord(mDataList.get(position).getWord());
        tv_searchlist_pinyin.setText(mDataList.get(position).getPinyin());
        tv_searchlist_title.setText(mDataList.get(position).getTitle());

    }
}
