/*
 * Binds each purchased-book entry into the shared item_diandubook_buy row. Each row shows the days
 * left before expiry and a cover image loaded through GlideTry. ListBaseAdapter supplies the
 * holder, the context and the data list; this class only picks the layout and fills one row per
 * position.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.me.bean.BuyBookBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;

public class BuyDiandubookAdapter extends ListBaseAdapter<BuyBookBean.DataBean> {

    public BuyDiandubookAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_diandubook_buy;
    }

    @Override
    public void  onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_guoqutime = holder.getView(R.id.tv_guoqutime);
        // The text is the day count from getExpire_days followed by a fixed expiry suffix, so 7
        // shows as "7天后过期".
        tv_guoqutime.setText(getDataList().get(position).getExpire_days() + "天后过期");

        ImageView iv_pic = holder.getView(R.id.iv_pic);
        // One placeholder drawable covers loading, a null URL and a failed load. Only the top two
        // corners are rounded, by 5dp converted to pixels. The memory cache is skipped, so every
        // bind loads the image again.
        RequestOptions options = new RequestOptions().skipMemoryCache(true).fallback(R.drawable.cecizhanwei).placeholder(R.drawable.cecizhanwei).error(R.drawable.cecizhanwei).optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.TOP_LEFT_TOP_RIGHT));
        GlideTry.glideTry(mContext, getDataList().get(position).getFamous(),options,iv_pic);

    }
}
