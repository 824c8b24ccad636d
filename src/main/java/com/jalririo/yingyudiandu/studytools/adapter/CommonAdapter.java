/*
 * Shows a user's books for one of four sections picked by tag. Each item is either a cover image
 * that opens the book or an add tile that opens the add or choose screen. Tag fixes both the
 * delete request url and the add-tile label when the adapter is built. Every tap on a cover, add
 * tile or delete icon first passes the same parent-lock check. Deletion goes through
 * showDeleteDialog, which either calls delBook against the server or edits the locally stored
 * list; both paths shrink mDataList and may call DelSuccess.result when one or no items remain.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.studytools.AddbookActivity;
import com.jalririo.yingyudiandu.studytools.ChooseChourseActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 电子、阅读、答案、我的笔记界面 获取专用的adapter
 */
public class CommonAdapter extends ListBaseAdapter<MyNoteBook.Data> {

    /**
     * Holds the last parsed delete response; it is written and read only inside delBook's
     * onResponse.
     */
    private MyDataBean myDataBean;
    /**
     * Target of the delete request in delBook; it stays null for any tag outside "1" to "4".
     */
    private String   url;
    private final String tag;
    /**
     * Label on the add tile, chosen from tag in the constructor.
     */
    private       String   text_tvaddview;
    /**
     * Only handed on to GetUserLock in getLock.
     */
    private final MultiStatePageManager multiStatePageManager;
    /**
     * Called back by both delete paths when a removal leaves one or no items in the list.
     */
    private final DelSuccess delSuccess;

    public CommonAdapter(Context context, String tag, MultiStatePageManager multiStatePageManager, DelSuccess delSuccess) {
        super(context);
        this.tag = tag;
        this.delSuccess = delSuccess;
        this.multiStatePageManager = multiStatePageManager;

        // Only "1" to "4" are recognised; the default case leaves url and the label null, so an
        // add tile would show empty text.
        switch (tag) {
            case "1":
                url = NetConfig.ELECTRON_DLE;
                text_tvaddview = "添加书";
                break;
            case "2":
                url = NetConfig.READ_DLE;
                text_tvaddview = "添加书";
                break;
            case "3":
                url = NetConfig.ANSWER_DLE;
                text_tvaddview = "添加书";
                break;
            case "4":
                url = NetConfig.MYNOTEBOOK_DLE;
                text_tvaddview = "选课本";
                break;
            default:
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mybook;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        ImageView       iv_mybook     = holder.getView(R.id.iv_mybook);
        ImageView       iv_del        = holder.getView(R.id.iv_del);
        RelativeLayout  rl_addbook    = holder.getView(R.id.rl_addbook);
        TextView        tv_addbook    = holder.getView(R.id.tv_addbook);
        // The same drawable stands in while loading, for a null model and on a load error.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.cecizhanwei)
                .fallback(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei);
        if (getDataList().get(position).getFamous() != null) {
            GlideTry.glideTry(mContext, getDataList().get(position).getFamous(), requestOptions, iv_mybook);

            iv_mybook.setVisibility(View.VISIBLE);
            rl_addbook.setVisibility(View.GONE);

            iv_mybook.setOnClickListener(v -> {
                // Taps are diverted to the parent-lock flow only when CommonActivity reports the
                // lock, tag is "3" and isLogin2 returns "999". For any other section, or when not
                // logged in, the book opens normally.
                if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    // getLock runs only when SystemUtil.isFastClick returns true.
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                } else {
                    //书本详情

                    if (mDataList.get(position).getFirst_pid() != null) {
                        // A book that already has a first_pid opens ContentActivity directly. Ids
                        // are turned into strings by concatenating them with an empty string.
                        Intent intent = new Intent(mContext, ContentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pid", "" + mDataList.get(position).getFirst_pid());
                        bundle.putString("bid", "" + mDataList.get(position).getId());
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        //进入选择课本界面
                        Intent intent = new Intent(mContext, ChooseChourseActivity.class);
                        // Without a first_pid, the user first picks a course in
                        // ChooseChourseActivity, which also gets the book name.
                        Bundle bundle = new Bundle();
                        bundle.putString("bid", "" + mDataList.get(position).getId());
                        bundle.putString("name", mDataList.get(position).getName());
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            });

        } else {
            rl_addbook.setVisibility(View.VISIBLE);//添加书
            tv_addbook.setText(text_tvaddview);

            iv_mybook.setVisibility(View.GONE);

            rl_addbook.setOnClickListener(v -> {
                if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                    if (SystemUtil.isFastClick()) {
                        getLock();
                    }
                } else {
                    // With 12 or more entries in mDataList the limit dialog opens instead. With 11
                    // entries AddbookActivity still starts.
                    if (mDataList.size() > 11) {
                        showDialog();
                    } else {
                        //进入添加课本界面
                        Intent intent = new Intent(mContext, AddbookActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bid", "" + mDataList.get(position).getId());
                        bundle.putString("tag", tag);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }

            });

        }

        // In delete mode the cover and add tile are disabled, so taps there cannot open other
        // screens while the delete icons show.
        if (mDataList.get(position).isIs_showdel()) {
            iv_del.setVisibility(View.VISIBLE);
            iv_mybook.setEnabled(false);
            rl_addbook.setEnabled(false);
            // The last row keeps its slot but hides the icon; for example, with 5 items only row 4
            // has no delete icon.
            if (position == mDataList.size() - 1) {
                iv_del.setVisibility(View.INVISIBLE);
            }
        } else {
            iv_del.setVisibility(View.GONE);
            iv_mybook.setEnabled(true);
            rl_addbook.setEnabled(true);
        }
        // Hidden or gone icons take no clicks, so this listener only fires in delete mode.
        iv_del.setOnClickListener(v -> {
            if (CommonActivity.getIsGet_LockStatusOrLockStatus() && tag.equals("3") && SharepUtils.isLogin2(mContext).equals("999")) {
                if (SystemUtil.isFastClick()) {
                    getLock();
                }
            } else {
                showDeleteDialog(position);

            }
        });

    }


    /**
     * Sends a GET with uid, key and book_id to the url chosen by tag. The local list changes only
     * after the server answers with code 2000.
     */
    private void delBook(int pos) {
        Map<String, String> params  = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("book_id", "" + mDataList.get(pos).getId());

        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network failure the list is left untouched and only a toast is
                        // shown.
                        ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String s, int arg1) {
                        Gson gson = new Gson();
                        myDataBean = gson.fromJson(s, MyDataBean.class);
                        // Any code other than 2000 leaves the list as it was.
                        if (myDataBean.getCode() == 2000) {
                            //删除本地数据和页面刷新

                            mDataList.remove(pos);
                            notifyItemRemoved(pos);
                            // Rows after pos are rebound so their click lambdas capture their new
                            // positions. For example, 6 items with pos 2 deleted leaves 5, and
                            // rows 2 to 4 are rebound. Removing the last row needs no rebind.
                            if (pos != mDataList.size()) {
                                notifyItemRangeChanged(pos, mDataList.size() - pos);
                                // Fires when one or no items remain after the removal.
                                if (mDataList.size() <= 1) {
                                    delSuccess.result();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * A value of "999" from isLogin2 sends the delete to the server through delBook. Any other
     * value removes the item locally and from the stored list for this tag.
     */
    private void showDeleteDialog(int position) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "确定")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "您确定删除这本书吗？")
                .show();
        //确定
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            if (SharepUtils.isLogin2(mContext).equals("999")) {
                //登录了调用这个接口删除数据
                delBook(position);
            } else {
                //从本地数据删除
                mDataList.remove(position);
                notifyItemRemoved(position);
                if (position != mDataList.size()) {
                    notifyItemRangeChanged(position, mDataList.size() - position);
                    if (mDataList.size() <= 1) {
                        delSuccess.result();
                    }
                }
                //改变本地数据
                List<MyNoteBook.Data> listdata = SharepUtils.getpreviewnoteList(mContext, tag);
                listdata.remove(position);
                SharepUtils.savepreviewnoteList(mContext, listdata, tag);
            }


            // The dialog closes at once in both branches; a server delete completes later in
            // delBook's callback.
            dialog.dismiss();
        });
        //取消
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
        });
    }

    /**
     * Single-button notice shown when the book list is at its size limit.
     */
    private void showDialog() {
        //单个按钮的dialog
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "书单数量已达上限\n可以删除不需要的书")
                .show();

        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            dialog.dismiss();
        });
    }

    /**
     * Reads the stored lock level, which defaults to 999. For example, "2" gives 2, while an empty
     * value keeps 999, and a non-numeric value such as "abc" prints the exception and keeps 999.
     * The level, the stored lock kind and the page manager then go to
     * GetUserLock.getParentLockInfo.
     */
    private void getLock() {
        String locklevel = SharepUtils.getString_info(mContext, "parentlock_password_setlocksuccess");
        int    level     = 999;
        try {
            if (StringUtils.isNotEmpty(locklevel)) {
                level = Integer.parseInt(locklevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GetUserLock.getParentLockInfo(
                SharepUtils.getString_info(mContext, "user_parentlock_kind"),
                mContext, multiStatePageManager, level);
    }

    /**
     * Implemented by the host so it can react when the list has shrunk to one or no items.
     */
    public interface DelSuccess {
        void result();
    }
}
