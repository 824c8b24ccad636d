/*
 * Lists the classes of a unit as tappable rows, showing a lock or open icon and deciding on tap
 * whether to open the word-selection screen or ask for login. The icon uses SharepUtils.isLogin2
 * as read at bind time, and the tap reads it again, so a state change between the two is honoured
 * on tap. Tapping a row with is_login 1 outside the "999" state shows a dialog. Its confirm button
 * hands the row's id, tag and name to the DictationSelectUnitLogin callback supplied by the owner.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationUnitBean;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

public class DectationChourseAdapter extends ListBaseAdapter<DectationUnitBean.Classes> {

    /**
     * Supplied by the hosting screen and invoked only from the login dialog's confirm button.
     */
    private final DictationSelectUnitLogin dictationSelectUnitLogin;

    public DectationChourseAdapter(Context context, DictationSelectUnitLogin dictationSelectUnitLogin) {
        super(context);
        this.dictationSelectUnitLogin = dictationSelectUnitLogin;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_choosechourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder viewholde, int position) {
        TextView tvChourseName = viewholde.getView(R.id.tv_chourse_name);
        tvChourseName.setText(getDataList().get(position).getName());
        ImageView suoImg = viewholde.getView(R.id.imageView);
        ConstraintLayout clItem = viewholde.getView(R.id.chooselayout_item);

        // The "999" state outranks the per-row is_login flag: every row shows icon_can in that
        // state, whatever the flag.
        String isLogin = SharepUtils.isLogin2(mContext);
        if ("999".equals(isLogin)) {
            //已登录状态
            suoImg.setImageResource(R.drawable.icon_can);
        } else if (getDataList().get(position).getIs_login() == 1) {
            //未登录 没权限。
            suoImg.setImageResource(R.drawable.icon_suo);
        } else {
            //未登录状态
            suoImg.setImageResource(R.drawable.icon_can);
        }

        // The listener calls SharepUtils.isLogin2 again instead of using isLogin from above, so
        // the action follows the state at tap time. The row data is looked up from the data list
        // by the captured position when clicked.
        clItem.setOnClickListener(v -> {
            //已登录 全部可用。
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
                // The extras "cid", "tag" and "name" built here duplicate those in the open-access
                // branch below, so a change to the keys must be made in both places.
                Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cid", getDataList().get(position).getId());
                bundle.putInt("tag", getDataList().get(position).getTag());
                bundle.putString("name", getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            } else if (getDataList().get(position).getIs_login() == 1) {
                //未登陆。没权限。
                showLoginDialog(position);
            } else {
                //未登录 有权限。
                Intent intent = new Intent(mContext, DectationSelectWordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cid", getDataList().get(position).getId());
                bundle.putInt("tag", getDataList().get(position).getTag());
                bundle.putString("name", getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        });
    }

    /**
     * The dialog is not cancelable, so the user must pick one of its two buttons; both buttons
     * dismiss it.
     */
    private void showLoginDialog(int position) {

        AlertDialog sureDialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用")
                .show();
        sureDialog.setCancelable(false);
        sureDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // The callback runs before dismiss, with the row's id, tag and name read at click
            // time.
            dictationSelectUnitLogin.login(getDataList().get(position).getId(), getDataList().get(position).getTag(), getDataList().get(position).getName());
            sureDialog.dismiss();
        });
        sureDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            sureDialog.dismiss();
        });

    }

    /**
     * Implemented by the adapter's owner to handle a locked row once the user agrees to log in.
     * The arguments carry the same values as the extras passed to DectationSelectWordActivity.
     */
    public interface DictationSelectUnitLogin {
        void login(int id, int tag, String name);
    }

}
