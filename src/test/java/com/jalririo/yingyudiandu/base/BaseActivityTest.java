/*
 * Robolectric tests of what BaseActivity gives a subclass, using the bare BaseAdTest.Host
 * activity. On create it resets the font scale to 1.0 and writes a page log entry. It also offers
 * status-bar setters for colour and light-icon flags, and a new-user gift dialog that shows once
 * after sign-in. Sign-in runs through signInOn on a LoginActivityNew intent, and the host is
 * paused and resumed so its resume-time checks run.
 */
package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What every screen gets from BaseActivity: the page event, the fixed font size, the new-user gift, the status bar. */
public class BaseActivityTest extends AppTestBase {

    @Test
    public void everyScreenCountsItsPageAndKeepsTheDefaultFontSize() {
        // A system font scale of 1.3 is set before the activity is created, yet the activity's
        // configuration must report 1.0.
        RuntimeEnvironment.setFontScale(1.3f);
        BaseAdTest.Host host = Robolectric.buildActivity(BaseAdTest.Host.class).setup().get();
        assertEquals(1.0f, host.getResources().getConfiguration().fontScale, 0.001f);
        // The page log entry is "base0" followed by the host's nested class name.
        assertTrue(ShadowLog.getLogsForTag("AABaseActivity").stream().anyMatch(item -> item.msg.equals("base0BaseAdTest$Host")));

        // setStatusBar gives a white bar with the light status-bar flag; setStatusBar_mainColor
        // gives main_color and clears the flags to 0.
        host.setStatusBar();
        assertEquals(ContextCompat.getColor(host, R.color.white), host.getWindow().getStatusBarColor());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, host.getWindow().getDecorView().getSystemUiVisibility());
        host.setStatusBar_mainColor();
        assertEquals(ContextCompat.getColor(host, R.color.main_color), host.getWindow().getStatusBarColor());
        assertEquals(0, host.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void theNewUserGiftIsAnnouncedOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<BaseAdTest.Host> controller = Robolectric.buildActivity(BaseAdTest.Host.class).setup();
        Intent login = new Intent(context, LoginActivityNew.class).putExtra("isfinish", "1");
        signInOn(login, "13812000001");
        controller.pause().resume();
        // The newly registered number holds 200 points in the server's store.
        assertEquals(200, server.store.byUid(SharepUtils.getUserUSER_ID(context)).integral);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("新人礼包：200积分已到账！", text(root, R.id.buyactivity_sure_aler_tv1));
        // The gift dialog hides the confirm row and leaves only 我知道了 to close it.
        assertEquals(View.GONE, root.findViewById(R.id.li_alert_sure).getVisibility());
        assertEquals("我知道了", text(root, R.id.buyactivity_cancel));
        root.findViewById(R.id.buyactivity_cancel).performClick();
        assertFalse(dialog.isShowing());

        // once only, not on the next sign-in; and no gift of 0 points
        controller.pause().resume();
        signInOn(login, "13812000001");
        controller.pause().resume();
        // The latest dialog is still the same object, which shows that no second gift dialog was
        // created.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // Forcing the gift flag on with num_regintegral "0" must show nothing, and the flag is
        // reset to "0".
        SharepUtils.setString_info(context, "1", "is_regintegral");
        SharepUtils.setString_info(context, "0", "num_regintegral");
        controller.pause().resume();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals("0", SharepUtils.getString_info(context, "is_regintegral"));
    }

    @Test
    public void theLastScreenStoppingKeepsTheSignedInUsersSession() {
        Context context = RuntimeEnvironment.getApplication();
        // Pausing and stopping the signed-in login screen must store a JSON array of exactly one
        // session, under a key that ends in the user id.
        signInOn(new Intent(context, LoginActivityNew.class).putExtra("isfinish", "1"), "13812000002").pause().stop();
        String sessions = SharepUtils.getString_info(context, "user_appusetime_cacheusertime_part_1" + SharepUtils.getUserUSER_ID(context));
        assertEquals(1, com.alibaba.fastjson.JSON.parseArray(sessions).size());
    }
}
