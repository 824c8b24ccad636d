/*
 * Runs the WeChat H5 pay screen the way the buying screens start it, with WeChat installed but
 * never paying. The screen asks the test server for an order and loads the returned /h5pay page in
 * its web view. It hands weixin links to an ACTION_VIEW intent and, after the return from WeChat,
 * checks main_h5_check_pay, polling when the user asks. PayHandlers reads the last order and can
 * mark it paid. The tests keep the controller so pause, resume and destroy can be driven, and they
 * read private fields such as checkNum, startTime and trade_no through reflection.
 */
package com.jalririo.yingyudiandu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MySVipBuyActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.PayHandlers;
import standin.Server;
import standin.Store;

/** WeChat H5 pay (PayInfoActivity), started as the buying screens start it; no WeChat pays here. */
public class PayInfoActivityTest extends BuyTestBase {

    /**
     * Holds the controller from the latest open(), so tests can drive that screen's lifecycle;
     * each open() replaces it.
     */
    private ActivityController<PayInfoActivity> controller;

    private PayInfoActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PayInfoActivity.class, intent).setup();
        return controller.get();
    }

    /** The order's page, loaded once the server placed the order. */
    private String ordered(PayInfoActivity a) {
        // A loaded URL means the server placed the order, and its trade number is then the last
        // one PayHandlers recorded.
        await("the order", () -> web(a).getLastLoadedUrl() != null);
        return PayHandlers.lastOrder();
    }

    private static Dialog shown(String text) {
        // Waits for the newest dialog to be showing with this text in its message view, then
        // returns it for clicking.
        await(text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buyactivity_sure_aler_tv1)));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSvipOrderGoesToWeChatAndCountsOnlyOnceTheServerHasItPaid() throws Exception {
        String uid = signIn("13811100001");
        Store.User user = server.store.byUid(uid);
        server.store.addPoints(user, 600, "签到"); // level 2: 9.5折
        installWeChat();
        MySVipBuyActivity buy = Robolectric.buildActivity(MySVipBuyActivity.class, svip("98.00", "9800")).setup().get();
        // 98 − 10 = 88, and 9.5折 of 88 is 83.60, so 14.40 off in all.
        await("the discounts", () -> text(buy.getWindow().getDecorView(), R.id.tv_course_pay_sure).startsWith("￥83.60(优惠14.40元)"));
        click(buy.findViewById(R.id.tv_course_pay_sure));
        ShadowActivity.IntentForResult pay = shadowOf(buy).getNextStartedActivityForResult();
        // Started for a result with request code 1; payinfotype 4 and discount 0.95 mark the SVIP
        // order, and paytype is stored as 7.
        assertEquals(1, pay.requestCode);
        assertEquals(4, pay.intent.getIntExtra("payinfotype", 0));
        assertEquals("83.60", pay.intent.getStringExtra("money"));
        assertEquals("14", pay.intent.getStringExtra("did"));
        assertEquals("0.95", pay.intent.getStringExtra("discount"));
        assertEquals("7", SharepUtils.getString_info(app, "paytype"));

        // calling WeChat: back is held; the order carries its kind and goods at the server's amount
        PayInfoActivity a = open(pay.intent);
        assertEquals("正在调起微信...", title(a));
        // onKeyDown returns true for back while WeChat is being called, and the screen stays open.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        String tradeNo = ordered(a);
        Server.Request order = asked("main_h5_wxpay_pay", uid).get(0);
        assertEquals("buyvipbig", order.get("type"));
        assertEquals("1", order.get("goods_id"));
        assertEquals("h5", order.get("paytype"));
        // The web view loads the server's pay page for exactly this trade number.
        assertEquals(server.base + "/h5pay/" + tradeNo, web(a).getLastLoadedUrl());

        // the page hands the order to WeChat; coming back, the confirm page checks once: unpaid
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(payPage(a), PayHandlers.weixinUrl(tradeNo)));
        Intent wechat = nextStarted(a);
        assertEquals(Intent.ACTION_VIEW, wechat.getAction());
        assertEquals(PayHandlers.weixinUrl(tradeNo), wechat.getDataString());
        // Pausing and resuming as if back from WeChat switches the title to 确认支付 and sends one
        // check for the trade; the idle wait shows no success panel follows.
        controller.pause().resume();
        assertEquals("确认支付", title(a));
        await("one check", () -> server.requests("main_h5_check_pay").stream().anyMatch(r -> tradeNo.equals(r.get("trade_no"))));
        idle(100);
        assertEquals(View.GONE, a.findViewById(R.id.li_payinfo_success).getVisibility());

        // 已完成支付 polls; leaving the app ends the poll, coming back starts it again; the test's
        // own call on the server pays the order; about 4 s later it leaves with 1
        click(a.findViewById(R.id.recharge_score_bt));
        assertEquals("查询支付结果", title(a));
        // checkNum counts the poll's failed checks; it is read before pausing so that one more
        // check landing afterwards can be seen.
        int failed = ReflectionHelpers.getField(a, "checkNum");
        controller.pause();
        Thread.sleep(3000);
        await("the poll's last check", () -> (int) ReflectionHelpers.getField(a, "checkNum") > failed);
        controller.resume();
        assertFalse(user.svip);
        // Marks the order paid on the server; the next poll shows the success panel, stores
        // ispaysuccess as 1 and later finishes with 1.
        PayHandlers.pay(server, tradeNo);
        await("paid", () -> a.findViewById(R.id.li_payinfo_success).getVisibility() == View.VISIBLE);
        assertEquals("1", SharepUtils.getString_info(app, "ispaysuccess"));
        await("the way back", a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());

        // the buying screen hands the result on; SVIP is the user's, the points untouched
        shadowOf(buy).receiveResult(pay.intent, 1, null);
        // Passing result 1 back finishes the buying screen with 1 too; SVIP was paid in money, so
        // the 600 points stay.
        assertTrue(buy.isFinishing());
        assertEquals(1, shadowOf(buy).getResultCode());
        GetSVipInfo.getSVipInfo(app);
        await("SVIP", () -> GetSVipInfo.judgeSVipInfo(app));
        assertEquals(600, user.integral);
    }

    @Test
    public void leavingBeforeThePaymentIsSeenReportsNotPaid() throws Exception {
        String uid = signIn("13811100002");
        installWeChat();
        CepingBuyActivity ceping = Robolectric.buildActivity(CepingBuyActivity.class, new Intent(app, CepingBuyActivity.class)
                .putExtra("price", "9.9").putExtra("spoken_goods_id", "201").putExtra("is_buy", true)).setup().get();
        // The pack's WeChat price is 7.90, the money the order then sends along with type bst and
        // spoken_goods_id 201.
        await("the discounts", () -> text(ceping.getWindow().getDecorView(), R.id.tv_course_pay_sure).startsWith("￥7.90"));
        click(ceping.findViewById(R.id.tv_course_pay_sure));
        Intent pay = nextStarted(ceping);
        assertEquals(3, pay.getIntExtra("payinfotype", 0));
        PayInfoActivity a = open(pay);
        String tradeNo = ordered(a);
        Server.Request order = asked("main_h5_wxpay_pay", uid).get(0);
        assertEquals("bst", order.get("type"));
        assertEquals("201", order.get("spoken_goods_id"));
        assertEquals("7.90", order.get("money"));

        // paying again reuses the order for 10 minutes, then places a new one
        click(a.findViewById(R.id.buy_score_bt));
        // Within 10 minutes of startTime a second pay click reuses the order, so the server still
        // has one request.
        assertEquals(1, asked("main_h5_wxpay_pay", uid).size());
        // startTime is a count of seconds held as a string; moving it back 600 makes the order 10
        // minutes old, so the next click places a new order.
        ReflectionHelpers.setField(a, "startTime", String.valueOf(Long.parseLong((String) ReflectionHelpers.getField(a, "startTime")) - 600));
        click(a.findViewById(R.id.buy_score_bt));
        await("a new order", () -> !tradeNo.equals(ReflectionHelpers.getField(a, "trade_no")));
        String second = PayHandlers.lastOrder();
        assertEquals(server.base + "/h5pay/" + second, web(a).getLastLoadedUrl());

        // back from WeChat: the failed checks add up; the fourth brings 继续查询 / 取消查询
        controller.pause().resume();
        // Each pass waits for n − 1 checks of the second order, then triggers another as the poll
        // would; this gives checks 2, 3 and 4, and the fourth brings the retry dialog.
        for (int n = 2; n <= 4; n++) {
            int checks = n;
            await("check " + (n - 1), () -> server.requests("main_h5_check_pay").stream().filter(r -> second.equals(r.get("trade_no"))).count() == checks - 1);
            a.userCheckPay(true); // as the poll does
        }
        Dialog retry = shown("暂时未查询到支付结果，\n是否继续查询？");
        assertEquals("继续查询", text(retry.getWindow().getDecorView(), R.id.buyactivity_sure));
        // Cancel (取消查询) finishes the screen with 2.
        click(retry.getWindow().findViewById(R.id.buyactivity_cancel));
        assertTrue(a.isFinishing());
        assertEquals(2, shadowOf(a).getResultCode());

        // only checking (an order's trade_no): the poll starts at once; back asks first
        PayInfoActivity check = open(new Intent(app, PayInfoActivity.class).putExtra("trade_no", second));
        assertEquals("查询支付结果", title(check));
        await("a poll", () -> server.requests("main_h5_check_pay").stream().filter(r -> second.equals(r.get("trade_no"))).count() > 4);
        // Back now asks before leaving instead of closing.
        check.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog leave = shown("还未查询到支付结果\n如果退出可能导致支付失败");
        click(leave.getWindow().findViewById(R.id.buyactivity_cancel)); // 确定退出
        assertTrue(check.isFinishing());
        assertEquals(2, shadowOf(check).getResultCode());
        // Ends the check screen's lifecycle; the order was never paid, so spoken:201 is not among
        // the user's purchases.
        controller.pause().stop().destroy();
        assertFalse(server.store.byUid(uid).bought.contains("spoken:201"));
    }

    @Test
    public void theServerRefusesAnOrderWithoutItsKindOrAtAnotherAmount() {
        // the callers' old form (a String "type", no payinfotype): the order names no goods
        String uid = signIn("13811100003");
        // A String type without payinfotype sends no goods kind, so the server answers 缺少商品类型 and
        // no page loads.
        PayInfoActivity a = open(new Intent(app, PayInfoActivity.class).putExtra("type", "buybook").putExtra("book_id", "202")
                .putExtra("goods_id", "1").putExtra("money", "9.90"));
        await("the answer", () -> "缺少商品类型".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(web(a).getLastLoadedUrl());

        // a price that is not the book's (9.90, 8.90 with its coupon)
        open(new Intent(app, PayInfoActivity.class).putExtra("payinfotype", 1).putExtra("book_id", "202")
                .putExtra("goods_id", "1").putExtra("money", "0.01"));
        // 0.01 matches neither 9.90 nor 8.90, so the server answers 金额错误; both refused orders
        // still reached it as requests.
        await("the answer", () -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, asked("main_h5_wxpay_pay", uid).size());

        // signed in elsewhere: the login, for a result
        server.store.signIn("13811100003");
        PayInfoActivity elsewhere = open(new Intent(app, PayInfoActivity.class).putExtra("payinfotype", 1).putExtra("book_id", "202")
                .putExtra("goods_id", "1").putExtra("money", "9.90"));
        click(shown("检测到账号在其他设备登录，请重新登录").getWindow().findViewById(R.id.buyactivity_sure));
        ShadowActivity.IntentForResult login = shadowOf(elsewhere).getNextStartedActivityForResult();
        assertEquals(LoginActivityNew.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with request code 1.
        assertEquals(1, login.requestCode);
    }
}
