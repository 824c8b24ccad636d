/*
 * Runs the launch screen: it resolves server hosts and remote switches, handles the
 * privacy-consent step, initializes the ad and analytics SDKs, may show a boot image or a splash
 * ad, and then opens MainActivity or the screen a push notification points to. Control passes
 * through a chain of asynchronous requests: GetAdChannel, then getHostFrom (walking
 * Constants.GET_HOST_LIST until one source answers), then getHomeBottomShow, then howShow, and
 * each step writes its results into SharepUtils storage for later screens. howShow posts to
 * gotoHandle, whose message 1 shows the consent screen, message 2 starts the boot-page flow and
 * message 0 leaves for the next screen. The starthttp latch lets startMainActivity(false) run
 * once, and canJump pairs onResume/onPause with the splash ad's dismiss callback.
 */
package com.jalririo.yingyudiandu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTAdSdk;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.bean.BootPageBean;
import com.jalririo.yingyudiandu.bean.CommonintBean;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.HomeTabbarBean;
import com.jalririo.yingyudiandu.bean.PushMessageBean;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.square.SquareContentActivity;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtilKt;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ThreadPoolWrap;
import com.jalririo.yingyudiandu.utils.constant.Constants;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.RoundProgressBar;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.HttpUrl;

public class StartActivity extends BaseActivity {
    /**
     * Round countdown shown over the boot image. initView makes both its tap and its completion
     * call gotoMainActivity, and it stays INVISIBLE until a boot-image path starts it.
     */
    private RoundProgressBar skip;
    private LinearLayout start_init;
    private RelativeLayout start_yinsi;
    private RelativeLayout splashMain;
    private TextView skipView;
    private static final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Resume gate for the splash-ad path. onPause clears it and onResume sets it. next() navigates
     * only while it is true; otherwise next() sets it, so the following onResume navigates. It
     * starts false, so the first onResume does not navigate.
     */
    public boolean canJump = false;
    /**
     * True when the launching intent carries ismfrmessage. Every exit route then goes to
     * gotomessage(body) instead of MainActivity.
     */
    private boolean isnotification = false;
    /**
     * Once-only latch for startMainActivity(false). It is set by whichever runs first, the TTAdSdk
     * success callback or gotoHandle message 2, so the boot-page request is not started twice.
     */
    private boolean starthttp = false;
    /**
     * Host view handed to AdShow.addSplashAD when the boot-page screen value is "2".
     */
    private ViewGroup container;
    /**
     * JSON text of the push message. It is read from the messagebody extra only when
     * isnotification is true, and gotomessage parses it later.
     */
    private String body;
    private ImageView imageView;// 广告位
    /**
     * Full-screen boot-image area. It is shown for the image path and hidden when the splash ad
     * takes over.
     */
    private RelativeLayout rl_allscreen;

    /**
     * Sets up the full-screen window and records whether the start came from a notification. It
     * then shows the loading layout with the consent layout hidden, seeds stored defaults and
     * starts the request chain with GetAdChannel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws. The
        // fullscreen flags are also set before the layout is inflated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.strart2);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getBoolean yields false when the key is absent, so a bundle without
            // ismfrmessage takes the normal route.
            isnotification = bundle.getBoolean("ismfrmessage");
            if (isnotification) {
                body = bundle.getString("messagebody");
            }
        }
        initView();
        SharepUtils.setString_info(StartActivity.this, "1", "ifiyket_login");
        start_init.setVisibility(View.VISIBLE);
        start_yinsi.setVisibility(View.GONE);
        // Seeds the cached host with the host of Constants.Ai_BASE, so a value exists before the
        // host list arrives; getHostFormList overwrites it later. HttpUrl.parse returns null for
        // text it cannot parse, and requireNonNull then throws here.
        String mAiHostHttp = Objects.requireNonNull(HttpUrl.parse(Constants.Ai_BASE)).host();
        SharepUtils.setString_info(mContext, mAiHostHttp,
                "app_host_cache_item");
        // Clears the stored URL config so a value from an earlier launch does not remain.
        // getHostFrom writes the new one only after a host reply is accepted.
        SharepUtils.setString_info(mContext, "", "app_config_gson");
        GetAdChannel();
    }

    // 检测广告渠道
    public void GetAdChannel() {
        // Writes the default "2" first, so type_show keeps it when the request fails or the reply
        // cannot be read.
        SharepUtils.setString_info(StartActivity.this, "2", "type_show");
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(StartActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(StartActivity.this));
        map.put("type", "0");
        map.put("version", SystemUtil.getAppVersion(StartActivity.this));
        map.put("versioncode", "" + SystemUtil.getAppCodeVersion());
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_DOWNAPK_BY_VERSION;
        // Both callbacks continue the chain with getHostFrom(0), so the ad-channel result never
        // blocks startup.
        OkHttpUtils.get().url(url).params(map).headers(headers).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getHostFrom(0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            // If the reply is empty, Gson returns null. The getCode call then
                            // throws, and the catch below leaves the default "2" in place.
                            CommonintBean bean = gson.fromJson(response,
                                    CommonintBean.class);
                            if (bean.getCode() == 2000) {
                                // The data is turned into text by concatenation; for example, data
                                // 1 is stored as "1".
                                String num = bean.getData() + "";
                                SharepUtils.setString_info(StartActivity.this,
                                        num, "type_show");
                            } else {
                                SharepUtils.setString_info(StartActivity.this,
                                        "2", "type_show");
                            }
                        } catch (Exception ignored) {
                        }
                        getHostFrom(0);
                    }
                });
    }

    /**
     * Asks host source number index in Constants.GET_HOST_LIST for the domain list. Every failure
     * path goes to retryUrl(index) to try the next source: a network error, a code other than
     * 2000, or any exception while reading the reply.
     */
    private void getHostFrom(int index) {
        String mGetHostUrl = Constants.GET_HOST_LIST.get(index);
        LogU.Le("okhttpurl", "url:" + mGetHostUrl);
        OkHttpUtils.get().url(mGetHostUrl).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        retryUrl(index);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Gson gson = new Gson();
                            GetHostBean hostBean = gson.fromJson(response, GetHostBean.class);
                            if (hostBean.getCode() == 2000) {
                                List<String> list = new ArrayList<>();
                                // Keeps only the host part of each domain URL. An entry that does
                                // not parse makes requireNonNull throw, and the catch turns that
                                // into a retry with the next source.
                                for (String url : hostBean.getData().getDomain()) {
                                    list.add(Objects.requireNonNull(HttpUrl.parse(url)).host());
                                }
                                // An empty domain list still produces the text "[]", and
                                // getHostFormList then throws on get(0); that is also caught below
                                // and retried. The URL config on the next line is saved only after
                                // this call succeeds.
                                getHostFormList(new Gson().toJson(list));
                                String urls = new Gson().toJson(hostBean.getData().getUrls());
                                SharepUtils.setString_info(MyApplication.getContext(), urls, "app_config_gson");
                                // Moves on to the remote tab switches only after a host reply was
                                // accepted and stored.
                                getHomeBottomShow();
                            } else {
                                retryUrl(index);
                            }
                        } catch (Exception e) {
                            retryUrl(index);
                        }
                    }
                });
    }

    /**
     * Tries the next source or, when none are left, shows the error dialog. Example: with three
     * sources, a failure at index 2 gives nextIndex 3, which is not less than 3, so the dialog
     * appears.
     */
    private void retryUrl(int index) {
        int nextIndex = index + 1;
        if (nextIndex < Constants.GET_HOST_LIST.size()) {
            getHostFrom(nextIndex);
        } else {
            showNetErrorDialog();
        }
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch. The retry button restarts the
     * host lookup at index 0, and the exit button finishes the activity.
     */
    private void showNetErrorDialog() {
        AlertDialog tanchuangDialog = new AlertDialog.Builder(StartActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "重试")
                .setText(R.id.buyactivity_cancel, "退出")
                .setText(R.id.buyactivity_sure_aler_tv1, "网络连接失败，请重试")
                .show();
        tanchuangDialog.setCancelable(false);
        tanchuangDialog.setCanceledOnTouchOutside(false);
        tanchuangDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            getHostFrom(0);
            tanchuangDialog.dismiss();
        });
        tanchuangDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            finish();
            tanchuangDialog.dismiss();
        });
    }

    /**
     * Takes the JSON array of hosts built in getHostFrom. The first host becomes the current
     * cached host, and the whole array is stored as the host list. With an empty array,
     * list.get(0) throws back to the caller.
     */
    private void getHostFormList(String url) {
        if (StringUtils.isNotEmpty(url)) {
            LogU.Le("cacheHostList", url);
            List<String> list = JSONObject.parseArray(url, String.class);
            String host = list.get(0);
            SharepUtils.setString_info(mContext, host, "app_host_cache_item");
            // Sets the update helper's base URL from NetConfig.MAIN_APK_DOWNLOAD through
            // StringUtilKt.replaceUrl. This runs after the first host was stored.
            AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(
                    StringUtilKt.replaceUrl(NetConfig.MAIN_APK_DOWNLOAD));
            LogU.Ld("cacheHostList", "host:" + host);
            SharepUtils.setString_info(mContext, url,
                    "app_host_cache_list");
        }
    }

    /**
     * Writes default tab switches first, then asks NetConfig.HOME_TABBAR for the real values. Both
     * callbacks end in howShow, so a failed or unreadable reply leaves the defaults in place and
     * startup continues.
     */
    private void getHomeBottomShow() {
        // The default tabs depend on the app name from the shared URL config. "dx" gets "1" for
        // the course and shop switches, and any other name gets "2". Sharing defaults to "0".
        if (GetHostBean.Urls.getInstance().getK_appName().equals("dx")) {
            SharepUtils.setString_info(mContext, "1", "courseshownew");
            SharepUtils.setString_info(mContext, "1", "shopshownew");
        } else {
            SharepUtils.setString_info(mContext, "2", "courseshownew");
            SharepUtils.setString_info(mContext, "2", "shopshownew");
        }
        SharepUtils.setString_info(mContext, "0", "shareshow");
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(StartActivity.this));
        map.put("key", SharepUtils.getUserUSER_KEY(StartActivity.this));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        String url = NetConfig.HOME_TABBAR;
        OkHttpUtils.get().url(url).tag(getLocalClassName()).params(map)
                .headers(headers).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        howShow();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        HomeTabbarBean tabbarBean = null;
                        try {
                            tabbarBean = gson.fromJson(response, HomeTabbarBean.class);
                        } catch (Exception ignored) {
                        }
                        // Stored values are overwritten only for a readable reply with code 2000
                        // and non-null data; otherwise the defaults written above stay.
                        if (tabbarBean != null && tabbarBean.getCode() == 2000 && tabbarBean.getData() != null) {
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getApp_tab_course(),
                                    "courseshownew");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getApp_tab_shop(),
                                    "shopshownew");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getShare(),
                                    "shareshow");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getOpen_app_show(),
                                    "open_app_show");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getDest_app_show(),
                                    "dest_app_show");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getDest_app_name(),
                                    "dest_app_name");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getDest_app_download(),
                                    "dest_app_download");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getDest_app_jump_android(),
                                    "dest_app_jump_android");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getDest_app_jump_android_path(),
                                    "dest_app_jump_path");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getSpokentest_time(),
                                    "spokentest_time");
                            SharepUtils.setString_info(mContext, tabbarBean.getData().getApp_me_chatmsg(),
                                    "app_me_chatmsg");
                        }
                        howShow();
                    }
                });
    }

    /**
     * Branches on the stored consent flag home_yinsi_yindao. With "1", it starts TTAdSdk and Umeng
     * and sends message 2 after 2000 ms to begin the boot page. With any other value, it runs the
     * privacy-mode Umeng init and sends message 1 after 2000 ms to show the consent screen.
     */
    private void howShow() {
        if ("1".equals(SharepUtils.getString_info(StartActivity.this, "home_yinsi_yindao"))) {
            initTtAd(false);
            LogU.Ld("AdShow_Log", "开始穿山甲广告初始化成功2");
            MyApplication.initUmengSdk();

            // Message 2 is a fallback. If TTAdSdk succeeds sooner, its callback starts the boot
            // page, and starthttp makes this message only log.
            gotoHandle.sendEmptyMessageDelayed(2, 2000);
        } else {
            MyApplication.initPrivacyUmengSdk();

            gotoHandle.sendEmptyMessageDelayed(1, 2000);
        }
    }

    /**
     * showDialog is true right after the user accepts the consent screen. That path uses the
     * privacy init, only logs on success and falls back to GDTAdSdk on failure, because
     * startMainActivity(true) handles navigation. With false, the TTAdSdk success callback starts
     * the boot page itself, guarded by starthttp. On failure it only falls back to GDTAdSdk and
     * leaves navigation to message 2.
     */
    private void initTtAd(boolean showDialog) {
        if (showDialog) {
            MyApplication.ttAdPrivacyInit(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    LogU.Ld("AdShow_Log", "穿山甲广告初始化成功");
                }

                @Override
                public void fail(int i, String s) {
                    LogU.Ld("AdShow_Log", "穿山甲广告初始化失败---code:" + i + "," + s);
                    // The GDTAdSdk fallback goes through runOnUiThread, so it runs on the main
                    // thread whatever thread delivered the failure.
                    StartActivity.this.runOnUiThread(() -> MyApplication.gdtAdInit(new GDTAdSdk.OnStartListener() {
                        @Override
                        public void onStartSuccess() {
                            LogU.Ld("AdShow_Log", "初始化优量汇SDK成功");
                        }

                        @Override
                        public void onStartFailed(Exception e) {
                            LogU.Ld("AdShow_Log", "初始化优量汇SDK失败");
                        }
                    }));
                }
            });
        } else {
            MyApplication.ttAdInit(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    LogU.Ld("AdShow_Log", "穿山甲广告初始化成功2");
                    // The latch check runs on the UI thread, where gotoHandle also runs. The
                    // callback and message 2 therefore cannot both pass the check.
                    StartActivity.this.runOnUiThread(() -> {
                        if (!starthttp) {
                            starthttp = true;
                            LogU.Ld("AdShow_Log", "startMainActivityttAdInit");
                            startMainActivity(false);
                        }
                    });
                }

                @Override
                public void fail(int i, String s) {
                    LogU.Ld("AdShow_Log", "穿山甲广告初始化失败---code:" + i + "," + s);
                    StartActivity.this.runOnUiThread(() -> {
                        LogU.Ld("AdShow_Log", "初始化优量汇SDK");
                        MyApplication.gdtAdInit(new GDTAdSdk.OnStartListener() {
                            @Override
                            public void onStartSuccess() {
                                LogU.Ld("AdShow_Log", "初始化优量汇SDK成功");

                            }

                            @Override
                            public void onStartFailed(Exception e) {
                                LogU.Ld("AdShow_Log", "初始化优量汇SDK失败");

                            }
                        });
                    });
                }
            });
        }
    }

    /**
     * 登录用户 设置 唯一标识
     */
    private void startMainActivity(boolean isFirst) {
        // Network reachability only decides the alias setup and the toast; navigation below runs
        // either way. The alias is set only when a user ID is stored.
        if (ConnectNet.isNetworkReachable(StartActivity.this)) {
            if (StringUtils.isNotEmpty(SharepUtils.getUserUSER_ID(StartActivity.this))) {
                PushHelper.setAlias(mContext); // 设置唯一标识
            }
        } else {
            Toast.makeText(getApplicationContext(), "请您检查网络！", Toast.LENGTH_LONG).show();
        }
        // With isFirst true (after the consent screen), it leaves at once through message 0.
        // Otherwise message 0 is queued 5000 ms ahead as a fallback exit, and the boot-page
        // request runs on the thread pool. The boot-page callbacks remove that message when they
        // take over timing.
        if (isFirst) {
            gotoHandle.sendEmptyMessage(0);
        } else {
            gotoHandle.sendEmptyMessageDelayed(0, 5000);
            ThreadPoolWrap.getThreadPool().executeTask(mRunnable);
        }
    }

    /**
     * Loads the boot-page config from NetConfig.MAIN_LOGIN_GUIDEIMG. A request error exits at
     * once. A reply that cannot be read, has a code other than 2000 or lacks data does nothing, so
     * the 5000 ms fallback message 0 exits instead.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, String> map = new HashMap<>();
            map.put("uid", SharepUtils.getUserUSER_ID(StartActivity.this));
            map.put("key", SharepUtils.getUserUSER_KEY(StartActivity.this));
            Map<String, String> headers = new HashMap<>();
            headers.put("APP-Key", "APP-Secret");
            headers.put("APP-Secret", "APP-Secret");
            String url = NetConfig.MAIN_LOGIN_GUIDEIMG;
            LogU.Ld("AdShow_Log", "启动页请求开屏接口");
            OkHttpUtils.get().headers(headers)
                    .params(map).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    gotoMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    BootPageBean bootPageBean = null;
                    try {
                        bootPageBean = gson.fromJson(response, BootPageBean.class);
                    } catch (Exception ignored) {
                    }
                    if (bootPageBean != null && bootPageBean.getCode() == 2000 && bootPageBean.getData() != null) {
                        String imageUrl = bootPageBean.getData().getImg();
                        String url = bootPageBean.getData().getUrl();
                        String screen = bootPageBean.getData().getScreen();
                        // The | operators do not short-circuit, so judgeSVipInfo and the app_lanch
                        // read always run. The image path is chosen when judgeSVipInfo is true,
                        // app_lanch is false, or screen is "1" or "3". Example: screen "2" with
                        // judgeSVipInfo false and app_lanch true gives false, so the splash-ad
                        // branch runs. Screen "0" with the same values matches neither branch, and
                        // the fallback exits after 5000 ms.
                        if ((GetSVipInfo.judgeSVipInfo(mContext) | !SharepUtils.getBoolean(mContext,
                                "app_lanch", false)) | "1".equals(screen) | "3".equals(screen)) {
                            splashMain.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            rl_allscreen.setVisibility(View.VISIBLE);
                            skip.setVisibility(View.VISIBLE);
                            // For screen "3" the countdown is INVISIBLE, yet skip.start() below
                            // still runs it. Its completion still leads to gotoMainActivity; only
                            // tapping it is ruled out.
                            if ("3".equals(screen)) {
                                skip.setVisibility(View.INVISIBLE);
                            }
                            // The Glide load is posted to the main looper because Glide's
                            // into(ImageView) must be called on the main thread.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    GlideApp.with(getApplicationContext()).load(imageUrl)
                                            .listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(GlideException e, Object model,
                                                                            Target<Drawable> target,
                                                                            boolean isFirstResource) {
                                                    // When the activity is already finishing, for
                                                    // example because the fallback exit fired, the
                                                    // countdown is not started. Returning false lets
                                                    // Glide handle the result on the target as usual.
                                                    if (isFinishing()) {
                                                        return false;
                                                    }
                                                    // Removing all pending messages cancels the 5000 ms
                                                    // fallback, so the countdown decides when to leave.
                                                    // A failed load also starts the countdown, so
                                                    // startup proceeds without an image.
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model,
                                                                               Target<Drawable> target,
                                                                               DataSource dataSource,
                                                                               boolean isFirstResource) {
                                                    if (isFinishing()) {
                                                        return false;
                                                    }
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    skip.setshowTime(true);
                                                    skip.start();
                                                    return false;
                                                }
                                            }).into(imageView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                            // Opens the web page only when url passes isNotEmptypro and has more
                            // than 6 characters, as gotowebview needs; otherwise the countdown goes
                            // on. The click event is logged with the screen value in every case.
                            imageView.setOnClickListener(v -> {
                                if (StringUtils.isNotEmptypro(url) && url.length() > 6) {
                                    gotoHandle.removeCallbacksAndMessages(null);
                                    if (skip != null) {
                                        skip.stop();
                                    }
                                    gotowebview(url);
                                }
                                MobclickAgent.onEvent(StartActivity.this, "startactivity_" + screen);
                            });
                        } else if ("2".equals(screen)) {
                            LogU.Ld("AdShow_Log", "启动页请求开屏接口232" + "screen=" + screen);
                            rl_allscreen.setVisibility(View.GONE);
                            gotoHandle.removeCallbacksAndMessages(null);
                            splashMain.setVisibility(View.VISIBLE);
                            new AdShow().addSplashAD(StartActivity.this, mContext, skipView,
                                    container, "app_lanch", 5000, new AdShow.GetSplashAdListener() {
                                        @Override
                                        public void onADDismissed() {
                                            next();
                                        }

                                        @Override
                                        public void onADTick(long millisUntilFinished) {
                                            // skipView exists only when the intent had
                                            // custom_skip_btn; otherwise it stays null and ticks
                                            // are ignored.
                                            if (skipView != null) {
                                                // Rounds the remaining time to whole seconds: 4400
                                                // ms gives 4.4 and shows 4, while 4600 ms shows 5.
                                                skipView.setText(String.format(SKIP_TEXT,
                                                        Math.round(millisUntilFinished / 1000f)));
                                            }
                                        }

                                        @Override
                                        public void fail() {
                                            // On ad failure it falls back to the same boot image,
                                            // countdown and click rule as the full-screen path
                                            // above.
                                            splashMain.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                            rl_allscreen.setVisibility(View.VISIBLE);
                                            skip.setVisibility(View.VISIBLE);
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                try {
                                                    GlideApp.with(getApplicationContext()).load(imageUrl)
                                                            .listener(new RequestListener<Drawable>() {
                                                                @Override
                                                                public boolean onLoadFailed(GlideException e, Object model,
                                                                                            Target<Drawable> target,
                                                                                            boolean isFirstResource) {
                                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                                    skip.setshowTime(true);
                                                                    skip.start();
                                                                    return false;
                                                                }

                                                                @Override
                                                                public boolean onResourceReady(Drawable resource, Object model,
                                                                                               Target<Drawable> target,
                                                                                               DataSource dataSource,
                                                                                               boolean isFirstResource) {
                                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                                    skip.setshowTime(true);
                                                                    skip.start();
                                                                    return false;
                                                                }
                                                            }).into(imageView);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            });
                                            imageView.setOnClickListener(v -> {
                                                if (StringUtils.isNotEmptypro(url) && url.length() > 6) {
                                                    gotoHandle.removeCallbacksAndMessages(null);
                                                    if (skip != null) {
                                                        skip.stop();
                                                    }
                                                    gotowebview(url);
                                                }
                                                MobclickAgent.onEvent(StartActivity.this, "startactivity_" + screen);
                                            });
                                        }
                                    });

                        }
                    }
                }
            });
        }
    };
    /**
     * Main-looper handler driving the startup steps. Message 0 leaves the splash screen, 1 swaps
     * to the consent layout and shows the agreement text, and 2 starts the boot-page flow once.
     * gotoMainActivity clears all its messages, which is how pending delays get cancelled.
     */
    private final Handler gotoHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                gotoMainActivity();
            } else if (msg.what == 1) {
                start_init.setVisibility(View.GONE);
                start_yinsi.setVisibility(View.VISIBLE);
                showYinsiDialog();
            } else if (msg.what == 2) {
                if (!starthttp) {
                    starthttp = true;
                    LogU.Ld("AdShow_Log", "startMainActivitygotoHandle");
                    startMainActivity(false);
                } else {
                    LogU.Ld("AdShow_Log", "startMainAc提前结束了");
                }
            }
        }
    };

    /**
     * Binds the views. The countdown starts INVISIBLE, and the text skip view is bound and shown
     * only when the intent asks for custom_skip_btn, so skipView may be null.
     */
    private void initView() {
        start_init = (LinearLayout) findViewById(R.id.start_init);
        start_yinsi = (RelativeLayout) findViewById(R.id.start_yinsi);
        imageView = (ImageView) findViewById(R.id.iv_start_pho);
        skip = (RoundProgressBar) findViewById(R.id.skip);
        rl_allscreen = (RelativeLayout) findViewById(R.id.rl_allscreen);
        skip.setVisibility(View.INVISIBLE);
        skip.setOnClickListener(v -> gotoMainActivity());
        skip.setOnProgressComplete(() -> gotoMainActivity());
        splashMain = (RelativeLayout) findViewById(R.id.splash_main);
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        if (this.getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls next() only when canJump is already true, which happens when the splash ad was
     * dismissed while the activity was paused. It then sets canJump, so a later dismissal
     * navigates at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * Clearing canJump makes a splash-ad dismissal during the pause defer its navigation to
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands mRunnable to the pool's removeTask when the activity is destroyed, so a boot-page
        // request still waiting there is not started for it.
        ThreadPoolWrap.getThreadPool().removeTask(mRunnable);
        try {
            if (Util.isOnMainThread() && !this.isFinishing() && !this.isDestroyed()) {
                Glide.with(this).pauseRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a notification start by the kind in the message's extra. Kind 1 opens
     * MessageInfoActivity and 2 opens the web page with its title and URL. Kind 5 calls
     * exit_fankui and opens SettingFanActivity, and 6 calls exit_square and opens
     * SquareContentActivity for the pid. Any other kind opens MainActivity. finish() runs in every
     * case.
     */
    private void gotomessage(String body) {
        try {
            Gson gson = new Gson();
            PushMessageBean messageBean = gson.fromJson(body, PushMessageBean.class);
            // Integer.parseInt throws for a non-numeric kind, and a null body or a missing extra
            // throws too; the catch below handles all of them. Example: kind "abc" ends in
            // MainActivity.
            int kind = Integer.parseInt(messageBean.getExtra().getKind());
            String url = messageBean.getExtra().getUrl();
            String title = messageBean.getExtra().getTitle();
            // This is set before any branch, so every notification start marks home_m4_refresh.
            SharepUtils.setString_info(StartActivity.this, "1", "home_m4_refresh");
            if (kind == 1) {
                Intent messageinfoac = new Intent(StartActivity.this, MessageInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                messageinfoac.putExtras(bundle);
                startActivity(messageinfoac);
            } else if (kind == 2) {
                Intent intent = new Intent(StartActivity.this, X5Web2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);
                bundle.putString("URL", url);
                bundle.putBoolean("addAdBottom", true);
                bundle.putString("is_share", "1");
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (kind == 5) {
                MyApplication.getInstance().exit_fankui();
                Intent intent = new Intent(StartActivity.this, SettingFanActivity.class);
                SharepUtils.setString_info(StartActivity.this, "1", "fankuilistneedref");
                Bundle bundle = new Bundle();
                bundle.putBoolean("ismainactivity", true);
                bundle.putBoolean("ismfrmessage", true);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (kind == 6) {// 广场
                MyApplication.getInstance().exit_square();
                Intent intent = new Intent(StartActivity.this, SquareContentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("squareId", messageBean.getExtra().getPid());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        } catch (Exception e) {
            // Parse failures are logged and reported to Bugly with the raw JSON, and the user
            // still lands on MainActivity.
            LogU.Le("AAAAAAAAAAAAAAAAAXWWWWW", "body222:" + body + "  e:" + e.getMessage());
            CrashReport.postCatchedException(new Throwable("通知Json异常==>json:" + body + "  e:" + e.getMessage()));
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Common exit for the countdown, its tap, message 0 and the boot-page request error. It clears
     * every pending gotoHandle message and stops the countdown so no second exit fires. It then
     * goes to the notification target or MainActivity and finishes.
     */
    public void gotoMainActivity() {
        gotoHandle.removeCallbacksAndMessages(null);
        if (skip != null) {
            skip.stop();
        }
        if (isnotification) {
            gotomessage(body);
        } else {
            startActivity(new Intent(StartActivity.this, MainActivity.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    /**
     * Opens the boot image's link in X5Web2Activity with is_main set, then finishes. A URL of six
     * characters or fewer does nothing, leaving the countdown to exit.
     */
    private void gotowebview(String url) {
        if (url.length() > 6) {
            Intent intent = new Intent(StartActivity.this, X5Web2Activity.class);
            Bundle bundle = new Bundle();
            bundle.putString("title", "");
            bundle.putBoolean("addAdBottom", true);
            bundle.putString("is_main", "1");
            bundle.putString("URL", url);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Returns true for back and home, which consumes them, so back cannot leave the launch screen.
     * Any other key gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) || super.onKeyDown(keyCode, event);
    }

    /**
     * Called by the splash ad on dismissal. While the activity is resumed (canJump true), it goes
     * to the notification target or MainActivity. While paused, it only sets canJump; onResume
     * then sees true and calls it again to navigate.
     */
    private void next() {
        if (canJump) {
            if (isnotification) {
                gotomessage(body);
            } else {
                startActivity(new Intent(StartActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                this.finish();
            }

        } else {
            canJump = true;
        }
    }

    /**
     * Builds the consent text from R.string.start_first and makes the bracketed agreement and
     * privacy titles clickable links to their web pages. It also wires the accept and decline
     * buttons.
     */
    private void showYinsiDialog() {
        TextView tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String firstString = getString(R.string.start_first);
        spannableString.append(firstString);

        // A click resets the TextView highlight to the gray color and opens the agreement URL from
        // the shared URL config in X5Web2Activity. updateDrawState drops the default underline.
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
                }
                Intent intent = new Intent(StartActivity.this, X5Web2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.app_name) + "产品用户服务协议");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appXieyi());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
                }
                Intent intent = new Intent(StartActivity.this, X5Web2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.app_name) + "隐私政策");
                bundle.putString("URL", GetHostBean.Urls.getInstance().getK_appYinsi());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.bg_alert_yinsi));
                ds.setUnderlineText(false);
            }
        };
        String word = "《" + getString(R.string.app_name) + "用户协议》";
        String word2 = "《" + getString(R.string.app_name) + "隐私政策》";
        // Both bracketed titles must occur in start_first; otherwise indexOf returns -1 and
        // setSpan throws. Example: with a one-character app name the title is 《, the name, four
        // characters and 》. wordLen1 is then 7, and the span covers startIndex to startIndex + 7.
        int startIndex = firstString.indexOf(word);
        int wordLen1 = word.length();
        int startIndex2 = firstString.indexOf(word2);
        int wordLen2 = word2.length();
        spannableString.setSpan(span1, startIndex, startIndex + wordLen1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span2, startIndex2, startIndex2 + wordLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each title range carries both its ClickableSpan and a ForegroundColorSpan in main_cheng
        // over the same start and end.
        ForegroundColorSpan span3 = new ForegroundColorSpan(getResources().getColor(R.color.main_cheng));
        ForegroundColorSpan span32 = new ForegroundColorSpan(getResources().getColor(R.color.main_cheng));
        spannableString.setSpan(span3, startIndex, startIndex + wordLen1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(span32, startIndex2, startIndex2 + wordLen2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置 textview 的 movementMethod 属性
        tv_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
        tv_xieyi.setHighlightColor(getResources().getColor(R.color.main_hui_F7F7F7));
        tv_xieyi.setText(spannableString);
        // Accepting returns to the loading layout, starts the privacy-mode SDKs and inits TTAdSdk
        // with showDialog true. It then exits at once through startMainActivity(true), so no boot
        // page is shown on this launch. Declining finishes the activity.
        findViewById(R.id.tv_sure).setOnClickListener(v -> {
            start_init.setVisibility(View.VISIBLE);
            start_yinsi.setVisibility(View.GONE);
            MyApplication.initPrivacySdk();
            initTtAd(true);
            startMainActivity(true);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
    }
}
