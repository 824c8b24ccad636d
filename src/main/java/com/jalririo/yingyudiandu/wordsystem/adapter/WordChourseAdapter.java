/*
 * Lists the classes of a unit, giving each row a lock or open icon, and opens WordContentActivity
 * on click. Access depends on two values: the string SharepUtils.isLogin2 returns, where "999"
 * opens every class, and otherwise each class's is_login flag, where 1 locks it. Clicking a locked
 * class shows a login dialog whose confirm button hands the class id and name to the
 * WordStartLogin callback given by the owner. WordSelectUnitListAdapter passes its own callback to
 * each nested instance.
 */
package com.jalririo.yingyudiandu.wordsystem.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordContentActivity;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;

/**
 * 章节列表
 */
public class WordChourseAdapter extends ListBaseAdapter<WordUnitBean.Classes> {

    /**
     * Receives the id and name of a locked class the user chose to log in for. It is called
     * without a null check, so the owner must supply one whenever a locked row can be tapped.
     */
    private final WordStartLogin wordStartLogin;

    public WordChourseAdapter(Context context, WordStartLogin wordStartLogin) {
        super(context);
        this.wordStartLogin = wordStartLogin;
    }

    public interface WordStartLogin {
        void login(String id, String name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_choosechourseitem;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_chourse_name);
        textView.setText(mDataList.get(position).getName());
        ImageView imageView = holder.getView(R.id.imageView);
        ConstraintLayout chooselayout_item = holder.getView(R.id.chooselayout_item);

        // The icon choice mirrors the click rule below: "999" shows icon_can for every row;
        // otherwise is_login == 1 shows icon_suo and any other value shows icon_can.
        if ("999".equals(SharepUtils.isLogin2(mContext))) {
            imageView.setImageResource(R.drawable.icon_can);
        } else {
            if (mDataList.get(position).getIs_login() == 1) {
                imageView.setImageResource(R.drawable.icon_suo);
            } else {
                imageView.setImageResource(R.drawable.icon_can);
            }
        }


        // isLogin2 is read again at click time rather than captured at bind time, so a change in
        // that stored value applies on the next tap even before the row is rebound. Both open
        // paths build the same extras: from "1", title, and class_id as the numeric id turned into
        // a string.
        chooselayout_item.setOnClickListener(v -> {
            if ("999".equals(SharepUtils.isLogin2(mContext))) {
                Intent intent = null;
                intent = new Intent(mContext, WordContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "1");
                bundle.putString("title", mDataList.get(position).getName());
                bundle.putString("class_id", "" + mDataList.get(position).getId());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else {
                if (mDataList.get(position).getIs_login() == 1) {
                    showLoginDialog(position);
                } else {
                    Intent intent = null;
                    intent = new Intent(mContext, WordContentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "1");
                    bundle.putString("title", mDataList.get(position).getName());
                    bundle.putString("class_id", "" + mDataList.get(position).getId());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    //登录弹窗
    private void showLoginDialog(int position) {
        // Not cancelable, so the user must press one of the two buttons. Confirm passes the row's
        // id and name, each made a string by concatenation, to the callback and then dismisses;
        // cancel only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用").show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            wordStartLogin.login(mDataList.get(position).getId() + "", mDataList.get(position).getName() + "");
            dialog.dismiss();

        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> dialog.dismiss());
    }
}
