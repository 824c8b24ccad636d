/*
 * Binds one cell per image-file path, decoding each path into the cell's ImageView and styling it
 * by mode and by the highlighted position. The owner calls setPosNow to move the highlight and
 * supply per-position text. Those values are read only when cells are rebound, so the list must be
 * refreshed after the call. In "chinese" mode each cell also shows the yinbiao entry at its index,
 * and its width shrinks as the list grows. In any other mode the text is hidden and the width is
 * fixed at 28dp.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class DectationBitmapAdapter extends ListBaseAdapter<String> {

    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted before
     * setPosNow is ever called.
     */
    private int posNow = 0;

    private final String model;

    /**
     * Indexed by the same position as the data list, so it is expected to be at least as long as
     * that list when non-null.
     */
    private String[] yinbiao;

    public DectationBitmapAdapter(Context context, String mode) {
        super(context);
        model = mode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_bitmap;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, final int position) {
        ImageView ivBitmap = viewholde.getView(R.id.iv_bitmap);
        TextView tvPinyin = viewholde.getView(R.id.tv_pinyin);
        String word = getDataList().get(position);
        if (StringUtils.isNotEmpty(word)) {
            // An empty or null path clears the image so a recycled cell does not keep the previous
            // bitmap.
            ivBitmap.setImageBitmap(BitmapFactory.decodeFile(word));
        } else {
            ivBitmap.setImageBitmap(null);
        }

        // The cast requires the ImageView's parent in item_dectation_bitmap to be a
        // RelativeLayout; the width below is changed in place on these params.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ivBitmap.getLayoutParams();

        if ("chinese".equals(model)) {
            tvPinyin.setVisibility(View.VISIBLE);
            if (yinbiao != null) {
                tvPinyin.setText(yinbiao[position]);
            } else {
                tvPinyin.setText("");
            }
            // The width threshold depends on the device: a tablet drops to 50dp only above 8
            // items, a phone above 6. For example, 7 items give 56dp on a tablet but 50dp on a
            // phone.
            if (SystemUtil.isTablet(mContext)) {
                if (getDataList().size() > 8) {
                    linearParams.width = AppUtils.dp2px(50);

                } else {
                    linearParams.width = AppUtils.dp2px(56);

                }
            } else {
                if (getDataList().size() > 6) {
                    linearParams.width = AppUtils.dp2px(50);

                } else {
                    linearParams.width = AppUtils.dp2px(56);

                }
            }
            if (posNow == position) {
                ivBitmap.setBackgroundResource(R.drawable.img_tianzige_small_selected);
            } else {
                ivBitmap.setBackgroundResource(R.drawable.img_tianzige_small);
            }
        } else {
            tvPinyin.setVisibility(View.GONE);
            linearParams.width = AppUtils.dp2px(28);
            // The "kong" entry gets a plain background colour instead of a frame, and never the
            // selected frame even when posNow points at it.
            if ("kong".equals(word)) {
                ivBitmap.setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                if (posNow == position) {
                    ivBitmap.setBackgroundResource(R.drawable.background_bg_banyuankong_2dp_maincolor_solidwhite);
                } else {
                    ivBitmap.setBackgroundResource(R.drawable.background_bg_banyuankong_2dp_hui_e5e5e5_solidwhite);
                }
            }


        }

    }

    /**
     * Sets both values together; a null yinbiaoList makes every "chinese" cell show empty text.
     */
    public void setPosNow(int posNow, String[] yinbiaoList) {
        this.posNow = posNow;
        yinbiao = yinbiaoList;
    }
}
