/*
 * Binds book entries (AllNoteBooks.Books) to rows that have a cover, a name, two "查看" targets and
 * an add button, and sends each tap either back to the host page or on to the next screen. Adding
 * takes one of two paths. When isLogin2 returns "999", addBook calls url_add and marks the row
 * once the reply arrives. Otherwise a MyNoteBook.Data entry is appended to the locally stored
 * preview list for the current tag. Every tap handler first checks GetLockStatus, and when it is
 * locked, tag is "3" and the state is "999", it only posts message 1 to the host's Handler.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.studytools.AddbookActivity;
import com.jalririo.yingyudiandu.studytools.ChooseChourseActivity;
import com.jalririo.yingyudiandu.studytools.ContentActivity;
import com.jalririo.yingyudiandu.studytools.bean.AllNoteBooks;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddbookAdapter extends ListBaseAdapter<AllNoteBooks.Books> {
    /**
     * Endpoint that addBook calls with a GET request carrying uid, key and book_id.
     */
    private String url_add;
    private MyDataBean myDataBean;
    /**
     * Host page's Handler; it only ever receives message 1, sent when a tap hits locked content.
     */
    private Handler handler;
    /**
     * Used as the key of the local preview list, picks which name field the row shows, is passed
     * on to every next screen, and the value "3" enables the lock check.
     */
    private String tag;
    /**
     * Shared by the add-button handler and startPage, so a "查看" tap within 500 ms of an add tap is
     * dropped too, and the reverse also holds.
     */
    private long oldTime;
    private GetLockStatus getLockStatus;

    public AddbookAdapter(Context context, Handler handler, String url_add, String tag, GetLockStatus getLockStatus) {
        super(context);
        this.url_add = url_add;
        this.handler = handler;
        this.tag = tag;
        this.getLockStatus = getLockStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_addbook;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ImageView iv_book = holder.getView(R.id.iv_book);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.cecizhanwei)
                .fallback(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei);

        //图片显示
        GlideTry.glideTry(mContext,getDataList().get(position).getFamous(),options,iv_book);

        TextView tv_add = holder.getView(R.id.tv_add);
        // An is_collect of 1 shows the in-list look. An is_collect of 0 shows the add look, unless
        // the local preview list for this tag already holds the same id.
        if (1 == mDataList.get(position).getIs_collect()) {
            tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
            tv_add.setText("已在书单");
        } else if (mDataList.get(position).getIs_collect() == 0) {
            tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_maincolor));
            tv_add.setText("加到书单");
            List<MyNoteBook.Data> myNoteBook_list = SharepUtils.getpreviewnoteList(mContext, tag);
            // The local list is only consulted when the state is not "999"; for "999" the server's
            // is_collect alone decides the look.
            if (!SharepUtils.isLogin2(mContext).equals("999") && myNoteBook_list != null && myNoteBook_list.size() != 0) {
                for (int i = 0; i < myNoteBook_list.size(); i++) {
                    if (myNoteBook_list.get(i).getId().equals(mDataList.get(position).getId())) {
                        tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                        tv_add.setText("已在书单");
                    }
                }
            }
        }

        //加到自己的书单
        tv_add.setOnClickListener(v -> {
            //防止500毫秒内重复点击
            long currentTimeMillis = System.currentTimeMillis();
            // Example: taps at 1000 ms and 1400 ms give a gap of 400, which is ≤ 500, so the
            // second tap is dropped; a tap at 1501 ms passes and becomes the new oldTime.
            if (currentTimeMillis - oldTime <= 500)
            {
                return;
            }
            oldTime = currentTimeMillis;

            //已登录且内容锁定时，交给页面处理
            if (getLockStatus.getStatus() && "3".equals(tag) && SharepUtils.isLogin2(mContext).equals("999")) {
                handler.sendEmptyMessage(1);
            }else {
                if ("999".equals(SharepUtils.isLogin2(mContext))) {
                    // The button text doubles as the row state, so a row already showing "已在书单"
                    // ignores further add taps.
                    if ("已在书单".equals(tv_add.getText())) {
                        return;
                    }

                    // Server path: the button keeps its add look until addBook's response reports
                    // code 2000.
                    addBook("" + mDataList.get(position).getId(), tv_add, position);

                } else {
                    if ("已在书单".equals(tv_add.getText())) {
                        return;
                    }
                    //保存我的笔记本到本地
                    MyNoteBook.Data data = new MyNoteBook.Data();
                    data.setId(mDataList.get(position).getId());
                    data.setName(mDataList.get(position).getBook_name());
                    data.setFirst_pid(mDataList.get(position).getFirst_pid());
                    data.setFamous(mDataList.get(position).getFamous());
                    // The list is re-read here so that entries saved from other rows since this
                    // row was bound are counted.
                    List<MyNoteBook.Data> noteBook_list = SharepUtils.getpreviewnoteList(mContext,tag);
                    //不在书单中，判断上限
                    if (noteBook_list.size() < 11) {
                        noteBook_list.add(data);
                        SharepUtils.savepreviewnoteList(mContext, noteBook_list,tag);
                        // Raises the "isrefpreviewnote" flag, as the server path also does on
                        // codes 2000 and 2099.
                        SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                        tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                        tv_add.setText("已在书单");
                    } else {
                        //提示数量达到上限
                        showDialog();
                    }
                }
            }
        });

        //点击跳转找目录
        TextView tv_bookname = holder.getView(R.id.tv_bookname);

        // Tag "2" shows book_name; every other tag shows title.
        if("2".equals(tag)){
            tv_bookname.setText(mDataList.get(position).getBook_name());
        }else{
            tv_bookname.setText(mDataList.get(position).getTitle());
        }
        // The name, the cover, the "查看" area and the "查看" text all share this lock-then-startPage
        // logic.
        tv_bookname.setOnClickListener(v -> {
            //已登录且内容锁定时，交给页面处理
            if (getLockStatus.getStatus() && "3".equals(tag) && SharepUtils.isLogin2(mContext).equals("999")) {
                handler.sendEmptyMessage(1);
            }else {
                startPage(position);
            }
        });

        //点击图片跳转
        iv_book.setOnClickListener(v -> {
            //已登录且内容锁定时，交给页面处理
            if (getLockStatus.getStatus() && "3".equals(tag) && SharepUtils.isLogin2(mContext).equals("999")) {
                handler.sendEmptyMessage(1);
            }else {
                startPage(position);
            }
        });

        //点击查看跳转
        RelativeLayout rv_chakan = holder.getView(R.id.rv_chakan);
        rv_chakan.setOnClickListener(v -> {
            //已登录且内容锁定时，交给页面处理
            if (getLockStatus.getStatus() && "3".equals(tag) && SharepUtils.isLogin2(mContext).equals("999")) {
                handler.sendEmptyMessage(1);
            }else {
                startPage(position);
            }
        });

        //点击查看跳转
        TextView tv_look = holder.getView(R.id.tv_look);
        tv_look.setOnClickListener(v -> {
            //已登录且内容锁定时，交给页面处理
            if (getLockStatus.getStatus() && "3".equals(tag) && SharepUtils.isLogin2(mContext).equals("999")) {
                handler.sendEmptyMessage(1);
            }else {
                startPage(position);
            }
        });

    }

    private void showbuilding(){
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, "内容正在制作中")
                .show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Opens the next screen for a row, after the same 500 ms debounce the add button uses.
     */
    private void startPage(int postion) {
        //防止500毫秒内重复点击
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - oldTime <= 500)
        {
            return;
        }
        oldTime = currentTimeMillis;

        //跳转到相应的目录页
        if (mDataList.get(postion).getFirst_pid() != null) {
            Intent intent = new Intent(mContext, ContentActivity.class);
            Bundle bundle = new Bundle();
            String pid = "" + mDataList.get(postion).getFirst_pid();

            //数据未完成
            if("".equals(pid)){
                showbuilding();
            }else {
                bundle.putString("pid", pid);
                bundle.putString("bid", "" + mDataList.get(postion).getId());
                bundle.putString("tag", tag);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        } else {
            //没有目录跳转列表页
            Intent intent = new Intent(mContext, ChooseChourseActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("bid", "" + mDataList.get(postion).getId());
            bundle.putString("name", mDataList.get(postion).getBook_name());
            bundle.putString("tag", tag);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Sends a GET to url_add with the stored user id and key and the book id, then updates the
     * button and mDataList according to the returned code.
     */
    private void addBook(String bid, TextView tv_add, int postion) {
        Map<String, String> headerId = new HashMap<>();
        headerId.put("APP-Key", "APP-Secret");
        headerId.put("APP-Secret", "APP-Secret");

        Map<String, String> paramsId = new HashMap<>();
        paramsId.put("uid", SharepUtils.getUserUSER_ID(mContext));
        paramsId.put("key", SharepUtils.getUserUSER_KEY(mContext));
        paramsId.put("book_id", bid + "");

        //请求数据
        OkHttpUtils.get().url(url_add).params(paramsId).headers(headerId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, mContext.getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                myDataBean = gson.fromJson(response, MyDataBean.class);
                int code = myDataBean.getCode();
                // On 2000 the item in mDataList is also set to is_collect 1, so rebinding keeps
                // the in-list look. On 1003 the limit dialog opens, and on 2099 a re-login starts
                // and the refresh flag is raised.
                if (code == 2000) {
                    mDataList.get(postion).setIs_collect(1);
                    tv_add.setBackground(mContext.getResources().getDrawable(R.drawable.background_bg_banyuan_8dp_btn_addbook));
                    tv_add.setText("已在书单");
                    SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                } else if (code == 1003) {
                    showDialog();
                } else if (code == 1004) {
                } else if (code == 2099) {
                    HttpUtils.AgainLogin();
                    SharepUtils.setString_info(mContext, "1", "isrefpreviewnote");
                }
            }
        });
    }

    /**
     * Limit dialog that cannot be cancelled. "去删除" dismisses it and, when the host is
     * AddbookActivity, finishes that page; "取消" only dismisses it.
     */
    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去删除")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "书单数量已达上限\n可以删除不需要的书")
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v2 -> {
            alertDialog.dismiss();
            if (mContext instanceof AddbookActivity) {
                AddbookActivity activity = (AddbookActivity) mContext;
                activity.finish();
            }
        });
        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v2 -> {
            alertDialog.dismiss();
        });
    }

    /**
     * Supplied by the host page and queried on every tap, not at bind time.
     */
    public interface GetLockStatus{
        boolean getStatus();
    }
}
