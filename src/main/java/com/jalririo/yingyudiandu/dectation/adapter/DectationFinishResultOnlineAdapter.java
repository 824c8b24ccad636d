/*
 * Shows each dictation answer as a row whose images are laid out by a nested, wrapping Flexbox
 * RecyclerView. The item at a position is a list of image paths, and wordOriginal and yinbiaoList
 * hold the word and its yinbiao text at the same position. In "chinese" mode with non-empty
 * yinbiao, the word is split into single characters and each CJK ideograph is paired with the next
 * yinbiao token, for the nested DectationOnlineBitmapAdapter to show. Otherwise the whole word is
 * shown in one TextView and the nested adapter gets null arrays.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;

public class DectationFinishResultOnlineAdapter extends ListBaseAdapter<ArrayList<String>> {

    private final String mode;

    /**
     * Indexed by row position with an unguarded get, so it must be at least as long as the data
     * list.
     */
    private final ArrayList<String> wordOriginal;

    /**
     * May be shorter than the data list; a failing lookup is swallowed below and leaves the
     * yinbiao text empty.
     */
    private final ArrayList<String> yinbiaoList;

    public DectationFinishResultOnlineAdapter(Context context, ArrayList<String> wordOriginal, String mode, ArrayList<String> yinbiaoList) {

        super(context);
        this.wordOriginal = wordOriginal;
        this.mode = mode;
        this.yinbiaoList = yinbiaoList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_online;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, int position) {

        RecyclerView rvBitmap = viewholde.getView(R.id.rv_bitmap);
        // A new layout manager is built on every bind, because a layout manager can be attached to
        // only one RecyclerView; rows wrap and are centred.
        FlexboxLayoutManager mFlexboxLayoutManager = new FlexboxLayoutManager(mContext);
        mFlexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        mFlexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mFlexboxLayoutManager.setAlignItems(AlignItems.CENTER);

        TextView tvChinese = viewholde.getView(R.id.tv_chinese);
        String wordo = wordOriginal.get(position);
        String yinbiao = "";
        if ("chinese".equals(mode)) {
            //汉字模式
            try {
                // Any exception here, such as an index out of range, is ignored, leaving yinbiao
                // empty so the plain-text branch is taken.
                yinbiao = yinbiaoList.get(position);
            } catch (Exception e) {

            }
        }
        if (StringUtils.isNotEmptypro(yinbiao)) {
            tvChinese.setVisibility(View.GONE);
            ArrayList<String> chars = splitSentenceToChars(wordo);
            // 使用正则表达式匹配所有标点符号和空白字符
            String[] pinyinWithoutPunctuation = yinbiao.split("[\\p{Punct}\\s]+");

            String[] resultMap = new String[chars.size()];
            int pinyinIndex = 0;

            // Tokens are consumed only by CJK ideographs. For the word "我爱,你" with tokens
            // ["wo","ai","ni"], the comma gets "" and 你 still gets "ni". Ideographs left over once
            // the tokens run out also get "".
            for (int i = 0; i < chars.size(); i++) {
                if (isChineseCharacter(chars.get(i).charAt(0))) {
                    //注意越界问题。
                    if (pinyinIndex < pinyinWithoutPunctuation.length) {
                        resultMap[i] = pinyinWithoutPunctuation[pinyinIndex];
                        pinyinIndex++;
                    } else {
                        resultMap[i] = "";
                    }
                } else {
                    // 对于非汉字，使用空字符串作为拼音
                    resultMap[i] = "";
                }
            }

            rvBitmap.setLayoutManager(mFlexboxLayoutManager);
            // resultMap and chars have one entry per char of wordo, and the nested adapter indexes
            // them by image position, so the image list is expected to match the character count.
            DectationOnlineBitmapAdapter dectationOnlineBitmapAdapter = new DectationOnlineBitmapAdapter(mContext, mode, resultMap, chars);
            rvBitmap.setAdapter(dectationOnlineBitmapAdapter);
            dectationOnlineBitmapAdapter.setDataList(getDataList().get(position));

        } else {
            tvChinese.setVisibility(View.VISIBLE);
            tvChinese.setText(wordo);

            rvBitmap.setLayoutManager(mFlexboxLayoutManager);
            // Passing null arrays makes the nested adapter hide its per-image text views.
            DectationOnlineBitmapAdapter dectationOnlineBitmapAdapter = new DectationOnlineBitmapAdapter(mContext, mode, null, null);
            rvBitmap.setAdapter(dectationOnlineBitmapAdapter);
            dectationOnlineBitmapAdapter.setDataList(getDataList().get(position));


        }

    }

    /**
     * Splits by UTF-16 char, so a character outside the Basic Multilingual Plane becomes two
     * entries.
     */
    private ArrayList<String> splitSentenceToChars(String sentence) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < sentence.length(); i++) {
            list.add(String.valueOf(sentence.charAt(i)));
        }
        return list;
    }

    /**
     * Only the basic CJK Unified Ideographs block counts; extension blocks and full-width
     * punctuation fall outside it and receive an empty token.
     */
    private boolean isChineseCharacter(char c) {
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

}
