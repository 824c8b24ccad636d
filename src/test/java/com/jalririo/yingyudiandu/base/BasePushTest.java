/*
 * Tests the app's push setup from start to finish: registering at startup, keeping the alias and
 * tags in step with the signed-in user, the notification handler, and where a tapped notification
 * leads. Each test starts from a cleared PushAgent singleton, so handlers, alias and tags left by
 * one test are not seen by the next. Tags are read back through an asynchronous tag-manager
 * callback, so every tag check polls with await. One message template is used throughout, and only
 * its extra kind changes; the kind decides the badge flag, the local broadcast and the screen a
 * tap opens.
 */
package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.StartActivity;
import com.jalririo.yingyudiandu.base.push.PushHelper;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Push: registration, alias and tags from the user, the notification handler, the click routing. */
public class BasePushTest extends AppTestBase {

    /**
     * Application handed to PushAgent, PushHelper and SharepUtils alike, so all three read and
     * write the same preferences.
     */
    private Application app;

    @Before
    public void freshPush() throws Exception {
        // Nulling the static instance field by reflection makes the next PushAgent.getInstance
        // build a new agent, dropping the handlers and tags installed earlier.
        setStatic(PushAgent.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The body gives the title, text and ticker the notification must show. The extra block gives
     * the kind under test plus url, title and pid, which the click tests expect to come back as
     * the URL and title intent extras.
     */
    private static UMessage message(String kind) throws Exception {
        return new UMessage(new JSONObject("{\"body\":{\"title\":\"新消息\",\"text\":\"你的留言有了回复\",\"ticker\":\"新消息\"},"
                + "\"extra\":{\"kind\":\"" + kind + "\",\"url\":\"https://h5.example/notice\",\"title\":\"通知\",\"pid\":\"3\"}}"));
    }

    /**
     * Every call sends a new getTags query and waits for its first answer, so calling it inside an
     * await condition reads the tags again on each poll.
     */
    private List<String> tags() {
        List<List<String>> got = new ArrayList<>();
        PushAgent.getInstance(app).getTagManager().getTags((ok, list) -> got.add(list));
        await("the tags", () -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void startingRegistersTheDeviceAndInstallsTheHandlers() {
        MyApplication.initUmengSdk();
        // The device id only becomes non-empty after registration finishes, so the handlers and
        // channel name are checked only after this wait.
        await("the device token", () -> !PushHelper.getDeviceId().isEmpty());
        PushAgent agent = PushAgent.getInstance(app);
        assertTrue(agent.getMessageHandler() != null && agent.getNotificationClickHandler() != null);
        assertEquals("意见反馈和消息", agent.getNotificationChannelName());
    }

    @Test
    public void theAliasAndTagsFollowTheUserGradeAndVip() {
        String uid = signIn("13800000021");
        // The user preferences are written before setAlias, which derives the grade and vip tags
        // from them.
        SharepUtils.setUserGradeid(app, "3");
        SharepUtils.setUserIsVip(app, "0");
        PushAgent agent = PushAgent.getInstance(app);
        // Seeding grade_1 and old_tag shows that setAlias replaces earlier tags instead of adding
        // to them: the final list has exactly four entries.
        agent.getTagManager().addTags((ok, result) -> { }, "grade_1", "old_tag");
        PushHelper.setAlias(app);
        // Expected as data_ followed by today's local date in yyyyMMdd digits, computed here the
        // same way the app is expected to compute it.
        String today = "data_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
        // The date and alluser tags appear only after setAlias has returned, so the test waits for
        // both before comparing.
        await("the user's tags", () -> tags().contains(today) && tags().stream().anyMatch(t -> t.startsWith("alluser_")));
        assertEquals("useralias_" + uid, agent.getAlias());
        // The alluser bucket is whatever setAlias stored under setallusertag; reading it back
        // means the test never has to know how the bucket is chosen.
        String bucket = SharepUtils.getString_info(app, "setallusertag");
        // List equality compares element by element, so the tags must arrive in the order grade,
        // vip, date, alluser. The vip flag "0" yields the vip_1_ prefix, with the bucket being the
        // numeric uid modulo 10; for example, a uid of 1042 would give vip_1_2.
        assertEquals(List.of("grade_3", "vip_1_" + Integer.parseInt(uid) % 10, today, "alluser_" + bucket), tags());

        // a new grade replaces the grade tag only
        PushHelper.setGradeTag(app, "3", "5");
        await("the new grade", () -> tags().contains("grade_5"));
        assertFalse(tags().contains("grade_3"));
        // setGradeTag gets the old grade and the new one; the size staying at four shows grade_3
        // is removed as grade_5 is added.
        assertEquals(4, tags().size());

        // not VIP: the vip_0_ bucket
        SharepUtils.setUserIsVip(app, "1");
        // With the flag now "1", the same uid bucket moves to the vip_0_ prefix.
        PushHelper.setAlias(app);
        await("the tags again", () -> tags().contains("vip_0_" + Integer.parseInt(uid) % 10));

        // signing out: the alias goes, only the alluser tag stays
        PushHelper.delAlias(app);
        // After delAlias only the alluser bucket tag is left, and getAlias then returns null.
        await("the tags after sign-out", () -> tags().size() == 1);
        assertEquals("alluser_" + bucket, tags().get(0));
        assertNull(agent.getAlias());
    }

    @Test
    public void aNotificationReplacesTheLastSetsItsBadgeAndLightsTheDot() throws Exception {
        MyApplication.initUmengSdk();
        // MainActivity is built after the SDK starts so that its bottom-bar dot exists. Forcing
        // the dot INVISIBLE first means a later VISIBLE can only come from the notification.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = main.get().findViewById(R.id.iv_home_bar);
        dot.setVisibility(View.INVISIBLE);
        List<String> resources = new ArrayList<>();
        // Records the resource extra of every fresh_user_info local broadcast. Kind 2 should send
        // "2", kind 5 should send "1", and kind 7 should send nothing.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                resources.add(intent.getStringExtra("resource"));
            }
        }, new IntentFilter("fresh_user_info"));

        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("2"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 101. Because the next kind is also counted as one
        // notification, each new message replaces the one before rather than stacking.
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals("新消息", shadowOf(shown).getContentTitle().toString());
        assertEquals("你的留言有了回复", shadowOf(shown).getContentText().toString());
        // Kind 2 marks the message badge; kind 5 below marks the feedback badge instead.
        assertEquals("1", SharepUtils.getString_info(app, "is_badge_message"));
        await("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        // a tap on it reaches the app's click handler with the message
        shown.contentIntent.send();
        // The pending intent is sent through the main looper, so the test idles before reading
        // which activity was started.
        idle(100);
        assertEquals("https://h5.example/notice", shadowOf(app).getNextStartedActivity().getStringExtra("URL"));

        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("5"));
        // Still only one notification after the second message, because it reused the same slot.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("1", SharepUtils.getString_info(app, "is_badge_fankui"));
        // another kind only shows the notification
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, message("7"));
        // Lets the queued local broadcasts be delivered before the resource list is compared.
        idle(100);
        assertEquals(List.of("2", "1"), resources);
    }

    @Test
    public void aTapRoutesToTheLiveAppOrStartsItThroughTheSplash() throws Exception {
        // Sets up routing while MainActivity is alive: kind 1 opens MessageInfoActivity, kind 2
        // opens the web screen with URL, title and is_share "1", and kind 5 opens
        // SettingFanActivity and sets two refresh flags.
        MyApplication.initUmengSdk();
        signIn("13800000022");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's own startup requests finish during this idle, so the badge request count
        // taken next is a baseline that only the kind 2 tap should raise.
        idle(1000);
        int badges = server.requests("main_userinfo_getbadge").size();

        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("1"));
        assertEquals(MessageInfoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("2"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(X5Web2Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/notice", web.getStringExtra("URL"));
        assertEquals("通知", web.getStringExtra("title"));
        assertEquals("1", web.getStringExtra("is_share"));
        // The badge refresh is sent asynchronously after the web screen starts, so the count is
        // polled.
        await("the badge refresh", () -> server.requests("main_userinfo_getbadge").size() > badges);

        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("5"));
        assertEquals(SettingFanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Kind 5 sets both fankuilistneedref and home_m4_refresh to "1".
        assertEquals("1", SharepUtils.getString_info(app, "fankuilistneedref"));
        assertEquals("1", SharepUtils.getString_info(app, "home_m4_refresh"));

        // the app is gone: the splash starts with the message
        main.pause().stop().destroy();
        // With MainActivity destroyed, the same kind 2 tap instead starts StartActivity with
        // ismfrmessage true and the message's raw JSON as messagebody.
        PushAgent.getInstance(app).getNotificationClickHandler().launchApp(app, message("2"));
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getBooleanExtra("ismfrmessage", false));
        assertEquals(message("2").getRaw().toString(), start.getStringExtra("messagebody"));
    }
}
