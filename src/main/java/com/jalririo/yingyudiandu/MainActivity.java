/*
 * Hosts the bottom tab bar and swaps the home, course, shop and me fragments inside one container,
 * while startup network jobs write most of their results to shared preferences for other screens.
 * onCreate builds the bar from cached switches and selects the first tab. It also requests the
 * update notice, ad channel, ad slots and avatar frames, and sends cached usage intervals. Each
 * onResume may upload usage data; the first resume, or one after the day-change flag, also
 * refreshes VIP state, and a logged-in resume refreshes the me-tab badge. Preference flags are the
 * shared state: responses write them, and Badge, initTabbar and onRestart read them to decide the
 * red dot, which tabs exist and which tab shows. The me fragment and this activity exchange string
 * codes through ActivityToFragment and FragmentToActivity, and OSS upload tasks are kept in fields
 * so onDestroy can cancel them.
 */
package com.jalririo.yingyudiandu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.AdsInfoBean;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.HomeTabbarBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UpdateOtherBean;
import com.jalririo.yingyudiandu.bean.UserAvatarDownloadBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.course.CourseFragment;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.home.Home2Fragment;
import com.jalririo.yingyudiandu.home.HomeFragment;
import com.jalririo.yingyudiandu.home.bean.ErrorHostBean;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.MeFragment;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.me.bean.VipInfoNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.shop.ShopFragment;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.DownloadUtil;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.OssUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.interfaces.AppDownloadListener;
import com.youjingjiaoyu.upload.utils.AppDownLoadUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;
import com.youjingjiaoyu.upload.utils.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the click listener for every tab button and receives the fragments' callbacks
 * through FSendMessageValue; setTabSelection is the one place that changes which fragment is
 * visible.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, FragmentToActivity {

    /**
     * Container that every tab fragment is added to; popwindow_yindao also uses it as the anchor
     * view when it shows its centered popup.
     */
    private FrameLayout id_content;

    /**
     * Classic home fragment, created lazily by setTabSelection(0) when "type_show" is not "3",
     * then hidden rather than removed whenever another tab is picked.
     */
    private HomeFragment mTab01;
    /**
     * Home fragment used when "type_show" equals "3"; both home fragments can exist at once if
     * that setting changes while the activity lives, so hideFragments hides each of them
     * separately.
     */
    private Home2Fragment mTab01_2;
    /**
     * Course fragment; when it already exists and the course tab is reopened with the
     * course_notify flag at "1", it also receives "1" through ASendMessageValue.
     */
    private CourseFragment mTab02;
    private ShopFragment mTab03;
    /**
     * Me fragment; getTabbarStatus, GetBadge and getLiuYanList send codes to it only when it is
     * non-null and added, so updates that arrive before the me tab was ever opened are not
     * delivered to it.
     */
    private MeFragment mTab04;

    /**
     * Reused handle for calling into the me fragment; each sender reassigns it to mTab04 right
     * before calling ASendMessageValue, so it never points at another fragment when used.
     */
    private ActivityToFragment activityToFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first back press after launch always shows the hint instead of exiting.
     */
    private long exitTime;
    //底部tab按钮
    private LinearLayout mTabBtnHome, mTabBtnShop, mTabBtnCourse, mTabBtnMe,mTabBtnpaizhao;
    //底部文字
    private TextView mThome, mTshop, mTcourse, mTme,mTpaizhao;
    /**
     * Last badge values computed by GetBadge; "0" means nothing new, and other values are compared
     * with baselines kept in preferences to set the message and feedback red-dot flags.
     */
    private String messageinfo = "0", fankuiinfo = "0",renwuinfo = "0";

    //首页点击
    private Map<String, Object> mainpage = new HashMap<>();


    /**
     * Assigned in onCreate before the first setTabSelection call, which begins every tab
     * transaction on it.
     */
    private FragmentManager fragmentManager;
    //是否从登录跳转 进入首页页面
    private boolean is_message_ok = false;
    /**
     * Guide popup created in popwindow_yindao; it is a field so the click listeners set up in
     * mainwindow_yindao can dismiss it later.
     */
    private PopupWindow popupWindow;

    /**
     * Defaults only until initTabbar rereads them from preferences; in the classic layout a stored
     * "2" shows the matching course or shop tab and any other value hides it.
     */
    private String courseshow = "1";
    private String shopshow = "1";
    /**
     * Set in onCreate so the first onResume after creation forces a usage upload and refreshes VIP
     * and usage info; onResume clears it at once so later resumes take the other path.
     */
    private boolean isUploadData = false;
    /**
     * Index last passed to setTabSelection; getTabbarStatus reapplies it after rebuilding the bar
     * so the same tab stays selected when possible.
     */
    private int m_index = 0;

    /**
     * OSS
     **/
    private OSS oss;
    /**
     * Pending upload tasks for the usage log, the host error report and the CDN error report;
     * onDestroy cancels each one that was started and sets it back to null.
     */
    private OSSAsyncTask<PutObjectResult> task;
    private OSSAsyncTask<PutObjectResult> task_host;
    /**
     * Set by receiveAdDownload during onCreate and used again in onDestroy to unregister
     * myReceiver, so the two calls must stay paired.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered here and unregistered in onDestroy; MessageEventBus receives its events on
        // the main thread while the activity is registered.
        EventBus.getDefault().register(this);
        // Added to the collector here and removed in onDestroy, keeping the collector's list of
        // live activities matched with this instance's lifetime.
        ActivityCollector.addActivity(this, this.getClass());
        AppUpdateUtils.getInstance().checkUpdate();
        //Umeng
        PushAgent.getInstance(this).onAppStart();
        //用户进入app设置tag
        if (!"999".equals(SharepUtils.isLogin2(mContext))) {
            // Runs only when isLogin2 does not return "999", the same value that onResume and the
            // photo-tab click treat as logged in.
            PushHelper.setallusertag(mContext);
        }

        // The OSS client must exist before onResume, because uploadUseData and the VIP response
        // path start uploads through it and dereference this field.
        oss = OssUtils.initOss(MainActivity.this);
        // initView has to run before setTabSelection, because resetBtn and every case branch
        // dereference the tab views that initTabbar assigns.
        initView();
        GetUserAvatar();
        // Registers myReceiver and sets broadcastManager, which onDestroy later dereferences to
        // unregister it.
        receiveAdDownload();
        // Must be assigned before the setTabSelection call below, which begins a fragment
        // transaction on it.
        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("is_message_ok")) {
                // The default true is never used here, because the key's presence was already
                // checked; when the flag is true, GetBadge's next success takes the current
                // message id as already seen.
                is_message_ok = extras.getBoolean("is_message_ok", true);
            }
        }

        // The starting tab comes from the "fragment_flag" extra and is 0 (home) when absent; any
        // value outside 0 to 3 leaves every fragment hidden and no tab highlighted.
        setTabSelection(intent.getIntExtra("fragment_flag", 0));

        GetUpdateNotice();
        //渠道是否开关过广告
        GetAdChannel();
        // Marks the me data as stale, so the first onResume while logged in calls GetBadge; a
        // successful GetBadge sets it back to "0".
        SharepUtils.setString_info(this, "1", "home_m4_refresh");
        //请求服务器 广告信息
        GetAdsInfo();
        SharepUtils.setString_info(this, "1", "home_yinsi_yindao");

        // 上传缓存的使用时段记录
        isUploadData = true;
        String uid = SharepUtils.getUserUSER_ID(getApplicationContext());

        // Usage intervals cached by an earlier session are stored per user under this key as a
        // JSON array of begin and end time strings.
        String key = "user_appusetime_cacheusertime_part" + uid;
        String cacheUserTime = SharepUtils.getString_info(mContext, key);
        // A null result from the parse skips the whole block, so nothing is sent and the cached
        // value is left as it was.
        JSONArray parseArray = JSON.parseArray(cacheUserTime);

        if (parseArray != null) {
            List<UserRecord.UserTime> userTimes = new ArrayList<>(parseArray.toJavaList(UserRecord.UserTime.class));
            // The pattern must match how the begin and end strings were written; an entry that
            // does not fit throws ParseException and is skipped while the loop goes on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            for (int i = 0; i < userTimes.size(); i++) {
                try {
                    Date startTime = sdf.parse(userTimes.get(i).getBegin());
                    Date endTime = sdf.parse(userTimes.get(i).getEnd());
                    if (startTime!=null && endTime!=null){
                        // Epoch milliseconds are cut to whole seconds by integer division before
                        // sending, e.g. a parsed time of 90,500 ms becomes the string "90".
                        String bengin = startTime.getTime()/1000+"";
                        String end = endTime.getTime()/1000+"";
                        // Each interval is sent on its own call with the user id read above, one
                        // request per cached entry.
                        HttpUtils.dealUserDate(bengin,end,uid);
                    }
                } catch (ParseException e) {

                }
            }
            // The key is emptied after the loop whatever the outcome, so entries that failed to
            // parse are dropped rather than kept for another try.
            SharepUtils.setString_info(mContext,"",key);
        }
        //底部tab 图标
        SharepUtils.setString_info(mContext,"0","home_m_tabbar_refresh");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate forces the upload and refreshes VIP and usage info;
        // later resumes do so only when another part of the app set "user_appusetime_secondday",
        // which is cleared here so it fires once.
        if (isUploadData) {
            isUploadData = false;
            uploadUseData(true);
            GetSVipInfo.getSVipInfo(mContext);
            //排查用户是否是VIP
            isVipUser();
            //获取app的使用信息 和用户使用记录
            updata_useinfo();
        } else {
            boolean isNextDay = SharepUtils.getBoolean(mContext, "user_appusetime_secondday", false);
            if (isNextDay) {
                SharepUtils.setBoolean(mContext, "user_appusetime_secondday", false);
                uploadUseData(true);
                GetSVipInfo.getSVipInfo(mContext);
                //排查用户是否是VIP
                isVipUser();
                //获取app的使用信息 和用户使用记录
                updata_useinfo();
            } else {
                // Non-forced path: uploadUseData sends data only if the cached counter is above
                // 60.
                uploadUseData(false);
            }
        }
        // When logged in ("999"), badges refresh only while home_m4_refresh is "1", which onCreate
        // sets and a successful GetBadge clears; when logged out the me-tab red dot is hidden.
        if (SharepUtils.isLogin2(MainActivity.this).equals("999")) {
            String is_refanye = SharepUtils.getString_info(MainActivity.this, "home_m4_refresh");
            //是否刷新 我的模块数据
            if ("1".equals(is_refanye)) {
                GetBadge();
            }
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Sends usage data when b is true or when the counter stored under
     * "user_appusetime_cachedate_1" plus the user id is above 60, and does nothing without a user
     * id. Example: stored "75" with b false gives 75 > 60 and an upload; an empty value gives 0
     * and no upload.
     */
    private void uploadUseData(boolean b) {
        String uid = SharepUtils.getUserUSER_ID(getApplicationContext());
        if (StringUtils.isNotEmpty(uid)) {
            int cacheTimeInt;
            String cacheTime = SharepUtils.getString_info(mContext, "user_appusetime_cachedate_1" + uid);
            if (StringUtils.isNotEmptypro(cacheTime)) {
                cacheTimeInt = Integer.parseInt(cacheTime);
            } else {
                cacheTimeInt = 0;
            }
            LogU.Ld("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "cacheTimeInt:" + cacheTimeInt);
            if (b || cacheTimeInt > 60) {
                //上传服务器
                SharepUtils.setString_info(mContext, "", "user_appusetime_cachedate_1" + uid);
                String userTimes = SharepUtils.getString_info(mContext, "user_appusetime_cacheusertime_part_1" + uid);
                JSONArray parseArray = JSON.parseArray(userTimes);
                if (parseArray != null) {
                    List<UserRecord.UserTime> usertimes = new ArrayList<>(parseArray.toJavaList(UserRecord.UserTime.class));
                    // The interval list goes through HttpUtils.saveUserData; the JSON log file
                    // below is uploaded to OSS as a separate step.
                    HttpUtils.saveUserData(uid, usertimes);
                }
                //文件路径
                String logPath = mContext.getExternalFilesDir(null).getPath() + "/user_data/";
                String path = logPath + "user_data_record_cache.json";
                upLoadOSS(path);
            }
        }

    }

    /**
     * Uploads the file at path to the bucket named by GetHostBean, under a key made of the user id
     * and the current milliseconds, so every call creates a new object. The file is deleted only
     * on success; a failure leaves it for the next call. The task is kept so onDestroy can cancel
     * it.
     */
    private void upLoadOSS(String path) {
        String ossStorePath = FileUtils.getOssPath("storage/user_use_log/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");
        PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossStorePath, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
        });
        task = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL of the uploaded object is built only for the log line and is not
                // stored.
                String presignPublicObjectURL = oss.presignPublicObjectURL(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossStorePath);
                LogU.Le("AAAAAAAAAAAAAAAAAXXXXXXXXXXXXXXWWW", "ossurl:" + presignPublicObjectURL);
                FileUtils.deleteFile(path);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }
        });
    }

    /**
     * Reports hosts recorded as failing: reads the set stored under "error_host_set", wraps it
     * with device and account details plus the ip from the VIP response, writes it to a fixed JSON
     * file and uploads it. On success the stored set and file are cleared; on failure both stay,
     * so the next VIP check sends the list again. An empty or missing set sends nothing.
     */
    private void upLoadHostToOSS(String ip) {

        Gson gson = new Gson();
        String errorHstStr = SharepUtils.getString_info(mContext, "error_host_set");
        // Gson reads the stored JSON array into a raw Set; copying it into a list on the next line
        // gives ErrorHostBean the list type it stores.
        Set<String> errorSet = gson.fromJson(errorHstStr, Set.class);
        if (errorSet != null && !errorSet.isEmpty()) {
            List<String> errorHostList = new ArrayList<>(errorSet);
            ErrorHostBean errorHostBean = new ErrorHostBean();
            errorHostBean.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            errorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
            errorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");
            errorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
            errorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
            errorHostBean.setUsername(SharepUtils.getUserName(mContext));
            errorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
            errorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
            errorHostBean.setIp(ip);
            errorHostBean.setUrl(errorHostList);
            String str = gson.toJson(errorHostBean);
            // The directory is created when missing and the file is rewritten in full each call,
            // replacing any earlier report with the same name.
            String logPath = getExternalFilesDir(null).getPath() + "/user_host/";
            String path = logPath + "user_data_host_error_cache.json";
            FileWriter fileWriter;
            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File myFile = new File(path);
            if (!myFile.exists()) {
                try {
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileWriter = new FileWriter(myFile);
                try {
                    fileWriter.write(str);
                } finally {
                    // Closing in finally releases the writer even when write throws; IOExceptions
                    // are only printed, and the upload below still runs with whatever the file
                    // holds.
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The "error/" prefix keeps host reports apart from the usage logs under the same
            // root, and the millisecond suffix keeps repeated reports from one user distinct.
            String ossStorePath = FileUtils.getOssPath("storage/user_use_log/error/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");
            PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossStorePath, path);
            task_host = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The stored set is cleared only here, so the same hosts keep being reported
                    // until one upload succeeds.
                    SharepUtils.setString_info(mContext, "", "error_host_set");
                    FileUtils.deleteFile(path);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                }
            });
        }
    }

    /**
     * Upload task for the CDN error report; set in upLoadCDNToOSS and cancelled in onDestroy like
     * the other two tasks.
     */
    private OSSAsyncTask<PutObjectResult> task_cdn;

    /**
     * Same flow as upLoadHostToOSS for the set stored under "error_cdn_set", but the file lives
     * under the FileUtils user path, the object key uses the "error_cdn/" prefix, and success
     * clears the set through MyGlideModule instead of writing the preference here.
     */
    private void upLoadCDNToOSS(String ip) {

        Gson gson = new Gson();
        String errorHstStr = SharepUtils.getString_info(mContext, "error_cdn_set");
        Set<String> errorSet = gson.fromJson(errorHstStr, Set.class);
        if (errorSet != null && !errorSet.isEmpty()) {
            List<String> errorHostList = new ArrayList<>(errorSet);
            ErrorHostBean errorHostBean = new ErrorHostBean();
            errorHostBean.setApp_name(GetHostBean.Urls.getInstance().getK_appName());
            errorHostBean.setUid(SharepUtils.getUserUSER_ID(mContext));
            errorHostBean.setCv(SystemUtil.getAppCodeVersion() + "");
            errorHostBean.setPhoneModel(SystemUtil.getDeviceBrand() + "  " + SystemUtil.getSystemModel());
            errorHostBean.setPhoneVersion(SystemUtil.getSystemVersion());
            errorHostBean.setUsername(SharepUtils.getUserName(mContext));
            errorHostBean.setVersion(SystemUtil.getAppVersion(mContext));
            errorHostBean.setKey(SharepUtils.getUserUSER_KEY(mContext));
            errorHostBean.setIp(ip);
            errorHostBean.setUrl(errorHostList);
            String str = gson.toJson(errorHostBean);
            String logPath = FileUtils.getUserPath(mContext,"/user_cdn/");
            String path = logPath + "user_data_host_error_cache.json";
            FileWriter fileWriter;
            File file = new File(logPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File myFile = new File(path);
            if (!myFile.exists()) {
                try {
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileWriter = new FileWriter(myFile);
                try {
                    fileWriter.write(str);
                } finally {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            String ossStorePath = FileUtils.getOssPath("storage/user_use_log/error_cdn/", "android_" + SharepUtils.getUserUSER_ID(mContext) + "_" + System.currentTimeMillis() + "_log.json");
            PutObjectRequest put = new PutObjectRequest(GetHostBean.Urls.getInstance().getK_ossFilePath(), ossStorePath, path);
            task_cdn = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The CDN error set is cleared only after the upload succeeds; a failure keeps
                    // it, so the next VIP check sends it again.
                    MyGlideModule.clearCdnErrorSet();
                    FileUtils.deleteFile(path);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                }
            });
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新底部数据状态
        if ("1".equals(SharepUtils.getString_info(mContext,"home_m_tabbar_refresh"))){
            SharepUtils.setString_info(mContext,"0","home_m_tabbar_refresh");
            getTabbarStatus();
        }
        //按标记切换 MainActivity 显示的tab
        if ("0".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(0);
        } else if ("1".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(1);
        } else if ("4".equals(SharepUtils.getString_info(mContext, "setmainactivitytab"))) {
            SharepUtils.setString_info(mContext, "999", "setmainactivitytab");
            setTabSelection(3);
        }
    }

    /**
     * 设置状态栏颜色
     */
    @Override
    public void setStatusBar() {
        // Only on API 23 and later, where a light status bar with dark icons exists; older
        // versions keep the theme colours. The three status-bar methods differ only in colour:
        // bg_content for course and shop, white for home, main_color_me_status for me.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.bg_content));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    /**
     * Status bar for the home tab; called by initView at startup and again whenever
     * setTabSelection(0) runs.
     */
    public void setStatusBar_white() {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
    //设置 我 页面的状态栏颜色
    protected void setStatusBarCheng() {
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.main_color_me_status));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        setStatusBar_white();
        id_content = (FrameLayout) findViewById(R.id.id_content);

        initTabbar();

    }

    /**
     * Fetches tab and feature switches, stores each in preferences, then rebuilds the bar and
     * reselects the current tab so the change shows at once. A network error, a malformed body or
     * a code other than 2000 with data leaves everything as it was. Only onRestart calls it.
     */
    private void getTabbarStatus(){
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MainActivity.this));

        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";
        headers.put(k_appKey, "APP-Secret");
        String url = NetConfig.HOME_TABBAR;
        OkHttpUtils.get().url(url).tag(getLocalClassName()).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gcon = new Gson();
                HomeTabbarBean homeTabbarBean;
                try {
                    // A malformed body throws JsonParseException, which is caught so the old
                    // switches stay in place.
                    homeTabbarBean = gcon.fromJson(s, HomeTabbarBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (homeTabbarBean == null) {
                    return;
                }
                int code = homeTabbarBean.getCode();
                if (code == 2000 && homeTabbarBean.getData() != null) {
                    //                   总开关
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getApp_tab_course(),"courseshownew");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getApp_tab_shop(),"shopshownew");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getShare(),"shareshow");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getOpen_app_show(),"open_app_show");
                    //   目标app
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getDest_app_show(),"dest_app_show");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getDest_app_name(),"dest_app_name");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getDest_app_download(),"dest_app_download");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getDest_app_jump_android(),"dest_app_jump_android");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getDest_app_jump_android_path(),"dest_app_jump_path");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getSpokentest_time(),"spokentest_time");
                    SharepUtils.setString_info(mContext,homeTabbarBean.getData().getApp_me_chatmsg(),"app_me_chatmsg");
                    //底部tab 图标 内容
                    initTabbar();
                    // If the course tab was selected and app_tab_course is now "1", which hides
                    // the course tab in initTabbar, the selection falls back to home. E.g. m_index
                    // 1 with "1" calls setTabSelection(0); with "2" the course tab stays selected.
                    if (m_index == 1){
                        String app_tab_course = homeTabbarBean.getData().getApp_tab_course();
                        if ("1".equals(app_tab_course)){
                            m_index = 0;
                        }
                    }
                    setTabSelection(m_index);
                    // Code "2" tells the me fragment that the switches changed; it is skipped when
                    // that fragment was never added.
                    if (mTab04 != null && mTab04.isAdded()) {
                        activityToFragment = mTab04;
                        activityToFragment.ASendMessageValue("2");
                    }

                }
            }
        });
    }

    /**
     * Binds every tab field to one of two bottom bars. The "3" home style, and the classic style
     * with neither course nor shop at "2", use the first bar with only home, photo and me. Both at
     * "2" use the first bar with all tabs. Exactly one at "2" uses the second bar with that tab
     * plus a labelled photo tab.
     */
    private void initTabbar() {
        View bottom_bar = findViewById(R.id.bottom_bar);
        View bottom_bar_new = findViewById(R.id.bottom_bar_new);
        //课程
        courseshow = SharepUtils.getString_info(mContext, "courseshownew");
        shopshow = SharepUtils.getString_info(mContext, "shopshownew");
        String show = SharepUtils.getString_info(this, "type_show");
        //全新的首页
        if ("3".equals(show)) {
            mTabBtnHome = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_home);
            mTabBtnCourse = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_course);
            mTabBtnShop = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_shop);
            mTabBtnMe = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_me);
            mTabBtnpaizhao = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_paizhao);
            mThome = (TextView) bottom_bar.findViewById(R.id.tv_tab_home);
            mTcourse = (TextView) bottom_bar.findViewById(R.id.tv_tab_course);
            mTshop = (TextView) bottom_bar.findViewById(R.id.tv_tab_shop);
            mTme = (TextView) bottom_bar.findViewById(R.id.tv_tab_me);
            // The first bar has no photo label, and resetBtn uses this null to choose the photo
            // icon meant for this bar.
            mTpaizhao = null;
            iv_home_bar = (ImageView) bottom_bar.findViewById(R.id.iv_home_bar);
            // Only one bar is visible at a time; the other is set to GONE, so taps can only reach
            // the bar just bound.
            bottom_bar.setVisibility(View.VISIBLE);
            bottom_bar_new.setVisibility(View.GONE);
            mTabBtnCourse.setVisibility(View.GONE);
            mTabBtnShop.setVisibility(View.GONE);

            // Weights 5, 5 and 2 split the free width among the weighted visible children; with
            // only these three in a 360 dp bar, home and me get 150 dp each and photo gets 60 dp,
            // while photo is also taller, 60 dp against 46.
            LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(46), 5);
            mTabBtnHome.setLayoutParams(layout1);
            mTabBtnHome.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(46), 5);
            mTabBtnMe.setLayoutParams(layout4);
            mTabBtnMe.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(60), 2);
            mTabBtnpaizhao.setLayoutParams(layout3);
            mTabBtnpaizhao.setGravity(Gravity.CENTER);
        } else {
            //原先的首页
            if (courseshow.equals("2") && shopshow.equals("2")) {
                mTabBtnHome = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_home);
                mTabBtnCourse = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_course);
                mTabBtnShop = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_shop);
                mTabBtnMe = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_me);
                mTabBtnpaizhao = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_paizhao);
                mThome = (TextView) bottom_bar.findViewById(R.id.tv_tab_home);
                mTcourse = (TextView) bottom_bar.findViewById(R.id.tv_tab_course);
                mTshop = (TextView) bottom_bar.findViewById(R.id.tv_tab_shop);
                mTme = (TextView) bottom_bar.findViewById(R.id.tv_tab_me);
                mTpaizhao = null;
                iv_home_bar = (ImageView) bottom_bar.findViewById(R.id.iv_home_bar);
                bottom_bar.setVisibility(View.VISIBLE);
                bottom_bar_new.setVisibility(View.GONE);
                mTabBtnCourse.setVisibility(View.VISIBLE);
                mTabBtnShop.setVisibility(View.VISIBLE);
            } else if (courseshow.equals("2")) {
                mTabBtnHome = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_home);
                mTabBtnCourse = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_course);
                mTabBtnShop = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_shop);
                mTabBtnMe = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_me);
                mTabBtnpaizhao = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_paizhao);
                mThome = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_home);
                mTcourse = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_course);
                mTshop = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_shop);
                mTme = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_me);
                mTpaizhao = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_paizhao);
                iv_home_bar = (ImageView) bottom_bar_new.findViewById(R.id.iv_home_bar);
                bottom_bar.setVisibility(View.GONE);
                bottom_bar_new.setVisibility(View.VISIBLE);
                mTabBtnCourse.setVisibility(View.VISIBLE);
                mTabBtnShop.setVisibility(View.GONE);
            } else if (shopshow.equals("2")) {
                mTabBtnHome = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_home);
                mTabBtnCourse = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_course);
                mTabBtnShop = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_shop);
                mTabBtnMe = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_me);
                mTabBtnpaizhao = (LinearLayout) bottom_bar_new.findViewById(R.id.id_tab_bottom_paizhao);
                mThome = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_home);
                mTcourse = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_course);
                mTshop = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_shop);
                mTme = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_me);
                mTpaizhao = (TextView) bottom_bar_new.findViewById(R.id.tv_tab_paizhao);
                iv_home_bar = (ImageView) bottom_bar_new.findViewById(R.id.iv_home_bar);
                bottom_bar.setVisibility(View.GONE);
                bottom_bar_new.setVisibility(View.VISIBLE);
                mTabBtnCourse.setVisibility(View.GONE);
                mTabBtnShop.setVisibility(View.VISIBLE);
            } else {
                mTabBtnHome = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_home);
                mTabBtnCourse = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_course);
                mTabBtnShop = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_shop);
                mTabBtnMe = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_me);
                mTabBtnpaizhao = (LinearLayout) bottom_bar.findViewById(R.id.id_tab_bottom_paizhao);
                mThome = (TextView) bottom_bar.findViewById(R.id.tv_tab_home);
                mTcourse = (TextView) bottom_bar.findViewById(R.id.tv_tab_course);
                mTshop = (TextView) bottom_bar.findViewById(R.id.tv_tab_shop);
                mTme = (TextView) bottom_bar.findViewById(R.id.tv_tab_me);
                mTpaizhao = null;
                iv_home_bar = (ImageView) bottom_bar.findViewById(R.id.iv_home_bar);
                bottom_bar.setVisibility(View.VISIBLE);
                bottom_bar_new.setVisibility(View.GONE);
                mTabBtnCourse.setVisibility(View.GONE);
                mTabBtnShop.setVisibility(View.GONE);

                // Same 5, 5 and 2 weights as the "3" style, because here too course and shop are
                // hidden and only home, photo and me remain.
                LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(46), 5);
                mTabBtnHome.setLayoutParams(layout1);
                mTabBtnHome.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(46), 5);
                mTabBtnMe.setLayoutParams(layout4);
                mTabBtnMe.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(0, AppUtils.dp2px(60), 2);
                mTabBtnpaizhao.setLayoutParams(layout3);
                mTabBtnpaizhao.setGravity(Gravity.CENTER);

            }
        }
        /**
         * 设置按钮监听
         */
        initListener();
    }

    /**
     * 给tab按钮设置监听
     */
    private void initListener() {
        // All five buttons get this activity as listener, hidden course and shop included; onClick
        // tells them apart by view id, which is the same in both bars.
        mTabBtnHome.setOnClickListener(this);
        mTabBtnCourse.setOnClickListener(this);
        mTabBtnShop.setOnClickListener(this);
        mTabBtnMe.setOnClickListener(this);
        mTabBtnpaizhao.setOnClickListener(this);
    }

    /**
     * 根据点击选择tab切换
     *
     * @param index 每个tab页对应的下标。0表示首页、1表示课程。
     */
    private void setTabSelection(int index) {

        // resetBtn greys every tab first, so only the branch below re-colours the tab being
        // selected.
        resetBtn();
        m_index = index;
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Each fragment is created on first selection and afterwards only shown or hidden, so it
        // keeps its state between switches. Index 2 is reached only through fragment_flag or by
        // reapplying m_index, because the shop button opens a web page in onClick instead.
        switch (index) {
            case 0:
                // 当点击了首页tab时，改变控件的图片和文字颜色
                mainpage.put("MingCheng", "首页");
                // The same map is reused for every tab event, with its single "MingCheng" entry
                // overwritten for each tab.
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar_white();
                ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home))
                        .setImageResource(R.drawable.ic_tab_home_on);
                mThome.setTextColor(getResources().getColor(R.color.main_color));
                String show = SharepUtils.getString_info(this, "type_show");
                // The home style is read again on each selection, so if "type_show" changed, the
                // other home fragment is created and the earlier one simply stays hidden.
                if ("3".equals(show)){
                    if (mTab01_2 == null) {
                        mTab01_2 = new Home2Fragment();
                        transaction.add(R.id.id_content, mTab01_2);
                    } else {
                        transaction.show(mTab01_2);
                    }
                }else {
                    if (mTab01 == null) {
                        // 如果HomeFragment为空，则创建一个并添加到界面上
                        mTab01 = new HomeFragment();
                        transaction.add(R.id.id_content, mTab01);
                    } else {
                        // 如果HomeFragment不为空，则直接将它显示出来
                        transaction.show(mTab01);
                    }
                }
                break;

            case 1:
                // 自学课程页
                mainpage.put("MingCheng", "课程");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();

                ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course))
                        .setImageResource(R.drawable.ic_tab_home_course_on);
                mTcourse.setTextColor(getResources().getColor(R.color.main_color));

                if (mTab02 == null) {
                    mTab02 = new CourseFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    transaction.show(mTab02);
                    //底部小红点显示处理
                    if ("1".equals(SharepUtils.getString_info(mContext, "course_notify"))) {
                        SharepUtils.setString_info(mContext, "0", "course_notify");
                        mTab02.ASendMessageValue("1");
                    }
                }
                break;
            case 2:
                mainpage.put("MingCheng", "商城");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBar();
                ((ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop))
                        .setImageResource(R.drawable.ic_tab_shop_on);
                mTshop.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab03 == null) {
                    mTab03 = new ShopFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    transaction.show(mTab03);
                }
                break;
            case 3:
                mainpage.put("MingCheng", "我");
                MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                setStatusBarCheng();
                ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me))
                        .setImageResource(R.drawable.ic_tab_home_me_on);
                mTme.setTextColor(getResources().getColor(R.color.main_color));
                if (mTab04 == null) {
                    mTab04 = new MeFragment();
                    transaction.add(R.id.id_content, mTab04);
                } else {
                    transaction.show(mTab04);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw when state was already saved, e.g. when a late
        // network callback or onRestart switches tabs; this fits onSaveInstanceState saving no
        // state at all.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的图片都设置为未点击状态，将所有的文字都设置成未选中颜色
     */
    private void resetBtn() {
        ((ImageButton) mTabBtnHome.findViewById(R.id.btn_tab_bottom_home))
                .setImageResource(R.drawable.ic_tab_home_off);
        mThome.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnCourse.findViewById(R.id.btn_tab_bottom_course))
                .setImageResource(R.drawable.ic_tab_home_course_off);
        mTcourse.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnShop.findViewById(R.id.btn_tab_bottom_shop))
                .setImageResource(R.drawable.ic_tab_shop_off);
        mTshop.setTextColor(getResources().getColor(R.color.text_bottom_off));

        ((ImageButton) mTabBtnMe.findViewById(R.id.btn_tab_bottom_me))
                .setImageResource(R.drawable.ic_tab_home_me_off);
        mTme.setTextColor(getResources().getColor(R.color.text_bottom_off));
        // The second bar has a photo label and uses the grey icon; the first bar has no label and
        // uses home_paizhao, so the null label field picks the branch.
        if (mTpaizhao!=null){
            ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao))
                    .setImageResource(R.drawable.icon_paikeben_gray_tab);
            mTpaizhao.setTextColor(getResources().getColor(R.color.text_bottom_off));
        }else {
            ((ImageButton) mTabBtnpaizhao.findViewById(R.id.btn_tab_bottom_paizhao))
                    .setImageResource(R.drawable.home_paizhao);
        }

    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Every fragment that exists is hidden, both home variants included, so after the case
        // branch only the selected fragment is visible.
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab01_2 != null) {
            transaction.hide(mTab01_2);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
    }

    @Override
    public void onClick(View v) {
        // Course and home switch fragments directly; shop, me and photo add their own checks
        // first.
        switch (v.getId()) {
            case R.id.id_tab_bottom_home:
                setTabSelection(0);
                break;

            case R.id.id_tab_bottom_course:
                setTabSelection(1);
                break;
            case R.id.id_tab_bottom_shop:
                // Shop opens the web mall URL in X5Web2Activity instead of a fragment, and only
                // when isFastClick returns true.
                if (SystemUtil.isFastClick()) {
                    mainpage.put("MingCheng", "商城");
                    MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                    Intent intent = new Intent(MainActivity.this, X5Web2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webMallUrl());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.id_tab_bottom_me:
                // The notification prompt appears only when notifications are off and the stored
                // flag is still false; the flag is set before the dialog opens, so it does not
                // reappear. The me tab is selected either way.
                if (!notificationIsOpen() && !SharepUtils.getBoolean(mContext, "me_notification_authority", false)) {
                    SharepUtils.setBoolean(getApplicationContext(), "me_notification_authority", true);
                    show_notification_dialog();
                }
                setTabSelection(3);
                break;
            case R.id.id_tab_bottom_paizhao:
                if (SystemUtil.isFastClick()) {
                    // Not logged in opens the login dialog; logged in asks the server whether
                    // another self-made book may be added before opening the camera screen.
                    if (!SharepUtils.isLogin2(mContext).equals("999")) {
                        showAlertDialog("请先登录");
                        return;
                    } else {
                        isCanAddSelfBook();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports app use to the server for a logged-in user and returns early without a user id; the
     * response body is ignored.
     */
    private void updata_useinfo(){
        if (!StringUtils.isNotEmptypro(SharepUtils.getUserUSER_ID(this))) {
            return;
        }
        String url = NetConfig.UPLOAD_USEINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MainActivity.this));

        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }
    /**
     * 是否可以增加自己的课本
     */
    private void isCanAddSelfBook() {
        // The server answers with codes: 2000 opens the photo capture screen and logs two
        // analytics events, 2001 means the self-made book limit is reached, and 2099 means the
        // session moved to another device, so the local login is reset and the login dialog shown.
        // Other codes do nothing.
        String dianduUploadUrl = NetConfig.DIANDUSHU_CANADDSELFBOOK;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MainActivity.this));

        OkHttpUtils.get().url(dianduUploadUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures only show a toast; the user can tap the photo tab again to
                // retry.
                ToastUtil.showShort(MainActivity.this.getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gcon = new Gson();
                MyDataBean mydatabean = gcon.fromJson(response, MyDataBean.class);
                int code = mydatabean.getCode();
                if (code == 2000) {
                    //请求成功
                    mainpage.put("MingCheng", "拍课本");
                    MobclickAgent.onEventObject(mContext, "ShouYeAnNiu", mainpage);
                    Map<String, Object> dianduStudy = new HashMap<>();//存储变量的集合
                    dianduStudy.put("XinYonghu", "首页拍课本");//存入
                    MobclickAgent.onEventObject(mContext, "ZiZhiDianDuShu", dianduStudy);
                    Intent intent = new Intent(MainActivity.this, paizhao.class);
                    startActivity(intent);
                } else if (code == 2001) {
                    //自制点读书达到上限 可以删除已有的书籍
                    showDialog("自制点读书数量已达上限\n可以删除不需要的课本");
                } else if (code == 2099) {
                    //不在线 请登录
                    HttpUtils.AgainLogin2();
                    showAlertDialog("检测到账号在其他设备登录，请重新登录");
                }
            }
        });
    }

    /**
     * Two-button dialog whose confirm opens LoginActivityNew with "isfinish" and
     * "is_need_resfresh" set to "1"; both buttons dismiss it. Used both when not logged in and
     * after code 2099.
     */
    public void showAlertDialog(String msg) {
        AlertDialog show1 = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        //dialog消失
        show1.setOnClickListener(R.id.buyactivity_sure, v -> {
            //去登录
            Intent loginintent = new Intent(MainActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            loginintent.putExtras(bundle);
            startActivity(loginintent);
            show1.dismiss();
        });
        show1.setOnClickListener(R.id.buyactivity_cancel, v -> {
            show1.dismiss();
        });
    }

    /**
     * Single-button dialog with only a dismiss action, used when the book limit is reached.
     */
    private void showDialog(String msg) {
        AlertDialog show1 = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu_single)
                .setText(R.id.buyactivity_sure, "知道了")
                .setText(R.id.buyactivity_sure_aler_tv1, msg)
                .show();
        //dialog消失
        show1.setOnClickListener(R.id.buyactivity_sure, v -> {
            show1.dismiss();
        });
    }

    /**
     * Confirm dismisses the dialog and then runs checkPermission_notification; cancel shows a
     * failure toast and does not request anything.
     */
    private void show_notification_dialog() {
        AlertDialog show = new AlertDialog.Builder(mContext)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去设置")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "请点击【去设置】，打开通知权限，才能正常使用")
                .show();
        //dialog消失
        show.setOnClickListener(R.id.buyactivity_sure, v -> {
            show.dismiss();
            checkPermission_notification();
        });
        show.setOnClickListener(R.id.buyactivity_cancel, v -> {
            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
            show.dismiss();
        });
    }

    private boolean notificationIsOpen() {
        // On API 26 and later notifications count as on when the app's importance is not
        // IMPORTANCE_NONE; below that, areNotificationsEnabled alone decides.
        if (Build.VERSION.SDK_INT >= 26) { // API level 26
            return NotificationManagerCompat.from(mContext).getImportance() != NotificationManagerCompat.IMPORTANCE_NONE;
        }
        NotificationManagerCompat notification = NotificationManagerCompat.from(mContext);
        boolean isOpened = notification.areNotificationsEnabled();
        return isOpened;
    }


    /**
     * 获取弹窗权限
     */
    public void checkPermission_notification() {
        // Requests through XXPermissions; a grant needs no further action, and a denial shows a
        // toast whose text depends on whether the denial is permanent.
        XXPermissions.with(this)
                .permission("android.permission.NOTIFICATION_SERVICE")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtil.showShort(getApplicationContext(), "永久拒绝通知栏权限");
                        } else {
                            ToastUtil.showShort(getApplicationContext(), "获取通知栏权限失败");
                        }
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removed from the collector before the listeners are released, pairing with the add in
        // onCreate.
        ActivityCollector.removeActivity(this);
        // Guarded by isRegistered, so reaching onDestroy without a matching register does not make
        // unregister fail.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }

        // Pending uploads are cancelled and their fields set to null; each field is null when its
        // upload never started, so the checks skip it.
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (task_host != null) {
            task_host.cancel();
            task_host = null;
        }
        if (task_cdn != null) {
            task_cdn.cancel();
            task_cdn = null;
        }

        // Pairs with the registration made by receiveAdDownload during onCreate.
        broadcastManager.unregisterReceiver(myReceiver);
    }

    /**
     * Without super no view or fragment state goes into the bundle, so after recreation
     * setTabSelection builds fresh fragments instead of finding restored ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存界面状态

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press counts; key repeats and the up event fall
        // through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // Two presses within 2000 ms exit. Example: a press at 10,000 ms with exitTime 0 shows
            // the hint, stores 10,000 and consumes the event; a press at 11,500 gives 1,500 ≤
            // 2000, so exitApp and finish run, then the event still reaches super.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.showShort(getApplicationContext(), "再按一次退出程序");
                exitTime = System.currentTimeMillis();
                return true;
            } else {
                MyApplication.exitApp();
                finish();

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Red dot on the me tab, rebound by initTabbar to the bar in use; Badge, myReceiver, GetBadge,
     * onResume and FSendMessageValue change its visibility.
     */
    private ImageView iv_home_bar;


    /**
     * Builds the reading-guide popup, whose card is as wide as the screen minus 20 dp and 0.257 of
     * that as tall. Its add button flags home_book_refresh and opens ReadingGradeActivity, and the
     * close icon and outer layout dismiss it.
     */
    private void mainwindow_yindao() {
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.activity_main_yindao, null, false);
        ImageView mTvComit = (ImageView) view.findViewById(R.id.iv_yindao_tianjia);
        ImageView mIs_tv_close = (ImageView) view.findViewById(R.id.iv_yindao_cancel);
        final LinearLayout mRobAlertLinearLayout = (LinearLayout) view.findViewById(R.id.li_yindao);
        RelativeLayout mRobAlert = (RelativeLayout) view.findViewById(R.id.rl_yindao);
        ImageView iv_act09 = (ImageView) view.findViewById(R.id.iv_yindao);
        ViewGroup.LayoutParams lp = mRobAlertLinearLayout.getLayoutParams();
        // dp to px with rounding: at density 3, 20 × 3 + 0.5 = 60.5, cast to 60; a 1080 px screen
        // then gives width 1020 and height (int) 262.14 = 262.
        int margin = (int) (20 * getResources().getDisplayMetrics().density + 0.5);
        lp.height = (int) ((DisplayUtil.getMobileWidth(MainActivity.this) - margin) * 0.257);
        lp.width = DisplayUtil.getMobileWidth(MainActivity.this) - margin;
        mRobAlertLinearLayout.setLayoutParams(lp);
        // An empty listener makes the guide image clickable while doing nothing.
        iv_act09.setOnClickListener(v -> {
        });
        mTvComit.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, ReadingGradeActivity.class);
            SharepUtils.setString_info(mContext, "1", "home_book_refresh");
            mContext.startActivity(intent);
            popupWindow.dismiss();
        });
        mIs_tv_close.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        mRobAlert.setOnClickListener(v -> {
            popupWindow.dismiss();
        });
        popwindow_yindao(view);
    }

    private void popwindow_yindao(View view) {
        // The whole activity window is dimmed to 0.3 while the popup is open; the dismiss listener
        // set below restores 1.
        backgroundAlpha(0.3f);
        // Full-screen, focusable popup with a transparent background and outside touches enabled,
        // so a touch outside its content can dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
//         移除 view 原有的父布局
        if (view != null && view.getParent() != null) {
            ViewGroup parent1 = (ViewGroup) view.getParent();
            parent1.removeAllViews();
        }
//         居中显示
        popupWindow.showAtLocation(id_content, Gravity.CENTER, 0, 0);
        //设置popwindow消失时背景色恢复原色
        popupWindow.setOnDismissListener(() -> backgroundAlpha(1f));
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // alpha applies to the whole window: 0.3 while the guide is open and 1 after it is
        // dismissed.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        // Only events of type 2 open the guide; home_book_yindao set to "1" records that it was
        // shown.
        if (messageInfo.getType() == 2) {
            mainwindow_yindao();
            SharepUtils.setString_info(mContext, "1", "home_book_yindao");
        }
    }

    /**
     * Starts getLiuYanList, then fetches badge ids; on success it compares message and feedback
     * ids with stored baselines, stores the task state, redraws the dot and sends "1" to the me
     * fragment. Both requests run in parallel, so either response may arrive first, each using
     * what is stored at that moment.
     */
    public void GetBadge() {

        getLiuYanList();
        String url = NetConfig.MAIN_USERINFO_GETBADGE;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MainActivity.this));

        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";
        headers.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headers.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure shows a toast and leaves home_m4_refresh at "1", so the next
                // logged-in resume tries again.
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gcon = new Gson();
                BadgeBean mydatabean;
                try {
                    mydatabean = gcon.fromJson(s, BadgeBean.class);
                } catch (JsonParseException e) {
                    return;
                }
                if (mydatabean == null) {
                    return;
                }
                int code = mydatabean.getCode();
                if (code == 2000 && mydatabean.getData() != null) {
                    // Cleared only on a 2000 response with data, so later resumes stop refetching
                    // until something sets the flag again.
                    SharepUtils.setString_info(MainActivity.this, "0", "home_m4_refresh");
                    //消息id
                    if (StringUtils.isNotEmptypro(mydatabean.getData().getPushmessage_id())) {
                        // The message marker joins a prefix, the uid and the message id. Example:
                        // uid "12" and id "7" give "aidiandu127"; against a stored baseline
                        // "aidiandu125" it differs and is not "0", so is_badge_message becomes
                        // "1".
                        messageinfo = "aidiandu" + params.get("uid") + mydatabean.getData().getPushmessage_id();
                    } else {
                        messageinfo = "0";
                    }

//                    第一次安装
                    if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(MainActivity.this, "badge_message"))) {
                        SharepUtils.setString_info(mContext, messageinfo, "badge_message");
                    }

//                    从登录页面跳转进来
                    if (is_message_ok) {
                        is_message_ok = false;
                        SharepUtils.setString_info(mContext, messageinfo, "badge_message");
                    }

                    if (!messageinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_message")) && !"0".equals(messageinfo)) {
                        SharepUtils.setString_info(MainActivity.this, "1", "is_badge_message");
                    } else {
                        SharepUtils.setString_info(MainActivity.this, "0", "is_badge_message");
                    }

                    //任务状态
                    if (StringUtils.isNotEmptypro(mydatabean.getData().getIstasklistread())) {
                        if ("0".equals(mydatabean.getData().getIstasklistread())) {
                            renwuinfo = "0";
                        } else {
                            renwuinfo = mydatabean.getData().getIstasklistread();
                        }
                    } else {
                        renwuinfo = "1";
                    }
                    SharepUtils.setString_info(MainActivity.this, renwuinfo, "is_badge_task");
                    //反馈id
                    if (StringUtils.isNotEmptypro(mydatabean.getData().getFeedback_id())) {
                        if ("0".equals(mydatabean.getData().getFeedback_id())) {
                            fankuiinfo = "0";
                        } else {
                            fankuiinfo = mydatabean.getData().getFeedback_id();
                        }
                    } else {
                        fankuiinfo = "0";
                    }
                    // The feedback baseline is set only while empty; unlike the message baseline,
                    // it is not reset after login.
                    if (!StringUtils.isNotEmptypro(SharepUtils.getString_info(MainActivity.this, "badge_fankuiid"))) {
                        SharepUtils.setString_info(MainActivity.this, fankuiinfo, "badge_fankuiid");
                    }
                    if (!fankuiinfo.equals(SharepUtils.getString_info(MainActivity.this, "badge_fankuiid")) && !"0".equals(fankuiinfo)) {
                        SharepUtils.setString_info(MainActivity.this, "1", "is_badge_fankui");
                    } else {
                        SharepUtils.setString_info(MainActivity.this, "0", "is_badge_fankui");
                    }
                    //设置我模型刷新
                    SharepUtils.setString_info(MainActivity.this, "1", "home_userinfo_refresh");

                    // Badge reads the flags written above, so this call must come after all of
                    // them are stored.
                    Badge();
                    if (mTab04 != null && mTab04.isAdded()) {
                        activityToFragment = mTab04;
                        activityToFragment.ASendMessageValue("1");
                    }
                } else {
                    // A non-2000 code or missing data hides the dot but leaves the stored flags
                    // untouched.
                    iv_home_bar.setVisibility(View.INVISIBLE);
                }


            }
        });
    }

    /**
     * On 2000 every slot flag is first set false, each entry is sorted by tag into its slot list
     * and that slot's flag set true, and entries with an unknown tag are dropped. Every list, even
     * empty, is then stored as JSON under its slot name. Example: two "app_home" entries give a
     * two-element list and app_home true.
     */
    public void GetAdsInfo() {
        String url = Constants.MAIN_ADS_ADS_new;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MainActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MainActivity.this));
        params.put("devices", "1");


        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";
        headers.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headers.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gson = new Gson();
                AdsInfoBean adsInfoBean = gson.fromJson(s, AdsInfoBean.class);
                int code = adsInfoBean.getCode();

                if (code == 2000) {

                    List<AdsInfoBean.DataBean> data = adsInfoBean.getData();
                    // Resetting before the loop means only slots present in this response end up
                    // true, and a slot the server stopped sending turns off.
                    SharepUtils.setBoolean(mContext,"app_lanch",false);
                    SharepUtils.setBoolean(mContext,"app_home",false);

                    SharepUtils.setBoolean(mContext,"app_beisong_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_dangci_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_shengzi_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_task_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_diandu_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_diandulist_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_diandugrade_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_diandupress_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_pingce_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_yuxibiji_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_answer_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_dianzijiaofu_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_mingzhuyuedu_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_xuexiziliao_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_yuxiziliao_bottom",false);
                    SharepUtils.setBoolean(mContext,"app_dianzijiaofu_insert",false);
                    SharepUtils.setBoolean(mContext,"app_zuoyedaan_insert",false);
                    SharepUtils.setBoolean(mContext,"app_yuxibiji_insert",false);
                    SharepUtils.setBoolean(mContext,"app_mingzhuyuedu_insert",false);
                    SharepUtils.setBoolean(mContext,"app_diandu_insert",false);
                    SharepUtils.setBoolean(mContext,"app_game_insert",false);

                    SharepUtils.setBoolean(mContext,"app_task_video",false);

                    List<AdsNode> nodes_lanch = new ArrayList<>();
                    List<AdsNode> nodes_home = new ArrayList<>();

                    List<AdsNode> nodes_beisong_bottom = new ArrayList<>();
                    List<AdsNode> nodes_dangci_bottom = new ArrayList<>();
                    List<AdsNode> nodes_shengzi_bottom = new ArrayList<>();
                    List<AdsNode> nodes_task_bottom = new ArrayList<>();
                    List<AdsNode> nodes_diandu_bottom = new ArrayList<>();
                    List<AdsNode> nodes_diandulist_bottom = new ArrayList<>();
                    List<AdsNode> nodes_diandugrade_bottom = new ArrayList<>();
                    List<AdsNode> nodes_diandupress_bottom = new ArrayList<>();
                    List<AdsNode> nodes_pingce_bottom = new ArrayList<>();
                    List<AdsNode> nodes_yuxibiji_bottom = new ArrayList<>();
                    List<AdsNode> nodes_answer_bottom = new ArrayList<>();
                    List<AdsNode> nodes_dianzijiaofu_bottom = new ArrayList<>();
                    List<AdsNode> nodes_mingzhuyuedu_bottom = new ArrayList<>();
                    List<AdsNode> nodes_xuexiziliao_bottom = new ArrayList<>();
                    List<AdsNode> nodes_yuxiziliao_bottom = new ArrayList<>();

                    List<AdsNode> nodes_dianzijiaofu_insert = new ArrayList<>();
                    List<AdsNode> nodes_zuoyedaan_insert = new ArrayList<>();
                    List<AdsNode> nodes_yuxibiji_insert = new ArrayList<>();
                    List<AdsNode> nodes_mingzhuyuedu_insert = new ArrayList<>();
                    List<AdsNode> nodes_diandu_insert = new ArrayList<>();
                    List<AdsNode> nodes_game_insert = new ArrayList<>();

                    List<AdsNode> nodes_task_video = new ArrayList<>();

                    // The six fields are read once per entry and shared by whichever branch
                    // matches; only the first branch whose tag matches adds the node.
                    for (int i = 0; i < data.size(); i++) {
                        String v = data.get(i).getVal();
                        String n = data.get(i).getName();
                        int s1 = data.get(i).getSource();
                        String i1 = data.get(i).getImg();
                        String u = data.get(i).getUrl();
                        int p = data.get(i).getPercent();

                        if ("app_lanch".equals(data.get(i).getTag())) {
                            // 开屏
                            nodes_lanch.add(new AdsNode(v, n, s1, i1, u, p));
                            //是否有广告
                            SharepUtils.setBoolean(mContext,"app_lanch",true);
                        } else if ("app_home".equals(data.get(i).getTag())) {
                            //首页弹窗
                            nodes_home.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_home",true);
                        }else if ("app_shengzi_bottom".equals(data.get(i).getTag())){
                            //小鱼学笔顺
                            nodes_shengzi_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_shengzi_bottom",true);
                        }else if ("app_beisong_bottom".equals(data.get(i).getTag())){
                            //背课文
                            nodes_beisong_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_beisong_bottom",true);
                        }else if ("app_dangci_bottom".equals(data.get(i).getTag())){
                            //学单词
                            nodes_dangci_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_dangci_bottom",true);
                        }else if ("app_task_bottom".equals(data.get(i).getTag())){
                            //作业页面头部
                            nodes_task_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_task_bottom",true);
                        }else if ("app_diandu_bottom".equals(data.get(i).getTag())){
                            //点读页面
                            nodes_diandu_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_diandu_bottom",true);
                        }else if ("app_diandulist_bottom".equals(data.get(i).getTag())){
                            //点读列表页面
                            nodes_diandulist_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_diandulist_bottom",true);
                        }else if ("app_diandugrade_bottom".equals(data.get(i).getTag())){
                            //智能点读页面
                            nodes_diandugrade_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_diandugrade_bottom",true);
                        }else if ("app_diandupress_bottom".equals(data.get(i).getTag())){
                            //自主点读页面
                            nodes_diandupress_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_diandupress_bottom",true);
                        }else if ("app_task_video".equals(data.get(i).getTag())){
                            //作业 视频
                            nodes_task_video.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_task_video",true);
                        }else if ("app_pingce_bottom".equals(data.get(i).getTag())){
                            //pingce
                            nodes_pingce_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_pingce_bottom",true);
                        }else if ("app_yuxibiji_bottom".equals(data.get(i).getTag())){
                            //预习笔记
                            nodes_yuxibiji_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_yuxibiji_bottom",true);
                        }else if ("app_answer_bottom".equals(data.get(i).getTag())){
                            nodes_answer_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_answer_bottom",true);
                        }else if ("app_dianzijiaofu_bottom".equals(data.get(i).getTag())){
                            //电子教辅
                            nodes_dianzijiaofu_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_dianzijiaofu_bottom",true);
                        }else if ("app_mingzhuyuedu_bottom".equals(data.get(i).getTag())){
                            //名著阅读
                            nodes_mingzhuyuedu_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_mingzhuyuedu_bottom",true);
                        }else if ("app_xuexiziliao_bottom".equals(data.get(i).getTag())){
                            //学习资料
                            nodes_xuexiziliao_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_xuexiziliao_bottom",true);
                        }else if ("app_yuxiziliao_bottom".equals(data.get(i).getTag())){
                            //预习资料
                            nodes_yuxiziliao_bottom.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_yuxiziliao_bottom",true);
                        }else if ("app_dianzijiaofu_insert".equals(data.get(i).getTag())){
                            //电子教辅插页广告
                            nodes_dianzijiaofu_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_dianzijiaofu_insert",true);
                        }else if ("app_zuoyedaan_insert".equals(data.get(i).getTag())){
                            //作业答案插页广告
                            nodes_zuoyedaan_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_zuoyedaan_insert",true);
                        }else if ("app_yuxibiji_insert".equals(data.get(i).getTag())){
                            //预习笔记插页广告
                            nodes_yuxibiji_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_yuxibiji_insert",true);
                        }else if ("app_mingzhuyuedu_insert".equals(data.get(i).getTag())){
                            //名著阅读插页广告
                            nodes_mingzhuyuedu_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_mingzhuyuedu_insert",true);
                        }else if ("app_diandu_insert".equals(data.get(i).getTag())){
                            //点读插页广告
                            nodes_diandu_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_diandu_insert",true);
                        }else if ("app_game_insert".equals(data.get(i).getTag())){
                            //游戏插页广告
                            nodes_game_insert.add(new AdsNode(v, n, s1, i1, u, p));
                            SharepUtils.setBoolean(mContext,"app_game_insert",true);
                        }
                    }

                    // Gson writes an empty list as "[]", so a slot with no ads is overwritten with
                    // an empty array instead of keeping older ads.
                    String string_lanch = new Gson().toJson(nodes_lanch);
                    SharepUtils.setString_ads_info(getApplication(), string_lanch, "app_lanch");

                    String string_home = new Gson().toJson(nodes_home);
                    SharepUtils.setString_ads_info(getApplication(), string_home, "app_home");

                    String string_shengzi_bottom = new Gson().toJson(nodes_shengzi_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_shengzi_bottom, "app_shengzi_bottom");

                    String string_beisong_bottom = new Gson().toJson(nodes_beisong_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_beisong_bottom, "app_beisong_bottom");

                    String string_dangci_bottom = new Gson().toJson(nodes_dangci_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_dangci_bottom, "app_dangci_bottom");

                    String string_task_bottom = new Gson().toJson(nodes_task_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_task_bottom, "app_task_bottom");

                    String string_diandu_bottom = new Gson().toJson(nodes_diandu_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_diandu_bottom, "app_diandu_bottom");

                    String string_diandulist_bottom = new Gson().toJson(nodes_diandulist_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_diandulist_bottom, "app_diandulist_bottom");

                    String string_diandugrade_bottom = new Gson().toJson(nodes_diandugrade_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_diandugrade_bottom, "app_diandugrade_bottom");

                    String string_diandupress_bottom = new Gson().toJson(nodes_diandupress_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_diandupress_bottom, "app_diandupress_bottom");

                    String string_task_video = new Gson().toJson(nodes_task_video);
                    SharepUtils.setString_ads_info(getApplication(), string_task_video, "app_task_video");

                    String string_pingce_bottom = new Gson().toJson(nodes_pingce_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_pingce_bottom, "app_pingce_bottom");

                    String string_yuxibiji_bottom = new Gson().toJson(nodes_yuxibiji_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_yuxibiji_bottom, "app_yuxibiji_bottom");

                    String string_answer_bottom = new Gson().toJson(nodes_answer_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_answer_bottom, "app_answer_bottom");

                    String string_dianzijiaofu_bottom = new Gson().toJson(nodes_dianzijiaofu_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_dianzijiaofu_bottom, "app_dianzijiaofu_bottom");

                    String string_mingzhuyuedu_bottom = new Gson().toJson(nodes_mingzhuyuedu_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_mingzhuyuedu_bottom, "app_mingzhuyuedu_bottom");

                    String string_xuexiziliao_bottom = new Gson().toJson(nodes_xuexiziliao_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_xuexiziliao_bottom, "app_xuexiziliao_bottom");

                    String string_yuxiziliao_bottom = new Gson().toJson(nodes_yuxiziliao_bottom);
                    SharepUtils.setString_ads_info(getApplication(), string_yuxiziliao_bottom, "app_yuxiziliao_bottom");

                    String string_dianzijiaofu_insert = new Gson().toJson(nodes_dianzijiaofu_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_dianzijiaofu_insert, "app_dianzijiaofu_insert");

                    String string_zuoyedaan_insert = new Gson().toJson(nodes_zuoyedaan_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_zuoyedaan_insert, "app_zuoyedaan_insert");

                    String string_yuxibiji_insert = new Gson().toJson(nodes_yuxibiji_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_yuxibiji_insert, "app_yuxibiji_insert");

                    String string_mingzhuyuedu_insert = new Gson().toJson(nodes_mingzhuyuedu_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_mingzhuyuedu_insert, "app_mingzhuyuedu_insert");

                    String string_diandu_insert = new Gson().toJson(nodes_diandu_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_diandu_insert, "app_diandu_insert");

                    String string_game_insert = new Gson().toJson(nodes_game_insert);
                    SharepUtils.setString_ads_info(getApplication(), string_game_insert, "app_game_insert");
                }
            }
        });
    }

    /**
     * On code 2000 sets the two VIP values from the old-VIP and ad flags, starts the host and CDN
     * error uploads with the returned ip, passes Glide a CDN-to-OSS host map and stores the report
     * count. Any other parsed code writes the same pair as a plain non-flagged response.
     */
    public void isVipUser() {
        String url = NetConfig.USER_GETVIPINFO;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headerinfo = new HashMap<>();
        String k_appKey = "APP-Key";
        headerinfo.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headerinfo.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headerinfo).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(MainActivity.this.getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                VipInfoNew vin = gson.fromJson(response, VipInfoNew.class);
                VipInfoNew.Data data = vin.getData();

                // This runs before the code check, so vip_config is overwritten by any parsed
                // response that carries data, whatever its code.
                if (data != null) {
                    SharepUtils.setString_info(MainActivity.this, data.getVip_config(), "vip_config");
                }
                int code = vin.getCode();
                if (code == 2000) {
                    // The old-VIP flag is checked first and wins over the ad flag. E.g. isvip_old
                    // "0" with isvip_ad "1" stores "0" and show_quguanggao "1"; with both not "1"
                    // it stores "1" and "0", the same pair a non-2000 code writes.
                    if ("1".equals(data.getIsvip_old())) {
                        //老的 vip 页面
                        SharepUtils.setUserIsVip(MainActivity.this, "0");
                        SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                    } else if ("1".equals(data.getIsvip_ad())) {
                        //权限 vip 页面  和 广告互斥
                        SharepUtils.setUserIsVip(MainActivity.this, "0");
                        SharepUtils.setString_info(MainActivity.this, "1", "show_quguanggao");
                    } else {
                        SharepUtils.setUserIsVip(MainActivity.this, "1");
                        SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                    }

                    // Both uploads return at once when their stored sets are empty, so calling
                    // them on every VIP check is cheap when nothing failed.
                    upLoadHostToOSS(data.getIp());
                    upLoadCDNToOSS(data.getIp());
                    Map<String, String> cdnMaps = new HashMap<>();
                    // Each CDN base is mapped to its OSS base; if both CDN values were equal, the
                    // content pair would replace the user pair.
                    cdnMaps.put(data.getCdn_url_user(), data.getOss_url_user());
                    cdnMaps.put(data.getCdn_url_content(), data.getOss_url_content());
                    MyGlideModule.setCdnToOss(cdnMaps);

                    SharepUtils.setString_info(mContext, data.getMsg_report_num(), "liuyan_report_count_num");

                } else {
                    SharepUtils.setUserIsVip(MainActivity.this, "1");
                    SharepUtils.setString_info(MainActivity.this, "0", "show_quguanggao");
                }
            }
        });
    }


    public void Badge() {
        // The dot shows when any of message, feedback, online, leave-message or app-upload flags
        // is "1", or the task flag is "0". The non-short-circuit | reads every flag but gives the
        // same result as ||.
        if ("1".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_message")) |
                "1".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_fankui")) |
                "1".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_zaixian")) |
                "0".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_task")) |
                "1".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_liuyan")) |
                "1".equals(SharepUtils.getString_info(MainActivity.this, "is_badge_appupload"))
        ) {
            iv_home_bar.setVisibility(View.VISIBLE);
        } else {
            iv_home_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks only the first page of 20 messages. The flag is reset to "0" first; at the first
     * message with isread 0 it becomes "1", the dot is redrawn, the me fragment gets "1" and the
     * loop stops. With no unread message the flag stays "0" and the dot is not redrawn here.
     */
    public void getLiuYanList() {
//       获取消息列表
        String url = NetConfig.LIUYAN_GETMSGLIST;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("page", "1");
        params.put("pagesize", "20");

        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";

        headers.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headers.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gcon = new Gson();
                LiuYanListBean mydatabean = gcon.fromJson(s, LiuYanListBean.class);
                int code = mydatabean.getCode();
                if (code == 2000) {
                    List<LiuYanListBean.Data> data = mydatabean.getData();
                    int size = data.size();
                    SharepUtils.setString_info(mContext, "0", "is_badge_liuyan");
                    for (int i = 0; i < size; i++) {
                        if (data.get(i).getIsread() == 0) {
                            SharepUtils.setString_info(mContext, "1", "is_badge_liuyan");
                            Badge();
                            if (mTab04 != null && mTab04.isAdded()) {
                                activityToFragment = mTab04;
                                activityToFragment.ASendMessageValue("1");
                            }
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Any parsed response first resets ads_channel to "0" and sets "1" only for code 2000 with
     * data 1, so a stale "1" is cleared once the server stops sending it; a network error leaves
     * the old value.
     */
    public void GetAdChannel() {

        String url = NetConfig.ADS_ISADSON;

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headerinfo = new HashMap<>();
        String k_appKey = "APP-Key";
        headerinfo.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headerinfo.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headerinfo).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MyDataBean vip_msg = gson.fromJson(response, MyDataBean.class);
                SharepUtils.setString_info(MainActivity.this, "0", "ads_channel");
                int code = vip_msg.getCode();
                if (code == 2000) {
                    int data = vip_msg.getData();
                    if (data == 1) {
                        //禁止弹广告
                        SharepUtils.setString_info(MainActivity.this, "1", "ads_channel");
                    }
                }
            }
        });
    }

    /**
     * When the server's msg differs from the cached "user_avatar_msg", deletes the Images
     * directory and downloads the level images as avatar_box_msg_1.png, _2 and onward in response
     * order. The msg is cached only once the success count reaches the item count, so a partly
     * finished set is fetched again on a later start; e.g. three images need three successes.
     */
    public void GetUserAvatar() {
        String url = NetConfig.USER_AVATAR;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";
        headers.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headers.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gcon = new Gson();
                UserAvatarDownloadBean packlist = gcon.fromJson(s, UserAvatarDownloadBean.class);

                int code = packlist.getCode();
                String msg = packlist.getMsg();
                if (code == 2000) {
                    String cacheMsg = SharepUtils.getString_info(mContext, "user_avatar_msg");
                    // An unchanged msg means the same set is already on disk, so nothing is
                    // deleted or downloaded.
                    if (msg.equals(cacheMsg)) return;

                    String userPath = FileUtils.getUserPath(mContext, "/Images/");
                    File userFile = new File(userPath);
                    //删除用户内容
                    FileUtils.deleteDirWihtFile(userFile);
                    int size = packlist.getData().size();
                    String[] urls = new String[size];
                    String[] names = new String[packlist.getData().size()];
                    for (int i = 0; i < size; i++) {
                        urls[i] = packlist.getData().get(i).getLevel_img();
                        names[i] = "avatar_box_msg_" + (i + 1) + ".png";
                    }
                    DownloadUtil.getInstance().downloadFiles(urls, names, userPath, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            downloadSuccessNum++;
                            if (downloadSuccessNum >= packlist.getData().size()) {
                                SharepUtils.setString_info(mContext, msg, "user_avatar_msg");
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                        }
                    });

                }
            }

        });
    }

    /**
     * Counts finished avatar downloads for the completion check in GetUserAvatar's listener.
     */
    private int downloadSuccessNum = 0;

    /**
     * Local receiver for the "fresh_user_info" action; it shows the red dot when the intent has a
     * "resource" extra of any value and ignores intents without it.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("resource")) {
                iv_home_bar.setVisibility(View.VISIBLE);
            }
        }
    };

    private void receiveAdDownload() {

        // A local broadcast manager delivers only within this app's process; registration happens
        // once, in onCreate.
        broadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, intentFilter);
    }

    //通知界面小红点刷新广播
    @Override
    public void FSendMessageValue(String string) {
        // Codes sent by fragments: "1" recomputes the dot from the stored flags, "3" hides it, "4"
        // selects the home tab; any other string is ignored.
        if ("1".equals(string)) {
            Badge();
        } else if ("3".equals(string)) {
            //隐藏小红点
            iv_home_bar.setVisibility(View.INVISIBLE);
        } else if ("4".equals(string)) {
            //选中首页
            setTabSelection(0);
        }
    }


    /**
     * On code 2000 passes the response's data fields to showUpdateNoticeDialog; other codes do
     * nothing, and a network error is logged and shown as a toast.
     */
    public void GetUpdateNotice() {
//        获取新版本通知
        String url = NetConfig.HOME_NEWVERSION;
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));

        Map<String, String> headers = new HashMap<>();
        String k_appKey = "APP-Key";
        headers.put(k_appKey, "APP-Secret");
        String k_appSecret = "APP-Secret";
        headers.put(k_appSecret, "APP-Secret");

        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogU.Le("okhttpurl", "onError: " + e.getMessage() + " id=" + id);
                ToastUtil.showShort(MainActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String s, int id) {
                Gson gcon = new Gson();
                UpdateOtherBean updatebean = gcon.fromJson(s, UpdateOtherBean.class);
                int code = updatebean.getCode();
                if (code == 2000) {
                    String appname = updatebean.getData().getAppname();
                    String appdownload = updatebean.getData().getAppdownload();
                    String appdownloadurl = updatebean.getData().getAppdownloadurl();
                    String rannum = updatebean.getData().getRannum();
                    String pkname = updatebean.getData().getPkname();
                    String desc1 = updatebean.getData().getDesc1();
                    String desc2 = updatebean.getData().getDesc2();
                    showUpdateNoticeDialog(appname, pkname, appdownload, desc1, desc2, appdownloadurl, rannum);
                }
            }
        });
    }

    /**
     * Shows a dialog that cannot be cancelled. If package pkname is installed, it shows desc2 and
     * its button launches that app. Otherwise it shows desc1 and the button downloads appdownload
     * with rannum, showing progress on the button and "安装" when done, and opens appdownloadurl in
     * a browser if the download fails.
     */
    private void showUpdateNoticeDialog(String appname,
                                        String pkname,
                                        String appdownload,
                                        String desc1,
                                        String desc2,
                                        String appdownloadurl,
                                        String rannum) {
        AlertDialog showupdate;
        // 是否安装
        boolean checkAppInstalled = SystemUtil.checkAppInstalled(this, pkname);

        if (checkAppInstalled) {
            //已安装 直接打开新版本
            showupdate = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.mainactivity_notice_alert)
                    .setText(R.id.buyactivity_sure_aler_tv1, desc2)
                    .show();
            showupdate.setCancelable(false);
            showupdate.setText(R.id.buyactivity_sure, "立即使用新版本");
            showupdate.setOnClickListener(R.id.buyactivity_sure, v -> {
                // The launch runs only when isFastClick returns true, so rapid repeat taps start
                // the app once.
                if (!SystemUtil.isFastClick()) {
                    return;
                }
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkname);
                startActivity(launchIntent);
            });
        } else {
            // 下载自己的app
            showupdate = new AlertDialog.Builder(mContext)
                    .setContentView(R.layout.mainactivity_notice_alert)
                    .setText(R.id.buyactivity_sure_aler_tv1, desc1)
                    .show();
            showupdate.setCancelable(false);
            showupdate.setText(R.id.buyactivity_sure, "立即下载");
            showupdate.setOnClickListener(R.id.buyactivity_sure, v -> {
                // Taps are ignored when isFastClick returns false or a download is already
                // running, so one tap cannot start a second download.
                if (!SystemUtil.isFastClick() || AppDownLoadUtils.isDownloading()) {
                    return;
                }
                // Rechecked on each tap, so an app installed while the dialog was open is launched
                // and the dialog switches to the desc2 wording.
                if (SystemUtil.checkAppInstalled(this, pkname)) {
                    showupdate.setText(R.id.buyactivity_sure_aler_tv1, desc2);
                    showupdate.setText(R.id.buyactivity_sure, "立即使用新版本");
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(pkname);
                    startActivity(launchIntent);
                    return;
                }
                AppDownLoadUtils.getInstance().addAppDownloadListener(new AppDownloadListener() {
                    @Override
                    public void downloadStart() {
                        LogU.Le("okhttp", "downloadStart=");
                    }

                    @Override
                    public void reDownload() {
                    }

                    @Override
                    public void downloading(int progress) {
                        LogU.Le("okhttp", "downloadStart=" + progress);
                        // The button text follows progress, e.g. progress 42 shows "正在下载42%".
                        showupdate.setText(R.id.buyactivity_sure, "正在下载" + progress + "%");
                    }

                    @Override
                    public void downloadFail(String errortips) {
                        LogU.Le("okhttp", "downloadStart=下载失败");
                        // 下载失败时用浏览器打开下载地址
                        Intent intend = new Intent();
                        Uri uri = Uri.parse(appdownloadurl);
                        intend.setAction("android.intent.action.VIEW");
                        intend.setData(uri);
                        startActivity(intend);
                    }

                    @Override
                    public void downloadComplete(String path) {
                        // On completion only the button text changes; the install callback does
                        // nothing here.
                        showupdate.setText(R.id.buyactivity_sure, "安装");
                    }

                    @Override
                    public void install() {
                    }

                    @Override
                    public void pause() {
                    }
                });
                AppDownLoadUtils.getInstance().download(appdownload, rannum);
            });
        }

        // Both dialog variants share this layout, and these two rows are hidden in each, so the
        // main button is the dialog's only control.
        LinearLayout ll = (LinearLayout) showupdate.findViewById(R.id.ll_buzaitishi);
        LinearLayout li = (LinearLayout) showupdate.findViewById(R.id.li_alert_cancel);
        ll.setVisibility(View.GONE);
        li.setVisibility(View.GONE);

    }
}
