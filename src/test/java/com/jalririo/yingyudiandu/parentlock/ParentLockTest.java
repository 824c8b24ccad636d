/*
 * Tests the parent lock against the test server, signing in or staying signed out and then
 * building each lock screen from the intent the previous screen started. Passwords are typed into
 * the EditTexts and confirmed with the sure button. Routes are checked through intent extras such
 * as "from", and state through SharepUtils values, where the password key ends in the uid. Before
 * each test an app config is stored whose k_ossFilePath is "app-bucket", and the face-check test
 * finds that name in the uploaded photo path.
 */
package com.jalririo.yingyudiandu.parentlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.CourseLiuyanSquareLockTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.parentlock.activity.FaceShibieActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockMainActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockNoParentActivity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockUnlockActivity;
import com.jalririo.yingyudiandu.parentlock.api.GetUserLock;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The parent lock: the projects and their switches, setting the password, locking and unlocking, the face check. */
public class ParentLockTest extends CourseLiuyanSquareLockTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void bucket() {
        // Runs before each test, so every photo upload path is built under the app-bucket folder.
        SharepUtils.setString_info(app, "{\"k_ossFilePath\":\"app-bucket\"}", "app_config_gson");
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The event is placed at (1,1) with no meta state, and its down time and event time are
        // both now.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private <T extends Activity> T open(Intent intent, Class<T> cls) {
        // setup takes the activity through create, start and resume, so its views and first loads
        // are in place.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aSwitchSetsThePasswordThenLocksAndUnlocksWithIt() {
        String uid = signIn("13800008401");
        ActivityController<ParentLockHomeActivity> controller = Robolectric.buildActivity(ParentLockHomeActivity.class).setup();
        ParentLockHomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.rv_project);
        // inner counts the list's rows, and the wait lasts until all three projects have bound.
        await("projects", () -> inner(list) == 3);
        Switch first = row(list, 0).findViewById(R.id.switch_lock);
        assertFalse(first.isChecked());

        // the switch never flips itself: a tap asks GetUserLock, and with no password the lock is set up
        touch(first, MotionEvent.ACTION_DOWN);
        allowClick();
        touch(first, MotionEvent.ACTION_UP);
        assertFalse(first.isChecked());
        await("set up", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent setUp = nextStarted(home);
        assertEquals(ParentLockMainActivity.class.getName(), setUp.getComponent().getClassName());
        // Setting up the first project sends pro_kind "1" and lastday 0, and stores a limit of 30
        // days.
        assertEquals("1", setUp.getStringExtra("pro_kind"));
        assertEquals(0, setUp.getIntExtra("lastday", -1));
        assertEquals("30", SharepUtils.getString_info(app, "parentlock_limit_day"));

        ParentLockMainActivity main = open(setUp, ParentLockMainActivity.class);
        type(main, R.id.et_lock_pwd, "1234");
        type(main, R.id.et_lock_pwd_again, "4321");
        // The entries 1234 and 4321 differ, so the lock is refused with a toast.
        click(main.findViewById(R.id.bt_lock_sure));
        assertEquals("两次输入的密码不一致", toast());
        type(main, R.id.et_lock_pwd_again, "1234");
        click(main.findViewById(R.id.bt_lock_sure));
        await("locked", main::isFinishing);
        // The password is stored under a key that ends in the signed-in uid, and the lock success
        // flag becomes "1".
        assertEquals("1234", SharepUtils.getString_info(app, "parentlock_password" + uid));
        assertEquals("1", SharepUtils.getString_info(app, "parentlock_password_setlocksuccess"));

        // The lifecycle round makes the home screen read the lock status again, which is when the
        // switch shows the lock as on.
        controller.pause().stop().restart().start().resume();
        await("switch on", () -> ((Switch) row(list, 0).findViewById(R.id.switch_lock)).isChecked());
        // a locked project asks for the password to unlock
        click(row(list, 0).findViewById(R.id.switch_lock));
        touch(row(list, 0).findViewById(R.id.switch_lock), MotionEvent.ACTION_UP);
        await("unlock", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent unlockIntent = nextStarted(home);
        // A lock switched off from the project list opens the unlock screen with from 2.
        assertEquals(2, unlockIntent.getIntExtra("from", -1));
        ParentLockUnlockActivity unlock = open(unlockIntent, ParentLockUnlockActivity.class);
        assertEquals("解除家长锁", text(unlock.getWindow().getDecorView(), R.id.tv_home_title));
        type(unlock, R.id.et_lock_pwd, "0000");
        click(unlock.findViewById(R.id.bt_lock_sure));
        assertEquals("密码错误", toast());
        type(unlock, R.id.et_lock_pwd, "1234");
        click(unlock.findViewById(R.id.bt_lock_sure));
        await("unlocked", unlock::isFinishing);
        // A correct password clears the lock success flag back to "0".
        assertEquals("0", SharepUtils.getString_info(app, "parentlock_password_setlocksuccess"));
    }

    @Test
    public void getUserLockReportsTheStatusAndRoutesEveryStatus() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The bare BaseActivity gets a FrameLayout as content, so MultiStatePageManager.inject has
        // a view to wrap.
        activity.setContentView(new android.widget.FrameLayout(activity));
        MultiStatePageManager pages = MultiStatePageManager.inject(activity);
        List<Integer> got = new ArrayList<>();
        // signed out: 999, with the login prompt unless only the status is wanted
        GetUserLock.getLockStatus(true, "1", activity, pages, got::add);
        assertEquals(999, (int) got.get(0));

        String uid = signIn("13800008402");
        // A signed-in status comes back from the server, so the test waits for the second
        // callback.
        GetUserLock.getLockStatus(true, "2", activity, pages, got::add);
        await("status", () -> got.size() == 2);
        assertEquals(0, (int) got.get(1));

        // a password is set and the caller's status is unknown (999): the unlock screen, as for a lock
        SharepUtils.setString_info(app, "2", "user_parentlock_kind");
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ParentLockUnlockActivityHelper.setPassword(other, "2", "5678");
        await("password set", () -> "5678".equals(SharepUtils.getString_info(app, "parentlock_password" + uid)));
        // With a password set, status 999 routes to the unlock screen with from 2, and status 0
        // routes there with from 3.
        GetUserLock.getParentLockInfo("2", activity, pages, 999);
        await("routed", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = nextStarted(activity);
        assertEquals(ParentLockUnlockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", -1));
        GetUserLock.getParentLockInfo("2", activity, pages, 0);
        await("routed 0", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(3, nextStarted(activity).getIntExtra("from", -1));

        // signed in elsewhere: 999 and the login prompt
        server.store.signIn("13800008402");
        GetUserLock.getLockStatus(false, "2", activity, pages, got::add);
        await("elsewhere", () -> got.size() == 3);
        assertEquals(999, (int) got.get(2));
        assertEquals("检测到账号在其他设备登录，请重新登录", dialogText());
    }

    private FaceShibieActivity face(int laiyuan) {
        // Camera permission is granted first, so the face check goes straight to the camera.
        // iv_paizhao is then pressed to take and upload the photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, FaceShibieActivity.class).putExtra("laiyuan", laiyuan).putExtra("isshowlock", 1);
        FaceShibieActivity activity = open(intent, FaceShibieActivity.class);
        idle(100);
        click(activity.findViewById(R.id.iv_paizhao));
        return activity;
    }

    @Test
    public void theFaceCheckUploadsThePhotoAndRoutesByTheAnswer() {
        String uid = signIn("13800008403");
        // no parent has set the lock up: not a parent
        FaceShibieActivity activity = face(1);
        await("answer", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ParentLockNoParentActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The last upload's url_image holds the bucket's temporary file path and a name that
        // starts with android_ and the uid.
        String photo = server.requests("parentlook_uploaduserlock").get(server.requests("parentlook_uploaduserlock").size() - 1).get("url_image");
        assertTrue(photo.contains("/app-bucket/storage/file_tmp/"));
        assertTrue(photo.contains("android_" + uid + "_"));

        // a parent's account: the unlock screen with the token, where a new password is set
        ParentLockUnlockActivityHelper.setPassword(activity, "1", "1111");
        await("password", () -> "1111".equals(SharepUtils.getString_info(app, "parentlock_password" + uid)));
        ParentLockUnlockActivity locked = open(new Intent(app, ParentLockUnlockActivity.class).putExtra("from", 2).putExtra("isshowlock", 1), ParentLockUnlockActivity.class);
        // The forgotten-password link starts the face check.
        click(locked.findViewById(R.id.tv_lock_forget));
        assertEquals(FaceShibieActivity.class.getName(), nextStarted(locked).getComponent().getClassName());
        FaceShibieActivity parent = face(1);
        await("passed", () -> shadowOf(parent).peekNextStartedActivity() != null);
        Intent intent = nextStarted(parent);
        assertEquals(ParentLockUnlockActivity.class.getName(), intent.getComponent().getClassName());
        // A passed check opens the unlock screen with from 0, isshowlock 1 and a locktoken, and
        // there a new password is set.
        assertEquals(0, intent.getIntExtra("from", -1));
        assertEquals(1, intent.getIntExtra("isshowlock", -1));
        assertNotNull(intent.getStringExtra("locktoken"));
        ParentLockUnlockActivity reset = open(intent, ParentLockUnlockActivity.class);
        type(reset, R.id.et_lock_pwd, "2222");
        type(reset, R.id.et_lock_pwd_again, "2222");
        click(reset.findViewById(R.id.bt_lock_sure));
        await("reset", reset::isFinishing);
        assertEquals("2222", SharepUtils.getString_info(app, "parentlock_password" + uid));
        // back on the unlock screen that asked for the face check, the new password unlocks
        type(locked, R.id.et_lock_pwd, "2222");
        click(locked.findViewById(R.id.bt_lock_sure));
        await("unlocked", locked::isFinishing);

        // from the web page (laiyuan 0) the raw answer goes back as result 1
        FaceShibieActivity web = face(0);
        await("result", web::isFinishing);
        // Started from the web page, the face check finishes with result code 1 and passes the
        // server's raw JSON back in "response".
        assertEquals(1, shadowOf(web).getResultCode());
        assertTrue(shadowOf(web).getResultIntent().getStringExtra("response").contains("\"code\":2000"));
    }

    @Test
    public void theFaceCheckAsksSignedOutUsersToSignIn() {
        FaceShibieActivity activity = face(1);
        idle(200);
        assertEquals("请先登录", dialogText());
        // While signed out, the check stops at the login prompt, so no upload is sent with an
        // empty uid.
        assertEquals(0, server.requests("parentlook_uploaduserlock").stream().filter(r -> r.get("uid").isEmpty()).count());
    }
}
