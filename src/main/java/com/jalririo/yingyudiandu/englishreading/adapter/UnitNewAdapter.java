/*
 * Binds one chapter row per List1 item, setting the chapter name and filling an inner vertical
 * RecyclerView with a new UnitItemNewAdapter holding that chapter's classes. The from mode, the
 * purchase flag and the activity Handler pass down unchanged, together with the row position so
 * inner clicks can report their chapter.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.englishreading.bean.HomeUnitNewBean;

public class UnitNewAdapter extends ListBaseAdapter<HomeUnitNewBean.Data.List1> {

    private final int from;
    /**
     * Null until setIsBuy is called. It is read only when an inner adapter is built, so rows
     * already bound keep the value they were built with until they are bound again.
     */
    private String isBuy;
    private final Handler activityHandler;

    public UnitNewAdapter(Context context, int from, Handler activityHandler) {
        super(context);
        this.from = from;
        this.activityHandler = activityHandler;
    }

    @Override
    public int getLayoutId() {
        return R.layout.recite_mybooks_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeUnitNewBean.Data.List1 item = mDataList.get(position);

        TextView infoTextView = (TextView) holder.getView(R.id.info_text);
        infoTextView.setText(item.getName());
        // Only mode 2 forces black text; other modes keep the layout's color.
        if (from == 2)
            infoTextView.setTextColor(mContext.getResources().getColor(R.color.black));

        // 设置内嵌的RecyclerView,这里没有用到GridLayoutManager,而是用的线性布局,并且在创建Adapter的时候将position传过去了
        RecyclerView recyclerview = (RecyclerView) holder.getView(R.id.recyclerview_inner);
        // Every bind creates a fresh inner adapter and layout manager, so inner state does not
        // carry across recycled rows.
        UnitItemNewAdapter mItemAdapter = new UnitItemNewAdapter(mContext, from, position, isBuy, activityHandler);
        LinearLayoutManager orderMannager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(orderMannager);
        recyclerview.setAdapter(mItemAdapter);

        // A null classes list leaves the inner list empty.
        if (item.getClasses() != null)
            mItemAdapter.addAll(item.getClasses());
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }
}
