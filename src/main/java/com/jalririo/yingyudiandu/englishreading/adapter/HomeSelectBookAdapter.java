/*
 * Binds each textbook in a selection grid and decides what a tap on it does: open the book, ask to
 * add it to the home list first, or ask the user to log in. The click handler in onBindItemHolder
 * builds the target Intent, updates the home book list kept through SharepUtils, and then routes
 * through getBookHasCollect, showDeleteDialog or openBook. The dialogs and the network callbacks
 * all end in openBook, which is the one place an Intent is started. The home list is stored sorted
 * by lasttime ascending, so the most recently touched book sits last, and it is capped at 20
 * entries when adding.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.CommonintBean;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreading.bean.HomeBookBean;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.AppConnetBindKt;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeSelectBookAdapter extends ListBaseAdapter<HomeBookBean.DataBean> {
    /**
     * Grade and ceci labels given at construction; they are prefixed to the analytics book title,
     * the web page title and the grade_name extra.
     */
    private String grade_name, ceci_name;
    /**
     * Written by the click handler: true when the tapped book id was found in the stored home
     * list, which decides whether the add-to-home dialog is skipped.
     */
    private Boolean is_exist;

    public HomeSelectBookAdapter(Context mContext, String grade_name, String ceci_name) {
        super(mContext);
        this.grade_name = grade_name;
        this.ceci_name = ceci_name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_book_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // The item root's GridLayoutManager params are edited in place, so every bind must set
        // topMargin explicitly; otherwise a recycled view would keep the margin of its previous
        // position.
        RelativeLayout re_content = holder.getView(R.id.re_content);
        GridLayoutManager.LayoutParams recyParams = (GridLayoutManager.LayoutParams) re_content.getLayoutParams();

        //重置外边距
        if (SystemUtil.isTablet(mContext)) {
            // Tablets give the 18dp top margin to positions 0 to 4, phones to positions 0 to 2;
            // for example position 4 gets 18dp on a tablet but 0 on a phone.
            if (position < 5) {
                recyParams.topMargin = AppUtils.dp2px(18);
            } else {
                recyParams.topMargin = AppUtils.dp2px(0);
            }
        } else {
            if (position < 3) {
                recyParams.topMargin = AppUtils.dp2px(18);
            } else {
                recyParams.topMargin = AppUtils.dp2px(0);
            }
        }

        ImageView imageView = holder.getView(R.id.iv_pic);
        TextView tv_ceci_name = holder.getView(R.id.ceci_name);
        TextView tv_book_name = holder.getView(R.id.tv_book_name);
        LinearLayout li_book_name = holder.getView(R.id.li_book_name);

        HomeBookBean.DataBean bean = mDataList.get(position);

        final ImageView tv_free = holder.getView(R.id.tv_free);
        //角标
        if (StringUtils.isNotEmptypro(bean.getPic_corner())) {
            // The corner badge is hidden before loading and only made visible inside the
            // CustomTarget once a drawable arrives, so a missing or failed corner image leaves no
            // badge.
            tv_free.setVisibility(View.GONE);
            // Both callbacks return false, so Glide still delivers the result or failure to the
            // target as usual.
            RequestListener requestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            };
            CustomTarget customTarget = new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    tv_free.setImageDrawable(resource);
                    tv_free.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            };
            GlideTry.glideDrawableTry(mContext, bean.getPic_corner(), requestListener, customTarget);
        } else {
            tv_free.setVisibility(View.GONE);
        }

        // The same placeholder drawable is used while loading, for a null model and on error.
        RequestOptions options_book = new RequestOptions().placeholder(R.drawable.cecizhanwei).fallback(R.drawable.cecizhanwei).error(R.drawable.cecizhanwei);
        // With a cover URL the image is shown and the text title hidden; if the load fails, the
        // listener swaps back to the text title, so a book always shows either a cover or its
        // name.
        if (StringUtils.isNotEmptypro(bean.getFamous())) {
            li_book_name.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            GlideTry.glideDrawableTry(mContext, bean.getFamous(), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    li_book_name.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    tv_book_name.setText(bean.getName());
                    // Returning false lets Glide still apply the error drawable to imageView, even
                    // though imageView has just been hidden.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }, options_book, imageView);
        } else {
            li_book_name.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            tv_book_name.setText(bean.getName());
        }

        tv_ceci_name.setText(bean.getName());
        holder.itemView.setOnClickListener(view -> {
            // The tap only proceeds when SystemUtil.isFastClick(position) returns true; any other
            // result drops the tap.
            if (!SystemUtil.isFastClick(position)) {
                return;
            }
            String id = SharepUtils.isLogin2(mContext);
            // Any id other than "999" takes the not-logged-in branch, and owns types "1" and "2"
            // then require login, so the dialog is shown and nothing else runs.
            if (!id.equals("999")) {
                //未登录
                if ("1".equals(bean.getOwns_type()) || "2".equals(bean.getOwns_type())) {
                    showAlertDialog();
                    return;
                }
            }
            Map<String, Object> map = new HashMap<>();
            // ShuMing joins the grade, ceci, discipline and book name with no separators.
            map.put("ShuMing", grade_name + ceci_name + bean.getDiscipline() + bean.getName());
            map.put("BanBen", bean.getEdition_name());
            map.put("NianJi", grade_name);
            map.put("KeMu", bean.getDiscipline());
            map.put("BookName", bean.getBookname());
            MobclickAgent.onEventObject(mContext, "DianDuShu", map);

            // The tapped book id is saved under id_keben on every accepted tap, before any dialog
            // or network check, so it is stored even if the book is never opened.
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("english_dian", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("id_keben", "" + bean.getId());
            editor.apply();
            String bookID = "" + bean.getId();

            //判断是否加过书
            is_exist = false;
            List<HomeBaseBean.DataBean> homeTypeLists = SharepUtils.getHomeTypeList(mContext);
            if (homeTypeLists != null && !homeTypeLists.isEmpty()) {
                for (int i = 0; i < homeTypeLists.size(); i++) {
                    // Home list ids are Strings, so the numeric book id is compared through the
                    // bookID string built above.
                    if (bookID.equals(homeTypeLists.get(i).getId())) {
                        //首页已有这本书，更新为最新点击时间
                        homeTypeLists.get(i).setLasttime(System.currentTimeMillis());
                        is_exist = true;
                        break;
                    }
                }
                // The comparator orders entries by lasttime ascending, so the book just stamped
                // with the current time moves to the end; the list is re-saved even when no match
                // was found.
                Collections.sort(homeTypeLists, (bean1, t1) -> {
                    if (bean1.getLasttime() > t1.getLasttime()) {
                        return 1;
                    }
                    return -1;
                });
                SharepUtils.saveHomeTypeList(mContext, homeTypeLists);
            }

            Intent intent = null;
            // Owns type "1" opens a web page with the ali_book_url; type "2" leaves intent null,
            // and openBook never starts type "2", so null is not passed to startActivity; every
            // other type opens a reading activity chosen by fstatus.
            if ("1".equals(bean.getOwns_type())) {
                intent = new Intent(mContext, X5Web2Activity.class);
                intent.putExtra("owns_id", bean.getOwns_id());
                intent.putExtra("bid", String.valueOf(bean.getId()));
                Bundle bundle = new Bundle();
                bundle.putString("URL", bean.getAli_book_url());
                bundle.putString("title", grade_name + ceci_name + bean.getEdition_name() + bean.getDiscipline());
                intent.putExtras(bundle);
            } else if ("2".equals(bean.getOwns_type())) {
                intent = null;
            } else {
                if ("1".equals(bean.getFstatus())) {
                    intent = new Intent(mContext, ReadingALiYunContentActivity.class);
                } else {
                    intent = new Intent(mContext, ReadingSelectUnitActivity.class);
                    intent.putExtra("grade_name", grade_name + ceci_name);
                    intent.putExtra("book_name", bean.getName());
                    intent.putExtra("book_famous", bean.getFamous());
                }
                // bid is added for both non-web targets, while only ReadingSelectUnitActivity also
                // receives the grade, name and cover extras.
                intent.putExtra("bid", String.valueOf(bean.getId()));
            }

            // Price "0" with dest_app_show "2" shows the bind dialog and stops; by this point the
            // analytics event, id_keben and the home list update have already been written.
            if ("0".equals(bean.getPrice()) && "2".equals(SharepUtils.getString_info(mContext, "dest_app_show"))) {
                AppConnetBindKt.showBookConnectBindDialog(mContext);
                return;
            }
            // A book already on the home list opens directly; when logged in it is also sent to
            // the server with addBook, without waiting for that request.
            if (is_exist) {
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    LogU.Le("booklist", "登录态——3");
                    addBook(bookID);
                }
                LogU.Le("booklist", "正常态——4");
                openBook(bean.getOwns_type(), bean.getOwns_id_pep(), intent, String.valueOf(bean.getId()));
            } else {
                // With a stored user id and the book_hascollect flag set to "1" (set by the login
                // dialog), the server is asked whether the book is collected before deciding
                // between opening it and offering to add it.
                if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(mContext)) && "1".equals(SharepUtils.getString_info(mContext, "book_hascollect"))) {
                    //调接口判断是否已收藏，已收藏则直接打开书籍
                    LogU.Le("booklist", "特殊情况——1");
                    getBookHasCollect(bean.getAli_book_url(), bean.getOwns_type(), bean.getOwns_id(), bean.getOwns_id_pep(), bookID, grade_name, ceci_name, bean.getEdition_name(), bean.getName(), bean.getFamous(), bean.getDiscipline(), bean.getBookname(), intent);
                } else {
                    //未登录+登录未收藏
                    LogU.Le("booklist", "未登录和登录未收藏——2");
                    showDeleteDialog(bean.getAli_book_url(), bean.getOwns_type(), bean.getOwns_id(), bean.getOwns_id_pep(), bookID, grade_name, ceci_name, bean.getEdition_name(), bean.getName(), bean.getFamous(), bean.getDiscipline(), bean.getBookname(), intent);
                }
            }
        });

    }

    /**
     * Shown when a login-only book is tapped without login; mContext is cast to Activity here, so
     * the adapter must be built with an Activity context.
     */
    private void showAlertDialog() {
        // HttpUtils.AgainLogin2() runs before the dialog is built, so it runs even if the user
        // then cancels.
        HttpUtils.AgainLogin2();
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去登录").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "请登录后使用").show();
        alertDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, 1);
            //标记登录返回后需要查询课本收藏状态
            SharepUtils.setString_info(mContext, "1", "book_hascollect");
            alertDialog.dismiss();
        });

        alertDialog.setOnClickListener(R.id.buyactivity_cancel, v -> alertDialog.dismiss());
    }

    /**
     * 加入书籍（登录态）
     */
    private void addBook(final String id) {
        // Fire-and-forget request adding the book for the logged-in user; only failures are
        // surfaced, the home list on the device is not changed here.
        String url = NetConfig.ADD_BOOK;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("book_id", id);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    GsonResultok status_entity = gson.fromJson(response, GsonResultok.class);
                    // Response code 2099 triggers HttpUtils.AgainLogin(); every other code is
                    // ignored, and a parse failure is only logged.
                    if (status_entity.getCode() == 2099) {
                        HttpUtils.AgainLogin();
                    }
                } catch (Exception e) {
                    Log.e("zjq-old-e", e.getMessage());
                }
            }
        });
    }

    /**
     * The parameters carry every field needed to build a home list entry, so showDeleteDialog can
     * be called with the same values after the response arrives.
     */
    private void getBookHasCollect(final String aliurl, final String owns_type, final String owns_id, final String owns_id_pep, final String bid, final String gradename, final String ceci_name, final String banben, final String name, final String book_famous, final String subject, String bookname, final Intent intent) {
        String url = NetConfig.HAS_COLLECT;
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("bookid", bid);
        OkHttpUtils.get().url(url).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show_center(mContext, "请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Gson gson = new Gson();
                    CommonintBean status_entity = gson.fromJson(response, CommonintBean.class);
                    // Only code 2000 leads anywhere: data 1 opens the book, any other data shows
                    // the add-to-home dialog; other codes do nothing, and a network or parse error
                    // only shows a toast.
                    if (status_entity.getCode() == 2000) {
                        if (status_entity.getData() == 1) {
                            //已经是收藏书
                            openBook(owns_type, owns_id_pep, intent, bid);
                        } else {
                            //没有收藏这本书
                            showDeleteDialog(aliurl, owns_type, owns_id, owns_id_pep, bid, gradename, ceci_name, banben, name, book_famous, subject, bookname, intent);
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show_center(mContext, "请稍后再试");
                }
            }
        });
    }

    /**
     * Single exit point for opening a book; owns_id_pep and bid are accepted but not used, and
     * owns type "2" is never started here, which matches the null intent built for that type.
     */
    private void openBook(String owns_type, String owns_id_pep, Intent intent, String bid) {
        if ("2".equals(owns_type)) {
            //此类型不在这里打开
        } else {
            mContext.startActivity(intent);
        }
    }

    /**
     * Asks whether to add the book to the home list; "加到首页并阅读" adds then opens it, "先看看" opens it
     * without adding, and the close icon or bottom area only dismisses, so the book is not opened.
     */
    private void showDeleteDialog(final String aliurl, final String owns_type, final String owns_id, final String owns_id_pep, final String bid, final String gradename, final String ceci_name, final String banben, final String name, final String book_famous, final String subject, String bookname, final Intent intent) {
        final AlertDialog builder = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu_book_bottom).setText(R.id.buyactivity_sure, "加到首页并阅读").setText(R.id.buyactivity_cancel, "先看看").setText(R.id.buyactivity_sure_aler_tv1, "需要把这本书加到首页吗？").show();

        builder.setOnClickListener(R.id.iv_exit, v -> builder.dismiss());
        builder.setOnClickListener(R.id.ll_bottom, v -> builder.dismiss());

        builder.setOnClickListener(R.id.buyactivity_sure, v -> {
            HomeBaseBean.DataBean dataBean = new HomeBaseBean.DataBean();
            List<HomeBaseBean.DataBean> homeTypeLists = SharepUtils.getHomeTypeList(mContext);
            // A null or empty stored list takes the else branch, which starts a fresh list holding
            // just this book.
            if (homeTypeLists != null && homeTypeLists.size() > 0) {
                // The home list is capped at 20: with 20 or more entries nothing is added and the
                // limit dialog is shown instead, so a list of 19 grows to 20 and the next add is
                // refused.
                if (homeTypeLists.size() >= 20) {
                    showHomeDialog(owns_type, owns_id_pep, intent, bid);
                } else {
                    dataBean.setOwns_type(owns_type);
                    dataBean.setAli_book_url(aliurl);
                    dataBean.setOwns_id(owns_id);
                    dataBean.setId(bid);
                    dataBean.setGrade(gradename);
                    dataBean.setCeci(ceci_name);
                    dataBean.setEdition(banben);
                    dataBean.setName(name);
                    dataBean.setSubject(subject);
                    dataBean.setFamous(book_famous);
                    dataBean.setBookname(bookname);
                    dataBean.setLasttime(System.currentTimeMillis());
                    // New entries are stamped with the current time so the ascending sort puts
                    // them last, and are marked with mybooktype "0" and is_not_login true
                    // regardless of login state.
                    dataBean.setMybooktype("0");
                    dataBean.setIs_not_login(true);

                    homeTypeLists.add(dataBean);
                    ToastUtil.show_center(mContext, "课本已加到首页");
                    //lasttime排序
                    Collections.sort(homeTypeLists, (bean1, t1) -> {
                        if (bean1.getLasttime() > t1.getLasttime()) {
                            return 1;
                        }
                        return -1;
                    });
                    SharepUtils.saveHomeTypeList(mContext, homeTypeLists);
                    // The list on the device is saved first; the server copy is added only when
                    // logged in, so a logged-out user keeps the book locally only.
                    if (SharepUtils.isLogin2(mContext).equals("999")) {
                        //登录态
                        addBook(bid);
                    }
                    openBook(owns_type, owns_id_pep, intent, bid);
                }
            } else {
                // Same entry as above, built into a new list because there was nothing stored to
                // append to.
                List<HomeBaseBean.DataBean> homeTypeLists1 = new ArrayList<>();

                dataBean.setOwns_type(owns_type);
                dataBean.setAli_book_url(aliurl);
                dataBean.setOwns_id(owns_id);
                dataBean.setId(bid);
                dataBean.setGrade(gradename);
                dataBean.setCeci(ceci_name);
                dataBean.setEdition(banben);
                dataBean.setName(name);
                dataBean.setSubject(subject);
                dataBean.setFamous(book_famous);
                dataBean.setBookname(bookname);
                dataBean.setLasttime(System.currentTimeMillis());
                dataBean.setMybooktype("0");
                dataBean.setIs_not_login(true);
                homeTypeLists1.add(dataBean);
                ToastUtil.show_center(mContext, "课本已加到首页");
                //lasttime排序
                Collections.sort(homeTypeLists1, (bean1, t1) -> {
                    if (bean1.getLasttime() > t1.getLasttime()) {
                        return 1;
                    }
                    return -1;
                });
                // Sorting a one-item list leaves it unchanged.
                SharepUtils.saveHomeTypeList(mContext, homeTypeLists1);
                if (SharepUtils.isLogin2(mContext).equals("999")) {
                    //登录态
                    addBook(bid);
                }
                openBook(owns_type, owns_id_pep, intent, bid);
            }
            // The dialog is dismissed after openBook has already been called on both branches.
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
            openBook(owns_type, owns_id_pep, intent, bid);
            builder.dismiss();
        });
    }

    /**
     * Shown when the home list is full; the user can either leave through exit_read_english to
     * manage the home list or read the book without adding it.
     */
    private void showHomeDialog(String owns_type, String owns_id_pep, Intent intent, String bid) {
        final AlertDialog builder = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "去首页").setText(R.id.buyactivity_cancel, "先看看").setText(R.id.buyactivity_sure_aler_tv1, "课本数量已达上限\n可以去首页删除不需要的课本").show();

        builder.setOnClickListener(R.id.buyactivity_sure, v -> {
            // Calls MyApplication.exit_read_english() instead of starting an Intent, and does not
            // open the book.
            MyApplication.getInstance().exit_read_english();
            builder.dismiss();
        });
        builder.setOnClickListener(R.id.buyactivity_cancel, v -> {
            // Opens the book with the Intent built at tap time even though it was not added to the
            // home list.
            openBook(owns_type, owns_id_pep, intent, bid);
            builder.dismiss();
        });
    }

}
