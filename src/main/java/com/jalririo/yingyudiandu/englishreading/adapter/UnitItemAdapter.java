/*
 * Binds the unit rows of one group in a reading book list. Each row gets a title, an arrow or lock
 * icon, and a divider line. When from is 2, the row whose id matches the stored "id_mulu" value is
 * highlighted. A click on a row posts message what=2 to a static handler. With from equal to 2 it
 * goes to ReadingContentActivity and carries the unit id and login flag. Otherwise it goes to
 * ReadingSelectUnitActivity and carries the group and row positions.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

class UnitItemAdapter extends ListBaseAdapter<HomeUnitBean.DataBean.ClassesBean> {
    /**
     * Mode switch: only the value 2 is checked, and it selects the highlighting and the content
     * activity as the click target.
     */
    private int from;
    /**
     * Index of the enclosing group, sent as arg1 outside mode 2.
     */
    private int parentPosition;
    private RecyclerView recyclerView;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public UnitItemAdapter(Context context, int from, int parentPosition, RecyclerView recyclerView) {
        super(context);
        this.from = from;
        this.parentPosition = parentPosition;
        this.recyclerView = recyclerView;
        preferences = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("english_dian", Context.MODE_PRIVATE).edit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_books_item_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder superHolder, final int position) {
        TextView tv_item = (TextView) superHolder.getView(R.id.tv_item);
        String title = mDataList.get(position).getkeName();
        ImageView iv = (ImageView) superHolder.getView(R.id.iv);
        tv_item.setText(title);
        // A login flag of 0 marks an open unit. Any other value shows the lock unless isLogin2
        // returns "999".
        if (mDataList.get(position).getIs_login() == 0) {
            iv.setImageResource(R.drawable.setting_go);
        } else {
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                iv.setImageResource(R.drawable.setting_go);
            } else {
                iv.setImageResource(R.drawable.iv_icon_unit_lock);
            }
        }
        RelativeLayout back = (RelativeLayout) superHolder.getView(R.id.danyuan_back);
        // The last row gets no divider background, so the group ends without a trailing line.
        if (position == mDataList.size() - 1) {
            back.setBackground(null);
        } else {
            back.setBackgroundResource(R.drawable.bg_unit_item_line);
        }

        if (from == 2) {
            int id_mulu = preferences.getInt("id_mulu", 999);

            // 999 is the getInt default, so when no id is stored, the text color is left as it
            // was.
            if (id_mulu != 999) {
                if (id_mulu == mDataList.get(position).getId()) {
                    tv_item.setTextColor(mContext.getResources().getColor(R.color.main_color));
                } else {
                    tv_item.setTextColor(mContext.getResources().getColor(R.color.text_333333));
                }
            }
        }
        superHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a static handler is null, for example because its activity has not set it,
                // the exception is caught and logged here instead of crashing.
                try {
                    if (from == 2) {
                        HomeUnitBean.DataBean.ClassesBean classesBean = mDataList.get(position);
                        Handler handler = ReadingContentActivity.handler;
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = classesBean.getId();
                        message.arg2 = classesBean.getIs_login();
                        handler.sendMessage(message);
                    } else {
                        Handler handler = ReadingSelectUnitActivity.handler;
                        Message message = new Message();
                        message.what = 2;
                        // For example, clicking the third unit of the second group sends arg1=1
                        // and arg2=2.
                        message.arg1 = parentPosition;
                        message.arg2 = position;
                        handler.sendMessage(message);

                    }
                } catch (Exception e) {
                    Log.e("zjq-e", e.getMessage());
                }
            }
        });
    }

}
