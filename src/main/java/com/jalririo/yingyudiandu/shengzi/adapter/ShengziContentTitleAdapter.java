/*
 * Shows one section per picture group: an icon, a title and a nested vertical list of pictures
 * drawn by ShengziContentImgAdapter. Each bind builds a new inner adapter, wraps it for
 * LRecyclerView with pull-refresh and load-more turned off, and fills it from the group's
 * pictures.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ShengziContentBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ShengziContentTitleAdapter extends ListBaseAdapter<ShengziContentBean.Picinfo> {

    public ShengziContentTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_shengzicontent_title;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        LinearLayout ll_titlecontent = holder.getView(R.id.ll_titlecontent);

        // The section body is hidden when the group has no picture list or an empty one.
        if (mDataList.get(position).getPics() != null && mDataList.get(position).getPics().size() != 0) {
            ll_titlecontent.setVisibility(View.VISIBLE);
        } else {
            ll_titlecontent.setVisibility(View.GONE);
        }

        TextView tv_title = holder.getView(R.id.tv_title);
        ImageView img_title = holder.getView(R.id.img_title);
        GlideTry.glideTry(mContext,mDataList.get(position).getIcon(),img_title);
        tv_title.setText(mDataList.get(position).getTitle());

        LRecyclerView lrecyclerview = holder.getView(R.id.rv_imglist);
        lrecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh inner adapter per bind means its load counter and failure-dialog state start
        // over whenever this row is rebound.
        ShengziContentImgAdapter shengziContentImgAdapter = new ShengziContentImgAdapter(mContext);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(shengziContentImgAdapter);
        lrecyclerview.setAdapter(lRecyclerViewAdapter);
        lrecyclerview.setPullRefreshEnabled(false);
        lrecyclerview.setLoadMoreEnabled(false);


        // clearPos runs before addAll so the one-time refresh counts only this group's pictures.
        // For example, two pictures trigger it on the second success.
        shengziContentImgAdapter.clear();
        shengziContentImgAdapter.clearPos();
        shengziContentImgAdapter.addAll(mDataList.get(position).getPics());


    }
}
