/*
 * Lists passages to pick for recitation. Each row is a list of content pieces rendered as one
 * styled text with a checkbox. A row's selection is stored on its first piece only, and after
 * every bind or toggle Allcheck recomputes the external allCheck box from those first pieces. The
 * type string picks centered text for "1" and start-aligned text for "2".
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteContent2Bean;

import java.util.ArrayList;

public class ReciteSelectContent2IAdapter extends ListBaseAdapter<ArrayList<ReciteContent2Bean.Data.Allcontent>> {
    public Context context;
    public String type;
    public CheckBox allCheck;

    public String subject;

    public ReciteSelectContent2IAdapter(Context context, CheckBox allCheck, String type) {
        super(context);
        this.type = type;
        this.context = context;
        this.allCheck = allCheck;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        RelativeLayout rv_content = holder.getView(R.id.rv_content);
        TextView tv_content = holder.getView(R.id.tv_content);
        CheckBox checkBox = holder.getView(R.id.item_check);
        // For a row with no pieces the checkbox is left as it is, and it has nowhere to store a
        // selection.
        if (mDataList.get(position).size() > 0) {
            checkBox.setChecked(mDataList.get(position).get(0).isChecked());
        }
        Allcheck();
        // Clicking the row or its text toggles the box and copies the new state to the first
        // piece. Clicking the box itself has already toggled it, so that listener only copies the
        // state.
        rv_content.setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
            if (mDataList.get(position).size() > 0) {
                mDataList.get(position).get(0).setChecked(checkBox.isChecked());
            }
            Allcheck();
        });
        tv_content.setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
            if (mDataList.get(position).size() > 0) {
                mDataList.get(position).get(0).setChecked(checkBox.isChecked());
            }
            Allcheck();
        });
        checkBox.setOnClickListener(v -> {
            if (mDataList.get(position).size() > 0) {
                mDataList.get(position).get(0).setChecked(checkBox.isChecked());
            }
            Allcheck();
        });
        checkBox.setOnCheckedChangeListener((v, b) -> {
        });

        if (type != null && type.equals("1")) {
            tv_content.setGravity(Gravity.CENTER);
        } else if (type != null && type.equals("2")) {
            tv_content.setGravity(Gravity.START);
        }

        SpannableStringBuilder contentBuilder = new SpannableStringBuilder();

        // Each piece is appended with a trailing space. Title pieces (is_title 1) get a grey span
        // over the text and its space, and huanhang newlines follow outside the span. For pieces
        // "A" (title, huanhang 1) and "B", the text is "A \nB " with "A " grey.
        for (int i = 0; i < mDataList.get(position).size(); i++) {
            int start = contentBuilder.length();
            contentBuilder.append(mDataList.get(position).get(i).getContent()).append(" ");

            int end = contentBuilder.length(); // 获取添加内容后的长度
            if (mDataList.get(position).get(i).getIs_title() == 1) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_a8a8a8));
                contentBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (mDataList.get(position).get(i).getHuanhang() != 0) {
                for (int j = 0; j < mDataList.get(position).get(i).getHuanhang(); j++) {
                    contentBuilder.append("\n");
                }
            }

        }

        tv_content.setText(contentBuilder);

    }

    /**
     * Sets allCheck to false at the first non-empty row whose first piece is unchecked, otherwise
     * true. Empty rows are skipped, so an empty list or a list of only empty rows yields true.
     */
    private void Allcheck() {

        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).size() > 0 && mDataList.get(i).get(0).isChecked() == false) {
                allCheck.setChecked(false);
                return;
            }

        }
        allCheck.setChecked(true);

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recite_select_content;
    }
}
