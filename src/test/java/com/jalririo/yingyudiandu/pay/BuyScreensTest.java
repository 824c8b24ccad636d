/*
 * Drives the buying screens for the SVIP card, reading books, video courses and evaluation packs
 * against the shared test server. The tests check the prices and discounts each screen shows, the
 * points and WeChat paths, the not-enough-points dialog, free items and the login prompts. Each
 * test signs a phone in through user() and opens a screen with the extras its real caller passes.
 * It then waits through loaded() for the balance to arrive and asserts on the screen, on the
 * store's user record and on the requests the server logged. Results between screens are handed
 * over with receiveResult, since each activity is built on its own.
 */
package com.jalririo.yingyudiandu.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverPayActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBuyActivity;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipBuyActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The buying screens: points, the not-enough-points dialog, free items, the WeChat hand-over, logins. */
public class BuyScreensTest extends BuyTestBase {

    /**
     * Reads the text of a view by id from the activity's window.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Returns the activity only once its points label starts with 剩余, meaning the balance request
     * has come back; assertions made earlier would race that request.
     */
    private static <T extends Activity> T loaded(ActivityController<T> c) {
        await("the points", () -> shown(c.get(), R.id.tv_course_pay_jifen).startsWith("剩余"));
        return c.get();
    }

    /**
     * Signs the phone in and returns its store record; points are added as one 签到 entry only when
     * positive, so a zero-point user gets no points history.
     */
    private Store.User user(String phone, int points) {
        Store.User user = server.store.byUid(signIn(phone));
        if (points > 0) {
            server.store.addPoints(user, points, "签到");
        }
        return user;
    }

    /** The book's buying screen as the reader opens it (ReadingContentActivity.buy_book). */
    private Intent book(String id, String point, String yuan) {
        return new Intent(app, ReadingBuyActivity.class).putExtra("book_id", id).putExtra("book_title", "外研英语三年级上册")
                .putExtra("book_famous", server.file("reading_cover_" + id + ".png")).putExtra("book_banben", "外研版")
                .putExtra("days", "365").putExtra("price_point", point).putExtra("price_yuan", yuan);
    }

    /**
     * Opens the bought list and waits until its first row shows the given expiry text; chip is the
     * child index in the rv_select bar to click first, and 0 clicks nothing.
     */
    private void boughtListShows(int chip, String row) {
        BuyMainActivity list = Robolectric.buildActivity(BuyMainActivity.class).setup().get();
        if (chip > 0) {
            click(((RecyclerView) list.findViewById(R.id.rv_select)).getChildAt(chip));
        }
        RecyclerView rows = list.findViewById(R.id.rv_buy);
        await(row, () -> rows.getChildCount() > 0 && row.equals(((TextView) rows.getChildAt(0).findViewById(R.id.tv_guoqutime)).getText().toString()));
    }

    @Test
    public void svipShowsItsDiscountsAndIsBoughtWithPointsOnceTheBalanceCoversIt() {
        Store.User user = user("13811200001", 2000); // level 3: 9折
        ActivityController<MySVipBuyActivity> c = Robolectric.buildActivity(MySVipBuyActivity.class, svip("98.00", "9800")).setup();
        MySVipBuyActivity a = loaded(c);
        // The discount level is fetched for this user with type 4 on this screen.
        assertEquals("4", asked("discount_getlevel", user.uid).get(0).get("type"));
        assertEquals("剩余：2000", shown(a, R.id.tv_course_pay_jifen));
        assertTrue(shown(a, R.id.tv_cover_tishi1).contains("有效期为365天"));
        // Worked through: 98.00 less the 10.00 coupon is 88.00, 9折 of that takes 8.80 more, so
        // 18.80 off in all and 79.20 to pay.
        assertEquals("减￥10.00", shown(a, R.id.tv_youhui_money));
        assertEquals("3级用户优惠", shown(a, R.id.tv_youhui_dengji));
        assertEquals("享9.0折减￥8.8", shown(a, R.id.tv_youhui_zhekou));
        assertEquals("累计：减￥18.80", shown(a, R.id.tv_youhui_zong));
        assertEquals("￥79.20(优惠18.80元)/确认支付", shown(a, R.id.tv_course_pay_sure));

        // too few points: top up or do tasks; back on the screen the balance is asked again
        click(a.findViewById(R.id.re_pay_jifen));
        // 2000 points are short of 9800, so choosing points opens this dialog instead.
        assertEquals("积分不足\n解锁VIP需要9800积分", dialogText(R.id.tv_ceping_prompt));
        // The dialog's confirm button leads to the top-up screen WXPayActivity.
        click(dialog().findViewById(R.id.buyactivity_sure));
        assertEquals(WXPayActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // The points are granted on the server while the screen is away; 2000 + 8000 = 10000,
        // which the screen only learns once the return path below asks the balance again.
        server.store.addPoints(user, 8000, "任务");
        // Runs the stop-and-return lifecycle so the screen's return path executes.
        c.pause().stop().restart().start().resume();
        await("the new balance", () -> shown(a, R.id.tv_course_pay_jifen).equals("剩余：10000"));

        click(a.findViewById(R.id.re_pay_jifen));
        assertEquals("9800积分/确认支付", shown(a, R.id.tv_course_pay_sure));
        // With points chosen the discount panel is hidden; switching back to WeChat restores both
        // the panel and the discounted price.
        assertEquals(View.GONE, a.findViewById(R.id.ll_youhui).getVisibility());
        click(a.findViewById(R.id.re_pay_weixin));
        assertEquals("￥79.20(优惠18.80元)/确认支付", shown(a, R.id.tv_course_pay_sure));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_youhui).getVisibility());
        click(a.findViewById(R.id.re_pay_jifen));
        // Paying with points finishes with result 1 and leaves 10000 − 9800 = 200.
        click(a.findViewById(R.id.tv_course_pay_sure));
        await("bought", a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(user.svip);
        assertEquals(200, user.integral);
        // The first entry of the user's points history is the exchange.
        assertEquals("兑换超级会员", user.points.get(0).get("title"));
    }

    @Test
    public void svipBoughtFromTheEvaluationPacksScreenClosesItOnReturn() {
        Store.User user = user("13811200009", 10000);
        // Fetches the SVIP settings, which are stored as svip_config 1 before the packs screen
        // opens.
        GetSVipInfo.getSVipInfo(app); // as the main screen does on its resume
        await("the SVIP offer", () -> "1".equals(SharepUtils.getString_info(app, "svip_config")));
        // the evaluation packs as the follow-read screen opens them (IfiytekMainActivity.buyVas)
        ActivityController<CepingBuyActivity> packs = Robolectric.buildActivity(CepingBuyActivity.class, new Intent(app, CepingBuyActivity.class)
                .putExtra("price", "9.9").putExtra("spoken_goods_id", "201").putExtra("is_buy", false)).setup();
        loaded(packs);
        // ll_tuijian starts the SVIP offer screen, which is then built from that started intent.
        click(packs.get().findViewById(R.id.ll_tuijian));
        MySVipActivity offer = Robolectric.buildActivity(MySVipActivity.class, nextStarted(packs.get())).setup().get();
        // The packs screen is stopped while the offer is in front, so resuming it later runs its
        // return path.
        packs.pause().stop();
        await("the offer", () -> offer.findViewById(R.id.tv_svip_buy).getVisibility() == View.VISIBLE);
        assertEquals("超级会员 年卡", shown(offer, R.id.tv_svip_name));
        click(offer.findViewById(R.id.tv_svip_buy));
        ShadowActivity.IntentForResult buy = shadowOf(offer).getNextStartedActivityForResult();
        // The offer starts the buying screen for a result with exactly the extras svip("98.00",
        // "9800") builds, compared as bundle text.
        assertEquals(svip("98.00", "9800").getExtras().toString(), buy.intent.getExtras().toString());

        // back from the buying screen: the offer stays
        MySVipBuyActivity back = loaded(Robolectric.buildActivity(MySVipBuyActivity.class, buy.intent).setup());
        back.onBackPressed();
        // Results are handed over by hand because each screen is built separately; the code from a
        // back press leaves the offer open.
        shadowOf(offer).receiveResult(buy.intent, shadowOf(back).getResultCode(), null);
        assertFalse(offer.isFinishing());

        MySVipBuyActivity a = loaded(Robolectric.buildActivity(MySVipBuyActivity.class, buy.intent).setup());
        click(a.findViewById(R.id.re_pay_jifen));
        click(a.findViewById(R.id.tv_course_pay_sure));
        await("bought", a::isFinishing);
        shadowOf(offer).receiveResult(buy.intent, shadowOf(a).getResultCode(), null);
        assertTrue(user.svip);
        // it ends once the SVIP state is stored, and the packs screen closes on its resume
        await("the SVIP state", offer::isFinishing);
        assertEquals(1, shadowOf(offer).getResultCode());
        assertTrue(GetSVipInfo.judgeSVipInfo(app));
        // Resuming the packs screen now that SVIP is held makes it finish.
        packs.restart().start().resume();
        assertTrue(packs.get().isFinishing());
    }

    @Test
    public void svipAsksForALoginAndLeavesAFreeItemToTheServer() {
        // not signed in: declining the login ends with 2
        MySVipBuyActivity out = Robolectric.buildActivity(MySVipBuyActivity.class, svip("98.00", "9800")).setup().get();
        // The signed-out prompt appears asynchronously, hence the wait for both a dialog and its
        // text.
        await("the prompt", () -> dialog() != null && "请先登录".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
        click(dialog().findViewById(R.id.buyactivity_cancel));
        assertTrue(out.isFinishing());
        assertEquals(2, shadowOf(out).getResultCode());

        // signed in elsewhere: after the login the screen loads; no WeChat here; back ends with 3
        Store.User user = user("13811200002", 0);
        // A second store sign-in for the same phone makes the app's session the outdated one,
        // which the screen reports as a login on another device.
        server.store.signIn("13811200002");
        ActivityController<MySVipBuyActivity> c = Robolectric.buildActivity(MySVipBuyActivity.class, svip("98.00", "9800")).setup();
        MySVipBuyActivity a = c.get();
        await("the prompt", () -> "检测到账号在其他设备登录，请重新登录".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
        click(dialog().findViewById(R.id.buyactivity_sure));
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivityNew.class.getName(), login.intent.getComponent().getClassName());
        // Signs the app in again before returning 1 from the login, so the screen's reload uses a
        // live session.
        signIn("13811200002");
        shadowOf(a).receiveResult(login.intent, 1, null);
        loaded(c);
        // WeChat is not installed in this test, so confirming the WeChat price only shows a toast.
        click(a.findViewById(R.id.tv_course_pay_sure));
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertEquals(3, shadowOf(a).getResultCode());

        // a free item goes to the points exchange (not to WeChat), where the server's price counts
        MySVipBuyActivity free = loaded(Robolectric.buildActivity(MySVipBuyActivity.class, svip("0", "0")).setup());
        assertEquals(View.GONE, free.findViewById(R.id.re_pay).getVisibility());
        click(free.findViewById(R.id.tv_course_pay_sure));
        await("the answer", () -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", asked("exchange_svip_jifen", user.uid).get(0).get("goods_id"));
        assertFalse(free.isFinishing());
        assertFalse(user.svip);
    }

    @Test
    public void aBookAsksASignedOutUserToSignInAndThenShowsThePoints() {
        // Opened while signed out, the book screen prompts for a login first.
        ReadingBuyActivity a = Robolectric.buildActivity(ReadingBuyActivity.class, book("202", "100", "9.9")).setup().get();
        await("the prompt", () -> dialog() != null && "请先登录".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
        click(dialog().findViewById(R.id.buyactivity_sure));
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        // signInOn runs the login screen for the started intent as this phone; its result code
        // goes back to the book screen, which then loads the balance.
        shadowOf(a).receiveResult(login.intent, shadowOf(signInOn(login.intent, "13811200007").get()).getResultCode(), null);
        await("the points", () -> shown(a, R.id.tv_course_pay_jifen).startsWith("剩余"));
    }

    @Test
    public void aBookIsBoughtWithPointsOrHandedToWeChatAndAFreeBookStaysFree() {
        Store.User user = user("13811200003", 100);
        // 100 points cover the 100-point book exactly, so the confirm button offers points at once
        // and the balance ends at 0.
        ReadingBuyActivity a = loaded(Robolectric.buildActivity(ReadingBuyActivity.class, book("202", "100", "9.9")).setup());
        assertEquals("100积分/￥9.90", shown(a, R.id.tv_price));
        assertEquals("100积分/确认支付", shown(a, R.id.tv_course_pay_sure));
        click(a.findViewById(R.id.tv_course_pay_sure));
        await("bought", a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        assertTrue(user.bought.contains("book:202"));
        assertEquals(0, user.integral);
        // The bought book heads the list with the 365 days passed in the extras.
        boughtListShows(0, "365天后过期");

        // short of points: WeChat with the book's coupon; the dialog offers tasks
        Store.User poor = user("13811200004", 0);
        // Installed so the WeChat confirm starts the pay screen instead of the not-installed
        // toast.
        installWeChat();
        ReadingBuyActivity b = loaded(Robolectric.buildActivity(ReadingBuyActivity.class, book("202", "100", "9.9")).setup());
        // The book's coupon: 9.90 − 1.00 = 8.90, the amount later passed on as money.
        assertEquals("减￥1.00", shown(b, R.id.tv_youhui_money));
        assertEquals("￥8.90(优惠1.00元)/确认支付", shown(b, R.id.tv_course_pay_sure));
        click(b.findViewById(R.id.re_pay_jifen));
        assertEquals("积分不足\n解锁本书需要100积分", dialogText(R.id.tv_ceping_prompt));
        // Cancel on this dialog opens the task list.
        click(dialog().findViewById(R.id.buyactivity_cancel));
        assertEquals(TaskActivity.class.getName(), nextStarted(b).getComponent().getClassName());
        click(b.findViewById(R.id.tv_course_pay_sure));
        ShadowActivity.IntentForResult pay = shadowOf(b).getNextStartedActivityForResult();
        // payinfotype 1 marks a book order, as 2, 3 and 4 mark course, evaluation pack and SVIP
        // orders in the other tests.
        assertEquals(1, pay.intent.getIntExtra("payinfotype", 0));
        assertEquals("202", pay.intent.getStringExtra("book_id"));
        assertEquals("8.90", pay.intent.getStringExtra("money"));
        assertEquals("11", pay.intent.getStringExtra("did"));
        PayInfoActivity order = Robolectric.buildActivity(PayInfoActivity.class, pay.intent).setup().get();
        // The pay screen places the order as it loads, and the type it sends is buybook.
        await("the order", () -> web(order).getLastLoadedUrl() != null);
        assertEquals("buybook", asked("main_h5_wxpay_pay", poor.uid).get(0).get("type"));
        // Result 2 from the pay screen is passed straight on as the book screen's own result.
        shadowOf(b).receiveResult(pay.intent, 2, null); // left unpaid
        assertEquals(2, shadowOf(b).getResultCode());
        assertFalse(poor.bought.contains("book:202"));

        // a free book: no pay choice; the points path at no cost
        ReadingBuyActivity free = loaded(Robolectric.buildActivity(ReadingBuyActivity.class, book("201", "0", "0")).setup());
        // A 0-priced book hides the pay choice and takes the points path at 0, which finishes the
        // screen and records the book as bought.
        assertEquals(View.GONE, free.findViewById(R.id.re_pay).getVisibility());
        click(free.findViewById(R.id.tv_course_pay_sure));
        await("taken", free::isFinishing);
        assertTrue(poor.bought.contains("book:201"));

        // bought meanwhile (SVIP through the offer): back on the screen it says so
        poor.svip = true;
        Intent ali = book("202", "100", "9.9").putExtra("isalibook", true);
        ActivityController<ReadingBuyActivity> c = Robolectric.buildActivity(ReadingBuyActivity.class, ali).setup();
        loaded(c);
        c.pause().stop().restart().start().resume();
        await("您已购买", () -> dialog() != null && dialog().isShowing() && "您已购买".equals(dialogText(R.id.tv_title)));
        click(dialog().findViewById(R.id.buyactivity_sure));
        assertEquals(1, shadowOf(c.get()).getResultCode());
    }

    @Test
    public void aCourseCountsItsCouponOnceAndIsBoughtWithPointsOrFreeOnlyWhenFree() {
        Store.User user = user("13811200005", 200);
        installWeChat();
        // The course cover for vid 1 starts the pay screen from its buy button, and that started
        // intent builds the pay screen.
        CourseCoverActivity cover = Robolectric.buildActivity(CourseCoverActivity.class, new Intent(app, CourseCoverActivity.class).putExtra("vid", "1")).setup().get();
        click(cover.findViewById(R.id.bt_cover_buy));
        ActivityController<CourseCoverPayActivity> c = Robolectric.buildActivity(CourseCoverPayActivity.class, nextStarted(cover)).setup();
        CourseCoverPayActivity a = c.get();
        // The course costs 110 points and the user's 200 cover it, so the points price shows
        // first.
        await("the price", () -> "110积分/确认支付".equals(shown(a, R.id.tv_course_pay_sure)));
        assertEquals("一年级英语：字母歌", shown(a, R.id.tv_course_title));
        click(a.findViewById(R.id.re_pay_weixin));
        // With WeChat chosen the screen shows 优惠2.00元 and ￥8.90 to pay.
        assertEquals("￥8.90(优惠2.00元)/确认支付", shown(a, R.id.tv_course_pay_sure));

        // back on the screen the discount is worked out again, not added to the last one
        c.pause().stop().restart().start().resume();
        // The return path asks discount_getlevel a second time and hides the panel again. The
        // WeChat price still shows 2.00 off, not the 4.00 that adding the same coupon twice would
        // give.
        await("again", () -> asked("discount_getlevel", user.uid).size() == 2 && a.findViewById(R.id.ll_youhui).getVisibility() == View.GONE);
        click(a.findViewById(R.id.re_pay_weixin));
        assertEquals("￥8.90(优惠2.00元)/确认支付", shown(a, R.id.tv_course_pay_sure));
        click(a.findViewById(R.id.tv_course_pay_sure));
        Intent pay = nextStarted(a);
        // payinfotype 2 goes with the course's goods_id 501 and video_type 1, and paytype is
        // stored as 6 at this point.
        assertEquals(2, pay.getIntExtra("payinfotype", 0));
        assertEquals("1", pay.getStringExtra("video_type"));
        assertEquals("501", pay.getStringExtra("goods_id"));
        assertEquals("8.90", pay.getStringExtra("money"));
        assertEquals("6", SharepUtils.getString_info(app, "paytype"));
        PayInfoActivity order = Robolectric.buildActivity(PayInfoActivity.class, pay).setup().get();
        // A loaded page means the server took the order.
        await("the order at the server's amount", () -> web(order).getLastLoadedUrl() != null);

        // points: bought, the course screen opens again
        click(a.findViewById(R.id.re_pay_jifen));
        click(a.findViewById(R.id.tv_course_pay_sure));
        // On success the screen shows a toast, reopens the course cover for the same vid and
        // finishes; 200 − 110 = 90 points are left.
        await("bought", () -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent again = nextStarted(a);
        assertEquals(CourseCoverActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("1", again.getStringExtra("vid"));
        assertTrue(a.isFinishing());
        assertTrue(user.bought.contains("course_1"));
        assertEquals(90, user.integral);

        // not enough for the next one; a free course goes the free way
        CourseCoverPayActivity next = Robolectric.buildActivity(CourseCoverPayActivity.class, new Intent(app, CourseCoverPayActivity.class).putExtra("vid", "3")).setup().get();
        await("the price", () -> shown(next, R.id.tv_course_pay_sure).startsWith("￥"));
        click(next.findViewById(R.id.re_pay_jifen));
        assertEquals("积分不足\n购买此视频需要130积分", dialogText(R.id.tv_ceping_prompt));
        // vid 2 is free: 0 points and no pay choice. Confirming calls
        // main_courselist_buyfreevideotype once and leaves the balance at 90.
        CourseCoverPayActivity free = Robolectric.buildActivity(CourseCoverPayActivity.class, new Intent(app, CourseCoverPayActivity.class).putExtra("vid", "2")).setup().get();
        await("the price", () -> "0积分/确认支付".equals(shown(free, R.id.tv_course_pay_sure)));
        assertEquals(View.GONE, free.findViewById(R.id.re_pay).getVisibility());
        click(free.findViewById(R.id.tv_course_pay_sure));
        await("taken", () -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, asked("main_courselist_buyfreevideotype", user.uid).size());
        assertEquals(90, user.integral);
    }

    @Test
    public void anEvaluationPackIsExchangedForPointsAndListedAsBought() {
        Store.User user = user("13811200006", 1000);
        // With is_buy true and 1000 points, the pack asks 990 points, leaves 1000 − 990 = 10, and
        // then heads the bought list under chip 1.
        CepingBuyActivity a = loaded(Robolectric.buildActivity(CepingBuyActivity.class, new Intent(app, CepingBuyActivity.class)
                .putExtra("price", "9.9").putExtra("spoken_goods_id", "201").putExtra("is_buy", true)).setup());
        assertEquals("990积分/确认支付", shown(a, R.id.tv_course_pay_sure));
        click(a.findViewById(R.id.tv_course_pay_sure));
        await("exchanged", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        assertEquals(10, user.integral);
        boughtListShows(1, "365天后过期");
    }
}
