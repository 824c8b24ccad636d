/*
 * Lists the classes of one unit from ReciteUnitBean as rows, each showing its name and either an
 * arrow or a lock icon. A tap records the class id through SharepUtils and opens
 * ReciteSelectContent2Activity with that id plus a neighbouring class id, but only when
 * SystemUtil.isFastClick() returns true. Rows with is_login 0 open directly, while the rest open
 * only when Util.IsLogin returns true.
 */
package com.jalririo.yingyudiandu.speech.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.speech.bean.ReciteUnitBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class ReciteSelectUnitAdapterItemAdapter extends ListBaseAdapter<ReciteUnitBean.DataBean.ListBean.ClassesBean> {

    public ReciteSelectUnitAdapterItemAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ReciteUnitBean.DataBean.ListBean.ClassesBean classesBean = mDataList.get(position);
        TextView order = holder.getView(R.id.tv_item);
        ImageView imageView = holder.getView(R.id.iv);
        order.setText(classesBean.getName());
        RelativeLayout danyuan_back = holder.getView(R.id.danyuan_back);
        // The last row gets no background and every other row gets recite_unit_line; both branches
        // set it, so a recycled row never keeps the wrong one.
        if(position == mDataList.size() - 1){
            danyuan_back.setBackground(null);
        } else {
            danyuan_back.setBackgroundResource(R.drawable.recite_unit_line);
        }
        // Rows with is_login 0 always show the arrow. Other rows show the arrow only when
        // SharepUtils.isLogin2 returns "999", and the lock otherwise.
        if (mDataList.get(position).getIs_login() == 0) {
            imageView.setImageResource(R.drawable.setting_go);
        } else {

            if (SharepUtils.isLogin2(mContext).equals("999")) {
                imageView.setImageResource(R.drawable.setting_go);
            } else {
                imageView.setImageResource(R.drawable.iv_icon_unit_lock);
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (SystemUtil.isFastClick()) {
                // The id is saved with "recite_bookid_cid" before either branch runs, so it is
                // stored even when a locked row then opens nothing.
                SharepUtils.setString_info(mContext, classesBean.getId() + "", "recite_bookid_cid");
                if (classesBean.getIs_login() == 0) {//免费试学
                    Intent intent = new Intent(mContext, ReciteSelectContent2Activity.class);
                    intent.putExtra("cid", classesBean.getId() + "");
                    // othercid is the next row's id, or the previous row's id for the last row, or
                    // the row's own id when it is the only row. With ids 10, 20 and 30, tapping 10
                    // gives 20 and tapping 30 also gives 20.
                    if (position != mDataList.size() - 1) {
                        intent.putExtra("othercid", mDataList.get(position + 1).getId() + "");
                    } else {
                        if (position != 0) {
                            intent.putExtra("othercid", mDataList.get(position - 1).getId() + "");
                        } else {
                            intent.putExtra("othercid", classesBean.getId() + "");
                        }
                    }
                    mContext.startActivity(intent);
                } else {
                    // When Util.IsLogin returns false, nothing further happens on this tap.
                    // Otherwise the same cid and othercid rules as the free branch apply.
                    if (Util.IsLogin(mContext)) {
                        Intent intent = new Intent(mContext, ReciteSelectContent2Activity.class);
                        intent.putExtra("cid", classesBean.getId() + "");
                        if (position != mDataList.size() - 1) {
                            intent.putExtra("othercid", mDataList.get(position + 1).getId() + "");
                        } else {
                            if (position != 0) {
                                intent.putExtra("othercid", mDataList.get(position - 1).getId() + "");
                            } else {
                                intent.putExtra("othercid", classesBean.getId() + "");
                            }
                        }
                        mContext.startActivity(intent);
                    }
                }
            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }
}
