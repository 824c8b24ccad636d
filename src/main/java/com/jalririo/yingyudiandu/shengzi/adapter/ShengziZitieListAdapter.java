/*
 * Shows copybook templates in a two-column grid of fixed-ratio images with titles, marking one
 * selected index with a check icon and a border overlay. setPos changes the selection and
 * refreshes all rows, and getPos reports it.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.bean.ZitieListBean;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.youjingjiaoyu.upload.utils.AppUtils;

public class ShengziZitieListAdapter extends ListBaseAdapter<ZitieListBean.Data> {

    /**
     * Selected index, starting at 0. It is separate from the bind parameter i.
     */
    private int position = 0;

    public ShengziZitieListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_zitielist_img;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int i) {

        TextView tv_zitietitle = holder.getView(R.id.tv_zitietitle);
        ImageView img_zitieitem = holder.getView(R.id.img_zitieitem);
        ImageView iv_selected = holder.getView(R.id.iv_selected);
        ImageView img_biankuang = holder.getView(R.id.img_biankuang);

        // Each tile is half of the screen width left after 36dp. For example, a 1080px screen
        // where 36dp is 108px gives (1080 - 108) / 2 = 486px wide and (int)(486 * 1.4142857) =
        // 687px tall.
        int width = (DisplayUtil.getMobileWidth(mContext) - AppUtils.dp2px(36)) / 2;

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img_zitieitem.getLayoutParams(); //取控件当前的布局参数
        linearParams.height = (int) (width * 1.4142857f);// 控件的高强制设置
        linearParams.width = width;// 控件的宽强制设置
        img_zitieitem.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
        // The border view shares the same params object as the image, so the two always match in
        // size.
        img_biankuang.setLayoutParams(linearParams); //使设置好的布局参数应用到控件

        GlideTry.glideTry(mContext, getDataList().get(i).getPic(), R.drawable.img_mubanzhanwei, img_zitieitem);
        tv_zitietitle.setText(mDataList.get(i).getTitle());

        if (i == position) {
            iv_selected.setVisibility(View.VISIBLE);
            img_biankuang.setVisibility(View.VISIBLE);
        } else {
            iv_selected.setVisibility(View.GONE);
            img_biankuang.setVisibility(View.GONE);
        }

    }

    public void setPos(int i) {
        this.position = i;
        notifyDataSetChanged();
    }

    public int getPos() {
        return position;
    }

}
