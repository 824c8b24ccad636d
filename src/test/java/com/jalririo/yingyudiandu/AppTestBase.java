package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Server;

/**
 * What the app's tests share: the server stand-in (started before any app class reads its address),
 * waiting for answers while the main looper runs, and the app's static state reset per test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    protected static final Server server = Server.start();

    @Before
    public void resetStatics() throws Exception {
        Server.start();
        // prefs and dialogs that the app keeps in static fields belong to the previous test's app
        setStatic(SharepUtils.class, "mSharePreferences", null);
        setStatic(HttpUtils.class, "dialog", null);
        standin.StartHandlers.reset();
        // screens of the previous test stay registered in the collector's static map
        java.lang.reflect.Field live = com.jalririo.yingyudiandu.base.mfr.ActivityCollector.class.getDeclaredField("activities");
        live.setAccessible(true);
        ((java.util.Map<?, ?>) live.get(null)).clear();
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    protected static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper (50 ms of its clock per step) until the condition holds; fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper for the given time of its clock. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Signs a user in through the server and keeps the login as the app's sign-in screen does. */
    protected static String signIn(String phone) {
        standin.Store.User user = server.store.signIn(phone);
        android.content.Context context = RuntimeEnvironment.getApplication();
        com.jalririo.yingyudiandu.bean.UserInfoBean.DataBean data = new com.jalririo.yingyudiandu.bean.UserInfoBean.DataBean();
        data.setUid(user.uid);
        data.setKey(user.key);
        SharepUtils.saveUserInfonew(context, data);
        SharepUtils.saveLogin(context);
        return user.uid;
    }

    /** Signs the phone in on the sign-in screen that the intent opens, as a user does; the screen has finished then. */
    protected static ActivityController<LoginActivityNew> signInOn(Intent login, String phone) {
        ActivityController<LoginActivityNew> screen = Robolectric.buildActivity(LoginActivityNew.class, login).setup();
        ((EditText) screen.get().findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.get().findViewById(R.id.et_password)).setText("pw");
        click(screen.get().findViewById(R.id.tv_login));
        await("the sign-in", screen.get()::isFinishing);
        return screen;
    }

    /** Lets the next click through as a user's a second after the last (SystemUtil drops faster ones, by real time). */
    protected static void allowClick() {
        try {
            setStatic(com.jalririo.yingyudiandu.utils.SystemUtil.class, "lastClickTime", 0L);
            setStatic(com.jalririo.yingyudiandu.utils.SystemUtil.class, "lastClickPosition", -1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view as a user would a second after the last click. */
    protected static void click(View view) {
        allowClick();
        view.performClick();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
