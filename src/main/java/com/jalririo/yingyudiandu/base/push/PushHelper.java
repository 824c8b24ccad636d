/*
 * Sets up Umeng push for the app and keeps the device's alias and tags in step with the logged-in
 * user. preInit configures the ACCS client and pre-initializes UMConfigure with the manifest
 * channel. init then initializes UMConfigure, installs the message and click handlers, registers
 * the device (saving its token in the static deviceId), and in the main process registers the
 * Xiaomi and Huawei channels. setAlias, delAlias and setGradeTag each start a thread and chain
 * get, delete and add tag calls inside the SDK callbacks, so each step runs only after the
 * previous one answers. Incoming notifications are rebuilt on a local channel, and their
 * extra.kind decides both the badge flags set on arrival and the screen opened on tap.
 */
package com.jalririo.yingyudiandu.base.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.StartActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.bean.PushMessageBean;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.ActivityUtils;
import com.jalririo.yingyudiandu.utils.OkhttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushHelper {
    /**
     * Id of the channel created in dealWithNotificationMessage on API 26 and up; every
     * notification built there on those versions uses it.
     */
    public static final String PRIMARY_CHANNEL = "upush_default";

    private static final String TAG = "PushHelper";

    /**
     * 预初始化推送配置
     *
     * @param context app的上下文
     */
    public static void preInit(final Context context) {
        // ACCS gets the app key prefixed with "umeng:" and the message secret under the tag
        // "default", and TaobaoRegister is pointed at that same tag. Any failure here is only
        // printed, so UMConfigure.preInit below still runs.
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + PushConstants.APP_KEY);
            builder.setAppSecret(PushConstants.MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel is read from the UMENG_CHANNEL manifest meta-data; if the package lookup
        // fails, appInfo stays null and an empty channel is passed on.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel="";
        if(appInfo!=null){
            channel=appInfo.metaData.getString("UMENG_CHANNEL");
        }
        UMConfigure.preInit(context, PushConstants.APP_KEY,channel);
    }

    /**
     * 友盟推送初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Same channel lookup as in preInit, so init passes UMConfigure the same channel value.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel="";
        if(appInfo!=null){
            channel=appInfo.metaData.getString("UMENG_CHANNEL");
        }
        //初始化Umeng SDK相关服务
        UMConfigure.init(context, PushConstants.APP_KEY,channel , UMConfigure.DEVICE_TYPE_PHONE,
                PushConstants.MESSAGE_SECRET);
        Log.i(TAG, "UMPUSH初始化开始:" + channel);

        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName("com.qudiandu.diandu");

        //注册推送服务，每次调用register方法都会回调该接口
        final PushAgent mUmengPush = PushAgent.getInstance(context);

        // Custom message and click handlers are set on the shared PushAgent before register is
        // called.
        pushAdvancedFunction(context);

        // onSuccess stores the token for getDeviceId; onFailure only logs, so deviceId keeps its
        // previous value.
        mUmengPush.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);
                deviceId = deviceToken;
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "register failure：--> code:" + s + ",desc:" + s1);

            }
        });

        /* 主进程中注册厂商推送通道 */
        if (isMainProcess(context)) {
            registerDeviceChannel(context);
        }
    }

    /**
     * Umeng设备唯一标识,获取设备的deviceToken
     */
    private static String deviceId = "";

    /**
     * Returns the token saved by the register callback in init, or an empty string until a
     * registration has succeeded.
     */
    public static String getDeviceId() {
        return deviceId;
    }


    // 添加一个标签设置标签
    public static void setallusertag(final Context context) {
        // Places the device in one of ten buckets, 0 to 9. The digit is drawn once, saved under
        // the "setallusertag" preference key, and reused on later calls, so the tag stays the same
        // for this install.
        String allusertag = "";
        String alluesrtagstring = "";
        if (StringUtils.isNotEmpty(SharepUtils.getString_info(context, "setallusertag"))) {
            allusertag = SharepUtils.getString_info(context, "setallusertag");
        } else {
            // Math.random() * 10 truncated to int gives 0 to 9; for example 0.73 becomes 7, and
            // the tag becomes "alluser_7".
            allusertag += (int)(Math.random() * 10);
            alluesrtagstring = allusertag;
            SharepUtils.setString_info(context, alluesrtagstring, "setallusertag");
        }

        String[] subtag = new String[1];
        subtag[0] = "alluser_" + allusertag;
        PushAgent pushAgent = PushAgent.getInstance(context);
        // The tag is only added here; the callback logs the result and nothing retries a failure.
        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean b, ITagManager.Result result) {
                Log.i("PushHelper", "alluser_setTags " + b + " result:" + result);
            }
        }, subtag);
    }

    /**
     * 设置Alias
     *
     * @param context
     */
    public static void setAlias(final Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // The alias is "useralias_" plus the stored user id, with type "Android"; delAlias removes
        // exactly this pair, so both methods must build it the same way.
        pushAgent.setAlias("useralias_" + SharepUtils.getUserUSER_ID(context), "Android", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("PushHelper", "setAlias " + b + " msg:" + s);
            }
        });
        int alluser = 0;
        // The stored user id must parse as an int, or parseInt throws; its last digit picks the
        // bucket, so id 1234 gives 4.
        alluser = Integer.parseInt(SharepUtils.getUserUSER_ID(context)) % 10;
        final String isvip;
        // A stored vip value of "0" gives the prefix "vip_1_", and any other value gives "vip_0_";
        // for example, id 1234 with vip "0" yields "vip_1_4".
        if ("0".equals(SharepUtils.getUserIsVip(context))) {
            isvip = "vip_1_" + alluser;
        } else {
            isvip = "vip_0_" + alluser;
        }
        Date now = new Date();
        // Today's date in the device time zone, formatted as eight digits, becomes the "data_"
        // tag.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String sim = sdf.format(now);
        //开启新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                    @Override
                    public void onMessage(boolean b, List<String> list) {
                        // The fetched list is copied into an array because deleteTags takes the
                        // tags as varargs.
                        int size = list.size();
                        String[] result = new String[size];
                        list.toArray(result);
                        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                // A logged-out user gets back only the bucket tag. A logged-in
                                // user gets grade, vip and date tags, and then the bucket tag
                                // again, because the delete removed it.
                                if (!SharepUtils.IsLogin(context)) {
                                    setallusertag(context);
                                } else {
                                    pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                                        @Override
                                        public void onMessage(boolean b, ITagManager.Result result) {
                                            Log.i("PushHelper", "vip_gradle_sim_setTags " + b + " result:" + result);
                                            setallusertag(context);
                                        }
                                    }, "grade_" + SharepUtils.getUserGradeid(context), isvip, "data_" + sim);
                                }
                            }
                        }, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Swaps one grade tag and leaves all other tags alone. "grade_" plus oldGradeId is deleted
     * first, and "grade_" plus newGradeId is added from the delete callback whatever the delete
     * result was.
     */
    public static void setGradeTag(final Context context, final String oldGradeId, final String newGradeId) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        //开启新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                    @Override
                    public void onMessage(boolean b, ITagManager.Result result) {
                        Log.i("PushHelper", "delTags " + b + " result:" + result + "  GradeId" + oldGradeId);
                        pushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                Log.i("PushHelper", "年级_setTags " + b + " result:" + result + "  GradeId" + newGradeId);
                            }
                        }, "grade_" + newGradeId);
                    }
                }, "grade_" + oldGradeId);
            }
        }).start();


    }

    /**
     * Undoes setAlias on logout. The alias is rebuilt from the user id still stored, so it only
     * matches while that id is saved. Every tag is then deleted, and only the bucket tag is
     * restored.
     */
    public static void delAlias(final Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.deleteAlias("useralias_" + SharepUtils.getUserUSER_ID(context), "Android", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i("PushHelper", "退出登录被挤：delAlias " + b + " msg:" + s);
            }
        });
        //开启新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                    @Override
                    public void onMessage(boolean b, List<String> list) {
                        int size = list.size();
                        String[] result = new String[size];
                        list.toArray(result);
                        Log.i("PushHelper", "getTags " + b + " result:" + size);
                        // Logs each tag that is about to be deleted.
                        for (int i = 0; i < size; i++) {
                            Log.i("PushHelper", "getTags " + b + " result:" + result[i]);
                        }
                        pushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                            @Override
                            public void onMessage(boolean b, ITagManager.Result result) {
                                Log.i("PushHelper", "退出登录被挤：delTags " + b + " result:" + result);
                                setallusertag(context);
                            }
                        }, result);
                    }
                });
            }
        }).start();


    }

    /**
     * 推送通道注册
     *
     * @param context
     */
    private static void registerDeviceChannel(Context context) {
        // Xiaomi registers with the PushConstants id and key; Huawei takes the Application, so the
        // application context is cast to it.
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);
        HuaWeiRegister.register((Application) context.getApplicationContext());
    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    /**
     * 设置自定义的消息处理和通知点击处理
     */
    private static void pushAdvancedFunction(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setDisplayNotificationNumber(0);
        // This name labels the channel created in dealWithNotificationMessage on API 26 and up.
        PushAgent.getInstance(context).setNotificationChannelName("意见反馈和消息");

        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            /**
             * 接收到通知消息的自定义处理
             * */
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // After the base handling, the notification is built here as well, using the
                // fields of msg.
                super.dealWithNotificationMessage(context, msg);
                //展示通知
                Notification.Builder builder = new Notification.Builder(context);
                Log.i(TAG, "notification receiver:" + context.getPackageName());
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                try {

                    // The app's visible notifications are cleared first, and any exception is
                    // ignored, so this push's notification is the one left showing.
                    mNotificationManager.cancelAll();
                } catch (Exception e) {
                }

                // API 26 and up need a channel; creating the same channel id again does not add a
                // second channel, so this can run for every message.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL,
                            PushAgent.getInstance(context).getNotificationChannelName(),
                            NotificationManager.IMPORTANCE_DEFAULT);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }
                    builder = new Notification.Builder(context, PRIMARY_CHANNEL);
                } else {
                    builder = new Notification.Builder(context);
                }

                builder
                        .setContentTitle(msg.title)
                        .setContentText(msg.text)
                        .setTicker(msg.ticker)
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setAutoCancel(true);
                Notification notification = builder.getNotification();
                // The base handler builds the click and dismiss pending intents for this msg, and
                // they are attached as the content and delete intents.
                final PendingIntent pendingIntent = getClickPendingIntent(context, msg);
                final PendingIntent pendingIntentDismiss = getDismissPendingIntent(context, msg);
                notification.deleteIntent = pendingIntentDismiss;
                notification.contentIntent = pendingIntent;
                Random random = new Random(System.nanoTime());
                int notificationId = random.nextInt();
                // The fixed id 101 makes each new push replace the earlier notification with that
                // id.
                mNotificationManager.notify(101, notification);
                Log.i(TAG, "notificationAA receiver:" + msg.getRaw().toString());

                // The raw JSON is parsed into PushMessageBean only to read extra.kind for the
                // switch below.
                PushMessageBean frommsg = new Gson().fromJson(msg.getRaw().toString(), PushMessageBean.class);
                // A missing or non-numeric extra.kind counts as an unknown kind. Kinds 1 and 2 mark the
                // message badge, and kind 5 marks the feedback badge. Any other kind only shows
                // the notification.
                int kind;
                try {
                    kind = Integer.parseInt(frommsg.getExtra().getKind());
                } catch (RuntimeException e) {
                    kind = 0;
                }
                switch (kind) {

                    case 1:
                    case 2:

                        // Kinds 1 and 2 set the "is_badge_message" flag to "1" and send a local
                        // "fresh_user_info" broadcast with resource "2" to in-process receivers;
                        // kind 5 below does the same with "is_badge_fankui" and resource "1".
                        SharepUtils.setString_info(context, "1", "is_badge_message");
                        Intent intent = new Intent("fresh_user_info");
                        intent.putExtra("resource", "2");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        break;
                        case 5:
                            SharepUtils.setString_info(context, "1", "is_badge_fankui");
                            Intent intent1 = new Intent("fresh_user_info");
                            intent1.putExtra("resource", "1");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
                        break;
                }
            }

            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Custom messages get the base handling and a log line only.
                super.dealWithCustomMessage(context, msg);

                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        });

        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            /**
             * 点击通知后打开某个页面的逻辑
             * */
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                // Only the base behaviour plus a log line; routing by kind is done in launchApp.
                super.openActivity(context, uMessage);
                Log.i("PushHelper", "click openActivity: " + uMessage.getRaw().toString());

            }

            /**
             * 点击通知启动应用时的处理：相关页面已存在时直接跳转，否则经启动页打开
             * */
            @Override
            public void launchApp(Context context, UMessage uMessage) {

                Log.i("PushHelper", "click launchApp: " + uMessage.getRaw().toString());
                // If any one of these four activities is alive, the app counts as running, and the
                // target screen is opened directly from extra.kind.
                if (ActivityCollector.getActivity(MainActivity.class) != null
                        || ActivityCollector.getActivity(MessageInfoActivity.class) != null || ActivityCollector.getActivity(X5Web2Activity.class) != null
                        || ActivityCollector.getActivity(SettingFanActivity.class) != null) {
                    PushMessageBean frommsg = new Gson().fromJson(uMessage.getRaw().toString(), PushMessageBean.class);
                    Intent intent;
                    int kind;
                    try {
                        kind = Integer.parseInt(frommsg.getExtra().getKind());
                    } catch (RuntimeException e) {
                        // A missing or non-numeric extra.kind opens nothing, as an unknown kind.
                        return;
                    }
                    // The url and title are used only by kind 2.
                    String des = frommsg.getExtra().getUrl();
                    String title = frommsg.getExtra().getTitle();
                    switch (kind) {
                        // Kind 1 opens MessageInfoActivity; kinds other than 1, 2 and 5 open
                        // nothing.
                        case 1:
                            intent = new Intent(context, MessageInfoActivity.class);
                            // NEW_TASK is needed because the context given to the handler may not
                            // be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case 2:

                            // Kind 2 first asks the server for badge data with the stored uid and
                            // key. It then opens the activity that ActivityUtils.open2Activity
                            // picks for the url, passing title, URL and is_share "1".
                            Map<String, String> map = new HashMap<>();
                            map.put("uid", SharepUtils.getUserUSER_ID(context));
                            map.put("key", SharepUtils.getUserUSER_KEY(context));
                            OkhttpUtils.OkHttpBadge(NetConfig.MAIN_USERINFO_GETBADGE, context, map);
                            intent = new Intent(context, ActivityUtils.open2Activity(des));
                            Bundle bundle = new Bundle();
                            bundle.putString("title", title);
                            bundle.putString("URL", des);
                            bundle.putString("is_share", "1");
                            intent.putExtras(bundle);

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case 5:
                            // Kind 5 calls MyApplication.exit_fankui, sets the HOME_M4_REFRESH and
                            // "fankuilistneedref" flags to "1", and opens SettingFanActivity.
                            MyApplication.getInstance().exit_fankui();

                            SharepUtils.setString_info(context, "1", CacheConfig.HOME_M4_REFRESH);
                            intent = new Intent(context, SettingFanActivity.class);
                            SharepUtils.setString_info(context, "1", "fankuilistneedref");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;

                    }
                } else {
                    // If none of those activities is alive, StartActivity is launched with the raw
                    // JSON under "messagebody" and "ismfrmessage" set to true.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ismfrmessage", true);
                    bundle.putString("messagebody", uMessage.getRaw().toString());
                    Intent intent = new Intent(context, StartActivity.class);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }

            /**
             * 通知被忽略时的回调
             * */
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                // Dismissal gets the base handling and a log line only.
                super.dismissNotification(context, uMessage);
                Log.i("PushHelper", "click dismissNotification: " + uMessage.getRaw().toString());
            }
        });
    }
}
