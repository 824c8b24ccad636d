package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The evaluation pack's buying screen shows the user's points, coupon and level discount. */
public class CepingBuyActivityTest extends AppTestBase {

    private CepingBuyActivity open(boolean isBuy) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CepingBuyActivity.class);
        intent.putExtra("price", "9.9");
        intent.putExtra("img2", server.file("share.png"));
        intent.putExtra("spoken_goods_id", "201");
        intent.putExtra("is_buy", isBuy);
        intent.putExtra("description", "口语测评 30次");
        CepingBuyActivity activity = Robolectric.buildActivity(CepingBuyActivity.class, intent).setup().get();
        await("the discount info", () -> text(activity.getWindow().getDecorView(), R.id.tv_course_pay_jifen).startsWith("剩余"));
        return activity;
    }

    @Test
    public void enoughPointsExchangeThePack() {
        String uid = signIn("13500000001");
        standin.Store.User user = server.store.byUid(uid);
        server.store.addPoints(user, 2000, "test");
        CepingBuyActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        assertEquals("剩余：2000", text(root, R.id.tv_course_pay_jifen));
        assertEquals("990积分/确认支付", text(root, R.id.tv_course_pay_sure));
        assertEquals("口语测评 30次", text(root, R.id.tv_cover_tishi1));

        activity.findViewById(R.id.tv_course_pay_sure).performClick();
        await("the exchange", activity::isFinishing);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1010, user.integral);
    }

    @Test
    public void shortOfPointsPaysByWeChatWithTheCoupon() {
        signIn("13500000002");
        CepingBuyActivity activity = open(true);
        View root = activity.getWindow().getDecorView();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_youhui).getVisibility());
        assertEquals("减￥2.00", text(root, R.id.tv_youhui_money));
        assertEquals("￥7.90(优惠2.00元)/确认支付", text(root, R.id.tv_course_pay_sure));

        activity.findViewById(R.id.re_pay_jifen).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("积分不足\n购买此评测包需要990积分", text(dialog.getWindow().getDecorView(), R.id.tv_ceping_prompt));
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        assertEquals(WXPayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.tv_course_pay_sure).performClick();
        assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());

        CepingBuyActivity notYet = open(false);
        notYet.findViewById(R.id.tv_course_pay_sure).performClick();
        assertEquals("您还有评测次数，请用完后再购买", ShadowToast.getTextOfLatestToast());
        assertTrue(!notYet.isFinishing());
    }
}
