/*
 * Exercises the 我 tab of the main screen: meTab builds MainActivity, switches to the tab and waits
 * until the entry grid has rows, and the entry and dot helpers then find grid cells by their
 * label. Tests seed the server's user and the preferences, make the fragment redraw through
 * ASendMessageValue or a local broadcast, and read the grid, the header, popups, dialogs and
 * started intents. The activity field is set by meTab and read by every helper, so each test calls
 * meTab before using them.
 */
package com.jalririo.yingyudiandu.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.MeTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.MeHandlers;

/** The 我 tab (MeFragment): header, config-driven grid, entries, share, update, results, red dots. */
public class MeTabTest extends MeTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The main screen built by the latest meTab call; the grid helpers read from it.
     */
    private MainActivity activity;

    /** The main screen on the 我 tab, once the user's answer has built the grid. */
    private MeFragment meTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.bottom_bar).findViewById(R.id.id_tab_bottom_me));
        await("the grid", () -> {
            RecyclerView grid = activity.findViewById(R.id.rev_me);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        // Idling lets the grid's rows be laid out; the fragment is then found by type among the
        // activity's fragments, failing the test if none is a MeFragment.
        idle(100);
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no 我 tab");
    }

    /**
     * Labels of the grid's attached cells, in display order.
     */
    private List<String> entries() {
        List<String> names = new ArrayList<>();
        RecyclerView grid = activity.findViewById(R.id.rev_me);
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_me_text)).getText().toString());
        }
        return names;
    }

    /**
     * The first attached cell whose label equals name; a missing label fails the test.
     */
    private View entry(String name) {
        RecyclerView grid = activity.findViewById(R.id.rev_me);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_me_text)).getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + name);
    }

    /**
     * Whether the red dot of the named cell is visible.
     */
    private boolean dot(String name) {
        return entry(name).findViewById(R.id.iv_hongdian).getVisibility() == View.VISIBLE;
    }

    /**
     * Signs in and gives the server's user the points, so the header shows that amount.
     */
    private String signedInWithPoints(String phone, int points) {
        String uid = signIn(phone);
        server.store.addPoints(server.store.byUid(uid), points, "每日签到");
        return uid;
    }

    @Test
    public void theHeaderAndTheGridFollowTheUserAndTheConfig() {
        signedInWithPoints("13800004101", 15);
        MeFragment me = meTab();
        TextView points = activity.findViewById(R.id.tv_me_integral);
        await("the points", () -> "15".equals(points.getText().toString()));
        // The points are drawn bold, and the level badge next to the photo is shown.
        assertEquals(Typeface.BOLD, points.getTypeface().getStyle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_me_photo_dengji).getVisibility());
        assertEquals(1, SharepUtils.getInt(app, "main_jubao_show", 0));
        // the VIP offer and the server's membership switch are on; not VIP: 去广告
        await("the grid with VIP", () -> entries().size() == 16 && "VIP".equals(entries().get(0)));
        // 16 cells with the last one unlabelled; 去广告 is second because the user is not VIP.
        assertEquals(List.of("VIP", "去广告", "已购", "等级", "优惠券", "任务", "荣誉", "留言", "家长锁", "分享",
                "帮助", "意见反馈", "系统消息", "设置", "检查更新", ""), entries());

        // an old-style member whom the server shows no ad-free offer sees 我的会员
        await("the VIP sync", () -> "1".equals(SharepUtils.getUserIsVip(app)));
        SharepUtils.setUserIsVip(app, "0");
        SharepUtils.setString_info(app, "0", "show_quguanggao");
        // "2" makes the fragment rebuild the grid from the changed preferences, which puts 我的会员 in
        // the second cell.
        me.ASendMessageValue("2");
        await("the members' grid", () -> "我的会员".equals(entries().get(1)));
    }

    @Test
    public void eachEntryOpensItsScreenAndSomeNeedTheSignIn() {
        signIn("13800004102");
        meTab();
        // Each entry label paired with the class name, under the app package, of the screen it
        // opens; the label is the assertion message.
        String[][] screens = {{"VIP", "me.activity.MySVipActivity"}, {"去广告", "me.activity.MyVipActivity"},
                {"已购", "me.activity.BuyMainActivity"}, {"等级", "me.activity.MyLevelActivity"},
                {"优惠券", "youhuiquan.YouHuiMainActivity"}, {"任务", "me.activity.TaskActivity"},
                {"荣誉", "honorsystem.activity.HonorHomeActivity"}, {"留言", "liuyansystem.LiuYanHomeActivity"},
                {"家长锁", "parentlock.activity.ParentLockHomeActivity"}, {"帮助", "module.x5webview.X5Web2Activity"},
                {"意见反馈", "me.activity.SettingFanActivity"}, {"系统消息", "me.activity.MessageInfoActivity"},
                {"设置", "me.activity.SettingActivity"}};
        for (String[] screen : screens) {
            click(entry(screen[0]));
            Intent next = nextStarted(activity);
            assertEquals(screen[0], "com.jalririo.yingyudiandu." + screen[1], next.getComponent().getClassName());
        }
        // The points area opens the points history, and the edit link opens the profile editor.
        click(activity.findViewById(R.id.rv_myjifen));
        assertEquals(CreditActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.tv_editdata));
        assertEquals(EditDataActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The stored avatar must be present first, since the photo opens the image viewer on that
        // URL with isavatar "1".
        await("the avatar", () -> !SharepUtils.getAvatar(app).isEmpty());
        click(activity.findViewById(R.id.iv_me_photo));
        Intent avatar = nextStarted(activity);
        assertEquals(ImgFangdaActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(SharepUtils.getAvatar(app), avatar.getStringExtra("url"));
        assertEquals("1", avatar.getStringExtra("isavatar"));

        // signed out: the entries that need a user do nothing, the others still open
        SharepUtils.deleLogin(app);
        click(entry("已购"));
        click(entry("设置"));
        // Neither 已购 nor 设置 started a screen.
        assertNull(nextStarted(activity));
        click(entry("任务"));
        assertEquals(TaskActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void shareShowsTheBoardOrTheImageDialog() {
        meTab();
        click(entry("分享"));
        // Without the share flag, 分享 shows a board of five channels; the first one answers that
        // the app is not installed.
        PopupWindow board = shadowOf(app).getLatestPopupWindow();
        assertTrue(board.isShowing());
        ViewGroup channels = board.getContentView().findViewById(R.id.ll_share_channels);
        assertEquals(5, channels.getChildCount());
        click(channels.getChildAt(0));
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        // With shareshow at "1", 分享 shows a dialog instead of the board.
        SharepUtils.setString_info(app, "1", "shareshow");
        click(entry("分享"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void checkForUpdateOffersANewerVersion() {
        meTab();
        // the start screen points the update module at the server
        AppUpdateUtils.getInstance().getUpdateConfig().setBaseUrl(NetConfig.MAIN_APK_DOWNLOAD);
        // The server reports a version code one above the app's own, so a newer version is
        // offered.
        MeHandlers.latestVersion = SystemUtil.getAppCodeVersion() + 1;
        click(entry("检查更新"));
        // Checking for an update also sets the home refresh flag to "1".
        assertEquals("1", SharepUtils.getString_info(app, "home_m4_refresh"));
        await("the offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offer).getTitle().toString().startsWith("发现新版本"));
        // The request sends the app's current version code.
        assertEquals(String.valueOf(SystemUtil.getAppCodeVersion()), server.requests("main_apk_download").get(0).get("version_code"));
    }

    @Test
    public void resultsComingBackRefreshOrSignOut() {
        signedInWithPoints("13800004103", 5);
        meTab();
        await("the points", () -> "5".equals(text(activity.getWindow().getDecorView(), R.id.tv_me_integral)));
        // Requests counted before, so that the refresh after result 3 from the feedback screen
        // shows as a larger count.
        int asked = server.requests("get_userinfo").size();
        click(entry("意见反馈"));
        Intent feedback = nextStarted(activity);
        shadowOf(activity).receiveResult(feedback, 3, null);
        await("the refresh", () -> server.requests("get_userinfo").size() > asked);

        click(entry("设置"));
        Intent settings = nextStarted(activity);
        // Result 6 from settings signs the user out: the login row is shown and the points read
        // 登录后查看.
        shadowOf(activity).receiveResult(settings, 6, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_login).getVisibility());
        assertEquals("登录后查看", text(activity.getWindow().getDecorView(), R.id.tv_me_integral));
        assertNotEquals("999", SharepUtils.isLogin2(app));
        // 6: signed out and back on the home tab
        TextView home = activity.findViewById(R.id.bottom_bar).findViewById(R.id.tv_tab_home);
        assertEquals(app.getColor(R.color.main_color), home.getCurrentTextColor());
    }

    @Test
    public void theRedDotsFollowTheFlagsAndTheBroadcast() {
        // signed out, so that no badge answer of the main screen's changes the flags meanwhile
        MeFragment me = meTab();
        // All three flags are "1"; "1" shows dots for messages and 留言 but not for the task, whose
        // flag runs the other way.
        SharepUtils.setString_info(app, "1", "is_badge_message");
        SharepUtils.setString_info(app, "1", "is_badge_liuyan");
        SharepUtils.setString_info(app, "1", "is_badge_task");
        // "1" makes the fragment redraw the dots from the stored flags.
        me.ASendMessageValue("1");
        idle(100);
        assertTrue(dot("系统消息") && dot("留言"));
        assertTrue(!dot("任务") && !dot("意见反馈") && !dot("检查更新"));

        // The user info broadcast with resource "1" sets the feedback flag to "1" and shows its
        // dot.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("fresh_user_info").putExtra("resource", "1"));
        idle(100);
        assertEquals("1", SharepUtils.getString_info(app, "is_badge_fankui"));
        assertTrue(dot("意见反馈"));
        // the task flag works the other way round: "0" is a task waiting
        SharepUtils.setString_info(app, "0", "is_badge_task");
        // After the task flag changes to "0", redrawing shows the task dot.
        me.ASendMessageValue("1");
        idle(100);
        assertTrue(dot("任务"));
    }
}
