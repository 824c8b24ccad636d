/*
 * Binds each message-thread row with its time, a coloured HTML summary line, the avatar, a level
 * frame, an unread dot, and actions for favourite, view, delete and avatar tap. Each action is
 * forwarded with the row's uid or avatar and its bound position to one of four callbacks given at
 * construction. The adapter does not change mDataList itself, so the favourite icon and label only
 * switch after the owner updates has_collect and rebinds. Binding an unread row also writes a
 * badge value through SharepUtils.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class LiuYanListAdapter extends ListBaseAdapter<LiuYanListBean.Data>  {

    private final DeleteMsg deleteMsg;

    public interface DeleteMsg {
        void delete(String uid, int postion);
    }

    private final LookMsg lookMsg;

    public interface LookMsg {
        void look(String uid, String name, int position);
    }

    private final FangDa fangDa;

    public interface FangDa {
        void fangda(String url);
    }

    private final ShouCang shouCang;

    public interface ShouCang {
        void shoucang(String uid, String state, int position);
    }

    /**
     * Each click listener calls its callback directly with no null check, so every callback must
     * be non-null before its view can be tapped.
     */
    public LiuYanListAdapter(Context context, DeleteMsg deleteMsg, LookMsg lookMsg, FangDa fangDa, ShouCang shouCang) {
        super(context);
        this.deleteMsg = deleteMsg;
        this.lookMsg = lookMsg;
        this.fangDa = fangDa;
        this.shouCang = shouCang;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_list;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TextView tv_liuyantime = (TextView) holder.getView(R.id.tv_liuyantime);
        TextView tv_liuyancontent = (TextView) holder.getView(R.id.tv_liuyancontent);
        final TextView tv_shoucang = (TextView) holder.getView(R.id.tv_liuyan_shoucnag);
        final ImageView img_shoucang = (ImageView) holder.getView(R.id.iv_liuyan_shoucang);

        //有收藏过  1  没有0
        if ("1".equals(mDataList.get(position).getHas_collect())) {
            img_shoucang.setImageDrawable(mContext.getDrawable(R.drawable.icon_favorites_yellow));
            tv_shoucang.setText("取消收藏");
            tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.main_color));
        } else {
            img_shoucang.setImageDrawable(mContext.getDrawable(R.drawable.icon_favorites_gray));
            tv_shoucang.setText("收藏");
            tv_shoucang.setTextColor(mContext.getResources().getColor(R.color.text_a8a8a8));
        }

        LinearLayout ll_liuyan_shoucang = (LinearLayout) holder.getView(R.id.ll_liuyan_shoucang);
        ll_liuyan_shoucang.setOnClickListener(v -> {
            // The toggle runs only when SystemUtil.isFastClick(position) returns true. The
            // requested state is the opposite of has_collect, so "1" sends "0", and any other
            // value, including null, sends "1".
            if(SystemUtil.isFastClick(position))
            {
                String state;

                if ("1".equals(mDataList.get(position).getHas_collect())) {
                    state = "0";
                }else{
                    state = "1";
                }
                // Prefixing with "" turns the uid into text, so a null uid arrives as "null"
                // rather than as null.
                shouCang.shoucang(""+mDataList.get(position).getUid(), state, position);
            }
        });

        tv_liuyantime.setText(mDataList.get(position).getSession_time());
        // There are four variants. isSend 0 gives the green sending prefix and any other value
        // gives the red received prefix, and the address clause is appended only when the address
        // name is non-empty.
        final String yoyuyan1 = StringUtils.isNotEmpty(mDataList.get(position).getAddress_name()) ?
                (mDataList.get(position).getIsSend() == 0 ?
                        "<b><font color='#62bd00'>发给</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言，送往</font>" + "<font color='#333333'>" + mDataList.get(position).getAddress_name() + "</font>" :
                        "<b><font color='#ff0000'>收到</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言，来自</font>" + "<font color='#333333'>" + mDataList.get(position).getAddress_name() + "</font>") :
                (mDataList.get(position).getIsSend() == 0 ?
                        "<b><font color='#62bd00'>发给</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言</font>" + "<font color='#333333'>" :
                        "<b><font color='#ff0000'>收到</font></b>" + "<font color='#333333'>" + mDataList.get(position).getName() + "</font>" + "<font color='#666666'>的留言</font>");
        tv_liuyancontent.setText(Html.fromHtml(yoyuyan1));
        ImageView imageView = (ImageView) holder.getView(R.id.iv_me_photo);

        RequestOptions options = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.iv_me_header);


        GlideTry.glideTry(mContext, mDataList.get(position).getAvatar(), options, imageView);

        ImageView imageViewdengji = (ImageView) holder.getView(R.id.iv_me_photo_dengji);

        // This is the same frame lookup used in the other adapters: for level 5 it tries
        // avatar_box_msg_5.png in the Images folder and otherwise decodes the drawable named
        // pic_avatarframe5.
        String path = FileUtils.getUserPath(mContext, "/Images/");
        File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
        int id = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
        if (file.exists()) {
            Glide.with(mContext).load(file).apply(new RequestOptions().error(id)).into(imageViewdengji);
        }else {
            Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), id)).into(imageViewdengji);
        }

        imageViewdengji.setVisibility(View.VISIBLE);

        //是否已读 0未读
        ImageView hongdian = (ImageView) holder.getView(R.id.hongdian);
        // isread 0 shows the dot and passes "1" with the key is_badge_liuyan to SharepUtils, and
        // it does so each time an unread row is bound, including on rebinds while scrolling. The
        // else branch is needed because recycled holders may still show a dot.
        if (mDataList.get(position).getIsread() == 0) {
            SharepUtils.setString_info(mContext, "1", "is_badge_liuyan");
            hongdian.setVisibility(View.VISIBLE);
        } else {
            hongdian.setVisibility(View.GONE);
        }

        RelativeLayout rl_touxiang = (RelativeLayout) holder.getView(R.id.rl_touxiang);

        // Passes the avatar value exactly as stored to fangDa, without checking whether it is
        // empty.
        rl_touxiang.setOnClickListener(v -> {

            fangDa.fangda(getDataList().get(position).getAvatar());

        });

        TextView tv_shanchu = (TextView) holder.getView(R.id.tv_shanchu);

        TextView tv_chakan = (TextView) holder.getView(R.id.tv_chakan);

        // View and delete both send the uid as text along with the bound position, so the owner
        // can tell which row its result belongs to.
        tv_chakan.setOnClickListener(v -> {
            lookMsg.look(""+mDataList.get(position).getUid(), mDataList.get(position).getName(), position);
        });

        tv_shanchu.setOnClickListener(v -> deleteMsg.delete(""+mDataList.get(position).getUid(), position));
    }
}
