/*
 * Fills the same item_diandubook_buy row layout as the purchased-book list, here for BuyVasBean
 * entries. getDays supplies the number shown before the expiry suffix, and getImg supplies the
 * picture URL handed to GlideTry.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyVasBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BuyVasAdapter extends ListBaseAdapter<BuyVasBean.DataBean> {

    public BuyVasAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubook_buy;
    }

    @Override
    public void  onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_guoqutime = holder.getView(R.id.tv_guoqutime);
        // A days value of 30 shows as "30天后过期".
        tv_guoqutime.setText(getDataList().get(position).getDays() + "天后过期");

        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // Same Glide setup as the book list: one placeholder for the loading, null and error
        // cases, 5dp rounding on the top corners only, and no memory caching.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).fallback(R.drawable.cecizhanwei).placeholder(R.drawable.cecizhanwei).error(R.drawable.cecizhanwei).optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getImg(),options,iv_pic);

    }
}
