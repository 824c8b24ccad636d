package com.jalririo.yingyudiandu.englishreading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Issue5Handlers;
import standin.Server;

/** What the read-along tests share: sounds that play for 300 ms, taps that may follow at once. */
public abstract class ReadingTestBase extends AppTestBase {

    /** Where this test's requests start in the server's log. */
    private int mark;

    @Before
    public void readingSetUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 10));
        synchronized (server.log) {
            mark = server.log.size();
        }
    }

    /** The requests to that NetConfig name that this test made, oldest first. */
    protected List<Server.Request> asked(String name) {
        List<Server.Request> list = new ArrayList<>();
        synchronized (server.log) {
            for (Server.Request request : server.log.subList(mark, server.log.size())) {
                if (request.path.equals("/api/" + name)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    /** The last of them. */
    protected Server.Request lastAsked(String name) {
        List<Server.Request> list = asked(name);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @After
    public void readingTearDown() {
        Issue5Handlers.failing.clear();
        Issue5Handlers.selfBooks.clear();
        StarrySky.with().stopMusic();
    }

    /** Signs in as the sign-in screen does (which also ends a "signed in elsewhere" state). */
    protected static String login(String phone) {
        String uid = signIn(phone);
        SharepUtils.deleAgainLogin(RuntimeEnvironment.getApplication());
        return uid;
    }

    /** The next tap is not taken for a double tap (the app lets one through per second). */
    protected static void allowClick() {
        try {
            setStatic(SystemUtil.class, "lastClickTime", 0L);
            setStatic(SystemUtil.class, "lastClickPosition", -1);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void click(View view) {
        allowClick();
        view.performClick();
        idle(100);
    }

    protected static Intent intent(Class<? extends Activity> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogText(int id) {
        return ((TextView) ((AlertDialog) dialog()).getView(id)).getText().toString();
    }

    protected static void clickInDialog(int id) {
        click(((AlertDialog) dialog()).getView(id));
    }
}
