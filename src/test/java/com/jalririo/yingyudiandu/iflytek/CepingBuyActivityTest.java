/*
 * Checks what the evaluation pack's buying screen shows for a price of 9.9 with goods id 201, for
 * an account that has enough points and for one that does not. The points account gets a points
 * price. The other gets the WeChat price less a 2.00 coupon, and tapping pay then shows the toast
 * about WeChat not being installed.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The evaluation pack's buying screen (its buying jobs belong to the buying issue). */
public class CepingBuyActivityTest extends AppTestBase {

    /**
     * Starts the screen as the follow-read screen does and waits until the remaining-points label
     * starts with "剩余", because that text only shows up once the discount info has come back from
     * the test server.
     */
    private CepingBuyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CepingBuyActivity.class).putExtra("price", "9.9")
                .putExtra("spoken_goods_id", "201").putExtra("is_buy", true);
        CepingBuyActivity a = Robolectric.buildActivity(CepingBuyActivity.class, intent).setup().get();
        await("the discount info", () -> text(a.getWindow().getDecorView(), R.id.tv_course_pay_jifen).startsWith("剩余"));
        return a;
    }

    @Test
    public void showsThePointsPriceOrTheWeChatPriceWithTheCoupon() {
        String uid = signIn("13500000001");
        server.store.addPoints(server.store.byUid(uid), 2000, "test");
        View root = open().getWindow().getDecorView();
        assertEquals("剩余：2000", text(root, R.id.tv_course_pay_jifen));
        assertEquals("990积分/确认支付", text(root, R.id.tv_course_pay_sure)); // 9.90 yuan is 990 points

        // A second account, not given the 2000 points, so the screen falls back to the WeChat
        // price: 9.90 less the 2.00 coupon is 7.90.
        signIn("13500000002");
        CepingBuyActivity shortOfPoints = open();
        root = shortOfPoints.getWindow().getDecorView();
        assertEquals("减￥2.00", text(root, R.id.tv_youhui_money));
        assertEquals("￥7.90(优惠2.00元)/确认支付", text(root, R.id.tv_course_pay_sure));
        // With the WeChat price, the pay tap goes to WeChat, which the test device does not have.
        shortOfPoints.findViewById(R.id.tv_course_pay_sure).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
