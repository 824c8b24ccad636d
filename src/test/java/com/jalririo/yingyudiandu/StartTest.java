/*
 * Robolectric tests of StartActivity's launch flow. Each test builds the activity with an intent
 * and waits, through awaitStarted, until the next started intent names the expected screen. Stored
 * preferences choose the path: with no consent flag the privacy notice shows, with
 * home_yinsi_yindao "1" the boot image shows, and with app_lanch true a splash ad is tried first.
 * Server handlers are replaced or marked failing to drive the host-list failover and its retry
 * dialog, and push extras route the launch to a screen by kind. Handlers swapped in a test are put
 * back in a finally block.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.square.SquareContentActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Server;
import standin.StartHandlers;

/** StartActivity: consent, boot image, splash fallback, host failover, tab-bar flags, push launches. */
public class StartTest extends AppTestBase {

    /**
     * The application context, used to write preferences before any activity exists.
     */
    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static StartActivity start(Intent intent) {
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    /**
     * The check is polled because the next screen starts only after server replies and timers.
     * peekNextStartedActivity leaves the intent queued, so nextStarted can still read it
     * afterwards.
     */
    private static void awaitStarted(StartActivity activity, Class<?> screen) {
        await(screen.getSimpleName(), () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
    }

    @Test
    public void firstRunAsksForConsentAndItsLinksAndButtonsWork() {
        // With no consent flag stored, a first run must show the privacy notice.
        StartActivity activity = start(new Intent());
        await("the privacy notice", () -> activity.findViewById(R.id.start_yinsi).getVisibility() == View.VISIBLE);
        // the tab-bar flags of HOME_TABBAR are kept
        assertEquals("2", SharepUtils.getString_info(activity, "courseshownew"));
        assertEquals("60", SharepUtils.getString_info(activity, "spokentest_time"));

        TextView xieyi = activity.findViewById(R.id.tv_xieyi);
        // The agreement text must carry exactly two clickable spans. The first opens xieyi.html
        // and the second yinsi.html, both in X5Web2Activity under the URL extra.
        ClickableSpan[] links = ((Spanned) xieyi.getText()).getSpans(0, xieyi.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(xieyi);
        Intent web = nextStarted(activity);
        assertEquals(X5Web2Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base + "/files/xieyi.html", web.getStringExtra("URL"));
        links[1].onClick(xieyi);
        assertEquals(server.base + "/files/yinsi.html", nextStarted(activity).getStringExtra("URL"));

        // Agreeing starts MainActivity and finishes the start screen.
        activity.findViewById(R.id.tv_sure).performClick();
        awaitStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingTheConsentCloses() {
        StartActivity activity = start(new Intent());
        await("the privacy notice", () -> activity.findViewById(R.id.start_yinsi).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserSeesTheBootImageThenTheMainScreen() {
        // Storing "1" under home_yinsi_yindao marks consent as given, so the notice is skipped and
        // the boot image path runs.
        SharepUtils.setString_info(context(), "1", "home_yinsi_yindao");
        StartActivity activity = start(new Intent());
        View skip = activity.findViewById(R.id.skip);
        await("the boot image", () -> activity.findViewById(R.id.rl_allscreen).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // the countdown of the skip button ends on the main screen
        awaitStarted(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableTabBarAndBootAnswersStillLeadToTheMainScreen() {
        SharepUtils.setString_info(context(), "1", "home_yinsi_yindao");
        // An empty JSON body for the tab bar and an HTML body for the boot config make both
        // answers unreadable. server.on returns the handler it replaced, which the finally block
        // restores.
        Server.Handler tabbar = server.on("home_tabbar", r -> new Server.Reply(200, "application/json", new byte[0]));
        Server.Handler boot = server.on("main_login_guideimg", r -> new Server.Reply(200, "text/html", "<html>".getBytes()));
        try {
            StartActivity activity = start(new Intent());
            // the tab bar keeps its defaults; the boot screen's own wait ends on the main screen
            awaitStarted(activity, MainActivity.class);
        } finally {
            server.on("home_tabbar", tabbar);
            server.on("main_login_guideimg", boot);
        }
    }

    @Test
    public void aTapOnTheBootImageOpensItsPage() {
        SharepUtils.setString_info(context(), "1", "home_yinsi_yindao");
        // Boot config screen "3" hides the skip button as INVISIBLE, so it keeps its space, while
        // the image stays tappable.
        StartHandlers.config.getAsJsonObject("boot").addProperty("screen", "3");
        StartActivity activity = start(new Intent());
        await("the boot image", () -> activity.findViewById(R.id.rl_allscreen).getVisibility() == View.VISIBLE);
        // screen "3": no skip button, the page still opens on a tap
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.skip).getVisibility());
        activity.findViewById(R.id.iv_start_pho).performClick();
        Intent web = nextStarted(activity);
        assertEquals(X5Web2Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.base + "/files/boot.html", web.getStringExtra("URL"));
        // A page opened from the boot image carries is_main "1".
        assertEquals("1", web.getStringExtra("is_main"));
    }

    @Test
    public void theSplashAdFallsBackToTheBootImageWhenNoAdFills() {
        SharepUtils.setString_info(context(), "1", "home_yinsi_yindao");
        // app_lanch true asks for a splash ad first. No network fills, so the boot image shows and
        // splash_main ends GONE.
        SharepUtils.setBoolean(context(), "app_lanch", true);
        StartActivity activity = start(new Intent());
        await("the boot image after the ad failed", () -> activity.findViewById(R.id.rl_allscreen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.splash_main).getVisibility());
        awaitStarted(activity, MainActivity.class);
    }

    @Test
    public void aFailingHostSourceMovesToTheNextAndAllFailingOffersRetry() {
        // When the primary host list fails, exactly one request goes to the backup, and the stored
        // config comes from its answer, which contains k_appName.
        StartHandlers.failing.add("/config/host_list");
        StartActivity activity = start(new Intent());
        await("the privacy notice", () -> activity.findViewById(R.id.start_yinsi).getVisibility() == View.VISIBLE);
        assertEquals(1, server.requests("/config/host_list_backup").size());
        assertTrue(SharepUtils.getString_info(activity, "app_config_gson").contains("k_appName"));

        // With both sources now failing, a second start must show the retry dialog with its
        // network-failure message.
        StartHandlers.failing.add("/config/host_list_backup");
        StartActivity second = start(new Intent());
        await("the retry dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("网络连接失败，请重试", text(dialog, R.id.buyactivity_sure_aler_tv1));
        // The primary's request count is taken before failures are cleared, so the retry must add
        // exactly one request and then reach the notice.
        int before = server.requests("/config/host_list").size();
        StartHandlers.failing.clear();
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        await("the notice after the retry", () -> second.findViewById(R.id.start_yinsi).getVisibility() == View.VISIBLE);
        assertEquals(before + 1, server.requests("/config/host_list").size());

        // Both sources fail again; cancelling the retry dialog must finish this third start
        // screen.
        StartHandlers.failing.add("/config/host_list");
        StartHandlers.failing.add("/config/host_list_backup");
        StartActivity third = start(new Intent());
        await("the retry dialog", () -> ShadowDialog.getLatestDialog().isShowing() && !third.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_cancel).performClick();
        assertTrue(third.isFinishing());
    }

    /**
     * Builds a push launch: the ismfrmessage flag plus a JSON message body whose extra.kind picks
     * the route, with a fixed url, title and pid.
     */
    private static Intent push(String kind) {
        return new Intent().putExtra("ismfrmessage", true)
                .putExtra("messagebody", "{\"extra\":{\"kind\":\"" + kind + "\",\"url\":\"https://h5.example/a\",\"title\":\"T\",\"pid\":\"9\"}}");
    }

    @Test
    public void aPushLaunchRoutesByKind() {
        SharepUtils.setString_info(context(), "1", "home_yinsi_yindao");
        // Kinds 1, 2, 5 and 6 open their own screens; kind 9 and the unknown kind "x" both end on
        // MainActivity.
        Object[][] routes = {{"1", MessageInfoActivity.class}, {"2", X5Web2Activity.class}, {"5", SettingFanActivity.class},
                {"6", SquareContentActivity.class}, {"9", MainActivity.class}, {"x", MainActivity.class}};
        for (Object[] route : routes) {
            StartActivity activity = start(push((String) route[0]));
            awaitStarted(activity, (Class<?>) route[1]);
            Intent next = nextStarted(activity);
            // Kind 2 passes the push url as URL and keeps ismfrmessage true; kind 6 passes the pid
            // "9" as squareId.
            if ("2".equals(route[0])) {
                assertEquals("https://h5.example/a", next.getStringExtra("URL"));
                assertTrue(next.getBooleanExtra("ismfrmessage", false));
            }
            if ("6".equals(route[0])) {
                assertEquals("9", next.getStringExtra("squareId"));
            }
            assertTrue(activity.isFinishing());
        }
        // After the push launches, home_m4_refresh holds "1".
        assertEquals("1", SharepUtils.getString_info(context(), "home_m4_refresh"));
    }
}
