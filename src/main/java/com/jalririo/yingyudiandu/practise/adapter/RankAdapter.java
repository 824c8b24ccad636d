/*
 * Fills ranking rows: score as a percentage, time converted from seconds by TimerUtil, user name,
 * a rank number taken from the row's position, and avatar with level badge loaded by GlideTry.
 * Tapping the avatar area opens LiuYanAboutTaActivity for that user. The page and toadyRank fields
 * hold state for the screen that loads the ranks; page starts at 1 and toadyRank at "1".
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.TimerUtil;

public class RankAdapter extends ListBaseAdapter<PractiseRankBean.Rankinfo> {

    private int page = 1;
    private String toadyRank = "1";

    public RankAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_rank_list;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {

        TextView tv_right = holder.getView(R.id.tv_right);
        TextView tv_time = holder.getView(R.id.tv_time);
        // The score value is shown as-is followed by "%", so the data must already hold a
        // percentage, e.g. 85 shows "85%".
        tv_right.setText(mDataList.get(position).getScore() + "%");
        tv_time.setText(TimerUtil.convertSecToTimeString(mDataList.get(position).getTimes()));

        TextView tv_rank_username = holder.getView(R.id.tv_rank_username);
        tv_rank_username.setText(mDataList.get(position).getName());

        TextView tv_rank_item = holder.getView(R.id.tv_rank_item);
        // The rank is the 1-based position, so mDataList must already be in rank order; pages
        // appended to the same list continue the numbering, e.g. the 21st row shows 21.
        tv_rank_item.setText((position + 1) + "");

        ImageView iv_rank_photo = holder.getView(R.id.iv_rank_photo);
        ImageView iv_me_photo_dengji = holder.getView(R.id.iv_me_photo_dengji);
        GlideTry.loadHeader(mContext, iv_rank_photo, mDataList.get(position).getAvatar(), iv_me_photo_dengji, mDataList.get(position).getLevel());

        RelativeLayout rl_touxiang = holder.getView(R.id.rl_touxiang);
        rl_touxiang.setOnClickListener(v -> {
            // The extras are title, from "2", and other_uid, the user id turned into a String by
            // concatenation.
            Intent liuyanintent = new Intent(mContext, LiuYanAboutTaActivity.class);
            liuyanintent.putExtra("title", "关于ta");
            liuyanintent.putExtra("from", "2");
            liuyanintent.putExtra("other_uid", mDataList.get(position).getUid() + "");
            mContext.startActivity(liuyanintent);
        });

    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getToadyRank() {
        return toadyRank;
    }

    public void setToadyRank(String toadyRank) {
        this.toadyRank = toadyRank;
    }
}
