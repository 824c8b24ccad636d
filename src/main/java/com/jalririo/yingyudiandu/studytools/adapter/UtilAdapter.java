/*
 * Shows each list entry as a row holding its name above a nested vertical list of that entry's
 * classes. The bid, tag and login-dialog callback given to the constructor are passed unchanged to
 * every nested ChourseItemAdapter, which draws the inner rows.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;

public class UtilAdapter extends ListBaseAdapter<UtilsListBean.ListT> {

    /**
     * These three values are kept only so they can be handed to each nested adapter built in
     * onBindItemHolder.
     */
    private final ChourseItemAdapter.ShowLoginDialog showLoginDialog;
    private final String bid;
    private final String tag;

    public UtilAdapter(Context context, String bid, String tag, ChourseItemAdapter.ShowLoginDialog showLoginDialog) {
        super(context);
        this.bid = bid;
        this.tag = tag;
        this.showLoginDialog = showLoginDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourse;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_utilname = holder.getView(R.id.tv_utilname);
        tv_utilname.setText(mDataList.get(position).getName());

        RecyclerView rl_chourse_item = holder.getView(R.id.rl_chourse_item);
        // A fresh layout manager and adapter are created on every bind, so a recycled row's inner
        // list is fully replaced by the new entry's classes. The class data is set only after the
        // adapter is attached.
        rl_chourse_item.setLayoutManager(new LinearLayoutManager(mContext));
        ChourseItemAdapter chourseItemAdapter = new ChourseItemAdapter(mContext, bid, tag, showLoginDialog);
        rl_chourse_item.setAdapter(chourseItemAdapter);
        chourseItemAdapter.setDataList(mDataList.get(position).getClasses());
    }
}
