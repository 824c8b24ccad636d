/*
 * Binds one row per lesson entry inside a chapter's nested list. Each row shows the entry name, an
 * optional page range, a go or lock icon, and a divider on every row except the last. Clicks are
 * posted to the activity's Handler as messages with what = 2. When from is 2, the message carries
 * the lesson id in a Bundle plus the parsed first pid and the is_login flag, and the title whose
 * id matches the stored "id_mulu" preference is tinted. In any other mode the message carries the
 * chapter index and the row index.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class UnitItemNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1.Classes> {

    /**
     * from switches between the two click and highlight modes described above. position is the
     * index of the parent chapter row, which is distinct from the row index that onBindItemHolder
     * receives.
     */
    private final int from, position;
    /**
     * Compared with "1" when choosing the icon; when UnitNewAdapter has not yet received a value
     * it passes null here, which never matches.
     */
    private final String isBuy;
    private final Handler activityHandler;
    private final SharedPreferences preferences;

    public UnitItemNewAdapter(Context context, int from, int position, String isBuy, Handler activityHandler) {
        super(context);
        this.from = from;
        this.position = position;
        this.activityHandler = activityHandler;
        this.isBuy = isBuy;

        // This preferences file is read on every bind in mode 2 to find the "id_mulu" entry.
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView title = (TextView) holder.getView(R.id.tv_item);
        TextView tv_muluyema = (TextView) holder.getView(R.id.tv_muluyema);
        // Both page fields must be non-null because trim() is called on them. The range shows only
        // when both are non-empty, e.g. "3" and "8" give "(3-8)". INVISIBLE keeps the view's space
        // in the layout.
        String first = mDataList.get(position).getFirst_page().trim();
        String last = mDataList.get(position).getLast_page().trim();
        if (StringUtils.isNotEmpty(first) && StringUtils.isNotEmpty(last)) {
            tv_muluyema.setVisibility(View.VISIBLE);
            tv_muluyema.setText("(" + first + "-" + last + ")");
        } else {
            tv_muluyema.setVisibility(View.INVISIBLE);
        }

        String t = mDataList.get(position).getName();
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        title.setText(t);

        // An entry with is_login 0 always gets the go icon. Any other value unlocks only when
        // isLogin2 returns "999" and isBuy is "1", or when judgeSVipInfo is true.
        if (mDataList.get(position) != null && mDataList.get(position).getIs_login() == 0) {
            imageView.setImageResource(R.drawable.setting_go);
        } else {
            if ((SharepUtils.isLogin2(mContext).equals("999") && "1".equals(isBuy))
                    || GetSVipInfo.judgeSVipInfo(mContext)) {
                imageView.setImageResource(R.drawable.setting_go);
            } else {
                imageView.setImageResource(R.drawable.iv_icon_unit_lock);
            }
        }

        RelativeLayout danyuan_back = (RelativeLayout) holder.getView(R.id.danyuan_back);
        // Only the last row drops the divider background.
        if (position == mDataList.size() - 1) {
            danyuan_back.setBackground(null);
        } else {
            danyuan_back.setBackgroundResource(R.drawable.bg_unit_item_line);
        }

        // With the default 999 (no stored id), the title color is left untouched; otherwise the
        // matching id gets main_color and every other row gets text_333333.
        if (from == 2) {
            int id = preferences.getInt("id_mulu", 999);
            if (id != 999) {
                if (id == mDataList.get(position).getId()) {
                    title.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    title.setTextColor(mContext.getResources().getColor(R.color.text_333333));
                }
            }
        }

        // The lambda captures this bind's row index, so a click reports the row as it was when it
        // was bound.
        holder.itemView.setOnClickListener(v -> {
            try {
                if (from == 2) {
                    HomeUnitNewBean.Data.List1.Classes bean = mDataList.get(position);
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ke_id", bean.getId());
                    // A non-numeric first_pid makes parseInt throw; the catch below then swallows
                    // it and no message is sent.
                    message.arg1 = Integer.parseInt(bean.getFirst_pid());
                    message.arg2 = bean.getIs_login();
                    message.setData(bundle);
                    activityHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 2;
                    message.arg1 = this.position; // 当前章的位置
                    message.arg2 = position; // 当前目录的位置
                    activityHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
