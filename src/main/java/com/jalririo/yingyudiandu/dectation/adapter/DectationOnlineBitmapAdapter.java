/*
 * Binds one image path per cell inside a result row, sizing the ImageView by mode and by whether
 * the path is empty or "kong". When both arrays are given, it also shows a character and its
 * yinbiao token at the same index. list and yinbiaoArray are indexed by the data list's position,
 * so the caller must pass arrays at least as long as that list.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.handwrite.util.BitmapUtil;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;

public class DectationOnlineBitmapAdapter extends ListBaseAdapter<String> {

    private final String mode;

    /**
     * Text is shown only when both list and yinbiaoArray are non-null; if either one is null, both
     * text views are hidden.
     */
    private final String[] yinbiaoArray;

    private final ArrayList<String> list;

    public DectationOnlineBitmapAdapter(Context context, String mode, String[] yinbiaoArray, ArrayList<String> list) {
        super(context);
        this.mode = mode;
        this.yinbiaoArray = yinbiaoArray;
        this.list = list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_finish_word_online;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, int position) {
        TextView tvPinyin = viewholde.getView(R.id.tv_pinyin);
        TextView tvContent = viewholde.getView(R.id.tv_content);
        if (list != null && yinbiaoArray != null) {
            tvContent.setVisibility(View.VISIBLE);
            tvPinyin.setVisibility(View.VISIBLE);
            String word = list.get(position);
            tvContent.setText(word);
            tvPinyin.setText(yinbiaoArray[position]);
        } else {
            tvContent.setVisibility(View.GONE);
            tvPinyin.setVisibility(View.GONE);
        }
        ImageView tvChinese = viewholde.getView(R.id.tv_chinese);
        String word = getDataList().get(position);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvChinese.getLayoutParams();
        if (StringUtils.isNotEmpty(word)) {
            Bitmap bitmap = BitmapFactory.decodeFile(word);
            // A "kong" path gives a blank cell 16dp wide and 36dp high, in any mode.
            if ("kong".equals(word)) {
                layoutParams.width = AppUtils.dp2px(16);
                layoutParams.height = AppUtils.dp2px(36);
                tvChinese.setImageBitmap(null);
            } else {
                // In "chinese" mode the cell is fixed at 36dp square and the bitmap is scaled by
                // BitmapUtil.zoomImgH to 36dp. Other modes wrap the view around a bitmap scaled to
                // 30dp.
                if ("chinese".equals(mode)) {
                    layoutParams.width = AppUtils.dp2px(36);
                    layoutParams.height = AppUtils.dp2px(36);
                    tvChinese.setImageBitmap(BitmapUtil.zoomImgH(bitmap, AppUtils.dp2px(36)));
                } else {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tvChinese.setImageBitmap(BitmapUtil.zoomImgH(bitmap, AppUtils.dp2px(30)));

                }
            }
        } else {
            // An empty path still reserves a 36dp square in "chinese" mode. In other modes the
            // width drops to 0 while the height stays 30dp.
            if ("chinese".equals(mode)) {
                layoutParams.width = AppUtils.dp2px(36);
                layoutParams.height = AppUtils.dp2px(36);
                tvChinese.setImageBitmap(null);
            } else {
                layoutParams.width = AppUtils.dp2px(0);
                layoutParams.height = AppUtils.dp2px(30);
                tvChinese.setImageBitmap(null);
            }

        }

    }

}
