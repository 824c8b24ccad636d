package com.jalririo.yingyudiandu.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.jalririo.yingyudiandu.MeTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.activity.MySVipBuyActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.stream.Collectors;

import standin.Server;

/** What the buying tests share: WeChat installed or not, the pay page, the user's requests. */
public abstract class BuyTestBase extends MeTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    /** A WeChat app on the device (there is none here unless a test installs one). */
    protected void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The requests of this user to the NetConfig name (the server serves every test). */
    protected static List<Server.Request> asked(String name, String uid) {
        return server.requests(name).stream().filter(r -> uid.equals(r.get("uid"))).collect(Collectors.toList());
    }

    /** The SVIP card's buying screen with the extras it reads (its caller, the SVIP screen, is a plain one). */
    protected Intent svip(String price, String integral) {
        return new Intent(app, MySVipBuyActivity.class).putExtra("img", server.file("pay_svip.png")).putExtra("goods_id", "1")
                .putExtra("youxiaoqi", "365").putExtra("price", price).putExtra("integral", integral);
    }

    /** The pay screen's web view (the served TBS view runs over Robolectric's WebView). */
    protected static WebView payPage(PayInfoActivity a) {
        return (WebView) ((X5WebView) ((android.view.ViewGroup) a.findViewById(R.id.webView1)).getChildAt(0)).getView();
    }

    protected static ShadowWebView web(PayInfoActivity a) {
        return shadowOf(payPage(a));
    }

    protected static String title(Activity a) {
        return text(a.getWindow().getDecorView(), R.id.tv_home_title);
    }
}
