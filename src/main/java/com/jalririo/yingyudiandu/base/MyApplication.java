/*
 * Keeps a static handle to the application for context lookups, tracks every created activity and
 * named groups of activities through lifecycle callbacks, counts started activities to open and
 * close usage sessions, and wraps SDK start calls. An activity joins a group through an
 * addActivity_x call, and the matching exit call finishes and forgets that group;
 * onActivityDestroyed removes a destroyed activity from the full list and from every group. Every
 * static method reads instance, so each one needs onCreate to have run first.
 */
package com.jalririo.yingyudiandu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.jalririo.yingyudiandu.base.upload.UpdateActivity;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: the SDKs' start (before and after the privacy consent), the groups of screens
 * that a flow closes together (addActivity_x / exit_x), and whether the app is in the background.
 */
public class MyApplication extends Application {
    /**
     * Set in onCreate; getContext and getInstance return null before that, and the other static
     * helpers dereference it.
     */
    private static MyApplication instance;
    private static final String TT_APP_ID = "YOUR_PANGLE_APP_ID";
    private static final String GDT_APP_ID = "YOUR_GDT_APP_ID";
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Maps a group name to its member activities; an entry is created on the first add and removed
     * whole by exit.
     */
    private final Map<String, List<Activity>> groups = new HashMap<>();
    /**
     * Every activity from onActivityCreated to onActivityDestroyed, in creation order; exitApp
     * finishes these.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Number of started but not yet stopped activities; 0 means no screen is visible.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the listener and callbacks below, which all use instance.
        instance = this;
        // Bugly's upgrade strategy opens the app's own upgrade screen
        Beta.upgradeListener = (ret, strategy, isManual, isSilence) -> {
            if (strategy != null) {
                Intent intent = new Intent(instance, UpdateActivity.class);
                // Starting an activity from a non-activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Coming to the foreground starts a usage session of the signed-in user.
                if (startedActivities++ == 0) {
                    // Reached only when the count goes from 0 to 1, because the post-increment
                    // tests the old value; a second screen starting while one is visible leaves
                    // the stored start time alone. The time is stored under the current user id so
                    // the stop side can read it back.
                    SharepUtils.setStartTime(instance, TimerUtil.getSecondTimestampTwo(new Date()), SharepUtils.getUserUSER_ID(instance));
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Going to the background ends the session: it is kept for the usage upload.
                if (--startedActivities == 0 && "999".equals(SharepUtils.isLogin2(instance))) {
                    // Reached only when the pre-decrement brings the count to 0, for example when
                    // the last of one visible screen stops, and isLogin2 returns "999". The
                    // decrement runs before the login test, so the count stays correct whether or
                    // not dealUserDate is called.
                    String uid = SharepUtils.getUserUSER_ID(instance);
                    HttpUtils.dealUserDate(SharepUtils.getStartTime(instance, uid), TimerUtil.getSecondTimestampTwo(new Date()), uid);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Each destroyed activity leaves the full list and every group, so exitApp and
                // exit never finish it again.
                activities.remove(activity);
                for (List<Activity> group : groups.values()) {
                    group.remove(activity);
                }
            }
        });
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * No screen of the app is started (visible).
     */
    public static boolean AppIsInBackground() {
        // Reads the counter kept by onActivityStarted and onActivityStopped; before onCreate,
        // instance is null and this throws NullPointerException.
        return instance.startedActivities <= 0;
    }

    /**
     * Statistics and push before the privacy consent: pre-init only.
     */
    public static void initPrivacyUmengSdk() {
        // Only the pre-init step; init and Bugly wait for initPrivacySdk.
        PushHelper.preInit(instance);
    }

    /**
     * Statistics and push once the user has agreed (returning users).
     */
    public static void initUmengSdk() {
        // Does in one call what initPrivacyUmengSdk followed by initPrivacySdk does in two.
        PushHelper.preInit(instance);
        PushHelper.init(instance);
        Bugly.init(instance, BUGLY_APP_ID, false);
    }

    /**
     * The SDKs that wait for the privacy consent, right after the user agreed.
     */
    public static void initPrivacySdk() {
        // Skips preInit, which initPrivacyUmengSdk already performs, so the pair together matches
        // initUmengSdk.
        PushHelper.init(instance);
        Bugly.init(instance, BUGLY_APP_ID, false);
    }

    public static void ttAdInit(TTAdSdk.Callback callback) {
        // The ad config carries only the app id; the callback receives the outcome of
        // TTAdSdk.init.
        TTAdSdk.init(instance, new TTAdConfig.Builder().appId(TT_APP_ID).build(), callback);
    }

    /**
     * The ad SDK's first start, right after the privacy consent.
     */
    public static void ttAdPrivacyInit(TTAdSdk.Callback callback) {
        ttAdInit(callback);
    }

    public static void gdtAdInit(GDTAdSdk.OnStartListener listener) {
        // initWithoutStart registers the app id first, and start then begins the SDK and reports
        // through listener, so the two calls must stay in this order.
        GDTAdSdk.initWithoutStart(instance, GDT_APP_ID);
        GDTAdSdk.start(listener);
    }

    /**
     * Finishes every screen of the app.
     */
    public static void exitApp() {
        // Iterates a copy, because onActivityDestroyed may remove entries from activities while
        // the loop runs.
        for (Activity activity : new ArrayList<>(instance.activities)) {
            activity.finish();
        }
    }

    private void add(String group, Activity activity) {
        // Creates the group list on first use; adding the same activity to a group twice is
        // ignored, so exit finishes it only once.
        List<Activity> list = groups.get(group);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(group, list);
        }
        if (!list.contains(activity)) {
            list.add(activity);
        }
    }

    /**
     * Finishes the screens of the group.
     */
    private void exit(String group) {
        // remove both takes the list and drops the group, so a second exit of the same group does
        // nothing and later adds start a fresh list. Because the list is already out of the map,
        // onActivityDestroyed no longer touches it while it is walked.
        List<Activity> list = groups.remove(group);
        if (list != null) {
            for (Activity activity : list) {
                activity.finish();
            }
        }
    }

    public void addActivity_read_english(Activity activity) {
        // Each addActivity_x and exit_x pair below shares one group name string; the pairs differ
        // only in that name.
        add("read_english", activity);
    }

    public void exit_read_english() {
        exit("read_english");
    }

    public void addActivity_read_english_2(Activity activity) {
        add("read_english_2", activity);
    }

    public void exit_read_english_2() {
        exit("read_english_2");
    }

    public void addActivity_shengzi(Activity activity) {
        add("shengzi", activity);
    }

    public void exit_shengzi() {
        exit("shengzi");
    }

    public void addActivity_recite(Activity activity) {
        add("recite", activity);
    }

    public void exit_recite() {
        exit("recite");
    }

    public void addActivity_dectation(Activity activity) {
        add("dectation", activity);
    }

    public void exit_dectation() {
        exit("dectation");
    }

    public void addActivity_parentLock(Activity activity) {
        add("parentLock", activity);
    }

    public void exit_parentLock() {
        exit("parentLock");
    }

    public void addActivity_liuyansystem(Activity activity) {
        add("liuyansystem", activity);
    }

    public void exit_liuyansystem() {
        exit("liuyansystem");
    }

    public void addActivity_square(Activity activity) {
        add("square", activity);
    }

    public void exit_square() {
        exit("square");
    }

    public void addActivity_practise(Activity activity) {
        add("practise", activity);
    }

    public void exit_practise() {
        exit("practise");
    }

    public void addActivity_englishword(Activity activity) {
        add("englishword", activity);
    }

    public void exit_englishword() {
        exit("englishword");
    }

    public void addActivity_fankui(Activity activity) {
        add("fankui", activity);
    }

    public void exit_fankui() {
        exit("fankui");
    }

    /**
     * The course, ceping and ceping_1 groups follow the same add and exit pattern under
     * differently shaped method names.
     */
    public void addCourseActivity(Activity activity) {
        add("course", activity);
    }

    public void Courseexit() {
        exit("course");
    }

    public void addCepingActivity(Activity activity) {
        add("ceping", activity);
    }

    public void Cepingexit() {
        exit("ceping");
    }

    public void addCepingActivity_1(Activity activity) {
        add("ceping_1", activity);
    }

    public void Cepingexit_1() {
        exit("ceping_1");
    }

    public void addADActivity(Activity activity) {
        add("ad", activity);
    }

    public void Wxpayexit() {
        exit("wxpay");
    }
}
