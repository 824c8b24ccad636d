/*
 * Lists the classes of one book and opens a chosen class's catalogue in ContentActivity with pid,
 * bid and tag. When isLogin2 returns "999", every row shows the open icon and opens on tap.
 * Otherwise a class with is_login == 1 shows a lock, and tapping it hands its first_pid to
 * ShowLoginDialog instead of opening it. A class whose first_pid is null or empty shows a
 * "内容正在制作中" notice rather than navigating.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.UtilsListBean;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class ChourseItemAdapter extends ListBaseAdapter<UtilsListBean.Classes> {
    /**
     * Passed unchanged, together with tag, into every ContentActivity launch from this list.
     */
    private final String bid;
    private final String tag;
    /**
     * Host callback that receives the first_pid of a locked class as a String.
     */
    private final ShowLoginDialog showLoginDialog;

    public ChourseItemAdapter(Context context, String bid, String tag, ShowLoginDialog showLoginDialog) {
        super(context);
        this.bid = bid;
        this.tag = tag;
        this.showLoginDialog = showLoginDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView tv_chourse_name = holder.getView(R.id.tv_chourse_name);
        tv_chourse_name.setText(mDataList.get(position).getName());

        ImageView imageView = holder.getView(R.id.imageView);
        ViewGroup chooselayout_item = holder.getView(R.id.chooselayout_item);

        //用户已登录
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            imageView.setImageResource(R.drawable.icon_can);
        } else {
            //用户未登录
            if (mDataList.get(position).getIs_login() == 1) {
                imageView.setImageResource(R.drawable.icon_suo);
            } else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        }

        //跳转到相应的目录页
        chooselayout_item.setOnClickListener(v -> {
            //用户未登录，并且该目录需要登录
            if(!"999".equals(SharepUtils.isLogin2(mContext)) && mDataList.get(position).getIs_login() == 1){
                showLoginDialog.show(mDataList.get(position).getFirst_pid() + "");
            }else{
                Intent intent = new Intent(mContext, ContentActivity.class);
                Bundle bundle = new Bundle();
                String firstPid = mDataList.get(position).getFirst_pid();
                // A null first_pid is turned into "", so both null and empty lead to the notice
                // dialog; for example, null becomes "", which calls showDialog.
                String pid = firstPid == null ? "" : firstPid;
                //该目录没有数据
                if("".equals(pid)){
                    showDialog();
                }else{
                    bundle.putString("pid", pid);
                    bundle.putString("bid", bid);
                    bundle.putString("tag", tag);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Single-button notice that only dismisses itself when "知道了" is tapped.
     */
    private void showDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
            alertDialog.dismiss();
        });
    }

    public interface ShowLoginDialog{
        void show(String pid);
    }

}
