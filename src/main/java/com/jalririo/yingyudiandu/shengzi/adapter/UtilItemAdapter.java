/*
 * Binds course entries (UtilListBean.Classes) into list rows that show the entry name and an open
 * or locked icon, and decides what a tap does. One test drives both the icon and the tap. If
 * SharepUtils.isLogin2 returns "999", or the entry's is_login is not "1", the tap opens
 * ShengziContentActivity with "cid" and "title" extras. Otherwise it shows a login prompt whose
 * confirm button passes the entry's id and name to the ShengZIStartLogin callback given to the
 * constructor. An entry with an empty id gets a notice dialog instead of the content screen.
 */
package com.jalririo.yingyudiandu.shengzi.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.shengzi.ShengziContentActivity;
import com.jalririo.yingyudiandu.shengzi.bean.UtilListBean;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

/**
 * @类名: UtilItemAdapter.java
 * @包名:com.jalririo.yingyudiandu.shengzi.adapter
 */
public class UtilItemAdapter extends ListBaseAdapter<UtilListBean.Classes> {

    /**
     * Supplied by the host screen; showLoginDialog calls it only when the user confirms the login
     * prompt.
     */
    private final ShengZIStartLogin shengZIStartLogin;

    public UtilItemAdapter(Context context, ShengZIStartLogin shengZIStartLogin) {
        super(context);
        this.shengZIStartLogin = shengZIStartLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_chourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {

        TextView chourse_item = holder.getView(R.id.tv_chourse_name);
        chourse_item.setText(mDataList.get(position).getName());
        ImageView imageView = holder.getView(R.id.imageView);
        ViewGroup chooselayout_item = holder.getView(R.id.chooselayout_item);

        // With "999" from isLogin2 every row shows icon_can. Otherwise a row whose is_login is "1"
        // shows icon_suo and any other value shows icon_can. The click handler repeats this test,
        // so the icon always matches what a tap does.
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            imageView.setImageResource(R.drawable.icon_can);
        } else {
            if ("1".equals(mDataList.get(position).getIs_login())) {
                imageView.setImageResource(R.drawable.icon_suo);
            } else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        }
        // The listener reads mDataList at click time using the position captured at bind, so it
        // acts on whatever entry sits at that index when tapped.
        chooselayout_item.setOnClickListener(view -> {
            // The tap is ignored unless SystemUtil.isFastClick() returns true.
            if ((SystemUtil.isFastClick())) {
                Intent intent = null;
                String cid = mDataList.get(position).getId();
                String name = mDataList.get(position).getName();
                if ("999".equals(SharepUtils.isLogin2(mContext))) {
                    intent = new Intent(mContext,
                            ShengziContentActivity.class);
                    Bundle bundle = new Bundle();
                    // An empty id shows the notice and returns before startActivity, so the Intent
                    // built above is dropped. A null id passes this check and goes into the bundle
                    // unchanged.
                    if ("".equals(cid)) {
                        showDialog();
                        return;
                    }
                    bundle.putString("cid", cid);
                    bundle.putString("title", name);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Without the "999" value, entries flagged "1" go to the login prompt instead
                    // of the content screen.
                    if ("1".equals(mDataList.get(position).getIs_login())) {
                        showLoginDialog(cid, name);
                    } else {
                        intent = new Intent(mContext,
                                ShengziContentActivity.class);
                        Bundle bundle = new Bundle();
                        if ("".equals(cid)) {
                            showDialog();
                            return;
                        }
                        bundle.putString("cid", cid);
                        bundle.putString("title", name);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * Single-button notice for entries with an empty id; its button only dismisses the dialog.
     */
    private void showDialog() {
        AlertDialog showNoticeDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        showNoticeDialog.setOnClickListener(R.id.buyactivity_sure,
                view -> showNoticeDialog.dismiss());
    }

    /**
     * setCancelable(false) means the dialog closes only through its buttons. Confirm calls the
     * login callback before dismissing; cancel only dismisses.
     */
    private void showLoginDialog(String cid, String name) {
        AlertDialog showNoticeDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        showNoticeDialog.setCancelable(false);
        showNoticeDialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            shengZIStartLogin.login(cid, name);
            showNoticeDialog.dismiss();
        });
        showNoticeDialog.setOnClickListener(R.id.buyactivity_cancel,
                view -> showNoticeDialog.dismiss());
    }

    public interface ShengZIStartLogin {
        void login(String cid, String name);
    }
}
