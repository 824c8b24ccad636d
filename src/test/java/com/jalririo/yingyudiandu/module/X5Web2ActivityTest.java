/*
 * Tests the web screen by opening it on the test server's web_page.html and acting as the page
 * would. The tests feed it WebViewClient and WebChromeClient callbacks, and they call methods on
 * the "webviewShare" bridge from a separate thread. Results are read from the shadow WebView's
 * last loaded URL, which includes the javascript: callbacks the screen sends to the page. They are
 * also read from started intents, toasts, private fields and requests seen by the server. The
 * stored controller lets a test run the screen through pause, stop, restart, start and resume,
 * which is when the screen reports the login back to the page.
 */
package com.jalririo.yingyudiandu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.utils.OkhttpUtils;
import com.jalririo.yingyudiandu.utils.constant.Constant;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Server;

/**
 * The web screen, started as its callers start it. The served TBS web view runs here in its
 * system mode over Robolectric's WebView, which renders no HTML: the tests read what the screen
 * loads and play the page's part (its callbacks, and bridge calls from a thread of their own).
 */
public class X5Web2ActivityTest extends AppTestBase {
    /**
     * The controller from the latest open, which later tests use to cycle the lifecycle.
     */
    private ActivityController<X5Web2Activity> controller;

    @Before
    public void fastClicks() throws Exception {
        // Runs before each test so that the first click in a test is not held back.
        allowClick();
    }

    private X5Web2Activity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5Web2Activity.class).putExtra("URL", server.file("web_page.html"));
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        controller = Robolectric.buildActivity(X5Web2Activity.class, intent).setup();
        return controller.get();
    }

    private static WebView view(Activity a) {
        // In system mode X5WebView's getView is the platform WebView, and the shadow needs that
        // WebView.
        return (WebView) ((X5WebView) a.findViewById(R.id.mWebView)).getView();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(view(a));
    }

    private static String last(Activity a) {
        return web(a).getLastLoadedUrl();
    }

    /** Calls the page's bridge method on a thread of its own, as the page's script does. */
    private static Object js(Activity a, String name, Object... args) throws Exception {
        // A method is matched by name and parameter count only, so two overloads with the same
        // count would resolve to whichever one getDeclaredMethods lists first.
        Object bridge = web(a).getJavascriptInterface("webviewShare");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // Slot 0 holds the return value and slot 1 holds a reflective failure; an array is
                // used because the lambda can only capture effectively final locals.
                Object[] result = new Object[2];
                // The call runs off the main thread, as the page's script does, so any bridge code
                // that must post to the UI thread is tested on that path.
                Thread t = new Thread(() -> {
                    try {
                        result[0] = m.invoke(bridge, args);
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown by the bridge method arrives wrapped as
                        // InvocationTargetException and is rethrown on the test thread once join
                        // returns.
                        result[1] = e;
                    }
                });
                t.start();
                t.join();
                if (result[1] != null) {
                    throw (Exception) result[1];
                }
                // After the call, 100 ms of idle lets the main-thread work the bridge posted run
                // before the result goes back.
                idle(100);
                return result[0];
            }
        }
        // No bridge method had this name and parameter count.
        throw new NoSuchMethodException(name);
    }

    private static Object field(Object o, String name) throws Exception {
        // The lookup is on X5Web2Activity.class, so only fields declared in that class can be
        // read, not inherited ones.
        Field f = X5Web2Activity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void opensThePageWithTheLoginAndShowsItsTitle() {
        String uid = signIn("13900000001");
        String key = SharepUtils.getUserUSER_KEY(RuntimeEnvironment.getApplication());
        X5Web2Activity a = open();
        // The login is appended as ?uid=..&key=..&version=1&code_version=..., and the message
        // argument prints the whole URL if the check fails.
        assertTrue(last(a), last(a).startsWith(server.file("web_page.html") + "?uid=" + uid + "&key=" + key + "&version=1&code_version="));
        assertTrue(last(a).contains("&channel="));
        assertEquals("http://www.portal.example", web(a).getLastAdditionalHttpHeaders().get("Referer"));
        assertTrue(view(a).getSettings().getUserAgentString().contains("data={\"uid\":\"" + uid + "\""));
        // This acts as the page reporting its title through the chrome client, which the screen
        // copies into its title bar.
        web(a).getWebChromeClient().onReceivedTitle(view(a), "学习资料");
        assertEquals("学习资料", text(a.getWindow().getDecorView(), R.id.tv_home_title));
        // "nodata" 1: the URL as it is
        assertEquals(server.file("web_page.html"), last(open("nodata", "1")));
    }

    @Test
    public void aPageThatDoesNotLoadShowsTheErrorPageAndRetryLoadsAgain() {
        X5Web2Activity a = open();
        // The retry button is not in the view tree until the load fails.
        assertNull(a.findViewById(R.id.bt_main_again));
        idle(8100); // no progress over 10 in 8 s
        View retry = a.findViewById(R.id.bt_main_again);
        assertTrue(retry.isShown());
        // about:blank is loaded first, so the URL that follows it can only come from the retry
        // click.
        view(a).loadUrl("about:blank");
        retry.performClick();
        assertTrue(last(a).startsWith(server.file("web_page.html") + "?uid="));
        idle(2100);

        X5Web2Activity b = open();
        // Error -2, a name that does not resolve, shows the retry at once without the 8 s wait.
        web(b).getWebViewClient().onReceivedError(view(b), -2, "net::ERR_NAME_NOT_RESOLVED", last(b));
        assertTrue(b.findViewById(R.id.bt_main_again).isShown());
    }

    @Test
    public void backGoesThroughTheHistoryThenClosesOrToTheMainScreen() {
        X5Web2Activity a = open();
        // Two history entries make canGoBack true, so the back key goes back one page instead of
        // closing the screen.
        web(a).pushEntryToHistory("a");
        web(a).pushEntryToHistory("b");
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web(a).getGoBackInvocations());
        // The title bar's back arrow closes the screen even though history is left.
        a.findViewById(R.id.iv_web_back).performClick();
        assertTrue(a.isFinishing());

        // With is_main "1", closing goes to MainActivity before the screen finishes.
        X5Web2Activity b = open("is_main", "1");
        b.findViewById(R.id.tv_web_off).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void appLinksLeaveForTheirAppsAndTaobaoGetsAWaitingPopup() {
        // A start URL with an app scheme leaves the screen through an intent whose data is that
        // URL.
        assertEquals("weixin://dl/x", nextStarted(open("URL", "weixin://dl/x")).getDataString());
        X5Web2Activity a = open();
        android.webkit.WebViewClient client = web(a).getWebViewClient();
        // shouldOverrideUrlLoading returns true when it hands the URL to an app, and false when
        // the web view keeps loading it.
        assertTrue(client.shouldOverrideUrlLoading(view(a), "snssdk1128://user/1"));
        assertEquals("snssdk1128://user/1", nextStarted(a).getDataString());
        assertFalse(client.shouldOverrideUrlLoading(view(a), "taobao://item/1")); // not installed
        assertFalse(client.shouldOverrideUrlLoading(view(a), server.file("share.html")));

        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(a.getPackageManager()).installPackage(taobao);
        assertTrue(client.shouldOverrideUrlLoading(view(a), "https://detail.tmall.com/item.htm?id=2"));
        assertEquals("taobao://detail.tmall.com/item.htm?id=2", nextStarted(a).getDataString());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View again = popup.getContentView().findViewById(R.id.li_loading_again);
        assertTrue(popup.isShowing());
        // Each round idles the looper 100 ms and also sleeps 100 ms of real time, because idling
        // the looper alone does not advance a java.util.Timer. The cap of 90 rounds gives about 9
        // s, enough for the 8 s countdown.
        for (int i = 0; i < 90 && again.getVisibility() != View.VISIBLE; i++) {
            idle(100);
            sleep(100); // the countdown runs on a java.util.Timer
        }
        assertEquals(View.VISIBLE, again.getVisibility()); // 8 s without Taobao
        popup.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * Wraps InterruptedException as unchecked so the test method that calls it needs no throws
     * clause.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theBridgeSharesOpensPicturesAndTellsTheLogin() throws Exception {
        X5Web2Activity a = open();
        // The JSON's title and desc land in the titles and dec fields, and the share popup opens.
        js(a, "getShare", "{\"title\":\"标题\",\"desc\":\"描述\",\"link\":\"https://x.example/a\"}");
        assertEquals("标题", field(a, "titles"));
        assertEquals("描述", field(a, "dec"));
        assertTrue(((PopupWindow) field(a, "mPopwindow")).isShowing());
        // updateShareContent brings up the share icon in the title bar.
        js(a, "updateShareContent", "{\"title\":\"t2\",\"desc\":\"d2\",\"link\":\"https://x.example/b\"}");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_ceping_home_share).getVisibility());

        js(a, "openImage", server.file("share.png"));
        Intent image = nextStarted(a);
        assertEquals(ImgFangdaActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.file("share.png"), image.getStringExtra("url"));
        // openImage always asks for the viewer's bottom bar.
        assertTrue(image.getBooleanExtra("is_bottom", false));
        // getDianduData passes its string on unchanged as the "dianduData" extra of the screen it
        // starts.
        js(a, "getDianduData", "[]");
        assertEquals("[]", nextStarted(a).getStringExtra("dianduData"));
        js(a, "htmlPageTitle", "新标题");
        assertEquals("新标题", text(a.getWindow().getDecorView(), R.id.tv_home_title));

        // While signed out, getUidKey answers with zeros.
        assertEquals("uid=0&key=0", js(a, "getUidKey"));
        String uid = signIn("13900000002");
        assertEquals("uid=" + uid + "&key=" + SharepUtils.getUserUSER_KEY(a), js(a, "getUidKey"));
        // a link followed to another site's page: that page gets no login; back on the screen's own host it does
        android.webkit.WebViewClient client = web(a).getWebViewClient();
        // A page started on a host other than the screen's own gets zeros even while signed in.
        client.onPageStarted(view(a), "https://other.example/page.html", null);
        assertEquals("uid=0&key=0", js(a, "getUidKey"));
        js(a, "goLogin");
        nextStarted(a);
        controller.pause().stop().restart().start().resume();
        // While a foreign page is showing, the lifecycle round after goLogin sends no login data
        // to it.
        assertFalse(last(a), last(a).startsWith("javascript:getAndroidLoginData"));
        // On a page from the server's own host, the real uid and key come back.
        client.onPageStarted(view(a), server.file("share.html"), null);
        assertEquals("uid=" + uid + "&key=" + SharepUtils.getUserUSER_KEY(a), js(a, "getUidKey"));
    }

    @Test
    public void thePageKeepsTheScreenOnAndLetsItGo() throws Exception {
        X5Web2Activity a = open();
        js(a, "openScreenAlwaysOn");
        // FLAG_KEEP_SCREEN_ON is a single bit, so each check masks the window flags with it.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        js(a, "closeScreenAlwaysOn");
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void loginVipAndLockPhotoRoundTripsTellThePage() throws Exception {
        X5Web2Activity a = open();
        js(a, "goLogin");
        Intent login = nextStarted(a);
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        // The login screen is told to finish itself once it is done.
        assertEquals("1", login.getStringExtra("isfinish"));
        String uid = signIn("13900000003");
        // Coming back to the foreground after a sign-in sends the page getAndroidLoginData with a
        // JSON that begins with the uid.
        controller.pause().stop().restart().start().resume();
        assertTrue(last(a), last(a).startsWith("javascript:getAndroidLoginData('{\"uid\":\"" + uid + "\""));
        js(a, "goLogin");
        SharepUtils.setString_info(a, "1", "is_login_cancel"); // the user backed out
        // When the cancel flag is set, the same lifecycle round sends appCancelLogin instead of
        // login data.
        controller.pause().stop().restart().start().resume();
        assertEquals("javascript:appCancelLogin()", last(a));

        js(a, "showVipPage");
        Intent vip = shadowOf(a).getNextStartedActivityForResult().intent;
        // Even a canceled result from the VIP screen makes this screen call memberBuySuccess on
        // the page.
        shadowOf(a).receiveResult(vip, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:memberBuySuccess()", last(a));

        js(a, "lockTakePhoto");
        Intent face = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FaceShibieActivity.class.getName(), face.getComponent().getClassName());
        // webview_laiyuan 1 tells the face check that the web screen started it.
        assertEquals(1, face.getIntExtra("webview_laiyuan", 0));
        // Result code 1 passes the response string into lockTakePhotoSuccess. Result code 2, two
        // lines below, closes the web screen.
        shadowOf(a).receiveResult(face, 1, new Intent().putExtra("response", "ok"));
        assertEquals("javascript:lockTakePhotoSuccess('ok')", last(a));
        shadowOf(a).receiveResult(face, 2, new Intent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatPayMakesAnOrderThatWeChatCannotPayHere() throws Exception {
        X5Web2Activity a = open();
        String pay = "{\"payType\":\"1\",\"price\":\"9.90\",\"packageType\":\"2\",\"id\":\"201\"}";
        js(a, "weChatPay", pay);
        // While signed out, the pay call stops at a login toast, so no order is made.
        await("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        String uid = signIn("13900000004");
        // The old toast is cleared so that the wait below can only end on the answer to this call.
        ShadowToast.reset();
        js(a, "weChatPay", pay);
        await("the order", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        List<Server.Request> orders = server.requests("main_wxpay_pay_www");
        Server.Request order = orders.get(orders.size() - 1);
        assertEquals("POST", order.method);
        // Fields of the pay JSON map onto the order: price 9.90 goes to money, id 201 to goods_id
        // and packageType 2 to video_type.
        assertEquals(uid + " 9.90 201 2", order.get("uid") + " " + order.get("money") + " " + order.get("goods_id") + " " + order.get("video_type"));

        a.sendBroadcast(new Intent("com.wanxiangsiwei.exampay")); // WeChat's answer
        idle(100);
        assertEquals("javascript:weChatPaySuccess()", last(a));
    }

    @Test
    public void aFileInputGetsThePickedPictureOrNothing() {
        // With storage and camera already granted, the chooser goes straight to the picture picker
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.STORAGE_CAMERA);
        X5Web2Activity a = open();
        List<Uri[]> got = new ArrayList<>();
        // The first round delivers the picked Uri. The canceled round delivers null to the
        // callback even though the result still carries a selection.
        for (int result : new int[]{Activity.RESULT_OK, Activity.RESULT_CANCELED}) {
            // got::add serves as the file chooser's value callback, and the chooser params are
            // null.
            web(a).getWebChromeClient().onShowFileChooser(view(a), got::add, null);
            idle(100);
            Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
            ArrayList<Uri> picked = new ArrayList<>(List.of(Uri.parse("content://media/external/images/media/7")));
            shadowOf(a).receiveResult(picker, result, new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, picked));
        }
        assertEquals(2, got.size());
        assertEquals("content://media/external/images/media/7", got.get(0)[0].toString());
        assertNull(got.get(1));
    }

    @Test
    public void theBannerAdIsAskedForOnlyWithoutVip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With vip_config set, showAppAd asks the ad networks for a banner. None of them fill
        // here, so the footer ends hidden and is_ad ends false.
        SharepUtils.setString_info(context, "1", "vip_config");
        X5Web2Activity a = open();
        js(a, "showAppAd");
        idle(500);
        // the ad networks fill nothing here: the footer came and went
        assertEquals(View.GONE, ((View) field(a, "re_ads")).getVisibility());
        assertFalse((Boolean) field(a, "is_ad"));
        // After setUserIsVip is set to "0", showAppAd likewise leaves is_ad false.
        SharepUtils.setUserIsVip(context, "0");
        X5Web2Activity vip = open();
        js(vip, "showAppAd");
        assertFalse((Boolean) field(vip, "is_ad"));
    }

    @Test
    public void theBadgeLightsForANewMessageOnlyOnce() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> params = Map.of("uid", "7", "key", "k");
        // The stub answers /web_badge with a message id, a task-read flag and a feedback id.
        server.on("/web_badge", r -> Server.ok(Map.of("pushmessage_id", "12", "istasklistread", "0", "feedback_id", "5")));
        OkhttpUtils.OkHttpBadge(server.base + "/web_badge", context, params);
        // The stored value is "aidiandu" followed by uid 7 and message id 12. It records which
        // message has already lit the badge, and a second answer with id 12 is not new.
        await("the badge", () -> "aidiandu712".equals(SharepUtils.getString_info(context, "badge_message")));
        assertEquals("1", SharepUtils.getString_info(context, "is_badge_message"));
        // With istasklistread "0" and feedback id 5 in the first answer, both the task badge and
        // the feedback badge stay "0".
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_task"));
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_fankui"));
        // the same message is no longer new; a new feedback id lights its badge
        server.on("/web_badge", r -> Server.ok(Map.of("pushmessage_id", "12", "istasklistread", "1", "feedback_id", "6")));
        OkhttpUtils.OkHttpBadge(server.base + "/web_badge", context, params);
        // istasklistread "1" turns the task badge on, and feedback id 6, which differs from the
        // earlier 5, turns the feedback badge on.
        await("the second badge", () -> "1".equals(SharepUtils.getString_info(context, "is_badge_task")));
        assertEquals("0", SharepUtils.getString_info(context, "is_badge_message"));
        assertEquals("1", SharepUtils.getString_info(context, "is_badge_fankui"));
    }
}
