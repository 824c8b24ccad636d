/*
 * Shows one web page in an X5 WebView and bridges it to the app. onCreate reads the launch extras
 * (the address, back behaviour, share and message flags), then initView builds the toolbar and the
 * ad footer, init configures the WebView, starts the first load with the user's uid and key in the
 * query and installs the clients, and initErrorPage prepares the retry/error screen. Page
 * JavaScript calls the JSInterface methods (share, pay, login, VIP, ads, parent-lock photo), and
 * the results of the screens those methods open come back through onRestart, onActivityResult and
 * a broadcast receiver, which call back into page functions through "javascript:" URLs. Boolean
 * fields such as is_reload, is_new_web_pro, is_taobao, istovip and is_ad carry state between these
 * callbacks and must be set before the screen or load they describe starts. The two main-thread
 * handlers run the ad footer, title updates, the load watchdog and the closing of the wait dialog.
 */
package com.jalririo.yingyudiandu.module.x5webview;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.mfr.ActivityCollector;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.AppLoginBean;
import com.jalririo.yingyudiandu.bean.ShareBean;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.util.FucUtil;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.pay.bean.WxpayData;
import com.jalririo.yingyudiandu.utils.ConnectNet;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.MyGlideEngine;
import com.jalririo.yingyudiandu.utils.OkhttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.Constant;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.cuntomview.DialogWhiteUtils;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.wxapi.WeChatPay;
import com.jalririo.yingyudiandu.wxapi.WePayBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class X5Web2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Share button; onPageFinished and updateShareContent show it only when the page supplies
     * share data, and hide it otherwise.
     */
    private ImageView iv_ceping_home_share;

    /**
     * Address from the "URL" extra; getUrlInfo builds every full load from it, and onHomeHost
     * compares the current page's host against its host.
     */
    private String mHomeUrl;
    private RelativeLayout re_main_x5;
    /**
     * Scroll container that holds both the WebView and the ad list; checkLayoutChange is called on
     * it after every footer change so it measures again, and it anchors the countdown popup.
     */
    private ConsecutiveScrollerLayout mViewParent;

    /**
     * Full-screen popup shown while an external shopping app is launched; tv_close and the
     * onRestart path dismiss it through closePopup.
     */
    private PopupWindow popupWindow;
    /**
     * Pending file-chooser callbacks, one per chooser API; each is answered once and then set to
     * null, so the page input is not left waiting and a stale callback is not answered a second
     * time.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    /**
     * Request code handed to Matisse; onActivityResult matches it to deliver the picked image.
     */
    private final int REQUEST_CODE_SELECT_FILE = 0;
    private X5WebView mWebView;
    private LinearLayout li_loading_again;
    private LinearLayout li_loading_no;
    private TextView tv_home_title;
    /**
     * cUrl holds the address of the last load started by getUrlInfo or the last finished page; the
     * error page's finish action checks it for the parent-lock pages.
     */
    private String title,cUrl;
    // the page now loading or shown, kept as its load starts; the bridge reads it from the page's thread
    private volatile String pageUrl;
    /**
     * When true, Back with history finishes the activity instead of stepping back in the WebView.
     */
    private boolean ftype = false;
    /**
     * "1" makes getUrlInfo return mHomeUrl unchanged, with no uid, key or version parameters.
     */
    private String nodata = "0";

    /**
     * "1" makes Back, the back arrow, the close button and the error page's finish action open
     * MainActivity instead.
     */
    private String is_main;
    private String is_share;
    /**
     * Link used by the share popup; replaced by mHomeUrl when the "is_share" extra is present and
     * by any share data the page sends.
     */
    private String SHAREURL = "https://www.portal.example";
    private UmsharePopWindow mPopwindow;

    private static final String TAG = "X5Web2Activity";
    private LinearLayout li_homemain_top;

    /**
     * Created in initErrorPage; showErrorPage and showSuccessPage depend on it, so initErrorPage
     * has to run before either can be called.
     */
    private MultiStatePageManager multiStatePageManager;
    /**
     * is_reload marks a reload started by retry or login: reLoadWeb only reloads while it is set,
     * and onPageFinished switches back to the success page and clears it only when progress is
     * 100. Progressflag turns true once progress passes 10 and stops the 8-second watchdog from
     * showing the error page.
     */
    private boolean is_reload = false,Progressflag=false;
    /**
     * Parent-lock flags; each tells onPageFinished to call one page function (RetrySuccess or
     * GoBackSuccess) when the matching parentLock page finishes, and the JavaScript callback
     * clears the flag afterwards.
     */
    private boolean is_renlianreload =false,is_renlianpasswordreload=false,is_renlianpasswordback=false;
    /**
     * Set by reLoadWeb so that history is cleared once the fresh load finishes, which makes the
     * reloaded page the root of the back stack.
     */
    private boolean is_clearhistory =false;
    /**
     * When false, onPause also pauses the WebView; page share data may change it, and goLogin and
     * a successful pay request set it to false.
     */
    private Boolean AutoPlay = true;
    private TimerTask mTimerTask;
    private Timer mTimer;
    /**
     * Countdown in seconds for the external-app popup; reset to 8 before each launch and
     * decremented once per timer tick.
     */
    private int taobaotime =8;
    /**
     * Set before opening the login or VIP screen, so that onRestart reports the login state to the
     * page instead of calling reLoadWeb.
     */
    private boolean is_new_web_pro =false;
    /**
     * Share title, description and image address that the two share popups read; filled from page
     * JavaScript or from the extras.
     */
    private String titles, dec, imgurl;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private static final int REQUEST_VIP_CODE = 3,REQUEST_USERLOOK_CODE=4;
    /**
     * is_getBadge starts true and is cleared on the first finished page, so the badge request is
     * sent at most once per activity, and only when ismfrmessage is set.
     */
    private boolean ismainactivity=false,ismfrmessage=false,is_getBadge=true;
    /**
     * Referer header sent with every full load; on releases 4.4.3 and 4.4.4 the key is written
     * with a trailing space.
     */
    private Map<String, String> extraHeaders;
    /**
     * True from the moment an external shopping app is launched until the countdown runs out;
     * while it is set, onRestart closes the popup and steps back.
     */
    private boolean is_taobao =false;
    /**
     * Set when the ad close button opens the VIP screen; showAppAd does nothing while it is set,
     * and onResume clears it after it checks the ad again.
     */
    private boolean istovip=false;
    private Dialog mDialog;
    /**
     * Whether the ad footer is attached; handler messages 1 and 2 check it so the footer is added
     * only once and removed only when present.
     */
    private boolean is_ad = false;
    /**
     * Keeps onResume from registering the pay receiver again each time the activity resumes;
     * onDestroy unregisters it.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        Bundle extras= getIntent().getExtras();
        try {
            // Any exception in this block stops the extras that follow from being read; those
            // fields keep their defaults.
            if (extras != null && extras.containsKey("title"))title = extras.getString("title");
            if (extras != null && extras.containsKey("URL"))         {
                mHomeUrl = extras.getString("URL");

            if (mHomeUrl.startsWith("https://shop")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(mHomeUrl.replace("https:", "taobao:")));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                else if (mHomeUrl.startsWith("weixin://") || mHomeUrl.startsWith("snssdk1128://") ||mHomeUrl.startsWith("snssdk2329://")) {
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mHomeUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (extras != null && extras.containsKey("ftype"))ftype = extras.getBoolean("ftype");
            if (extras != null && extras.containsKey("nodata"))nodata = extras.getString("nodata");
            if (extras != null && extras.containsKey("is_main"))is_main = extras.getString("is_main");
            // The key's presence alone, not its value, switches sharing to the launch address,
            // with the launch title as the description and a fixed share title.
            if (extras != null && extras.containsKey("is_share")){
                is_share = extras.getString("is_share");
                SHAREURL = mHomeUrl;
                dec = title;
                titles = "爱点读";
            }
            if (extras != null && extras.containsKey("ismainactivity"))ismainactivity = extras.getBoolean("ismainactivity");
            if (extras != null && extras.containsKey("ismfrmessage"))ismfrmessage = extras.getBoolean("ismfrmessage");

        } catch (Exception e) {
            e.printStackTrace();
        }
        //这里是硬件加速的方法
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_ziliao_others3_web);

        // Registers the screen with ActivityCollector; onDestroy removes it.
        ActivityCollector.addActivity(this, this.getClass());
        mViewParent = findViewById(R.id.webView1);
        re_main_x5 = findViewById(R.id.re_main_x5);
        // Clears the login-cancel marker, so the check in onRestart only sees a cancel from a
        // login started after this screen opened.
        SharepUtils.setString_info(this,"0","is_login_cancel");

        // initView has to come before init, because the WebView callbacks write to the title and
        // share views it looks up; initErrorPage has to come before the network check, which may
        // call showErrorPage.
        initView();
        init();
        initErrorPage();

        if (!ConnectNet.isNetworkReachable(this)) {
            showErrorPage();
        } else {
            // Starts an 8-second watchdog: mHandler2 case 1 then shows the error page unless load
            // progress has already passed 10.
            mHandler2.sendEmptyMessageDelayed(1, 8000);
        }

    }

    private RelativeLayout re_ads, re_ads_close;
    private LinearLayout li_homemain_divider;
    ViewGroup bannerContainer;

    /**
     * 显示广告条
     *
     */
    private boolean hideAd() {
        // Returns false and shows the footer only when the user has no SVIP, the stored VIP value
        // is not "0" and the vip_config setting is "1"; in every other case it hides the footer
        // and returns true, so true means the ad should stay hidden.
        if (!GetSVipInfo.judgeSVipInfo(mContext) && !"0".equals(SharepUtils.getUserIsVip(this))
                && "1".equals(SharepUtils.getString_info(this,"vip_config"))) {
            re_ads.setVisibility(View.VISIBLE);
            return false;
        }else {
            re_ads.setVisibility(View.GONE);
            return true;
        }
    }

    private void checkAndRequestPermission(){
        // Loads a banner into bannerContainer for the "app_xuexiziliao_bottom" slot. On success it
        // shows the close button, the white background and the top bar; on failure or removal it
        // posts handler message 2, which detaches the footer. Each path asks the scroll container
        // to measure again.
        new AdShow().addAd(bannerContainer,mContext,"app_xuexiziliao_bottom",new AdShow.GetAdListener() {
            @Override
            public void result() {
                re_ads_close.setVisibility(View.VISIBLE);
                re_ads.setBackgroundColor(getResources().getColor(R.color.white));
                li_homemain_top.setVisibility(View.VISIBLE);
                mViewParent.checkLayoutChange();
            }
            @Override
            public void fail() {
                handler.sendEmptyMessage(2);
                mViewParent.checkLayoutChange();
            }

            @Override
            public void gone() {
                handler.sendEmptyMessage(2);
                mViewParent.checkLayoutChange();
            }
        });
    }

    private void initView() {
        // The ad layout is inflated without a parent and is not part of the screen until handler
        // message 1 adds it as the list's footer.
        re_ads = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.ad_content_gdt_common_white, null);
        re_ads.setVisibility(View.GONE);

        LRecyclerView mRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        AdAdapter mAdapter = new AdAdapter(mContext);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        // The list holds no items, so the footer (when attached) is all it shows below the
        // WebView.
        mAdapter.setDataList(new ArrayList<>());

        li_homemain_top = re_ads.findViewById(R.id.li_homemain_top);
        li_homemain_top.setVisibility(View.GONE);
        bannerContainer = re_ads.findViewById(R.id.bannerContainer);
        bannerContainer.setVisibility(View.GONE);
        re_ads_close = re_ads.findViewById(R.id.re_ads_close);
        re_ads_close.setVisibility(View.GONE);
        // The close button opens the VIP screen; istovip makes onResume check again whether the ad
        // should remain once the user returns.
        re_ads_close.setOnClickListener(view -> {
            if (!SystemUtil.isFastClick()) return;
            istovip=true;
            startActivity(new Intent(this, MyVipActivity.class));
        });

        tv_home_title = (TextView) findViewById(R.id.tv_home_title);
        ImageView iv_web_back = (ImageView) findViewById(R.id.iv_web_back);
        ImageView tv_web_off = (ImageView) findViewById(R.id.tv_web_off);

        iv_ceping_home_share = (ImageView) findViewById(R.id.iv_ceping_home_share);

        iv_ceping_home_share.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        tv_web_off.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the toolbar layout unchanged while hiding the close
        // button.
        if ("1".equals(is_share))tv_web_off.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from login or VIP: a stored cancel marker of "1" is reset and reported with
        // appCancelLogin(); otherwise, and only when the current page is on the launch host, the
        // uid and key are sent to getAndroidLoginData as JSON inside single quotes. When neither
        // applies nothing is sent. Any other restart calls reLoadWeb, which reloads only if
        // is_reload is set.
        if(is_new_web_pro){
            is_new_web_pro = false;
            LogU.Le(TAG,"appCancelLogin="+SharepUtils.getString_info(this,"is_login_cancel"));
            if("1".equals(SharepUtils.getString_info(this,"is_login_cancel"))){
                SharepUtils.setString_info(this,"0","is_login_cancel");
                mWebView.loadUrl("javascript:appCancelLogin()");
            }else if(onHomeHost()){
                AppLoginBean mAppLoginBean = new AppLoginBean();
                mAppLoginBean.setUid(SharepUtils.getUserUSER_ID(this));
                mAppLoginBean.setKey(SharepUtils.getUserUSER_KEY(this));
                mAppLoginBean.setAppLoginSucess("1");
                String userInfo=new Gson().toJson(mAppLoginBean);
                LogU.Le(TAG,"appCancelLogin="+userInfo);
                mWebView.loadUrl("javascript:getAndroidLoginData('" + userInfo + "')");
            }

        }else{
            reLoadWeb();
        }
        LogU.Le(TAG,"onRestart");
        // Back from the external shopping app before the countdown ended: closePopup dismisses the
        // popup and steps back in history, or leaves the screen if there is none.
        if(is_taobao) {
            closePopup();
            is_taobao = false;
        }
    }

    private void init() {
        mWebView = findViewById(R.id.mWebView);
        // getView returns the view X5 actually draws into; the scrollbar and overscroll settings
        // apply to that view.
        View webviewview = mWebView.getView();
        webviewview.setVerticalScrollBarEnabled(false);
        webviewview.setHorizontalScrollBarEnabled(false);
        webviewview.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                DialogWhiteUtils.closeDialog(mDialog);
                tv_home_title.setText(title + "");
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    DialogWhiteUtils.closeDialog(mDialog);
                }
                // Passing 10% counts as proof that loading has begun, which stops the watchdog
                // started in onCreate from showing the error page.
                if(newProgress>10){
                    Progressflag = true;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadFile = valueCallback;
                openFileChooseProcess();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {    //Android >= 5.0
                checkPermission();
                uploadFiles = filePathCallback;
                return true;
            }
        });

        // The default user agent gets "data=" plus a JSON object with uid, key, version and device
        // fields appended, so the page can read the user from the user-agent string.
        UaData uaData=new UaData();
        uaData.setUid(SharepUtils.getUserUSER_ID(mContext));
        uaData.setKey(SharepUtils.getUserUSER_KEY(mContext));
        uaData.setName("kt");
        uaData.setFrom("android");
        uaData.setCode_version(""+ SystemUtil.getAppCodeVersion());
        uaData.setCv(""+ SystemUtil.getAppCodeVersion());
        uaData.setAli_tag("jalririoAndroidAPP");
        uaData.setDevice_version(SystemUtil.getSystemVersion());
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "data=" + new Gson().toJson(uaData));
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);//设置js可用
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The page calls the JSInterface methods as window.webviewShare.*; they run on a WebView
        // thread rather than the main thread, which is why those that touch views go through
        // runOnUiThread or the handler.
        mWebView.addJavascriptInterface(new JSInterface(), "webviewShare");

        extraHeaders = new HashMap<>();
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            extraHeaders.put("Referer ", "http://www.portal.example");

        } else extraHeaders.put("Referer", "http://www.portal.example");
        // The first load carries uid, key, version and channel in the query unless nodata is "1".
        cUrl = getUrlInfo();
        mWebView.loadUrl(cUrl,extraHeaders);

        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final String mUrl = url.toString();
                if (mUrl.startsWith("taobao://") || mUrl.startsWith("tbopen://") || mUrl.startsWith("tmall://")) {
                    try {
                        if (SystemUtil.checkAppInstalled(X5Web2Activity.this, "com.taobao.taobao")) {
                            // Flags the launch, restarts the 8-second countdown and shows the
                            // loading popup before the app starts, so onRestart and makepop can
                            // tell that the popup is up.
                            is_taobao = true;
                            taobaotime = 8;
                            mainwindow_yindao();
                            LogU.Le("开始3X5Web2Activity", mUrl);
                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        return false;
                    }
                } else if (mUrl.startsWith("weixin://") || mUrl.startsWith("snssdk1128://") ||mUrl.startsWith("snssdk2329://")) {
                    try {
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else {
                    LogU.Le("开始1X5Web2Activity", mUrl);
                    String url1 = url;
                    if (url1.startsWith("https://detail.tmall.com") ||url1.startsWith("https://detail.m.tmall.com")) {
                        url1 = url1.replace("https:","taobao:");
                    }
                    LogU.Le("开始2X5Web2Activity", url1);
                    if (url1.startsWith("taobao://") || url1.startsWith("tbopen://") || url1.startsWith("tmall://")) {
                        try {
                            if (SystemUtil.checkAppInstalled(X5Web2Activity.this, "com.taobao.taobao")) {
                                is_taobao = true;
                                taobaotime = 8;
                                mainwindow_yindao();
                                LogU.Le("开始3X5Web2Activity", url1);
                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                return true;
                            }
                        } catch (Exception e) {
                            return false;
                        }
                        return false;
                    }
                    LogU.Le("开始2X5Web2Activity", url1);
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Stored as soon as a load starts, so that getUidKey and onHomeHost judge the page
                // being loaded even before it finishes.
                pageUrl = url;
                LogU.Le("开始X5Web2Activity", url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // Any error reported here replaces the page with the error screen; the retry
                // action on that screen reloads.
                super.onReceivedError(webView, i, s, s1);
                showErrorPage();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // pages whose certificate fails validation are not loaded
                sslErrorHandler.cancel();

                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                LogU.Le("结束X5Web2Activity", s);
                cUrl = s;
                if (ismfrmessage&&is_getBadge) {
                    is_getBadge = false;
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", SharepUtils.getUserUSER_ID(X5Web2Activity.this));
                    params.put("key", SharepUtils.getUserUSER_KEY(X5Web2Activity.this));
                    OkhttpUtils.OkHttpBadge(NetConfig.MAIN_USERINFO_GETBADGE, X5Web2Activity.this, params);
                }

                try {
                    // Evaluates the page's global beisuShare and receives its JSON form. A value
                    // that parses becomes the share data and shows the button, a value that does
                    // not parse is reported to the crash reporter and hides the button, and an
                    // empty value also hides the button.
                    mWebView.evaluateJavascript("javascript:beisuShare", value -> {
                        Gson gson = new Gson();
                        if (StringUtils.isNotEmpty(value)) {
                            try {
                                ShareBean shareTxtBean = gson.fromJson(value, ShareBean.class);
                                dec = shareTxtBean.getDesc();
                                titles = shareTxtBean.getTitle();
                                imgurl = shareTxtBean.getImgurl();
                                SHAREURL = shareTxtBean.getLink();
                                if (shareTxtBean.getAutoPlay() != null) AutoPlay = shareTxtBean.getAutoPlay();
                                iv_ceping_home_share.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                CrashReport.postCatchedException(new Throwable("beisuShare=>value："+value));
                                iv_ceping_home_share.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            iv_ceping_home_share.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Clearing history only after the reload finishes leaves the fresh page as the
                    // first entry, so Back does not return to the page that failed.
                    if (is_clearhistory) {
                        mWebView.clearHistory();
                        is_clearhistory = false;
                    }
                    // Each pair is a flag set by the error screen or reLoadWeb together with the
                    // page it expects; the callback runs only when both match, and its completion
                    // clears the flag.
                    if ((is_renlianpasswordreload && s.contains("parentLock/password_success.html"))) {//重置密码
                        mWebView.evaluateJavascript("javascript:GoBackSuccess()",
                                value -> is_renlianpasswordreload = false);
                    }

                    if (is_renlianpasswordback && s.contains("parentLock/frist_lock.html")) {//重置密码

                        mWebView.evaluateJavascript("javascript:GoBackSuccess()",
                                value -> is_renlianpasswordback = false);
                    }
                    if (is_renlianreload && s.contains("parentLock/frist_lock.html")) {
                        mWebView.evaluateJavascript("javascript:RetrySuccess()",
                                value -> is_renlianreload = false);

                    }
                    tv_home_title.setText(mWebView.getTitle() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If progress is below 100 when this runs, is_reload stays set and a later finish
                // event shows the success page.
                if (is_reload&&mWebView.getProgress()==100) {
                    is_reload = false;
                    showSuccessPage();
                }
            }
        });

    }

    private void openFileChooseProcess() {

        // Lets the user pick one JPEG, PNG or GIF or take a photo; the result arrives in
        // onActivityResult under REQUEST_CODE_SELECT_FILE.
        Matisse.from(X5Web2Activity.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .maxSelectable(1)//可选的最大数
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//图像选择和预览活动所需的方向
                .thumbnailScale(0.85f)//缩放比例
                .theme(R.style.ZaakmanMatisse)//主题
                .imageEngine(new MyGlideEngine())//图片加载方式，Glide4需要自定义实现
                .capture(true) //是否提供拍照功能，兼容7.0系统需要下面的配置
                //参数1 true表示拍照存储在共有目录，false表示存储在私有目录；参数2与 AndroidManifest中authorities值相同，用于适配7.0系统 必须设置
                .captureStrategy(new CaptureStrategy(true, "com.qudiandu.diandu.FileProvider"))//存储到哪里
                .forResult(REQUEST_CODE_SELECT_FILE);//请求码
    }

    public void checkPermission() {
        // The chooser opens only when every requested permission is granted; a refusal is handled
        // in onDenied.
        XXPermissions.with(this)
                .permission(Constant.STORAGE_CAMERA)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            openFileChooseProcess();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Both pending callbacks get null, so the page's file input can be used
                        // again after a refusal.
                        if (uploadFile != null) {
                            uploadFile.onReceiveValue(null);
                            uploadFile = null;
                        }
                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(null);
                            uploadFiles = null;
                        }
                        // With a permanent refusal the system dialog will not appear again, so the
                        // user is offered the settings screen instead.
                        if (never) {
                            showSettingDialog(permissions);
                        }
                    }
                });
    }

    private void showSettingDialog(List<String> permissions) {
        // "确定" opens the app's system permission page through XXPermissions; either button
        // dismisses the dialog.
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.payactivity_rechargealert).setText(R.id.buyactivity_sure, "确定").setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "需要相机和存储权限为您提供口算检查服务，请您前往系统设置进行开启。").show();
        mDialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            setPermission(permissions);
            mDialog.dismiss();
        });
        mDialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            mDialog.dismiss();
        });
    }


    private void setPermission(List<String> permissions) {
        XXPermissions.startPermissionActivity(this, permissions);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (mWebView!=null) mWebView.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
        LogU.Le(TAG, "onResume");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.wanxiangsiwei.exampay");
        // Android 13+ wants to know whether other apps may send to it: only this app does
        if (!receiverRegistered && Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else if (!receiverRegistered) {
            registerReceiver(broadcastReceiver, intentFilter);
        }
        receiverRegistered = true;
        // Back from the VIP screen opened by the ad close button: message 2 removes the footer if
        // the user is now exempt from ads or the slot setting is off.
        if(istovip) {
            istovip=false;
            if(hideAd()){
                handler.sendEmptyMessage(2);
            }else if(!SharepUtils.getBoolean(mContext,"app_xuexiziliao_bottom",true)){
                handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onPause() {
        // The countdown timer stops whenever the screen leaves the foreground; makepop will not
        // reach zero until a new countdown starts.
        if(mTimer!=null){
            mTimer.cancel();
            mTimer = null;
        }
        // With AutoPlay true the WebView is not paused, so page audio or video keeps playing while
        // the activity is in the background.
        if (!AutoPlay) try {
            if (mWebView != null) mWebView.onPause();
        }catch (Exception e){
            e.printStackTrace();
        }
        DialogWhiteUtils.closeDialog(mDialog);
        LogU.Le(TAG, "onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        LogU.Le(TAG, "onDestroy");
        // Unregistered first so a late pay broadcast cannot reach a WebView that is being
        // destroyed.
        unregisterReceiver(broadcastReceiver);
        ActivityCollector.removeActivity(this);

        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Removing every pending message stops the watchdog, the dialog close and the repeating
        // script injection from touching views after destruction.
        handler.removeCallbacksAndMessages(null);

        mHandler2.removeCallbacksAndMessages(null);

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mWebView != null) {
            // JavaScript is switched off and loading stopped before destroy, so the page cannot
            // call the bridge during teardown.
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        UMShareAPI.get(this).release();
        DialogWhiteUtils.closeDialog(mDialog);
        super.onDestroy();
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast with the pay action tells the page about a successful payment.
            sendInfoToJs();
        }
    };

    /**
     *  @function: 调用js中的方法, 以此将需要传递的的内容传递给js
     **/
    public void sendInfoToJs(){
            // Posted to the WebView's queue so the page call runs on the thread that owns the
            // view, whatever thread the broadcast was delivered on.
            mWebView.post(() -> mWebView.loadUrl("javascript:weChatPaySuccess()"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history: the ad footer is removed first, then the screen goes to MainActivity if
        // is_main is "1", finishes if ftype is set, and otherwise steps back; the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack())
        {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(2);
                }
            });

            if ("1".equals(is_main)) {
                gotoMainActivity();
            } else {
                if (ftype) {
                    finish();
                } else {
                    mWebView.goBack(); // Go back the previous page
                }
            }
            return true;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(is_main)) {
            gotoMainActivity();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) mWebView.goBack(); // Go back the previous page
            else
                {
                    if(ismfrmessage&&ismainactivity) {
                        Intent findintent = new Intent(this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_message_ok", true);
                        findintent.putExtras(bundle);
                        startActivity(findintent);
                    }

                    finish();
                }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matisse is limited to one pick, so the loop runs at most once and answers whichever
            // callback is pending with that image.
            case REQUEST_CODE_SELECT_FILE:

                if (resultCode == RESULT_OK) {
                    List<Uri> selected = Matisse.obtainResult(data);//获取返回的uri
                    for (Uri uri : selected) {
                        //js: android:icon是input的时候
                        if (uploadFile != null){
                            uploadFile.onReceiveValue(uri);
                            uploadFile = null;
                        }
                        //js: android:icon是file的时候
                        if (uploadFiles != null) {
                            uploadFiles.onReceiveValue(new Uri[]{uri});
                            uploadFiles = null;
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    if (uploadFile != null) {
                        uploadFile.onReceiveValue(null);
                        uploadFile = null;
                    }
                    if (uploadFiles != null) {
                        uploadFiles.onReceiveValue(null);
                        uploadFiles = null;
                    }
                }
                break;
            // A result carrying is_ok "1" shows the picture-saved notice.
            case 666:
                if (data.getExtras() != null && "1".equals(data.getExtras().getString("is_ok"))) {
                    showAlertDialogRecharge();
                }
                break;
            case REQUEST_VIP_CODE:
                LogU.Le("REQUEST_VIP_CODEREQUEST_VIP_CODE","REQUEST_VIP_CODEREQUEST_VIP_CODEREQUEST_VIP_CODE");
                // Runs for any result code, so the page is told about a purchase even when the VIP
                // screen was simply closed.
                mWebView.loadUrl("javascript:memberBuySuccess()");
                break;
            case REQUEST_USERLOOK_CODE:
                // Result code 1 sends the face-check response to the page inside single quotes;
                // code 2 closes this screen as well.
                if (resultCode==1){
                    String response = data.getStringExtra("response");
                    mWebView.loadUrl("javascript:lockTakePhotoSuccess('" + response + "')");
                }else if (resultCode==2){
                    finish();
                }
                break;
        }
        // Every result, including the ones handled above, is also forwarded to the share SDK so it
        // can finish its own login or share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


    }
    // 注入js函数监听
        public void addLocalJs(){
            // Runs the file's source as "javascript:(" + source + ")()", so the file must contain
            // one function expression; handler message 4 repeats this every second once started.
            String xmlString = FucUtil.readFile(this, "getWebImageUrls_wh.js", "UTF-8");
            mWebView.loadUrl("javascript:(" + xmlString + ")()");
        }


    /**
     * Bridge methods the page calls as window.webviewShare.*; they run off the main thread and
     * fields they write are read later by main-thread code.
     */
    class JSInterface {
        @JavascriptInterface
        public void openImage(String url) {
            // Repeated taps within SystemUtil.isFastClick's window are ignored, so one tap opens
            // one viewer.
            if (!SystemUtil.isFastClick()) return;
            Bundle mBundle = new Bundle();
            mBundle.putString("url", url);
            mBundle.putBoolean("is_bottom", true);
            Intent mIntent = new Intent(X5Web2Activity.this, ImgFangdaActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_NO_ANIMATION);
            mIntent.putExtras(mBundle);
            X5Web2Activity.this.startActivity(mIntent);
        }

        @JavascriptInterface
        public void getShare(String json) {
            try {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(json, ShareBean.class);
                titles = shareBean.getTitle();
                dec = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();
                runOnUiThread(() -> initPopupWindow());
                if (shareBean.getAutoPlay() != null) AutoPlay = shareBean.getAutoPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openUrl(String url) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                X5Web2Activity.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转微信小程序
         *
         * @param appMessage
         */
        @JavascriptInterface
        public void openWeixinApp(String appMessage) {
            // The JSON gives the mini program's user name and an optional path; the path is set
            // only when isNotEmptypro accepts it, and the release build is always requested.
            try {
                Gson gson = new Gson();
                WeiXinBean weiXinBean = gson.fromJson(appMessage, WeiXinBean.class);
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = weiXinBean.getUserName(); //填小程序原始id
                /**
                 * 可选打开 开发版，体验版和正式版
                 */
                if (StringUtils.isNotEmptypro(weiXinBean.getPath()))
                    req.path = weiXinBean.getPath();
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                api.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openTaobaoDetail(String url) {
            if (SystemUtil.checkAppInstalled(X5Web2Activity.this, "com.taobao.taobao")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                startActivity(intent);
            } else {
                runOnUiThread(() -> mWebView.loadUrl(url));
            }
        }

        @JavascriptInterface
        public void openScreenAlwaysOn() {
            // The keep-screen-on flag is also cleared in onDestroy, so it does not outlast this
            // screen.
            runOnUiThread(() -> X5Web2Activity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }

        @JavascriptInterface
        public void closeScreenAlwaysOn() {
            runOnUiThread(() -> X5Web2Activity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        }

        @JavascriptInterface
        public void lockTakePhoto() {
            try {
                Intent intentface = new Intent(mContext, FaceShibieActivity.class);
                intentface.putExtra("webview_laiyuan",1);
                intentface.putExtra("laiyuan", 0);
                startActivityForResult(intentface,REQUEST_USERLOOK_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showAppAd() {
            runOnUiThread(() -> {
            if(istovip) return;
            if(hideAd()){
                re_ads.setVisibility(View.GONE);
                return;
            }
            if(!SharepUtils.getBoolean(mContext,"app_xuexiziliao_bottom",true)) {
                re_ads.setVisibility(View.GONE);
                return;
            }
            runOnUiThread(() -> handler.sendEmptyMessage(1));
            });
        }

        @JavascriptInterface
        public void shareWebPage(String json) {
            try {
                Gson gson = new Gson();
                ShareBean shareBean = gson.fromJson(json, ShareBean.class);
                titles = shareBean.getTitle();
                dec = shareBean.getDesc();
                imgurl = shareBean.getImgurl();
                SHAREURL = shareBean.getLink();
                if (shareBean.getAutoPlay() != null) AutoPlay = shareBean.getAutoPlay();
                runOnUiThread(() -> initPopupWindow());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void updateShareContent(String json) {
            try {
                Gson gson = new Gson();
                LogU.Le(TAG,"title="+json);
                if (StringUtils.isNotEmpty(json)) {
                    ShareBean shareTxtBean = gson.fromJson(json, ShareBean.class);
                    dec = shareTxtBean.getDesc();
                    titles = shareTxtBean.getTitle();
                    SHAREURL = shareTxtBean.getLink();
                    imgurl = shareTxtBean.getImgurl();
                    if (shareTxtBean.getAutoPlay() != null) AutoPlay = shareTxtBean.getAutoPlay();
                    runOnUiThread(() -> iv_ceping_home_share.setVisibility(View.VISIBLE));
                } else {
                    runOnUiThread(() -> iv_ceping_home_share.setVisibility(View.INVISIBLE));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareImage(String imageurl) {
            try {
                runOnUiThread(() -> initPopupWindowbyimage(imageurl));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getfinish() {
            try {
                X5Web2Activity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void weChatPay(String json) {
            try {
                Gson gson = new Gson();
                WePayBean payBean = gson.fromJson(json, WePayBean.class);
                Wxpay(payBean.getPayType(), payBean.getPrice(), payBean.getPackageType(), payBean.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void goIntegral() {
            try {
                Intent intent = new Intent(X5Web2Activity.this, CreditActivity.class);
                X5Web2Activity.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showVipPage() {
            try {
                is_new_web_pro = true;
                Intent intent = new Intent(X5Web2Activity.this, MyVipActivity.class);
                X5Web2Activity.this.startActivityForResult(intent, REQUEST_VIP_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void buyVip(){
            Intent intentvip = new Intent(mContext, MySVipActivity.class);
            startActivity(intentvip);
        }

        @JavascriptInterface
        public void goLogin() {
            try {
                is_reload = true;
                AutoPlay = false;
                is_new_web_pro = true;
                Intent intent = new Intent(X5Web2Activity.this, LoginActivityNew.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("isfinish", "1");
                mBundle.putString("is_need_resfresh", "1");
                intent.putExtras(mBundle);
                X5Web2Activity.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //点读笔语音
        @JavascriptInterface
        public void getDianduData(String dianduData){
            // A null value is ignored; any other value opens the voice screen with it.
            if (dianduData != null) {
                try {
                    Intent intent = new Intent(X5Web2Activity.this, IfiytekMainActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("dianduData", dianduData);
                    intent.putExtras(mBundle);
                    X5Web2Activity.this.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        @JavascriptInterface
        public void weChatRecharge(String json) {
            try {
                if(!json.isEmpty()){
                    Gson gson = new Gson();
                    WePayBean payBean = gson.fromJson(json, WePayBean.class);
                    Wxpay(payBean.getPayType(), payBean.getPrice(),"","");
                }else{
                    ToastUtil.showShort(X5Web2Activity.this,"拉取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void htmlPageTitle(String title) {
            Message message = new Message();
            message.what = 3;
            Bundle bundle = new Bundle();
            bundle.putString("data", title);
            message.setData(bundle);
            handler.sendMessage(message);

        }

        @JavascriptInterface
        public String getClientVersion(){
            return "" + SystemUtil.getAppCodeVersion();
        }

        @JavascriptInterface
        public String getUidKey(){
            if(!StringUtils.isNotEmptypro(SharepUtils.getUserUSER_ID(X5Web2Activity.this)) || !onHomeHost()){
                    return "uid=0&key=0";
            }else{
                return "uid="+SharepUtils.getUserUSER_ID(X5Web2Activity.this)+"&key="+SharepUtils.getUserUSER_KEY(X5Web2Activity.this);
            }
        }

        @JavascriptInterface
        public void gotodownload(String url) {
            try {
                if(!url.isEmpty()){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    X5Web2Activity.this.startActivity(intent);
                }else{
                    ToastUtil.showShort(X5Web2Activity.this,"获取信息失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Posts the order to the pay endpoint. A reply with code 0 turns AutoPlay off and starts the
     * WeChat pay request with the returned prepay id, sign, partner id, nonce and timestamp; any
     * other code shows the server's message, and a network failure shows a toast.
     */
    public void  Wxpay(String type,String money,String video_type,String goodsid) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", type);
        params.put("money", money);
        params.put("video_type", video_type);
        params.put("goods_id", goodsid);
        String url = NetConfig.MAIN_wxpay_pay_www;

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(X5Web2Activity.this.getApplicationContext(), "网络连接失败,请稍后再试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WxpayData entry = new Gson().fromJson(response, WxpayData.class);
                        if (entry.getCode() == 0) {

                            AutoPlay = false;
                            WeChatPay weChatPay = new WeChatPay(X5Web2Activity.this);
                            weChatPay.sendPayReq(entry.getData().getPrepayid(),entry.getData().getSign(),entry.getData().getPartnerid(),
                                    entry.getData().getNoncestr(),entry.getData().getTimestamp());


                        } else {
                            ToastUtil.showShort(X5Web2Activity.this.getApplicationContext(), entry.getMsg());
                        }

                    }
                });

    }


    /**
     * 通知对话框显示
     */
    public void showAlertDialogRecharge() {
        // The dialog is shown before its window content is replaced, because the dialog builds its
        // default content when shown and would otherwise override this layout.
        final android.app.AlertDialog myDialog = new android.app.AlertDialog.Builder(this).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.ceping_prompt_alert);
        // An empty BitmapDrawable leaves the window with no frame, so only the custom layout is
        // visible.
        myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_ceping_prompt = (TextView) myDialog.getWindow().findViewById(R.id.tv_ceping_prompt);
        TextView buyactivity_sure_head_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure_head_tv);
        buyactivity_sure_head_tv.setText("温馨提示");

        TextView buyactivity_sure_tv = (TextView) myDialog.getWindow().findViewById(R.id.buyactivity_sure);

        tv_ceping_prompt.setText("图片保存在存储卡/portal/");
        buyactivity_sure_tv.setText("我知道了");

        myDialog.getWindow().findViewById(R.id.buyactivity_sure)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myDialog.dismiss();
                    }
                });
    }

    /**
     * Main-thread handler: what 1 is the load watchdog posted in onCreate, and what 2 closes the
     * wait dialog opened by a retry.
     */
    private final Handler mHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if(!Progressflag)showErrorPage();
                    break;
                case 2:
                    DialogWhiteUtils.closeDialog(mDialog);
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null || mWebView == null || intent.getData() == null) return;
        mWebView.loadUrl(intent.getData().toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_ceping_home_share:
                initPopupWindow();
                break;
            // Retry: the wait dialog closes by itself after 2 seconds, and is_reload lets
            // reLoadWeb run and the next finished page restore the success screen.
            case R.id.bt_main_again:
                mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
                mHandler2.sendEmptyMessageDelayed(2, 2000);
                is_reload = true;
                reLoadWeb();
                break;
            case R.id.iv_web_back:
                // Same as hardware Back, except that ftype is not checked here.
                if ("1".equals(is_main)) gotoMainActivity(); else if (mWebView.canGoBack()) {
                    runOnUiThread(() -> handler.sendEmptyMessage(2));
                    mWebView.goBack();
                } else {
                    if(ismfrmessage&&ismainactivity) {
                        Intent findintent = new Intent(this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_message_ok", true);
                        findintent.putExtras(bundle);
                        startActivity(findintent);
                    }
                    finish();
                }
                break;
            case R.id.tv_web_off:
                // Closes the screen whatever the history holds.
                if ("1".equals(is_main)) gotoMainActivity();
                else{
                    if(ismfrmessage&&ismainactivity) {
                        Intent findintent = new Intent(this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_message_ok", true);
                        findintent.putExtras(bundle);
                        startActivity(findintent);
                    }
                    finish();
                }
                break;
        }
    }

    /**
     * 动态显示弹框
     */
    private void initPopupWindow() {
        // Page share (type 1) offering five channels, in this order: WeChat chat, Moments,
        // favourites, QQ and DingTalk, using the current share fields.
        UmShareBean umShareBean = new UmShareBean();
        umShareBean.setType(1);
        umShareBean.setSharetitle(titles);
        umShareBean.setSharedec(dec);
        umShareBean.setShareimgurl(imgurl);
        umShareBean.setShareurl(SHAREURL);

        List<UmShareBean.DataBean> list = new ArrayList<UmShareBean.DataBean>();
        UmShareBean.DataBean dataBean = new UmShareBean.DataBean();
        dataBean.setId(R.drawable.umeng_socialize_wechat_me);
        dataBean.setName("微信");
        dataBean.setChannel(SHARE_MEDIA.WEIXIN);
        list.add(dataBean);

        UmShareBean.DataBean dataBean3 = new UmShareBean.DataBean();
        dataBean3.setId(R.drawable.umeng_socialize_wxcircle_me);
        dataBean3.setName("微信朋友圈");
        dataBean3.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        list.add(dataBean3);

        UmShareBean.DataBean dataBean5 = new UmShareBean.DataBean();
        dataBean5.setId(R.drawable.umeng_socialize_fav_me);
        dataBean5.setName("微信收藏");
        dataBean5.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        list.add(dataBean5);

        UmShareBean.DataBean dataBean2 = new UmShareBean.DataBean();
        dataBean2.setId(R.drawable.umeng_socialize_qq_me);
        dataBean2.setName("QQ");
        dataBean2.setChannel(SHARE_MEDIA.QQ);
        list.add(dataBean2);


        UmShareBean.DataBean dataBean6 = new UmShareBean.DataBean();
        dataBean6.setId(R.drawable.umeng_socialize_ding_me);
        dataBean6.setName("钉钉");
        dataBean6.setChannel(SHARE_MEDIA.DINGTALK);
        list.add(dataBean6);

        umShareBean.setData(list);
        mPopwindow = new UmsharePopWindow(this, umShareBean);
        mPopwindow.showAtLocation(re_main_x5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPopupWindowbyimage(String url) {
        // Image share (type 2) with the same channels; the given address replaces the stored image
        // while the stored title, text and link are kept.
        UmShareBean umShareBean = new UmShareBean();
        umShareBean.setType(2);
        umShareBean.setSharetitle(titles);
        umShareBean.setSharedec(dec);
        umShareBean.setShareimgurl(url);
        umShareBean.setShareurl(SHAREURL);
        List<UmShareBean.DataBean> list = new ArrayList<UmShareBean.DataBean>();
        UmShareBean.DataBean dataBean = new UmShareBean.DataBean();
        dataBean.setId(R.drawable.umeng_socialize_wechat_me);
        dataBean.setName("微信");
        dataBean.setChannel(SHARE_MEDIA.WEIXIN);
        list.add(dataBean);

        UmShareBean.DataBean dataBean3 = new UmShareBean.DataBean();
        dataBean3.setId(R.drawable.umeng_socialize_wxcircle_me);
        dataBean3.setName("微信朋友圈");
        dataBean3.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
        list.add(dataBean3);

        UmShareBean.DataBean dataBean5 = new UmShareBean.DataBean();

        dataBean5.setId(R.drawable.umeng_socialize_fav_me);
        dataBean5.setName("微信收藏");
        dataBean5.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
        list.add(dataBean5);

        UmShareBean.DataBean dataBean2 = new UmShareBean.DataBean();
        dataBean2.setId(R.drawable.umeng_socialize_qq_me);
        dataBean2.setName("QQ");
        dataBean2.setChannel(SHARE_MEDIA.QQ);
        list.add(dataBean2);
        UmShareBean.DataBean dataBean6 = new UmShareBean.DataBean();
        dataBean6.setId(R.drawable.umeng_socialize_ding_me);
        dataBean6.setName("钉钉");
        dataBean6.setChannel(SHARE_MEDIA.DINGTALK);
        list.add(dataBean6);
        umShareBean.setData(list);

        mPopwindow = new UmsharePopWindow(this, umShareBean);
        mPopwindow.showAtLocation(re_main_x5, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    public void gotoMainActivity() {
        // The slide animation has to be set right after startActivity to apply to this transition.
        startActivity(new Intent(X5Web2Activity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

        X5Web2Activity.this.finish();
    }

    private void showSuccessPage() {
        // Restores the main status bar colour and shows the content again.
        setStatusBar_mainColor();
        multiStatePageManager.success();//加载成功时执行的代码
    }

    private void showErrorPage() {
        // Both listeners are installed again on each call. Retry reloads with the wait dialog and
        // is_reload. Finish leaves when the network is down, goes to MainActivity when is_main is
        // "1", and otherwise, with history, reloads the two parent-lock pages (setting the flag
        // that onPageFinished checks) or steps back; with no history it finishes.
        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
            mDialog = DialogWhiteUtils.showWaitDialog(this, true, true);
            mHandler2.sendEmptyMessageDelayed(2, 2000);
            is_reload = true;
            reLoadWeb();
        });
        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
            if (!ConnectNet.isNetworkReachable(X5Web2Activity.this)){
                finish();
            }
            if ("1".equals(is_main)) {
                gotoMainActivity();
            }else if (mWebView.canGoBack()) {

                is_reload = true;

                if (cUrl.contains("parentLock/password_success.html")) {//重置密码
                    mWebView.reload();
                    is_renlianpasswordreload = true;
                } else if (cUrl.contains("parentLock/frist_lock.html")) {//重新拍照
                    mWebView.reload();
                    is_renlianpasswordback = true;
                } else mWebView.goBack();
            } else {
                finish();
            }
        });  //当加载页面失败时执行的代码
        multiStatePageManager.error();
        this.setStatusBar();
    }

    private void initErrorPage() {
        // Binds the state pages to this screen; it must run before showErrorPage or
        // showSuccessPage.
        multiStatePageManager = MultiStatePageManager.inject(mContext);
    }

    private void reLoadWeb() {
        // Rebuilds the address on each reload, so a uid and key stored by a login that just
        // finished are used; also makes the next finish clear history and run RetrySuccess if the
        // result is the first-lock page.
        if (is_reload&&ConnectNet.isNetworkReachable(X5Web2Activity.this)) {
            is_clearhistory = true;
            cUrl = getUrlInfo();
            is_renlianreload = true;
            mWebView.loadUrl(cUrl,extraHeaders);
        }
    }

    /** Only a page on the host this screen was opened with gets the login. */
    private boolean onHomeHost() {
        // Compares hosts only. Before any page has started, pageUrl is null and the launch address
        // is compared with itself, which gives true; if both hosts are null they also count as
        // equal.
        return Objects.equals(Uri.parse(mHomeUrl).getHost(), Uri.parse(pageUrl != null ? pageUrl : mHomeUrl).getHost());
    }

    private String getUrlInfo() {
        String channel=SystemUtil.getAppChannelVersion();
        // With nodata "1" the launch address is used unchanged.
        if ("1".equals(nodata)) return mHomeUrl;//不更行

        if (!mHomeUrl.contains("?")) {
            return mHomeUrl + "?uid=" + SharepUtils.getUserUSER_ID(X5Web2Activity.this) + "&key=" + SharepUtils.getUserUSER_KEY(X5Web2Activity.this) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion()+ "&channel=" + channel;
        } else {
            return mHomeUrl + "&uid=" + SharepUtils.getUserUSER_ID(X5Web2Activity.this) + "&key=" + SharepUtils.getUserUSER_KEY(X5Web2Activity.this) + "&version=1&code_version=" + SystemUtil.getAppCodeVersion() + "&cv=" + SystemUtil.getAppCodeVersion()+ "&channel=" + channel;
        }
    }

    /**
     * Main-thread handler for the ad footer, the page title and the repeating script injection.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Attaches the footer transparent with the banner and close button hidden, so
                    // nothing shows until the ad callback reveals it; is_ad stops a second attach.
                    if(!is_ad){
                        is_ad = true;
                        re_ads.setVisibility(View.VISIBLE);
                        re_ads.setBackgroundColor(Color.parseColor("#00ffffff"));
                        bannerContainer.removeAllViews();
                        bannerContainer.setVisibility(View.GONE);
                        re_ads_close.setVisibility(View.GONE);
                        li_homemain_top.setVisibility(View.GONE);
                        mLRecyclerViewAdapter.addFooterView(re_ads);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        mViewParent.checkLayoutChange();
                        checkAndRequestPermission();
                    }
                    break;
                case 2:
                    // Detaches the footer only when attached; removing the banner views first
                    // releases the loaded ad.
                    if (is_ad) {
                        is_ad = false;
                        bannerContainer.removeAllViews();
                        re_ads.setVisibility(View.GONE);
                        mLRecyclerViewAdapter.removeFooterView();
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        mViewParent.checkLayoutChange();
                    }
                    break;
                case 3:
                    Bundle bundle = msg.getData();
                    String data = bundle.getString("data");
                    tv_home_title.setText(data);
                    break;
                case 4:
                    // Injects the script and schedules itself again after 1000 ms, so it keeps
                    // running until onDestroy removes all messages.
                    addLocalJs();
                    handler.sendEmptyMessageDelayed(4,1000);
                    break;
            }
        }

    };

    /**
     * 显示跳转淘宝时的加载弹窗
     */
    private void mainwindow_yindao() {
        // Builds the countdown popup: a spinning icon while waiting, with "again" (reload and
        // dismiss) and "close" (closePopup) in the layout shown when the countdown ends.
        View rootView = LayoutInflater.from(this).inflate(R.layout.popupwindow_webview, null);
        li_loading_again = rootView.findViewById(R.id.li_loading_again);
        li_loading_no = rootView.findViewById(R.id.li_loading_no);
        ImageView iv_taobao_loading = rootView.findViewById(R.id.iv_taobao_loading);
        TextView tv_again = rootView.findViewById(R.id.tv_again);
        TextView tv_close = rootView.findViewById(R.id.tv_close);

        li_loading_again.setVisibility(View.GONE);
        li_loading_no.setVisibility(View.VISIBLE);
        Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1000);//设置动画时间
        animation.setInterpolator(new AccelerateInterpolator());//设置动画样式：越来越快
        animation.setFillAfter(false);
        animation.setRepeatCount(Animation.INFINITE);
        iv_taobao_loading.startAnimation(animation);//开始动画

        tv_close.setOnClickListener(v -> {
            closePopup();
        });

        tv_again.setOnClickListener(v -> {
            mWebView.reload();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        });

        // The countdown starts before the popup is shown, so the first tick can already reach the
        // popup's views.
        timeUtils();
        popwindow_yindao(rootView);
    }

    private void popwindow_yindao(View rootView) {
        // Dims the activity window to 0.2 alpha while the popup is up; the dismiss listener puts
        // it back to 1.0.
        backgroundAlpha(0.2f);  //设置屏幕透明度
        //创建PopupWindow对象
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
        popupWindow.showAtLocation(mViewParent, Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not only the area behind the popup.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * 定时执行
     */
    public void timeUtils() {
        // Cancelling the previous timer ensures only one countdown runs at a time.
        if (mTimer != null) {
            mTimer.cancel();//将原任务从队列中移除
            mTimer = null;
        }
        this.mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on a background thread, so the decrement and the popup update
                // are posted to the main thread.
                runOnUiThread(updateUI);
            }
            final Runnable updateUI = () -> {
                taobaotime--;
                makepop(taobaotime);
            };
        };
        //立即开始执行，并且每隔1秒执行一次
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void makepop(int taobaotime) {
        // At zero or below the timer stops, the retry layout replaces the spinner, and is_taobao
        // is cleared so onRestart no longer closes the popup.
        if (taobaotime <= 0) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            li_loading_again.setVisibility(View.VISIBLE);
            li_loading_no.setVisibility(View.GONE);
            is_taobao = false;
        }
    }

    public void closePopup() {
        // Steps back in the WebView if it can; otherwise it calls the base onBackPressed directly,
        // which does not pass through this class's onKeyDown.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        LogU.Le(TAG, "onRestart1");
        if (mWebView.canGoBack()) {
            LogU.Le(TAG, "onRestart2");
            mWebView.goBack();
        } else {
            LogU.Le(TAG, "onRestart3");
            super.onBackPressed();
        }
    }

}
