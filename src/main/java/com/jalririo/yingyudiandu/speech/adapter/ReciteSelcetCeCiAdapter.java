/*
 * Binds book volume items to either a cover image or a text fallback, using the title and picture
 * of the item at each position.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.bean.ReciteBookBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class ReciteSelcetCeCiAdapter extends ListBaseAdapter<ReciteBookBean.DataBean> {

    /**
     * These fields hold only the views of the last row bound; each bind looks them up again from
     * the holder.
     */
    private TextView tv_book_name;
    private TextView ceci_name;
    private ImageView iv_pic;
    private TextView ceci_name_mo;

    public ReciteSelcetCeCiAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        ceci_name = (TextView) holder.getView(R.id.ceci_name);
        tv_book_name = (TextView) holder.getView(R.id.tv_book_name);
        iv_pic = (ImageView) holder.getView(R.id.iv_pic);
        ceci_name_mo = (TextView) holder.getView(R.id.ceci_name_mo);

        ceci_name.setText(mDataList.get(position).getTitle());
        // Only a null picture selects the text fallback. Any non-null picture is loaded with the
        // cecizhanwei placeholder; the overlay title is hidden with INVISIBLE, which keeps its
        // space, and the book name is removed with GONE.
        if (mDataList.get(position).getPic() != null) {
            ceci_name_mo.setVisibility(View.INVISIBLE);
            tv_book_name.setVisibility(View.GONE);
            GlideTry.glideTry(mContext, mDataList.get(position).getPic(),   R.drawable.cecizhanwei,iv_pic);
        } else {
            ceci_name_mo.setVisibility(View.VISIBLE);
            ceci_name_mo.setText(mDataList.get(position).getTitle());
            iv_pic.setImageResource(R.color.main_cheng);
            tv_book_name.setVisibility(View.VISIBLE);
            tv_book_name.setText(mDataList.get(position).getTitle());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recite_select_ce_ci_item;
    }
}
