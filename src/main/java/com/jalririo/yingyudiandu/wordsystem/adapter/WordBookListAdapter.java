/*
 * Binds each word-book entry into the item_selectbookactivity row. The title always goes into
 * ceci_name, and the entry's picture value decides whether the row shows a loaded image or a
 * colored block with the title drawn on top.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;

public class WordBookListAdapter extends ListBaseAdapter<WordBookBean.Data> {
    public WordBookListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_selectbookactivity;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_ceci_name = holder.getView(R.id.ceci_name);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView ceci_name_mo = holder.getView(R.id.ceci_name_mo);
        tv_ceci_name.setText(mDataList.get(position).getTitle());
        // Any non-null pic, even an empty one, takes the image path. That path hides the overlay
        // text with INVISIBLE, which keeps its space, and loads through GlideTry with cecizhanwei
        // as the placeholder. A null pic fills the image with main_cheng and shows the title on
        // top. Both branches set the overlay's visibility, so a reused row never keeps the state
        // it had for another entry.
        if (mDataList.get(position).getPic() != null) {
            ceci_name_mo.setVisibility(View.INVISIBLE);
            GlideTry.glideTry(mContext, mDataList.get(position).getPic(), R.drawable.cecizhanwei, iv_pic);
        } else {
            ceci_name_mo.setVisibility(View.VISIBLE);
            ceci_name_mo.setText(mDataList.get(position).getTitle());
            iv_pic.setImageResource(R.color.main_cheng);
        }

    }
}
