/*
 * Binds the chapters of one course to item_course_cover rows showing a 1-based index, the title
 * and a state label. The label depends on two inputs, checked in order: the adapter-wide mis_buy
 * flag, then the item's try_watch.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.CourseVideoListInfoBean;

/**
 * 课程目录：序号、标题；已购（is_buy "0"）可播放，未购的只有 try_watch 为 1 的可以试看
 */
public class CourseCoverAdapter extends ListBaseAdapter<CourseVideoListInfoBean.DataBean> {
    /**
     * Purchase flag shared by every row. "0" marks the course as bought, and any other value, null
     * included, falls through to the per-item try_watch check.
     */
    private String mis_buy;

    public CourseCoverAdapter(Context context, String is_buy, int knowledgeShow, int practiceShow) {
        super(context);
        this.mis_buy = is_buy;
    }

    /**
     * Rows already bound keep their old label until they are bound again, so a new flag only shows
     * once the rows are redrawn.
     */
    public void setMis_buy(String is_buy) {
        this.mis_buy = is_buy;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_cover;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The index shown is position + 1, so the first row reads 1.
        CourseVideoListInfoBean.DataBean data = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_cover_index)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.tv_cover_title)).setText(data.getTitle());
        TextView tv_cover_state = holder.getView(R.id.tv_cover_state);
        // "0".equals avoids a NullPointerException when mis_buy is null. Examples: mis_buy "0"
        // gives 播放 whatever try_watch is; mis_buy "1" with try_watch 1 gives 试看 in colorAccent;
        // mis_buy "1" with try_watch 0 gives 未购买 in grey.
        if ("0".equals(mis_buy)) {
            tv_cover_state.setText("播放");
            tv_cover_state.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
        } else if (data.getTry_watch() == 1) {
            tv_cover_state.setText("试看");
            tv_cover_state.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            tv_cover_state.setText("未购买");
            tv_cover_state.setTextColor(ContextCompat.getColor(mContext, R.color.text_999999));
        }
    }
}
