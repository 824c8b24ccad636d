/*
 * Robolectric tests of AdShow with ad SDKs that never fill, so each request walks its fallback
 * chain and ends in its failure callback. placement stores a one-node source list and an IS_MIX
 * flag for a position. tried maps ADShow_Log messages back to networks, giving the order they were
 * tried. The calls counters and the interstitial event list record which callbacks fired, and Host
 * is a minimal BaseActivity whose empty FrameLayout receives the ads.
 */
package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ads.AdShow;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.base.ads.util.GroMoreSplashUtils;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** AdShow against the ad SDKs that never fill: the fallback chains, the prompt, the placeholder image. */
public class BaseAdTest extends AppTestBase {

    /**
     * A BaseActivity whose only content is an empty FrameLayout, so any ad view added to it shows
     * in its child count; BaseActivityTest uses it as well.
     */
    public static class Host extends BaseActivity {
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
        }
    }

    /**
     * Each row pairs the start of a failure log message with its network, covering the feed,
     * splash and interstitial messages. Log lines that match no row are ignored by tried.
     */
    private static final String[][] FAILURES = {
            {"广点通信息流广告拉取失败", "GDT"}, {"穿山甲广告拉取失败", "TT"}, {"BEIZI广告获取失败", "BeiZi"},
            {"广点通开屏广告拉取失败", "GDT"}, {"穿山甲开屏广告加载失败", "TT"}, {"加载BeiZi广告失败", "BeiZi"},
            {"广点通插屏广告拉取失败", "GDT"}, {"插屏广告广告拉取失败", "TT"}};

    private Host host;
    /**
     * Callback counts: index 0 for fail, 1 for result and 2 for gone or dismissed.
     */
    private final int[] calls = new int[3];

    @Before
    public void openAHost() {
        // Logging is switched on so AdShow's failure messages land in ShadowLog, where tried reads
        // them.
        LogU.setEnableLog(true);
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** The placement's sources as MainActivity keeps them from the ads config: one network, its placeholder image. */
    private static void placement(Context context, String position, int source, boolean mix, String img) {
        // The single AdsNode's id is "pos-" plus the source number, and it carries the given
        // placeholder image.
        List<AdsNode> nodes = List.of(new AdsNode("pos-" + source, "ad", source, img, "", 100));
        SharepUtils.setString_ads_info(context, new Gson().toJson(nodes), position);
        // The mix flag is kept under the position name followed by IS_MIX.
        SharepUtils.setBoolean(context, position + "IS_MIX", mix);
    }

    /** The networks that reported no fill, in order. */
    private static List<String> tried() {
        List<String> networks = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADShow_Log")) {
            for (String[] failure : FAILURES) {
                // A prefix match lets messages with trailing details still count.
                if (item.msg.startsWith(failure[0])) {
                    networks.add(failure[1]);
                }
            }
        }
        return networks;
    }

    private AdShow.GetAdListener feedListener() {
        return new AdShow.GetAdListener() {
            public void fail() {
                calls[0]++;
            }

            public void result() {
                calls[1]++;
            }

            public void gone() {
                calls[2]++;
            }
        };
    }

    @Test
    public void feedAdsFallBackThroughTheNetworksThenFail() {
        // Each case is source, mix flag and the expected network order. For example, source 2 with
        // mix tries BeiZi, TT, GDT, and without mix BeiZi, TT. Every case must report fail once
        // and add no view.
        Object[][] cases = {{0, true, "GDT,TT"}, {0, false, "GDT"}, {1, true, "TT,GDT"}, {1, false, "TT"},
                {2, true, "BeiZi,TT,GDT"}, {2, false, "BeiZi,TT"}};
        // ads_channel "0" lets the networks be asked; "1" later makes addAd fail at once with no
        // network logged.
        SharepUtils.setString_info(host, "0", "ads_channel");
        for (Object[] c : cases) {
            placement(host, "app_xuexiziliao_bottom", (int) c[0], (boolean) c[1], "");
            ShadowLog.reset();
            calls[0] = 0;
            new AdShow().addAd(host.container, host, "app_xuexiziliao_bottom", feedListener());
            idle(1000);
            assertEquals("source " + c[0] + " mix " + c[1], c[2], String.join(",", tried()));
            assertEquals(1, calls[0]);
            assertEquals(0, host.container.getChildCount());
        }
        // ads off for the channel: no network is asked
        SharepUtils.setString_info(host, "1", "ads_channel");
        ShadowLog.reset();
        calls[0] = 0;
        new AdShow().addAd(host.container, host, "app_xuexiziliao_bottom", feedListener());
        idle(1000);
        assertEquals(1, calls[0]);
        assertTrue(tried().isEmpty());
    }

    @Test
    public void splashAdsFallBackThenFailOnce() {
        // Splash chains differ from the feed ones. Source 0 with mix logs GDT twice (GDT, TT,
        // GDT), and source 2 without mix stops at BeiZi.
        Object[][] cases = {{0, true, "GDT,TT,GDT"}, {0, false, "GDT"}, {1, true, "TT,GDT"}, {1, false, "TT"},
                {2, true, "BeiZi,TT,GDT"}, {2, false, "BeiZi"}};
        for (Object[] c : cases) {
            placement(host, "app_lanch", (int) c[0], (boolean) c[1], "");
            ShadowLog.reset();
            calls[0] = 0;
            new AdShow().addSplashAD(host, host, null, host.container, "app_lanch", 5000, new AdShow.GetSplashAdListener() {
                public void fail() {
                    calls[0]++;
                }

                public void onADDismissed() {
                    calls[2]++;
                }

                public void onADTick(long l) {
                }
            });
            idle(1000);
            assertEquals("source " + c[0] + " mix " + c[1], c[2], String.join(",", tried()));
            assertEquals(1, calls[0]);
        }
        // No splash case ever reports a dismissal.
        assertEquals(0, calls[2]);
        // the GroMore splash request names the Pangle network
        GMNetworkRequestInfo info = GroMoreSplashUtils.getGroMoreNetworkRequestInfo();
        assertTrue(info instanceof PangleNetworkRequestInfo);
        assertEquals("SPLASH_AD_UNIT_ID", info.getAdUnitId());
    }

    /**
     * An ordered record of interstitial callbacks, compared as a whole list.
     */
    private final List<String> interstitial = new ArrayList<>();

    private AdShow.GetInteractionAdListener interstitialListener() {
        return new AdShow.GetInteractionAdListener() {
            public void fail() {
                interstitial.add("fail");
            }

            public void result() {
                interstitial.add("result");
            }

            public void loadSuccess() {
                interstitial.add("loadSuccess");
            }

            public void showLoading() {
                interstitial.add("showLoading");
            }

            public void gone() {
                interstitial.add("gone");
            }
        };
    }

    /** The placeholder image dialog (a wait dialog shows over it while the image loads). */
    private static Dialog placeholder() {
        // The placeholder dialog is found among all shown dialogs by its iv_youhui view, because
        // the latest dialog may be the wait dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.iv_youhui) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no placeholder image dialog");
    }

    @Test
    public void theInterstitialPromptOffersVipThenShowsThePlaceholderImage() {
        // The placeholder image is the server's boot.png, and the prompt is requested with the
        // true flag.
        placement(host, "app_diandu_insert", 0, true, server.file("boot.png"));
        new AdShow().addInteractionAD(host, host, "app_diandu_insert", true, interstitialListener());
        Dialog prompt = ShadowDialog.getLatestDialog();
        View root = prompt.getWindow().getDecorView();
        assertTrue(prompt.isShowing());
        assertTrue(text(root, R.id.tv_ceping_prompt).startsWith("提示：本书为免费图书"));
        assertEquals("继续浏览", text(root, R.id.buyactivity_sure));
        assertEquals("付费去广告", text(root, R.id.buyactivity_cancel));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_bottom).getVisibility());
        // While the prompt is still up, both networks fail in turn, and fail is reported once.
        idle(1000);
        assertEquals("GDT,TT", String.join(",", tried()));
        assertEquals(List.of("fail"), interstitial);

        // 付费去广告 opens the VIP page and leaves the prompt up
        root.findViewById(R.id.buyactivity_cancel).performClick();
        Intent vip = nextStarted(host);
        assertEquals(MyVipActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(prompt.isShowing());

        // 继续浏览 after every network failed: the placeholder image of <position>IMG
        root.findViewById(R.id.buyactivity_sure).performClick();
        assertFalse(prompt.isShowing());
        Dialog image = placeholder();
        ImageView close = image.findViewById(R.id.iv_close);
        // The close button shows only once the image has loaded.
        await("the placeholder image", () -> close.getVisibility() == View.VISIBLE);
        assertTrue(((ImageView) image.findViewById(R.id.iv_youhui)).getDrawable() != null);
        // Loading the placeholder adds showLoading and then result after the earlier fail.
        assertEquals(List.of("fail", "showLoading", "result"), interstitial);
        close.performClick();
        assertFalse(image.isShowing());

        // the bottom row of a new prompt leaves the screen
        new AdShow().addInteractionAD(host, host, "app_diandu_insert", true, interstitialListener());
        // A click on the prompt's bottom row finishes the host screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutThePromptAFailedPlaceholderReportsFail() {
        // Source 1 without mix tries only TT. The image points at a missing file, so the
        // placeholder never shows and fail stays the only callback.
        placement(host, "app_game_insert", 1, false, server.file("ads_missing.png"));
        new AdShow().addInteractionAD(host, host, "app_game_insert", false, interstitialListener());
        idle(1000);
        assertEquals("TT", String.join(",", tried()));
        Dialog image = placeholder();
        await("the failed placeholder", () -> interstitial.contains("fail"));
        assertFalse(image.isShowing());
        assertEquals(List.of("fail"), interstitial);
    }
}
