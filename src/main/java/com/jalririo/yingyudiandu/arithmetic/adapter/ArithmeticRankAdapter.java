/*
 * Binds a ranking list of arithmetic results. Each row shows a rank number, a name, a score with a
 * percent sign, a time, and an avatar with a level badge, and tapping the avatar area opens
 * LiuYanAboutTaActivity for that row's user. The page and toadyRank fields are only stored and
 * returned here, so a caller can track which page and which ranking it is loading.
 */
package com.jalririo.yingyudiandu.arithmetic.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticRankBean;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.TimerUtil;

public class ArithmeticRankAdapter extends ListBaseAdapter<ArithmeticRankBean.Rankinfo> {
    private int page=1;
    private String  toadyRank="1";

    public ArithmeticRankAdapter(Context context) {
        super(context);
    }

     @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_right = holder.getView(R.id.tv_right);
        TextView tvTime = holder.getView(R.id.tv_time);
        // The score gets a percent sign appended, so a score of 85 is shown as "85%".
        tv_right.setText(mDataList.get(position).getScore()+"%");
        // The times value goes through TimerUtil.convertSecToTimeString before it is shown.
        tvTime.setText(TimerUtil.convertSecToTimeString(mDataList.get(position).getTimes()));

        ((TextView) holder.getView(R.id.tv_rank_username)).setText(mDataList.get(position).getName());
        ((TextView) holder.getView(R.id.tv_rank_item)).setText( String.valueOf(position+1));
        // The rank text set just above is position + 1, so it follows list order rather than any
        // bean field: the first row reads "1" and the fourth reads "4".
        ImageView iv = holder.getView(R.id.iv_rank_photo);
        ImageView ivDengji = holder.getView(R.id.iv_me_photo_dengji);
        // GlideTry gets both image views along with the avatar and the level, so it can fill the
        // photo and the level badge in one call.
        GlideTry.loadHeader(this.mContext, iv, mDataList.get(position).getAvatar(), ivDengji,mDataList.get(position).getLevel());
        ((RelativeLayout) holder.getView(R.id.rl_touxiang)).setOnClickListener(view -> {
            // The listener is set on every bind so a recycled row opens the user of its current
            // item, passing title, from "2" and the row's uid as other_uid.
            Intent intent = new Intent(this.mContext, LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            intent.putExtra("other_uid", mDataList.get(position).getUid());
            this.mContext.startActivity(intent);
        });
    }

    public int getLayoutId() {
        return R.layout.item_arithmetic_rank_list;
    }

    public int getPage() {
        return page;
    }

    public String getToadyRank() {
        return toadyRank;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setToadyRank(String toadyRank) {
        this.toadyRank = toadyRank;
    }
}
