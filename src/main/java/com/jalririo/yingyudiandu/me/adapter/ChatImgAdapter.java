/*
 * Shows a list of image URLs as square RoundedImageView thumbnails, sized from the screen width. A
 * tap opens ImgFangdaActivity with the tapped URL. FankuiAdapter feeds it the image list of each
 * message side.
 */
package com.jalririo.yingyudiandu.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

public class ChatImgAdapter extends ListBaseAdapter<String> {

    public ChatImgAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_chatimg;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        RoundedImageView iv_mybook = holder.getView(R.id.iv_mybook);
        ViewGroup.LayoutParams parames = iv_mybook.getLayoutParams();
        // The width and height use the same value, so each thumbnail is square. For example, on a
        // 1080-pixel-wide screen where 180dp converts to 540 pixels, each side is (1080 - 540) / 3
        // = 180 pixels.
        parames.width = (DisplayUtil.getMobileWidth(mContext) - DisplayUtil.dip2px(mContext, 180)) / 3;
        parames.height = (DisplayUtil.getMobileWidth(mContext) - DisplayUtil.dip2px(mContext, 180)) / 3;
        iv_mybook.setLayoutParams(parames);

        GlideTry.glideTry(mContext, mDataList.get(position),iv_mybook);
        iv_mybook.setOnClickListener(view -> {
            // An empty URL gives no viewer; only a non-empty string is passed under the "url" key.
            if (StringUtils.isNotEmpty(mDataList.get(position))) {
                Bundle bundle = new Bundle();
                bundle.putString("url", mDataList.get(position));

                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                // Activity. NO_ANIMATION suppresses the transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
