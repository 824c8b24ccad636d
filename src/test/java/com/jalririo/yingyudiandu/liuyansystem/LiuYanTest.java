/*
 * Drives the message screens against the test server: a signed-in user opens the sessions list, a
 * conversation or another user's profile, taps rows and dialog buttons, then checks the rows
 * shown, the extras of the next started screen and the requests the server recorded. The daily
 * report limits are exercised by setting the stored report day back to an old date, so the next
 * report counts as a new day's. The profile helper builds the screen and returns once it has
 * reacted to its load, whether with a dialog or with content, so one helper serves the normal,
 * empty and signed-out cases. The last test fills the rank and blacklist adapters by hand in a
 * bare activity, with no server involved.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.CourseLiuyanSquareLockTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.arithmetic.adapter.ArithmeticRankAdapter;
import com.jalririo.yingyudiandu.arithmetic.bean.ArithmeticRankBean;
import com.jalririo.yingyudiandu.liuyansystem.adapter.LiuYanBlackListAdapter;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanBlackListBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.CourseLiuyanSquareLockHandlers;

/** Messages: the sessions, a conversation, a user's profile with report, clear and block, the rank rows' avatars. */
public class LiuYanTest extends CourseLiuyanSquareLockTestBase {
    /**
     * Application context used to build intents and to read and write the shared preferences the
     * screens consult.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the profile screen for uid with the given from extra. It waits until either a dialog
     * other than the one latest before the build has appeared, or the content layout is visible.
     * Taking the earlier dialog first keeps a dialog left over from a previous step from ending
     * the wait early.
     */
    private LiuYanAboutTaActivity profile(String uid, String from) {
        Intent intent = new Intent(app, LiuYanAboutTaActivity.class).putExtra("title", "关于ta").putExtra("other_uid", uid).putExtra("from", from);
        Dialog shown = ShadowDialog.getLatestDialog();
        LiuYanAboutTaActivity activity = Robolectric.buildActivity(LiuYanAboutTaActivity.class, intent).setup().get();
        await("profile", () -> ShadowDialog.getLatestDialog() != shown || activity.findViewById(R.id.linearlayout_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Copies the server's recorded report requests and keeps only those sent with the given uid,
     * so counts are per reporting user. Filtering a new ArrayList leaves the server's own list
     * untouched.
     */
    private static List<standin.Server.Request> reports(String uid) {
        List<standin.Server.Request> list = new ArrayList<>(server.requests("user_add_report_user"));
        list.removeIf(r -> !r.get("uid").equals(uid));
        return list;
    }

    @Test
    public void theSessionsListFavouritesOpensAndDeletes() {
        signIn("13800008201");
        LiuYanHomeActivity home = Robolectric.buildActivity(LiuYanHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.list);
        // Rows are read only after all three sessions are bound; with the latest first, position 2
        // is the oldest session, 小明's.
        await("sessions", () -> inner(list) == 3);
        // the latest first
        assertEquals("收到乐乐的留言", text(row(list, 0), R.id.tv_liuyancontent));
        View first = row(list, 2);
        assertEquals("收到小明的留言，来自北京市", text(first, R.id.tv_liuyancontent));
        // An unread session shows its red dot, and the message badge flag is "1" while it is
        // unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.hongdian).getVisibility());
        assertEquals("1", SharepUtils.getString_info(app, "is_badge_liuyan"));
        assertEquals("收藏", text(first, R.id.tv_liuyan_shoucnag));

        // Favouriting flips the label to 取消收藏 once the server answers, and the request carries
        // state "1".
        click(first.findViewById(R.id.ll_liuyan_shoucang));
        await("favourite", () -> "取消收藏".equals(text(row(list, 2), R.id.tv_liuyan_shoucnag)));
        assertEquals("1", server.requests("liuyan_collect").get(0).get("state"));

        // Viewing a session opens the conversation with the other user's uid and name and also
        // clears that row's red dot.
        click(row(list, 2).findViewById(R.id.tv_chakan));
        Intent intent = nextStarted(home);
        assertEquals(LiuYanContent.class.getName(), intent.getComponent().getClassName());
        assertEquals("20001", intent.getStringExtra("other_uid"));
        assertEquals("小明", intent.getStringExtra("nicheng"));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.hongdian).getVisibility());

        click(row(list, 0).findViewById(R.id.rl_touxiang));
        assertEquals(ImgFangdaActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Deleting asks first; only the confirm button sends the request, and the middle row's
        // sender 20002 is the uid_from sent.
        click(row(list, 1).findViewById(R.id.tv_shanchu));
        dialogClick(R.id.buyactivity_sure);
        await("deleted", () -> inner(list) == 2);
        assertEquals("20002", server.requests("liuyan_delmsglist").get(0).get("uid_from"));
    }

    @Test
    public void aConversationSendsAndReportsWithinTheDailyLimit() {
        String uid = signIn("13800008202");
        // The server holds one message from 20003 to this user before the screen loads, so the
        // conversation starts with a single left-side row.
        CourseLiuyanSquareLockHandlers.send("20003", uid, "你好");
        // With this preference at "1" the conversation allows one report a day, as the refusal
        // toast below shows.
        SharepUtils.setString_info(app, "1", "liuyan_report_count_num");
        Intent intent = new Intent(app, LiuYanContent.class).putExtra("other_uid", "20003").putExtra("nicheng", "乐乐");
        LiuYanContent content = Robolectric.buildActivity(LiuYanContent.class, intent).setup().get();
        RecyclerView list = content.findViewById(R.id.rv_liuyan);
        await("messages", () -> list.getAdapter().getItemCount() == 1);
        View theirs = row(list, 0);
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.layout_left).getVisibility());
        assertEquals("你好", text(theirs, R.id.tv_contentleft));
        assertEquals("乐乐", text(content.getWindow().getDecorView(), R.id.tv_home_title));

        ((TextView) content.findViewById(R.id.et_liuyan)).setText("一起做口算吧");
        click(content.findViewById(R.id.tv_liuyan_send));
        await("sent", () -> list.getAdapter().getItemCount() == 2);
        View mine = row(list, 1);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_right).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_report).getVisibility());
        assertEquals("一起做口算吧", text(mine, R.id.tv_contentright));

        // one report a day: the second is refused, and a new day allows one again
        click(row(list, 0).findViewById(R.id.tv_report));
        await("report", () -> reports(uid).size() == 1);
        // Message reports are sent with reporttype "2" and the reported message's text as content.
        assertEquals("2", reports(uid).get(0).get("reporttype"));
        assertEquals("你好", reports(uid).get(0).get("content"));
        click(row(list, 0).findViewById(R.id.tv_report));
        assertEquals("每天最多举报1次", toast());
        // Moving the stored report day back to an old date makes resetReportCount treat today as a
        // new day and empty the stored count.
        SharepUtils.setString_info(app, "20000101", "liuyan_report_day" + uid);
        LiuYanContent.resetReportCount(app);
        assertEquals("", SharepUtils.getString_info(app, "liuyan_report_count"));

        // 关于ta from the conversation shows clear and block
        click(content.findViewById(R.id.tv_about_ta));
        Intent about = nextStarted(content);
        // From the conversation the profile is opened with from "1" and the other user's uid.
        assertEquals("1", about.getStringExtra("from"));
        assertEquals("20003", about.getStringExtra("other_uid"));
    }

    @Test
    public void aProfileShowsHonoursAndReportsThreeTimesADay() {
        String uid = signIn("13800008203");
        // Opened with from "2" for another user: the header, three honours and the write button
        // are shown.
        LiuYanAboutTaActivity activity = profile("20001", "2");
        View root = activity.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.tv_nicheng));
        assertEquals("三年级", text(root, R.id.tv_nianji));
        assertEquals("北京市", text(root, R.id.tv_address_name));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_honor)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom2).getVisibility());

        // The avatar opens the image viewer marked as an avatar with isavatar "1".
        click(activity.findViewById(R.id.rl_touxiang));
        Intent big = nextStarted(activity);
        assertEquals("1", big.getStringExtra("isavatar"));
        click(activity.findViewById(R.id.ll_bottom2));
        Intent write = nextStarted(activity);
        assertEquals(LiuYanContent.class.getName(), write.getComponent().getClassName());
        assertEquals("小明", write.getStringExtra("nicheng"));

        // Each of three reports goes through the confirm dialog; the fourth tap shows the limit
        // dialog instead of the question.
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.jubao));
            assertEquals("您是要举报该用户的头像或昵称违规吗？", dialogText());
            dialogClick(R.id.buyactivity_sure);
        }
        await("reports", () -> reports(uid).size() == 3);
        // Profile reports are sent with reporttype "3", unlike the "2" used for a single message.
        assertEquals("3", reports(uid).get(0).get("reporttype"));
        click(activity.findViewById(R.id.jubao));
        assertEquals("每天只能举报三次，请明天再来！", dialogText());

        // the next day the count starts over
        SharepUtils.setString_info(app, "20000101", "liuyan_report_day" + uid);
        // After the day reset, another user's profile, which shows the empty layout, asks the
        // report question again instead of refusing.
        activity = profile("20002", "2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        click(activity.findViewById(R.id.jubao));
        assertEquals("您是要举报该用户的头像或昵称违规吗？", dialogText());

        // one's own profile has no write or report
        activity = profile(uid, "2");
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.jubao).getVisibility());
    }

    @Test
    public void clearAndBlockFromAProfileAndTheLoginPrompt() {
        String uid = signIn("13800008204");
        // Opened with from "1", the profile offers clearing the conversation and blocking the
        // user.
        LiuYanAboutTaActivity activity = profile("20002", "1");
        click(activity.findViewById(R.id.ll_clear_msg));
        assertEquals("确定清空吗？", dialogText());
        dialogClick(R.id.buyactivity_sure);
        // Clearing, once confirmed, sets the refresh flags for both the sessions list and the home
        // screen to "1".
        await("cleared", () -> "1".equals(SharepUtils.getString_info(app, "liuyanlistneedref_home")));
        assertEquals("1", SharepUtils.getString_info(app, "liuyanlistneedref"));
        assertEquals("已清空留言", toast());

        click(activity.findViewById(R.id.ll_add_heimingdan));
        await("blocked", () -> "已加入黑名单".equals(toast()));
        // After the block, the conversation with 20002 opens empty and refuses to send with the
        // blacklist toast.
        Intent intent = new Intent(app, LiuYanContent.class).putExtra("other_uid", "20002").putExtra("nicheng", "小红");
        LiuYanContent content = Robolectric.buildActivity(LiuYanContent.class, intent).setup().get();
        await("cleared conversation", () -> content.findViewById(R.id.tv_liuyan_empty).getVisibility() == View.VISIBLE);
        ((TextView) content.findViewById(R.id.et_liuyan)).setText("hi");
        click(content.findViewById(R.id.tv_liuyan_send));
        await("refused", () -> "你已将ta加入黑名单，不能留言".equals(toast()));

        // signed in elsewhere: the login prompt; coming back from the login screen loads again
        server.store.signIn("13800008204");
        // Counted before the profile is built: the stale load is one request and the reload after
        // login the second, hence before + 2.
        int before = server.requests("liuyan_aboutta").size();
        activity = profile("20001", "2");
        assertEquals("检测到账号在其他设备登录，请重新登录", dialogText());
        assertEquals(View.GONE, activity.findViewById(R.id.linearlayout_content).getVisibility());
        dialogClick(R.id.buyactivity_sure);
        // The prompt's button starts the login screen for a result, with isfinish "1".
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isfinish"));
        // The login screen's own result code is fed back to the profile, which reloads on it.
        shadowOf(activity).receiveResult(login, shadowOf(signInOn(login, "13800008204").get()).getResultCode(), null);
        await("again", () -> server.requests("liuyan_aboutta").size() == before + 2);
        assertTrue(uid.length() > 0);
    }

    @Test
    public void rankAvatarsOpenTheProfileAndTheBlacklistRowsRemove() {
        // A bare activity hosts a RecyclerView given a fixed 1080 by 1920 size so that rows are
        // laid out and can be read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        // One rank row: score "95" is shown as "95%", and position 0 shows rank "1".
        ArithmeticRankAdapter rank = new ArithmeticRankAdapter(host);
        ArithmeticRankBean.Rankinfo info = new ArithmeticRankBean.Rankinfo();
        info.setUid("20001");
        info.setName("小明");
        info.setScore("95");
        info.setTimes(75);
        List<ArithmeticRankBean.Rankinfo> rows = new ArrayList<>();
        rows.add(info);
        rank.setDataList(rows);
        list.setAdapter(rank);
        View row = row(list, 0);
        assertEquals("95%", text(row, R.id.tv_right));
        assertEquals("1", text(row, R.id.tv_rank_item));
        // Tapping a rank avatar opens that user's profile with from "2".
        click(row.findViewById(R.id.rl_touxiang));
        Intent intent = nextStarted(host);
        assertEquals(LiuYanAboutTaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("20001", intent.getStringExtra("other_uid"));
        assertEquals("2", intent.getStringExtra("from"));

        List<String> removed = new ArrayList<>();
        // The blacklist adapter reports a removal through its callback; the test records each call
        // as uid@position.
        LiuYanBlackListAdapter black = new LiuYanBlackListAdapter(host, (uid, position) -> removed.add(uid + "@" + position));
        LiuYanBlackListBean.Data blocked = new LiuYanBlackListBean.Data();
        blocked.setUid("20003");
        blocked.setName("乐乐");
        // An empty grade name hides the grade view.
        blocked.setGrade_name("");
        List<LiuYanBlackListBean.Data> blockedRows = new ArrayList<>();
        blockedRows.add(blocked);
        black.setDataList(blockedRows);
        list.setAdapter(black);
        row = row(list, 0);
        assertEquals("乐乐", text(row, R.id.tv_nicheng));
        assertEquals(View.GONE, row.findViewById(R.id.tv_nianji).getVisibility());
        // The remove button passes the row's uid and its position, 0 here.
        row.findViewById(R.id.tv_clearblack).performClick();
        assertEquals("20003@0", removed.get(0));
        // a row tapped after the list shrank is only logged
        black.clear();
        row.findViewById(R.id.tv_clearblack).performClick();
        // After clear the tap reaches no callback, so the record still holds only the first call.
        assertEquals(1, removed.size());
        assertFalse(removed.isEmpty());
    }
}
