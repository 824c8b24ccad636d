/*
 * Lists search results, coloring every match of the current search term red in both the English
 * word and its meaning, and opens a tapped result in WordContentActivity. The term is read from
 * the GetParams callback at bind time, so when the term changes, rows must be rebound for the
 * highlights to update. A tap wraps the single result in a new WordListBean, serializes it with
 * Gson and passes it as the "response" extra with from "0".
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.wordsystem.WordContentActivity;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索单词列表
 */
public class WordSearchListAdapter extends ListBaseAdapter<WordListBean.Data> {

    private final GetParams params;

    public WordSearchListAdapter(Context mContext, GetParams params) {
        super(mContext);
        this.params = params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_searchword;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout word_item = (LinearLayout) holder.getView(R.id.word_item);
        word_item.setOnClickListener(v -> {
            // Only the tapped entry goes into the list, so the serialized WordListBean carries
            // exactly one word.
            List<WordListBean.Data> dataList = new ArrayList<>();
            dataList.add(mDataList.get(position));

            WordListBean wordListBean = new WordListBean();
            wordListBean.setData(dataList);

            Gson gson = new Gson();
            Intent intent = new Intent(mContext, WordContentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("from", "0");
            bundle.putString("response", gson.toJson(wordListBean));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });

        TextView result_en = holder.getView(R.id.result_en);
        TextView result_cn = holder.getView(R.id.result_cn);

        int red = ContextCompat.getColor(mContext, R.color.color_FF3311);


        String en = mDataList.get(position).getWord();
        SpannableString ss = new SpannableString(en);
        String str = params.getSearchWord();

        // Finds matches that do not overlap: after each hit the search resumes past its end. For
        // "ana" in "banana" the first hit is at 1, and the next search starts at 4 and finds
        // nothing, so only characters 1 to 3 turn red. The isEmpty guard matters, because indexOf
        // of an empty string returns the start index each time and the loop would never advance.
        int index_en = 0;
        while (!str.isEmpty() && (index_en = en.indexOf(str, index_en)) != -1) {
            ss.setSpan(new ForegroundColorSpan(red), index_en, index_en + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index_en += str.length();
        }
        result_en.setText(ss);


        String cn = mDataList.get(position).getMean();
        SpannableString scn = new SpannableString(cn);
        String str_cn = params.getSearchWord();

        // The same scan runs on the meaning with the same term. Matching is case-sensitive, so a
        // term typed in a different case gets no highlight.
        int index_cn = 0;
        while (!str_cn.isEmpty() && (index_cn = cn.indexOf(str_cn, index_cn)) != -1) {
            scn.setSpan(new ForegroundColorSpan(red), index_cn, index_cn + str_cn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index_cn += str_cn.length();
        }
        result_cn.setText(scn);
    }

    public interface GetParams {
        String getSearchWord();
    }
}
