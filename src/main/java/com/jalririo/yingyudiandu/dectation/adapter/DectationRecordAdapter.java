/*
 * Shows each dictation record as a rounded image loaded from its URL through GlideTry. Tapping it
 * opens ImageResultActivity with that URL under "imgurl" and a fixed title under "name".
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.ImageResultActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class DectationRecordAdapter extends ListBaseAdapter<DectationRecordBean.Data> {

    public DectationRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_record;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, final int position) {
        RoundedImageView record = viewholde.getView(R.id.iv_item_record);
        // The listener reads the URL from mDataList at click time using the captured position, and
        // is replaced on each bind of a recycled holder.
        record.setOnClickListener(v -> {
            //打开大图
            Intent intent = new Intent(mContext, ImageResultActivity.class);
            intent.putExtra("imgurl", mDataList.get(position).getUrl());
            intent.putExtra("name", "听写详情");
            mContext.startActivity(intent);
        });

        GlideTry.glideTry(mContext, getDataList().get(position).getUrl(), record);
    }
}
