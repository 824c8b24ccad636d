/*
 * Lists units, each row holding the unit name and a nested vertical list of that unit's classes.
 * Every bind builds a fresh WordChourseAdapter and layout manager for the inner RecyclerView and
 * hands it the login callback this adapter received. Lock icons, login dialogs and class
 * navigation all happen inside that inner adapter.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

public class WordSelectUnitListAdapter extends ListBaseAdapter<WordUnitBean.UnitList> {


    private final WordChourseAdapter.WordStartLogin wordStartLogin;

    public WordSelectUnitListAdapter(Context mContext, WordChourseAdapter.WordStartLogin wordStartLogin) {
        super(mContext);
        this.wordStartLogin = wordStartLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_selectunit;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_utilname);
        textView.setText(mDataList.get(position).getName());
        RecyclerView recyclerView = holder.getView(R.id.rl_dectationunit_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new inner adapter on every bind means a reused row never shows class rows left over
        // from the unit it displayed before.
        WordChourseAdapter wordChourseAdapter = new WordChourseAdapter(mContext,wordStartLogin);
        recyclerView.setAdapter(wordChourseAdapter);
        wordChourseAdapter.setDataList(mDataList.get(position).getClasses());
    }
}
