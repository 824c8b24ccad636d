/*
 * Talks to the parent-lock endpoints and routes the user to a lock screen. getLockStatus reads the
 * lock status for a pro_kind and, unless only the status is wanted, hands off to
 * getParentLockInfo, which calls getUserLock for the lock details and then opens the unlock screen
 * or the main lock screen. Both requests check login first and share one static login prompt, and
 * no new prompt is built while the stored one is showing. Their callbacks cast the given context
 * to Activity and BaseActivity and move the passed MultiStatePageManager between error and success
 * pages.
 */
package com.jalririo.yingyudiandu.parentlock.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockStatusBean;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GetUserLock {
    /**
     * Holds the prompt built by showExitLoginDialog, or null once it is gone; being static, it is
     * shared by every caller.
     */
    private static AlertDialog dialog;
    /**
     * Reports a status through getStatus on each outcome: 999 when logged out or when the server
     * answers anything but 2000, 1 when the request fails, otherwise the server's data value. With
     * onlyGetStatus true, no login prompt appears and no screen is opened.
     */
    public static void getLockStatus(boolean onlyGetStatus,String pro_kind_str, final Context context, final MultiStatePageManager multiStatePageManager, GetStatus getStatus) {
        String jumpToWhich = SharepUtils.isLogin2(context);
        // isLogin2 returning "999" is the only result that lets the request go ahead; anything
        // else counts as logged out.
        if (!jumpToWhich.equals("999")) {
            if(!onlyGetStatus){
                showExitLoginDialog(context, "请先登录");
            }
            getStatus.getStatus(999);
            return;
        }
        Map<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("uid", SharepUtils.getUserUSER_ID(context));
        mapValue.put("key", SharepUtils.getUserUSER_KEY(context));
        mapValue.put("pro_kind", pro_kind_str);
        String url = NetConfig.PARENTLOOK_GETLOCKSTATUS;
        // 获取系统锁状态
        OkHttpUtils.get().url(url).params(mapValue).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Status 1 is reported before the error page is shown and the keyboard hidden.
                getStatus.getStatus(1);
                multiStatePageManager.error();
                ViewGroup contentViewRoot = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                ((BaseActivity) context).hideKeyboard(contentViewRoot);
                ((BaseActivity) context).setStatusBar();
                // Retry reruns the whole call with the same arguments, so getStatus can be called
                // again for one logical request; closing the error page just returns to the
                // content with the main-colour status bar.
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    getLockStatus(onlyGetStatus, pro_kind_str, context, multiStatePageManager, getStatus);
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    multiStatePageManager.success();
                    ((BaseActivity) context).setStatusBar_mainColor();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                // The success page is restored before parsing, so it shows even when the reply
                // carries an error code.
                multiStatePageManager.success();
                ((BaseActivity) context).setStatusBar_mainColor();
                Gson gson = new Gson();
                MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                int code = bean.getCode();
                // Example: a reply with code 2000 and data 0 reports 0 and, when onlyGetStatus is
                // false, continues to getParentLockInfo with lockStatus 0.
                if (code == 2000) {
                    int lockStatus = bean.getData();
                    getStatus.getStatus(lockStatus);
                    if(!onlyGetStatus){
                        getParentLockInfo(pro_kind_str,context,multiStatePageManager,lockStatus);
                    }

                }else if(code == 2099){
                    // Code 2099 reports 999, runs HttpUtils.AgainLogin2 and, unless only the
                    // status is wanted, asks the user to sign in again.
                    getStatus.getStatus(999);
                    HttpUtils.AgainLogin2();
                    if(!onlyGetStatus){
                        showExitLoginDialog(context, "检测到账号在其他设备登录，请重新登录");
                    }
                }else{
                    getStatus.getStatus(999);
                    Toast.makeText(context.getApplicationContext(),bean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取开启状态的数据
     *
     * @param pro_kind_str
     * @param context
     * @param multiStatePageManager
     */
    public static void getUserLock(String pro_kind_str, final Context context, final MultiStatePageManager multiStatePageManager, UserLock userLock) {
        // Unlike getLockStatus, a logged-out user always gets the prompt and userLock is never
        // called, so nothing downstream runs.
        String jumpToWhich = SharepUtils.isLogin2(context);
        if (!jumpToWhich.equals("999")) {
            showExitLoginDialog(context, "请先登录");
            return;
        }
        Map<String, String> mapValue = new HashMap<String, String>();
        mapValue.put("uid", SharepUtils.getUserUSER_ID(context));
        mapValue.put("key", SharepUtils.getUserUSER_KEY(context));
        mapValue.put("pro_kind", pro_kind_str);
        String url = NetConfig.PARENTLOOK_GETUSERLOCKSTATUS;
        // 获取系统锁状态
        OkHttpUtils.get().url(url).params(mapValue).build().connTimeOut(8000).readTimeOut(8000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure only switches to the error page; userLock is not called unless a retry
                // gets code 2000.
                multiStatePageManager.error();
                ViewGroup contentViewRoot = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
                ((BaseActivity) context).hideKeyboard(contentViewRoot);
                ((BaseActivity) context).setStatusBar();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                    getUserLock(pro_kind_str, context, multiStatePageManager, userLock);
                });
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                    multiStatePageManager.success();
                    ((BaseActivity) context).setStatusBar_mainColor();
                });
            }

            @Override
            public void onResponse(String response, int id) {
                multiStatePageManager.success();
                ((BaseActivity) context).setStatusBar_mainColor();
                Gson gson = new Gson();
                UserLockStatusBean bean = gson.fromJson(response, UserLockStatusBean.class);
                int code = bean.getCode();
                if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog(context, "检测到账号在其他设备登录，请重新登录");
                } else if(code == 2000){
                    // limit_days is stored under "parentlock_limit_day" before the raw response
                    // string, not the parsed bean, is passed on, so the receiver parses it again.
                    SharepUtils.setString_info(context,bean.getDataBean().getLimit_days(),"parentlock_limit_day");
                    userLock.getUserLock(response);
                }else {
                    Toast.makeText(context.getApplicationContext(),bean.getMsg(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示去登录dialog
     */
    private static void showExitLoginDialog(Context context, String word) {
        // A prompt still showing blocks a second one, so a 2099 reply that arrives while the first
        // prompt is open adds nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, word)
                .show();
        // Back cannot close it, so the dialog is only dismissed through one of the two buttons,
        // which also clear the field, or by its activity closing, which removes its window.
        dialog.setCancelable(false);
        // Captured so the detach listener clears the field only if it still holds this dialog and
        // not one built later.
        AlertDialog shown = dialog;
        shown.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The window is gone (dismissed or its activity closed); drop the reference.
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        // Confirm opens LoginActivityNew with isfinish and is_need_resfresh set to "1", then
        // dismisses the dialog and clears the field in the same click.
        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            context.startActivity(intent);
            dialog.dismiss();
            dialog = null;
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            dialog = null;
        });
    }

    public interface GetStatus {
        void getStatus(int status);
    }

    /**
     * Chooses the next screen. If a password is set (not empty and not "0"), the unlock screen
     * opens with from 3 for status 0 or from 2 for any other status (1, or an unknown one such as
     * 999, which counts as locked). Otherwise the main lock screen opens with from 0.
     */
    public static void getParentLockInfo(String pro_kind_str, final Context context, final MultiStatePageManager multiStatePageManager, int lockStatus) {
        // lockStatus is fixed when the call starts and is read only in this callback, which runs
        // only after getUserLock gets code 2000.
        getUserLock(pro_kind_str, context, multiStatePageManager, rs -> {
            Gson gson = new Gson();
            UserLockStatusBean bean = gson.fromJson(rs, UserLockStatusBean.class);
            String lock_word = bean.getDataBean().getLock_word();
            String lastday = bean.getDataBean().getLastday();
            Bundle bundle = new Bundle();
            Intent intent = null;
            if (StringUtils.isNotEmpty(lock_word) && !"0".equals(lock_word)) {
                // The key joins "parentlock_password" with the user id, so each account keeps its
                // own copy; user 42, for example, uses parentlock_password42.
                SharepUtils.setString_info(context, lock_word, "parentlock_password" + SharepUtils.getUserUSER_ID(context));
                if (lockStatus == 0) {
                    intent = new Intent(context, ParentLockUnlockActivity.class);
                    bundle.putInt("from", 3);
                } else {
                    intent = new Intent(context, ParentLockUnlockActivity.class);
                    bundle.putInt("from", 2);
                }
            } else {
                intent = new Intent(context, ParentLockMainActivity.class);
                bundle.putInt("from", 0);
                bundle.putString("pro_kind", pro_kind_str);
                // lastday is parsed only on this branch, where Integer.parseInt needs it to hold a
                // decimal integer string.
                bundle.putInt("lastday", Integer.parseInt(lastday));
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        });

    }

    /**
     * Receives the raw JSON text of a getUserLock reply that had code 2000.
     */
    public interface UserLock {
        void getUserLock(String rs);
    }
}
