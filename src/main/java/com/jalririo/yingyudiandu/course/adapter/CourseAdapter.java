/*
 * Each bind reads the item at position from mDataList, held by ListBaseAdapter, and writes three
 * views. No state is kept between binds, so a recycled row is fully overwritten.
 */
package com.jalririo.yingyudiandu.course.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.course.bean.CourseHomeBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

/**
 * 视频课程列表：封面、标题，年级 学科 版本
 */
public class CourseAdapter extends ListBaseAdapter<CourseHomeBean.DataBean> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_course_main;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The info line below is built by string concatenation, so a missing name part prints as
        // text. For example, grade "A", subject null and edition "B" shows "A null B".
        CourseHomeBean.DataBean data = mDataList.get(position);
        ImageView iv_course_img = holder.getView(R.id.iv_course_img);
        // The same default cover serves as placeholder while loading and as the error image. A
        // failed load therefore still shows a cover rather than the picture left by a recycled
        // row.
        GlideTry.glideTry(mContext, data.getImg(), new RequestOptions().placeholder(R.drawable.course_cover_default).error(R.drawable.course_cover_default), iv_course_img);
        ((TextView) holder.getView(R.id.tv_course_title)).setText(data.getTitle());
        ((TextView) holder.getView(R.id.tv_course_info)).setText(data.getGrade_name() + " " + data.getSubject_name() + " " + data.getEdition_name());
    }
}
