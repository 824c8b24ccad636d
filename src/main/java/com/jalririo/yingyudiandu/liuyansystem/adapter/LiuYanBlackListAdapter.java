/*
 * Binds each blocked user in a list row with a round avatar, a level-based frame image, the name,
 * an optional grade, the address and a clear button. The frame comes from a downloaded PNG in the
 * user's Images folder when that file exists, and otherwise from a bundled drawable chosen by
 * level. Clicking clear passes the row's uid and bound position to the ClearFromBlackList callback
 * supplied at construction.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanBlackListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.io.File;

public class LiuYanBlackListAdapter extends ListBaseAdapter<LiuYanBlackListBean.Data> {

    /**
     * The adapter never removes rows itself, so any change to mDataList after a clear has to come
     * from whoever implements this callback.
     */
    private final ClearFromBlackList clearFromBlackList;

    public interface ClearFromBlackList {
        void clearBlack(String uid, int position);
    }

    public LiuYanBlackListAdapter(Context context, ClearFromBlackList clearFromBlackList) {
        super(context);
        this.clearFromBlackList = clearFromBlackList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_black_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_me_photo);
        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header);

        GlideTry.glideTry(mContext,mDataList.get(position).getAvatar(), options, imageView);




        ImageView imageViewdengji = (ImageView) holder.getView(R.id.iv_me_photo_dengji);

        // The file name and the drawable name are both built from the level; for level 3 the code
        // looks for avatar_box_msg_3.png and uses the drawable named pic_avatarframe3 as its
        // fallback.
        String path = FileUtils.getUserPath(mContext, "/Images/");
        File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int id = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        // error(id) shows the bundled frame only if the existing file fails to load in Glide.
        if (file.exists()) {
            Glide.with(mContext).load(file).apply(new RequestOptions().error(id)).into(imageViewdengji);
        }else {
            Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), id)).into(imageViewdengji);
        }

        imageViewdengji.setVisibility(View.VISIBLE);

        TextView tv_nicheng = (TextView) holder.getView(R.id.tv_nicheng);
        TextView tv_nianji = (TextView) holder.getView(R.id.tv_nianji);
        TextView tv_address_name = (TextView) holder.getView(R.id.tv_address_name);
        TextView tvClear = (TextView) holder.getView(R.id.tv_clearblack);

        tv_nicheng.setText(mDataList.get(position).getName());
        tv_nianji.setText(mDataList.get(position).getGrade_name());
        // Because holders are recycled, the grade view is set to VISIBLE or GONE on every bind; it
        // is hidden whenever StringUtils.isNotEmpty rejects the grade.
        if (StringUtils.isNotEmpty(mDataList.get(position).getGrade_name())) {
            tv_nianji.setVisibility(View.VISIBLE);
        } else {
            tv_nianji.setVisibility(View.GONE);
        }

        tv_address_name.setText(mDataList.get(position).getAddress_name());

        // position is captured at bind time, so if the list shrinks before the tap, get(position)
        // throws; the catch swallows that and the tap does nothing.
        tvClear.setOnClickListener(v -> {

            try {
                clearFromBlackList.clearBlack(mDataList.get(position).getUid(), position);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        });
    }
}
