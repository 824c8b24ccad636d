/*
 * Shows a vertical list of Bitmaps, one ImageView per row. Margins are set per position so outer
 * edges get 10dp and neighbouring images are separated by 5dp + 5dp = 10dp.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class PrintImageAdapter extends ListBaseAdapter<Bitmap> {

    public PrintImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_practise_print_image;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        ImageView image_print_item = holder.getView(R.id.image_print_item);
        LayoutParams layoutParams = (LayoutParams) image_print_item.getLayoutParams();
        int dp_10 = AppUtils.dp2px(10);
        int dp_5 = AppUtils.dp2px(5);
        // The first and last positions get a 10dp outer margin. With a single item, the position 0
        // branch wins, so its bottom margin is only 5dp.
        if (position == 0) {
            layoutParams.setMargins(dp_10, dp_10, dp_10, dp_5);
        } else if (position == mDataList.size() - 1) {
            layoutParams.setMargins(dp_10, dp_5, dp_10, dp_10);
        } else {
            layoutParams.setMargins(dp_10, dp_5, dp_10, dp_5);
        }
        image_print_item.setLayoutParams(layoutParams);
        image_print_item.setImageBitmap(getDataList().get(position));
    }
}
