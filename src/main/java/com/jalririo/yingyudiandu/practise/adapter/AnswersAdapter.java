/*
 * Binds one practice question's answer options to rows: each row shows the option's name in a
 * round label, and the fragment's DealTextViewByFragment callback renders the option content. When
 * a DealOption is supplied, the rows are interactive. Types "1" and "3" allow a single choice and
 * report it through singleSelect; any other type toggles each option and reports it through
 * multipleAdd or multipleRemove. Without a DealOption the rows show a result view: right options
 * green, a selected wrong option red, the rest grey. Both the click handlers and the binding read
 * and write the selected flag kept on each Answers bean in mDataList.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;

public class AnswersAdapter extends ListBaseAdapter<PractiseListBean.Answers> {


    /**
     * Question type code; only "1" and "3" give single-choice behaviour, and every other value,
     * null included, falls into the multi-choice branch.
     */
    private final String type;
    /**
     * Null when the three-argument constructor is used, and that null is what switches
     * onBindItemHolder into the read-only green/red result colouring.
     */
    private DealOption dealOption;
    /**
     * Called on every bind to fill the content TextView, always with isQuestion false and a null
     * last argument.
     */
    private final DealTextViewByFragment dealTextViewByFragment;

    /**
     * Result-display constructor: dealOption stays null, so labels get no click listeners.
     */
    public AnswersAdapter(Context context, String type, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
    }

    /**
     * Answering constructor: a non-null dealOption makes the labels selectable.
     */
    public AnswersAdapter(Context context, String type, Typeface typeface, DealOption dealOption, DealTextViewByFragment dealTextViewByFragment) {
        super(context);
        this.dealTextViewByFragment = dealTextViewByFragment;
        this.type = type;
        this.dealOption = dealOption;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_content_answers;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        PractiseListBean.Answers answersBean = mDataList.get(position);
        TextView select_text = holder.getView(R.id.select_text);
        select_text.setText(answersBean.getName());
        TextView answers_text = holder.getView(R.id.answers_text);
        dealTextViewByFragment.dealByFragment(answersBean.getContent(), answers_text, false, null);

        if (dealOption != null) {
            if ("1".equals(type) || "3".equals(type)) {
                // Single choice: the tapped position becomes the only selected bean; for example,
                // tapping position 2 of 4 clears 0, 1 and 3. The full notifyDataSetChanged rebind
                // then recolours every label from those flags.
                select_text.setOnClickListener(view -> {
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (i == position) {
                            mDataList.get(i).setSelected(true);
                        } else {
                            mDataList.get(i).setSelected(false);
                        }
                    }
                    dealOption.singleSelect((String.valueOf(mDataList.get(position).getName())));
                    //刷新
                    notifyDataSetChanged();
                });
            } else {//多选
                // Multi choice toggles just this bean and restyles the label in place without a
                // rebind, so these styles must match the selected/unselected styling below, or a
                // later rebind would show a different look.
                select_text.setOnClickListener(view -> {
                    if ((mDataList.get(position)).isSelected()) {
                        (mDataList.get(position)).setSelected(false);
                        dealOption.multipleRemove((String.valueOf(mDataList.get(position).getName())));
                        select_text.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                        select_text.setTextColor(ContextCompat.getColor(mContext, R.color.blue_02affc));
                    } else {
                        (mDataList.get(position)).setSelected(true);
                        dealOption.multipleAdd((String.valueOf(mDataList.get(position).getName())));
                        select_text.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                        select_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                });
            }
            // Colours come from the stored flag on every bind, so a recycled view never keeps the
            // previous row's styling.
            if (mDataList.get(position).isSelected()) {
                select_text.setBackgroundResource(R.drawable.background_bg_yuan_blue_02affc);
                select_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            } else {
                select_text.setBackgroundResource(R.drawable.background_bg_kong_yuan_blue_02affc);
                select_text.setTextColor(ContextCompat.getColor(mContext, R.color.blue_02affc));
            }
        } else {
            //红绿处理
            PractiseListBean.Answers answers = mDataList.get(position);
            // Example: the right option is A and the user picked B. A is green (right options are
            // green whether picked or not), B is red, and C stays grey with dark text.
            if (mDataList.get(position).isSelected()) {
                if (answers.isRight()) {
                    select_text.setBackgroundResource(R.drawable.background_circle_3dd269);
                    select_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    select_text.setBackgroundResource(R.drawable.background_circle_ff776e);
                    select_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            } else {
                if (answers.isRight()) {
                    select_text.setBackgroundResource(R.drawable.background_circle_3dd269);
                    select_text.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    select_text.setBackgroundResource(R.drawable.background_bg_banyuankong_22dp_hui_d2d2d2);
                    select_text.setTextColor(ContextCompat.getColor(mContext, R.color.text_333333));
                }
            }
        }

    }

    public interface DealTextViewByFragment {
        void dealByFragment(String fontText, TextView textView, boolean isQuestion, String excel_01);
    }

    public interface DealOption {
        void singleSelect(String s);

        void multipleAdd(String s);

        void multipleRemove(String s);
    }
}
