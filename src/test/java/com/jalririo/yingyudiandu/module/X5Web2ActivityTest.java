package com.jalririo.yingyudiandu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.utils.OkhttpUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web screen (X5Web2Activity), started as the app's "X5WebActivity" callers start it. The served
 * TBS web view runs here in its system-web-view mode over Robolectric's WebView, which loads no HTML:
 * the tests read what the screen asked the web view to load and play the page's part (its
 * callbacks and its calls on the JS bridge, from a non-UI thread as a page does).
 */
public class X5Web2ActivityTest extends AppTestBase {
    private ActivityController<X5Web2Activity> controller;

    @Before
    public void fastClicks() throws Exception {
        setStatic(SystemUtil.class, "lastClickTime", 0L);
    }

    private X5Web2Activity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5Web2Activity.class);
        intent.putExtra("URL", server.file("area9_page.html"));
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        controller = Robolectric.buildActivity(X5Web2Activity.class, intent).setup();
        return controller.get();
    }

    private static ShadowWebView web(Activity activity) {
        X5WebView view = activity.findViewById(R.id.mWebView);
        return shadowOf((android.webkit.WebView) view.getView());
    }

    /** Calls the page's bridge method on a thread of its own, as the page's script does. */
    private static Object js(Activity activity, String method, Object... args) throws Exception {
        Object bridge = web(activity).getJavascriptInterface("webviewShare");
        Method m = null;
        for (Method candidate : bridge.getClass().getDeclaredMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) m = candidate;
        }
        m.setAccessible(true);
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        Method call = m;
        Thread t = new Thread(() -> {
            try {
                result[0] = call.invoke(bridge, args);
            } catch (Exception e) {
                error[0] = e;
            }
        });
        t.start();
        t.join();
        if (error[0] != null) throw error[0];
        idle(100);
        return result[0];
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = X5Web2Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void opensThePageWithTheUsersLoginAndShowsItsTitle() {
        String uid = signIn("13900000001");
        String key = SharepUtils.getUserUSER_KEY(RuntimeEnvironment.getApplication());
        X5Web2Activity activity = open("title", "学习资料");
        ShadowWebView web = web(activity);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.file("area9_page.html") + "?uid=" + uid + "&key=" + key + "&version=1&code_version="));
        assertTrue(url, url.contains("&channel="));
        assertEquals("http://www.portal.example", web.getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(((X5WebView) activity.findViewById(R.id.mWebView)).getSettings().getUserAgentString().contains("data={\"uid\":\"" + uid + "\""));

        // the page arrives: its title shows and the share icon follows its beisuShare
        web.getWebChromeClient().onProgressChanged(null, 100);
        web.getWebChromeClient().onReceivedTitle(null, "学习资料");
        assertEquals("学习资料", text(activity.getWindow().getDecorView(), R.id.tv_home_title));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_ceping_home_share).getVisibility());

        // "nodata" 1 loads the URL as it is
        X5Web2Activity plain = open("nodata", "1");
        assertEquals(server.file("area9_page.html"), web(plain).getLastLoadedUrl());
    }

    @Test
    public void aPageThatDoesNotLoadShowsTheErrorPageAndRetryLoadsAgain() {
        X5Web2Activity activity = open();
        View retry = activity.findViewById(R.id.bt_main_again);
        assertNull(retry);
        idle(8100); // no progress over 10 in 8 s
        retry = activity.findViewById(R.id.bt_main_again);
        assertNotNull(retry);
        assertTrue(retry.isShown());
        ((X5WebView) activity.findViewById(R.id.mWebView)).loadUrl("about:blank");
        retry.performClick();
        assertTrue(web(activity).getLastLoadedUrl().startsWith(server.file("area9_page.html") + "?uid="));
        idle(2100); // the wait dialog closes

        // a load error shows it too
        X5Web2Activity second = open();
        web(second).getWebViewClient().onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", server.file("area9_page.html"));
        assertTrue(second.findViewById(R.id.bt_main_again).isShown());
    }

    @Test
    public void backGoesThroughTheHistoryThenCloses() {
        X5Web2Activity activity = open();
        web(activity).pushEntryToHistory(server.file("area9_page.html"));
        web(activity).pushEntryToHistory(server.file("share.html"));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(activity).getGoBackInvocations());
        activity.findViewById(R.id.iv_web_back).performClick();
        assertTrue(activity.isFinishing());

        // opened from the main page's banner with is_main: back returns to the main screen
        X5Web2Activity fromMain = open("is_main", "1");
        fromMain.findViewById(R.id.tv_web_off).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(fromMain).getComponent().getClassName());
        assertTrue(fromMain.isFinishing());
    }

    @Test
    public void appLinksLeaveForTheirAppsAndTaobaoGetsAWaitingPopup() {
        X5Web2Activity fromStart = open("URL", "weixin://dl/business/?t=1");
        Intent weixin = nextStarted(fromStart);
        assertEquals(Intent.ACTION_VIEW, weixin.getAction());
        assertEquals("weixin://dl/business/?t=1", weixin.getDataString());

        X5Web2Activity activity = open();
        android.webkit.WebViewClient client = web(activity).getWebViewClient();
        android.webkit.WebView view = (android.webkit.WebView) ((X5WebView) activity.findViewById(R.id.mWebView)).getView();
        assertTrue(client.shouldOverrideUrlLoading(view, "snssdk1128://user/profile/1"));
        assertEquals("snssdk1128://user/profile/1", nextStarted(activity).getDataString());
        // Taobao is not installed: its links stay in the page
        assertFalse(client.shouldOverrideUrlLoading(view, "taobao://item.taobao.com/item.htm?id=1"));
        assertFalse(client.shouldOverrideUrlLoading(view, server.file("share.html")));

        android.content.pm.PackageInfo taobao = new android.content.pm.PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        assertTrue(client.shouldOverrideUrlLoading(view, "https://detail.tmall.com/item.htm?id=2"));
        assertEquals("taobao://detail.tmall.com/item.htm?id=2", nextStarted(activity).getDataString());
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.li_loading_no).getVisibility());
        // no answer from Taobao in 8 s: retry or close
        for (int i = 0; i < 90 && popup.getContentView().findViewById(R.id.li_loading_again).getVisibility() != View.VISIBLE; i++) {
            idle(100);
            try {
                Thread.sleep(100); // the countdown runs on a java.util.Timer
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.li_loading_again).getVisibility());
        popup.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theBridgeSharesOpensPicturesAndTellsTheLogin() throws Exception {
        X5Web2Activity activity = open();
        js(activity, "getShare", "{\"title\":\"标题\",\"desc\":\"描述\",\"imgurl\":\"" + server.file("share.png") + "\",\"link\":\"https://x.example/a\"}");
        assertEquals("标题", field(activity, "titles"));
        assertEquals("描述", field(activity, "dec"));
        assertTrue(((android.widget.PopupWindow) field(activity, "mPopwindow")).isShowing());

        // updateShareContent comes on the bridge's thread: the icon still shows
        js(activity, "updateShareContent", "{\"title\":\"t2\",\"desc\":\"d2\",\"link\":\"https://x.example/b\"}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_ceping_home_share).getVisibility());
        assertEquals("t2", field(activity, "titles"));

        js(activity, "openImage", server.file("share.png"));
        Intent image = nextStarted(activity);
        assertEquals(ImgFangdaActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.file("share.png"), image.getStringExtra("url"));
        assertTrue(image.getBooleanExtra("is_bottom", false));

        js(activity, "htmlPageTitle", "新标题");
        assertEquals("新标题", text(activity.getWindow().getDecorView(), R.id.tv_home_title));

        assertEquals("uid=0&key=0", js(activity, "getUidKey"));
        String uid = signIn("13900000002");
        assertEquals("uid=" + uid + "&key=" + SharepUtils.getUserUSER_KEY(activity), js(activity, "getUidKey"));
    }

    @Test
    public void loginAndVipRoundTripsTellThePage() throws Exception {
        X5Web2Activity activity = open();
        js(activity, "goLogin");
        Intent login = nextStarted(activity);
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isfinish"));
        String uid = signIn("13900000003");
        controller.pause().stop().restart().start().resume();
        assertTrue(web(activity).getLastLoadedUrl(), web(activity).getLastLoadedUrl().startsWith("javascript:getAndroidLoginData('{\"uid\":\"" + uid + "\""));

        // backing out of the login screen
        js(activity, "goLogin");
        SharepUtils.setString_info(activity, "1", "is_login_cancel");
        controller.pause().stop().restart().start().resume();
        assertEquals("javascript:appCancelLogin()", web(activity).getLastLoadedUrl());

        js(activity, "showVipPage");
        Intent vip = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyVipActivity.class.getName(), vip.getComponent().getClassName());
        shadowOf(activity).receiveResult(vip, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:memberBuySuccess()", web(activity).getLastLoadedUrl());

        // the parent-lock photo: result 1 hands the server's answer to the page, 2 closes
        js(activity, "lockTakePhoto");
        Intent face = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FaceShibieActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(1, face.getIntExtra("webview_laiyuan", 0));
        shadowOf(activity).receiveResult(face, 1, new Intent().putExtra("response", "ok"));
        assertEquals("javascript:lockTakePhotoSuccess('ok')", web(activity).getLastLoadedUrl());
        shadowOf(activity).receiveResult(face, 2, new Intent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatPayMakesAnOrderThatWeChatCannotPayHere() throws Exception {
        X5Web2Activity activity = open();
        js(activity, "weChatPay", "{\"payType\":\"1\",\"price\":\"9.90\",\"packageType\":\"2\",\"id\":\"201\"}");
        await("the order answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        String uid = signIn("13900000004");
        ShadowToast.reset();
        js(activity, "weChatPay", "{\"payType\":\"1\",\"price\":\"9.90\",\"packageType\":\"2\",\"id\":\"201\"}");
        await("the order answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        List<standin.Server.Request> orders = server.requests("main_wxpay_pay_www");
        standin.Server.Request order = orders.get(orders.size() - 1);
        assertEquals("POST", order.method);
        assertEquals(uid, order.get("uid"));
        assertEquals("9.90", order.get("money"));
        assertEquals("201", order.get("goods_id"));
        assertEquals("2", order.get("video_type"));

        // WeChat's answer comes as the pay broadcast: the page is told
        activity.sendBroadcast(new Intent("com.wanxiangsiwei.exampay"));
        idle(100);
        assertEquals("javascript:weChatPaySuccess()", web(activity).getLastLoadedUrl());
    }

    @Test
    public void aFileInputGetsThePickedPictureOrNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(com.jalririo.yingyudiandu.utils.constant.Constant.STORAGE_CAMERA);
        X5Web2Activity activity = open();
        Uri[][] got = new Uri[1][];
        boolean[] answered = new boolean[1];
        android.webkit.ValueCallback<Uri[]> callback = value -> {
            got[0] = value;
            answered[0] = true;
        };
        web(activity).getWebChromeClient().onShowFileChooser(null, callback, null);
        idle(100);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Intent data = new Intent();
        data.putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, new java.util.ArrayList<>(List.of(picked)));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        assertTrue(answered[0]);
        assertEquals(picked, got[0][0]);

        answered[0] = false;
        web(activity).getWebChromeClient().onShowFileChooser(null, callback, null);
        idle(100);
        picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(got[0]);
    }

    @Test
    public void theBannerAdIsAskedForOnlyForUsersWithoutVip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharepUtils.setString_info(context, "1", "vip_config");
        X5Web2Activity activity = open();
        js(activity, "showAppAd");
        // the ad networks fill nothing here: the footer comes and goes again
        idle(500);
        assertFalse((Boolean) field(activity, "is_ad"));
        assertEquals(View.GONE, ((View) field(activity, "re_ads")).getVisibility());

        SharepUtils.setUserIsVip(context, "0");
        X5Web2Activity vip = open();
        js(vip, "showAppAd");
        assertFalse((Boolean) field(vip, "is_ad"));
    }

    @Test
    public void theBadgeLightsForANewMessageOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        String[] id = {"12"};
        server.on("/area9_badge", r -> standin.Server.ok(Map.of("pushmessage_id", id[0], "istasklistread", "0", "feedback_id", "5")));
        Map<String, String> params = new HashMap<>();
        params.put("uid", "7");
        params.put("key", "k");
        OkhttpUtils.OkHttpBadge(server.base + "/area9_badge", context, params);
        await("the badge", () -> "aidiandu712".equals(SharepUtils.getString_info(context, "badge_message")));
        assertEquals("1", SharepUtils.getString_info(context, "is_badge_message"));
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_task"));
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_fankui"));

        // the same message again is no longer new; a new feedback id lights its badge
        server.on("/area9_badge", r -> standin.Server.ok(Map.of("pushmessage_id", id[0], "istasklistread", "1", "feedback_id", "6")));
        OkhttpUtils.OkHttpBadge(server.base + "/area9_badge", context, params);
        await("the second badge", () -> "1".equals(SharepUtils.getString_info(context, "is_badge_task")));
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_message"));
        assertEquals("1", SharepUtils.getString_info(context, "is_badge_fankui"));
    }
}
