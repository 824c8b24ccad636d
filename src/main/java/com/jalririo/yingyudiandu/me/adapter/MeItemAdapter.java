/*
 * Fills a grid of icon cells with LINE_COUNT items per row, fixed by the constructor. Each cell's
 * background depends on its column, so a row reads as one card rounded at both ends. Entries with
 * a non-empty name get their text and drawable icon. They also show the iv_hongdian marker when
 * their position is in the hongdian list and show is true.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;

public class MeItemAdapter extends ListBaseAdapter<MeItemBean.Data> {

    private int LINE_COUNT;
    /**
     * Positions that may show the marker. setHongdian replaces the whole list and refreshes every
     * row.
     */
    private ArrayList<Integer> hongdian = new ArrayList<>();
    /**
     * Second switch for the marker: the flag and list membership must both hold.
     */
    private boolean show = false;

    public MeItemAdapter(Context context, int lineCount) {
        super(context);
        LINE_COUNT = lineCount;
    }

    public void setHongdian(ArrayList<Integer> hongdian) {
        this.hongdian = hongdian;
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_me_icon;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        FrameLayout frameLayout = holder.getView(R.id.fragment_me_item);

        // With LINE_COUNT 4, positions 3 and 7 end a row and get the right-rounded background, and
        // positions 0 and 4 start one and get the left-rounded background. All others are plain
        // white. The row-end test runs first, so with LINE_COUNT 1 every cell gets the
        // right-rounded background.
        if ((position + 1) % LINE_COUNT == 0) {
            // 每行最后一项用右侧圆角背景
            frameLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_10dp_white_right));
        } else if (position % LINE_COUNT == 0) {
            // 每行第一项用左侧圆角背景
            frameLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bg_banyuan_10dp_white_left));
        } else {
            frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        String name = getDataList().get(position).getName();
        // Entries with an empty name only get the background; their text, icon and marker views
        // are not set in this bind.
        if (StringUtils.isNotEmpty(name)) {
            TextView tv_me_text = holder.getView(R.id.tv_me_text);
            tv_me_text.setText(name);

            ImageView iv_me_icon = holder.getView(R.id.iv_me_icon);
            // getImage is used as a drawable resource id, not a URL.
            iv_me_icon.setImageDrawable(ContextCompat.getDrawable(mContext,getDataList().get(position).getImage()));

            ImageView iv_me_nameequal = holder.getView(R.id.iv_hongdian);
            if (hongdian.contains(position) && show){
                iv_me_nameequal.setVisibility(View.VISIBLE);
            }else {
                iv_me_nameequal.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Unlike setHongdian, this triggers no refresh; the new value shows on the next bind.
     */
    public void setShow(boolean b) {
        show = b;
    }
}
