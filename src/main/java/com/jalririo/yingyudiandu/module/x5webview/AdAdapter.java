package com.jalririo.yingyudiandu.module.x5webview;

import android.content.Context;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;

/**
 * The list under the web page; it has no rows of its own and only carries the ad footer.
 */
public class AdAdapter extends ListBaseAdapter<Object> {

    public AdAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ad_adapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
    }
}
