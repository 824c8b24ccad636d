/*
 * Robolectric tests of MainActivity after its start. Each test sets SharepUtils keys or MeHandlers
 * switches, builds a fresh screen with main(), and drives it with clicks, EventBus posts,
 * broadcasts or lifecycle calls. It then checks stored keys, started intents, the latest dialog or
 * toast, and what the inherited server received. Server answers arrive off the main thread, so
 * anything that depends on them is checked through await, which keeps the looper running until the
 * condition holds.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import standin.MeHandlers;
import standin.StartHandlers;

/** The main screen's jobs beyond the start: bar, prompts, notice, syncs, red dot, exit. */
public class MainScreenTest extends MeTestBase {

    /**
     * The application context that the activity also uses, so keys set through it are the ones the
     * screen reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<MainActivity> main() {
        // Each call builds and resumes a new MainActivity; calling it again later in a test stands
        // for a fresh start of the app.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static View tab(MainActivity activity, int barId, int tabId) {
        // The tab is looked up inside the given bar, so an id is found only within that bar.
        return activity.findViewById(barId).findViewById(tabId);
    }

    @Test
    public void theTabsSwitchAndTheShopButtonOpensTheMall() {
        // Both keys set to "2" before the build make the course and shop tabs show; without them
        // the course tab is GONE, as aRestartRefreshesTheBarAndSwitchesToTheAskedTab checks.
        SharepUtils.setString_info(app, "2", "courseshownew");
        SharepUtils.setString_info(app, "2", "shopshownew");
        MainActivity activity = main().get();
        View course = tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_course);
        assertEquals(View.VISIBLE, course.getVisibility());
        click(course);
        TextView courseText = activity.findViewById(R.id.bottom_bar).findViewById(R.id.tv_tab_course);
        // Selection is checked through the label's colour, main_color when the tab is selected.
        assertEquals(ContextCompat.getColor(app, R.color.main_color), courseText.getCurrentTextColor());
        // a course update waiting is handed to the course tab when it shows again
        SharepUtils.setString_info(app, "1", "course_notify");
        click(tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_home));
        click(course);
        // A waiting update, course_notify "1", is taken by the course tab when it shows again,
        // which resets the key to "0".
        assertEquals("0", SharepUtils.getString_info(app, "course_notify"));

        click(tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_shop));
        // The shop tab starts X5Web2Activity with the server's mall page in URL instead of
        // switching tabs.
        Intent mall = nextStarted(activity);
        assertEquals(X5Web2Activity.class.getName(), mall.getComponent().getClassName());
        assertEquals(server.base + "/files/mall.html", mall.getStringExtra("URL"));
        // the shop is no tab: the course tab stays selected
        assertEquals(ContextCompat.getColor(app, R.color.main_color), courseText.getCurrentTextColor());
    }

    @Test
    public void theFirstTapOnMeAsksOnceForNotifications() {
        // With notifications off, the first tap on Me raises the settings prompt.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        MainActivity activity = main().get();
        click(tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_me));
        Dialog prompt = dialog();
        assertTrue(prompt.isShowing());
        assertEquals("请点击【去设置】，打开通知权限，才能正常使用", dialogText(R.id.buyactivity_sure_aler_tv1));
        // Confirming the prompt ends, under Robolectric, in the failure toast.
        click(prompt.findViewById(R.id.buyactivity_sure));
        assertEquals("获取通知栏权限失败", ShadowToast.getTextOfLatestToast());

        click(tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_home));
        click(tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_me));
        // On the second tap, dialog() still returns the same prompt and it isn't showing, so the
        // app asked only once.
        assertTrue(dialog() == prompt && !prompt.isShowing());
    }

    @Test
    public void thePhotoTabChecksTheSelfMadeBookQuota() {
        MainActivity activity = main().get();
        View photo = tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_paizhao);
        click(photo);
        // While signed out, the photo tab shows the sign-in prompt instead of opening anything.
        assertEquals("请先登录", dialogText(R.id.buyactivity_sure_aler_tv1));
        click(dialog().findViewById(R.id.buyactivity_sure));
        Intent login = nextStarted(activity);
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is started with is_need_resfresh "1".
        assertEquals("1", login.getStringExtra("is_need_resfresh"));

        // signIn saves uid and key as the sign-in screen would, without opening that screen.
        String uid = signIn("13800004001");
        click(photo);
        // The quota check is a server call, so the photo screen's start is awaited rather than
        // checked at once.
        await("the photo screen", () -> {
            Intent next = nextStarted(activity);
            return next != null && paizhao.class.getName().equals(next.getComponent().getClassName());
        });

        // With 3 self-made books stored for this user, the same tap shows the limit prompt.
        MeHandlers.selfBooks.put(uid, 3);
        click(photo);
        await("the limit", () -> "自制点读书数量已达上限\n可以删除不需要的课本".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));

        // Naming an endpoint in failing makes the server fail that call, and the app answers with
        // its network toast.
        MeHandlers.failing.add("diandushu_canaddselfbook");
        click(photo);
        await("the network toast", () -> "请检查您的网络！".equals(ShadowToast.getTextOfLatestToast()));

        MeHandlers.failing.clear();
        // A second server sign-in of the same phone makes the app's saved login count as signed in
        // elsewhere.
        server.store.signIn("13800004001");
        click(photo);
        await("the signed-in-elsewhere prompt", () -> "检测到账号在其他设备登录，请重新登录".equals(dialogText(R.id.buyactivity_sure_aler_tv1)));
        assertNotEquals("999", SharepUtils.isLogin2(app));
    }

    @Test
    public void theNoticeDownloadsTheOtherAppOrOpensItWhereInstalled() {
        // notice = true makes the server's start answers include the notice.
        MeHandlers.notice = true;
        MainActivity activity = main().get();
        await("the notice", () -> dialog() != null && dialog().findViewById(R.id.ll_buzaitishi) != null);
        Dialog notice = dialog();
        // Neither the don't-remind-again row nor the cancel button shows, so the notice has only
        // its main button.
        assertEquals(View.GONE, notice.findViewById(R.id.ll_buzaitishi).getVisibility());
        assertEquals(View.GONE, notice.findViewById(R.id.li_alert_cancel).getVisibility());
        assertTrue(dialogText(R.id.buyactivity_sure_aler_tv1).startsWith("新应用「英语单词通」上线了"));
        assertEquals("立即下载", dialogText(R.id.buyactivity_sure));
        click(notice.findViewById(R.id.buyactivity_sure));
        // The button text changes once the download finishes, and by then the file must hold the
        // 7600 bytes served.
        await("the download", () -> "安装".equals(dialogText(R.id.buyactivity_sure)));
        File apk = new File(app.getExternalFilesDir("Download"), "20261216_me_words.apk");
        assertEquals(7600, apk.length());

        // installed since the notice opened: the button opens the app (with the installed text)
        PackageInfo words = new PackageInfo();
        // Installing the package, adding its activity and giving it a MAIN/LAUNCHER filter lets
        // the package manager return a launch intent for the other app, which the button then
        // starts.
        words.packageName = "com.readapp.words";
        shadowOf(app.getPackageManager()).installPackage(words);
        ComponentName start = new ComponentName("com.readapp.words", "com.readapp.words.Start");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(start);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(start, launcher);
        click(notice.findViewById(R.id.buyactivity_sure));
        assertEquals("您已安装「英语单词通」，点击立即使用。", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertEquals("立即使用新版本", dialogText(R.id.buyactivity_sure));
        assertEquals("com.readapp.words", nextStarted(activity).getComponent().getPackageName());

        // the next start finds it installed at once
        main();
        // dialog() != notice makes sure the check reads the new screen's dialog, not the one shown
        // earlier.
        await("the second notice", () -> dialog() != notice && "立即使用新版本".equals(dialogText(R.id.buyactivity_sure)));
    }

    @Test
    public void theStartSyncsAdsAndVipAndSendsTheReports() throws Exception {
        // app_home is set to true first, so its change to false shows that the sync rewrote a
        // placement the data set doesn't send.
        SharepUtils.setBoolean(app, "app_home", true);
        // ads_channel starts at "1"; the sync sets it to "0" for this non-VIP user and back to "1"
        // once the user is VIP.
        SharepUtils.setString_info(app, "1", "ads_channel");
        // A pending host-error list that the start should upload and then clear.
        SharepUtils.setString_info(app, "[\"https://h1.example\"]", "error_host_set");
        String uid = signIn("13800004002");
        main();
        await("the ad switch", () -> "0".equals(SharepUtils.getString_info(app, "ads_channel")));
        await("the ad placements", () -> SharepUtils.getBoolean(app, "app_lanch", false));
        // the data set's Android placements, each with its network nodes; a tag not sent is off
        assertFalse(SharepUtils.getBoolean(app, "app_home", true));
        List<AdsNode> lanch = new Gson().fromJson(SharepUtils.getString_ads_info(app, "app_lanch"), new TypeToken<List<AdsNode>>() {
        }.getType());
        // The launch placement is stored as a JSON list of AdsNode, and the data set gives it 3
        // nodes.
        assertEquals(3, lanch.size());
        List<AdsNode> insert = new Gson().fromJson(SharepUtils.getString_ads_info(app, "app_diandu_insert"), new TypeToken<List<AdsNode>>() {
        }.getType());
        // Image URLs in the stored nodes point at files on the server.
        assertEquals(server.file("ads_diandu_insert.png"), insert.get(0).getImg());
        // For this non-VIP user getUserIsVip reads "1", and after the server flag is set it reads
        // "0", so the stored value, not the method's name, is what the test checks.
        await("the VIP state", () -> "1".equals(SharepUtils.getUserIsVip(app)) && "3".equals(SharepUtils.getString_info(app, "liuyan_report_count_num")));
        assertEquals("0", SharepUtils.getString_info(app, "show_quguanggao"));
        assertEquals("1", SharepUtils.getString_info(app, "vip_config"));
        await("the SVIP state", () -> "0".equals(SharepUtils.getString_info(app, "is_svip")));
        // the host error report went to OSS, and is cleared after it
        await("the host report", () -> "".equals(SharepUtils.getString_info(app, "error_host_set")));
        String report = null;
        for (String key : StartHandlers.ossObjects.keySet()) {
            // Reports are found by their error prefix and the user's uid segment; if several keys
            // match, the last one iterated is the one checked.
            if (key.startsWith("storage/user_use_log/error/") && key.contains("/android_" + uid + "_")) {
                report = new String(StartHandlers.ossObjects.get(key), StandardCharsets.UTF_8);
            }
        }
        // The report must name the failing host and the client address as the server saw it.
        assertTrue(report, report != null && report.contains("https://h1.example") && report.contains("\"ip\":\"127.0.0.1\""));
        assertFalse(server.requests("upload_useinfo").isEmpty());

        // only the server may make a user VIP: here a test's own call
        server.store.byUid(uid).vip = true;
        main();
        await("the VIP", () -> "0".equals(SharepUtils.getUserIsVip(app)) && "1".equals(SharepUtils.getString_info(app, "show_quguanggao")));
        // and a VIP gets no ads
        await("the ad switch off", () -> "1".equals(SharepUtils.getString_info(app, "ads_channel")));
    }

    @Test
    public void theUsageTimeGoesToOssAndTheFileIsDeleted() {
        String uid = signIn("13800004003");
        // a session of the old per-user cache is taken over, then everything pending is sent
        SharepUtils.setString_info(app, "[{\"begin\":\"2026-12-01 08:00:00\",\"end\":\"2026-12-01 08:10:00\"}]",
                "user_appusetime_cacheusertime_part" + uid);
        main();
        // The old per-user key is already emptied when setup() returns, before any upload is
        // awaited.
        assertEquals("", SharepUtils.getString_info(app, "user_appusetime_cacheusertime_part" + uid));
        await("the upload", () -> {
            for (String key : StartHandlers.ossObjects.keySet()) {
                if (key.startsWith("storage/user_use_log/") && key.contains("/android_" + uid + "_")
                        && new String(StartHandlers.ossObjects.get(key), StandardCharsets.UTF_8).contains("\"value\":\"600\"")) {
                    return true;
                }
            }
            return false;
        });
        // Once the upload is done, the local record file is deleted and the per-user date key is
        // emptied.
        File file = new File(app.getExternalFilesDir(null), "user_data/user_data_record_cache.json");
        await("the file deleted", () -> !file.exists());
        assertEquals("", SharepUtils.getString_info(app, "user_appusetime_cachedate_1" + uid));
    }

    @Test
    public void theAvatarFramesAreDownloadedOncePerVersion() throws Exception {
        main();
        File images = new File(app.getExternalFilesDir(null), "Images");
        // user_avatar_msg stores the frame version; once it reads me-frames-3, all three frame
        // files must exist.
        await("the frames", () -> "me-frames-3".equals(SharepUtils.getString_info(app, "user_avatar_msg")));
        for (int i = 1; i <= 3; i++) {
            assertTrue(new File(images, "avatar_box_msg_" + i + ".png").length() > 0);
        }
        // each level has its own frame
        assertFalse(Arrays.equals(Files.readAllBytes(new File(images, "avatar_box_msg_1.png").toPath()),
                Files.readAllBytes(new File(images, "avatar_box_msg_3.png").toPath())));
        // The count of frame-1 fetches before the second start; an equal count afterwards shows
        // the same version isn't downloaded again.
        int fetched = server.requests("/files/me_frame_1.png").size();
        main();
        // Waits for the second user_avatar answer, then gives the looper 500 ms so that any
        // download it would set off has time to show.
        await("the second answer", () -> server.requests("user_avatar").size() >= 2);
        idle(500);
        assertEquals(fetched, server.requests("/files/me_frame_1.png").size());
    }

    @Test
    public void theRedDotFollowsRepliesAndBroadcasts() {
        String uid = signIn("13800004004");
        ActivityController<MainActivity> controller = main();
        MainActivity activity = controller.get();
        View dot = activity.findViewById(R.id.bottom_bar).findViewById(R.id.iv_home_bar);
        // home_m4_refresh turning "0" marks that the badge fetch has run.
        await("the badges", () -> "0".equals(SharepUtils.getString_info(app, "home_m4_refresh")));
        // the data set's friends greet a new user: their unread messages light the dot
        await("the greetings' dot", () -> dot.getVisibility() == View.VISIBLE);
        assertEquals("0", SharepUtils.getString_info(app, "is_badge_fankui"));
        // Handing "3" to the screen hides the dot.
        activity.FSendMessageValue("3");
        assertEquals(View.INVISIBLE, dot.getVisibility());

        MeHandlers.reply(server, uid, "您的问题已处理");
        // Setting the key to "1" makes the next resume fetch the badges again, and that fetch
        // picks up the reply.
        SharepUtils.setString_info(app, "1", "home_m4_refresh");
        controller.pause().resume();
        await("the reply's badge", () -> "1".equals(SharepUtils.getString_info(app, "is_badge_fankui")));
        assertEquals(View.VISIBLE, dot.getVisibility());

        activity.FSendMessageValue("3");
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // The fresh_user_info broadcast with resource "2" turns the dot back on without a server
        // call; idle(50) lets the local broadcast be delivered.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("fresh_user_info").putExtra("resource", "2"));
        idle(50);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // signed out, the dot goes on the next resume
        SharepUtils.deleLogin(app);
        controller.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void aRestartRefreshesTheBarAndSwitchesToTheAskedTab() {
        ActivityController<MainActivity> controller = main();
        MainActivity activity = controller.get();
        // Without the shownew keys, the course tab starts hidden.
        assertEquals(View.GONE, tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_course).getVisibility());
        SharepUtils.setString_info(app, "1", "home_m_tabbar_refresh");
        // setmainactivitytab "4" asks for the Me tab on the next restart, and the key is reset to
        // "999" once that is done.
        SharepUtils.setString_info(app, "4", "setmainactivitytab");
        // A full stop and restart. The refresh key then reloads the bar, and the reload's answer
        // shows the course tab while Me stays selected.
        controller.pause().stop().restart().start().resume();
        assertEquals("999", SharepUtils.getString_info(app, "setmainactivitytab"));
        TextView me = activity.findViewById(R.id.bottom_bar).findViewById(R.id.tv_tab_me);
        assertEquals(ContextCompat.getColor(app, R.color.main_color), me.getCurrentTextColor());
        await("the new bar", () -> tab(activity, R.id.bottom_bar, R.id.id_tab_bottom_course).getVisibility() == View.VISIBLE);
        assertEquals("0", SharepUtils.getString_info(app, "home_m_tabbar_refresh"));
        assertEquals(ContextCompat.getColor(app, R.color.main_color), me.getCurrentTextColor());
    }

    @Test
    public void theBookGuideOpensTheGradesScreen() {
        MainActivity activity = main().get();
        MessageInfo guide = new MessageInfo();
        // A type 2 MessageInfo posted on EventBus is what brings up the book guide popup.
        guide.setType(2);
        EventBus.getDefault().post(guide);
        assertEquals("1", SharepUtils.getString_info(app, "home_book_yindao"));
        // The popup is read from the application's shadow as the latest one shown.
        PopupWindow popup = shadowOf((android.app.Application) app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.iv_yindao_tianjia));
        assertEquals(ReadingGradeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Tapping the add image opens the grades screen, sets home_book_refresh to "1" and closes
        // the popup.
        assertEquals("1", SharepUtils.getString_info(app, "home_book_refresh"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity activity = main().get();
        // The same ACTION_DOWN back event is sent twice: the first shows the toast and leaves the
        // screen open, and the second, right after, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
    }
}
