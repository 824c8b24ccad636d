/*
 * Robolectric tests drive MainActivity through its bottom tab bar, talking to the test server that
 * the base class provides. The first test waits until the home tab's tile list holds eleven tiles.
 * It then taps tiles by their visible label and checks which screen and extras each started intent
 * carries. The second test opens the 我 tab and checks its signed-out state. It then completes
 * sign-in on the LoginActivityNew intent the tab started, brings the main screen back with a pause
 * and resume, and waits for the user's points to appear. The shown helper lets tiles be found by
 * text rather than by adapter position.
 */
package com.jalririo.yingyudiandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The main screen: tab bar, the home tab's tiles from the server, the 我 tab signed out and in. */
public class MainTest extends AppTestBase {

    /** The first view under root that shows the text, or null. */
    static View shown(View root, String text) {
        // Only an exact match of the whole text counts, so a label that merely contains the text
        // is skipped.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        // Children are searched depth first in index order, and the first match found wins.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null for a subtree without a match lets the parent's loop go on to the next child.
        return null;
    }

    @Test
    public void theHomeTabShowsTheServersTilesAndATileOpensItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar).getVisibility());
        RecyclerView tiles = activity.findViewById(R.id.rv_home_tools);
        // The adapter is filled from the server reply after setup, so the test polls until an
        // adapter exists and reports exactly 11 items.
        await("the tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 11);
        idle(100);
        // shown returns the label TextView; the click goes to its parent, the tile's view, not to
        // the label.
        View recite = shown(tiles, "背诵");
        ((View) recite.getParent()).performClick();
        Intent next = nextStarted(activity);
        assertEquals(ReciteMainActivity.class.getName(), next.getComponent().getClassName());
        // the study tools: their book lists (the tag CommonActivity reads)
        String[][] tools = {{"名著阅读", "2"}, {"作业答案", "3"}, {"预习笔记", "4"}};
        // Each row pairs a tile label with the tag it must pass, e.g. 作业答案 must start
        // CommonActivity with tag "3" and title 作业答案.
        for (String[] tool : tools) {
            // a tap a user makes later than the grid's 500 ms guard
            ReflectionHelpers.setField(tiles.getAdapter(), "oldTime", 0L);
            ((View) shown(tiles, tool[0]).getParent()).performClick();
            next = nextStarted(activity);
            assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(tool[1], next.getStringExtra("tag"));
            assertEquals(tool[0], next.getStringExtra("title"));
        }
    }

    @Test
    public void theMeTabShowsSignedOutThenSignedInAfterTheSignInScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Switching to the 我 tab before any sign-in must show the login row and the signed-out
        // text in the points field.
        activity.findViewById(R.id.id_tab_bottom_me).performClick();
        idle(100);
        View login = activity.findViewById(R.id.ll_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录后查看", text(activity.getWindow().getDecorView(), R.id.tv_me_integral));

        click(login);
        Intent intent = nextStarted(activity);
        assertEquals(LoginActivityNew.class.getName(), intent.getComponent().getClassName());
        // The sign-in intent asks for isfinish "1"; after signing in there with a phone number,
        // the login screen ends with result code 1.
        assertEquals("1", intent.getStringExtra("isfinish"));
        assertEquals(1, shadowOf(signInOn(intent, "13800000002").get()).getResultCode());

        // Pausing and resuming brings the main screen back to the foreground, as after returning
        // from sign-in; the points come from a get_userinfo request, hence the await and the final
        // check that one was made.
        controller.pause().resume();
        // a new user: the new-user gift's points
        await("the user's points", () -> "200".equals(text(activity.getWindow().getDecorView(), R.id.tv_me_integral)));
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_user).getVisibility());
        assertTrue(server.requests("get_userinfo").size() > 0);
    }
}
