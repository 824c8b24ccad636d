/*
 * Handles a forced logout and the bookkeeping of app usage time, all through one static Activity
 * set by init. AgainLogin first runs AgainLogin2, which closes the current usage interval, wipes
 * the user's stored data while keeping phone and password, and sets refresh flags; it then shows a
 * single non-cancelable prompt that leads to the login screen. dealUserDate appends each usage
 * interval to a JSON list cached in preferences per user id, and saveUserData groups those
 * intervals by day, hands them to JsonFileUtils.createJson and then empties the cache.
 */
package com.jalririo.yingyudiandu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebStorage;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HttpUtils {
    /**
     * Every method here except the two showExitLoginDialog overloads reads this, so init must run
     * before them.
     */
    private static Activity contexts;
    private static final String TAG = "HttpUtils";

    /**
     * The latest caller replaces the stored activity, and any prompt AgainLogin builds is bound to
     * whichever activity is stored at that moment.
     */
    public static void init(Activity contexts2) {
        contexts = contexts2;
    }

    public static  void AgainLogin(){
        // The local cleanup runs on every call, even while a prompt is already showing; only the
        // dialog is kept to one.
        AgainLogin2();
        // The dialog field is set back to null when either button closes it, so only a prompt
        // still on screen stops a new one from being shown.
        if(dialog !=null){
            return;
        }

        // For a finishing activity no prompt is built and the field stays null, so the next call
        // tries again.
        if(!contexts.isFinishing()){
            dialog = new AlertDialog.Builder(contexts)
                    .setContentView(R.layout.dialog_ai_diandu)
                    .setText(R.id.buyactivity_sure, "去登录")
                    .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                    .show();
            // With cancel disabled, back or an outside touch cannot close it, so only the two
            // buttons below clear the static field.
            dialog.setCancelable(false);


            dialog.setOnClickListener(R.id.buyactivity_sure, v -> {

                Intent intent = new Intent(contexts, LoginActivityNew.class);

                Bundle args = new Bundle();
                args.putString("isfinish", "1");
                args.putString("is_need_resfresh", "1");
                intent.putExtras(args);

                contexts.startActivity(intent);
                dialog.dismiss();
                // Clearing the field after dismissing lets a later forced logout show a fresh
                // prompt.
                dialog = null;
            });

            dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
                dialog.dismiss();
                dialog = null;
            });
        }
    }

    /**
     * The usage-time steps read the user id and start time from preferences, so they must run
     * before deleLogin and the clears further down.
     */
    public static void AgainLogin2(){
        ArrayList<HomeBaseBean.DataBean> dataBeanList = new ArrayList<HomeBaseBean.DataBean>();
        // Saving an empty list replaces the cached home type list with nothing.
        SharepUtils.saveHomeTypeList(contexts, dataBeanList);
        PushHelper.delAlias(contexts);

        // Example: now 5600 and stored start 5000 give 600; with 1200 already stored under
        // "onlinetime" plus the user id, 1800 is saved back. Both stored values must parse as
        // integers or parseInt throws and the rest of the cleanup is skipped.
        int mTime = Integer.parseInt(TimerUtil.getSecondTimestampTwo(new Date()));
        int id =mTime - Integer.parseInt(SharepUtils.getStartTime(contexts, SharepUtils.getUserUSER_ID(contexts)));
        id = id + Integer.parseInt(SharepUtils.getString_info_online(contexts, "onlinetime" + SharepUtils.getUserUSER_ID(contexts)));
        SharepUtils.setString_info_online(contexts, "" + id, "onlinetime" + SharepUtils.getUserUSER_ID(contexts));

        String userid_before = SharepUtils.getUserUSER_ID(contexts);
        // The same start-to-now interval is also recorded as a usage entry, reusing the start time
        // before it is removed.
        dealUserDate(SharepUtils.getStartTime(contexts, userid_before),
                TimerUtil.getSecondTimestampTwo(new Date()), userid_before
        );

        try {
            // A failure here is only printed so the logout continues.
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Phone and password are read before the wipe and written back after it, so they survive
        // the logout.
        String userphone = SharepUtils.getUserphone(contexts);
        String user_psw = SharepUtils.getUser_psw(contexts);

        SharepUtils.deleLogin(contexts);//消除用户的持久化信息

        DataCleanManager.cleanSharedPreference(contexts);
        SharepUtils.deleleShDataList(contexts, "HomeMoreSelectlist");

        SharepUtils.setAgainLogin(contexts);//设置本地退出登录处理
        SharepUtils.setUserUSER_NAME(contexts, "");
        SharepUtils.clearUserInfo(contexts);

        SharepUtils.setUserphone(contexts, userphone);
        SharepUtils.setUser_psw(contexts, user_psw);

        // These keys are written after the clears above so the wipe does not remove them.
        SharepUtils.setString_info(contexts, "1", "home_userinfo_refresh");
        SharepUtils. setString_info (contexts,"1","home_book_refresh");

        SharepUtils. setUserIsVip (contexts,"1");
        SharepUtils.setString_info(contexts, "0", "is_svip");
        SharepUtils.setString_info(contexts, "1", "home_m_tabbar_refresh");
    }




    //存储用户app打开使用的时间
    public static  void saveUserData(String uid, List<UserRecord.UserTime> data){
        // Intervals are grouped only while consecutive entries share a date. Example: dates A, A,
        // B with values 30, 20, 50 give two records, A with two usetime entries and value "50", B
        // with one entry and value "50"; dates A, B, A would give three records.
        if(StringUtils.isNotEmpty(uid) ){
            ArrayList<UserRecord> userRecords = new ArrayList<>();

             String date11= "";
            for (int i = 0; i < data.size(); i++) {
                UserRecord.UserTime userTime = data.get(i);
                // date11 starts empty, so the first interval always opens a record; a new one
                // opens whenever the date differs from the previous interval's.
                if(!StringUtils.isNotEmptypro(date11) || !date11.equals(userTime.getDatetime())){
                    date11 = userTime.getDatetime();

                    UserRecord userRecord1 =  new UserRecord();
                    userRecord1.setUid(uid);
                    userRecord1.setType("1");
                    userRecord1.setDatetime( date11);
                    userRecord1.setVersion( SystemUtil.getAppVersion(contexts));
                    userRecord1.setSetting("online");
                    userRecord1.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
                    userRecord1.setCv( ""+ SystemUtil.getAppCodeVersion());
                    userRecord1.setFrom("android");

                    userRecords.add(userRecord1);
                }

                // The last record is always the one for the current run of equal dates.
                UserRecord userRecord = userRecords.get(userRecords.size() -1);
                ArrayList<UserRecord.UserTime> usetime = userRecord.getUsetime();
                if(usetime == null){
                    usetime = new ArrayList<>();
                }
                usetime.add(userTime);
                userRecord.setUsetime(usetime);

                //总时间累加
                String value = userRecord.getValue();
                // A fresh record has no value, so its first interval sets it and later ones are
                // parsed and added.
                if(value ==null){
                    userRecord.setValue("" + userTime.getValue());
                }else{
                    int i1 = Integer.parseInt(value);
                    i1 += userTime.getValue();
                    userRecord.setValue("" + i1);
                }
            }

            // With no intervals nothing is written and the cache is left as it was.
            if(userRecords.size() >0){
                JsonFileUtils.createJson(contexts, userRecords);

                //已写入文件，清空本地缓存
                SharepUtils.setString_info(contexts, "", "user_appusetime_cacheusertime_part_1" + uid);
            }
        }
    }


    //处理app使用的时间
    public static void dealUserDate(String timestart, String timeend, String uid) {

        if (StringUtils.isNotEmptypro(uid)) {
            // Both times must parse as integers; their difference is added to a running total,
            // e.g. stored "300" plus an interval of 600 is saved as "900".
            int timevalue = Integer.parseInt(timeend) - Integer.parseInt(timestart);

            String app_time = SharepUtils.getString_info(contexts, "user_appusetime_cachedate_1" + uid);
            if (StringUtils.isNotEmptypro(app_time)) {
                int value11 = Integer.parseInt(app_time);
                SharepUtils.setString_info(contexts, "" + (value11 + timevalue), "user_appusetime_cachedate_1" + uid);
            } else {
                SharepUtils.setString_info(contexts, "" + timevalue, "user_appusetime_cachedate_1" + uid);
            }

            //存储时间
            UserRecord.UserTime userTime = new UserRecord.UserTime();
            userTime.setBegin(TimerUtil.getDataByTimestamp(timestart));
            userTime.setEnd(TimerUtil.getDataByTimestamp(timeend));
            // The date is taken when this runs, not from the start time, so an interval crossing
            // midnight is filed under the day it ended.
            userTime.setDatetime( Utils.getCurrentTimeByPattern("yyyyMMdd"));
            userTime.setValue(timevalue);


            ArrayList<UserRecord.UserTime> userTimes = null;
            String s = SharepUtils.getString_info(contexts, "user_appusetime_cacheusertime_part_1" + uid);
            if (StringUtils.isNotEmpty(s)) {
                // The cached list is read with fastjson and written back with Gson below, so
                // UserTime must map the same way in both.
                JSONArray parseArray = JSON.parseArray(s);
                userTimes = new ArrayList<>(parseArray.toJavaList(UserRecord.UserTime.class));
            } else {
                userTimes = new ArrayList<>();
            }
            userTimes.add(userTime);


            Gson gson1 = new Gson();
            SharepUtils.setString_info(contexts, gson1.toJson(userTimes), "user_appusetime_cacheusertime_part_1" + uid);
        }


    }


    /**
     * Shared by AgainLogin calls; non-null means its prompt is still on screen.
     */
    private static AlertDialog dialog;


    /**
     * 显示 退出登录的弹窗
     */
    public static void showExitLoginDialog(Activity mContext, String msg, int requestCode){
        // Uses a local dialog rather than the static field, so repeated calls can stack prompts;
        // login starts for a result with requestCode, and cancel also finishes the calling
        // activity.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        dialog.setCancelable(false);


        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);

            Bundle args = new Bundle();
            args.putString("isfinish", "1");
            args.putString("is_need_resfresh", "1");
            intent.putExtras(args);

            mContext.startActivityForResult(intent, requestCode);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            mContext.finish();
        });
    }

    /**
     * 显示 退出登录的弹窗
     */
    public static void showExitLoginDialog(Activity mContext, String msg, int requestCode, Boolean b){
        final AlertDialog dialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        dialog.setCancelable(false);


        dialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            Intent intent = new Intent(mContext, LoginActivityNew.class);

            Bundle args = new Bundle();
            args.putString("isfinish", "1");
            args.putString("is_need_resfresh", "1");
            intent.putExtras(args);

            mContext.startActivityForResult(intent, requestCode);
            dialog.dismiss();
        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            // Cancel finishes the activity only when b is true; a null b fails on unboxing.
            if(b){
                mContext.finish();
            }
        });
    }
}
