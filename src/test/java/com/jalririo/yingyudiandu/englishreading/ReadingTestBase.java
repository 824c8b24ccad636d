package com.jalririo.yingyudiandu.englishreading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalririo.yingyudiandu.AppTestBase;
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

import standin.ReadingHandlers;
import standin.Server;

/** What the read-along tests share: sounds that play for 300 ms, taps that may follow at once, this test's requests. */
public abstract class ReadingTestBase extends AppTestBase {
    private int mark;

    @Before
    public void readingSetUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 10));
        synchronized (server.log) {
            mark = server.log.size();
        }
    }

    @After
    public void readingTearDown() {
        ReadingHandlers.failing.clear();
        StarrySky.with().stopMusic();
    }

    /** This test's requests to that NetConfig name, oldest first. */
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

    protected String lastAsked(String name, String param) {
        List<Server.Request> list = asked(name);
        return list.isEmpty() ? null : list.get(list.size() - 1).get(param);
    }

    /** Signs in as the sign-in screen does (which also ends a "signed in elsewhere" state). */
    protected static String login(String phone) {
        String uid = signIn(phone);
        SharepUtils.deleAgainLogin(RuntimeEnvironment.getApplication());
        return uid;
    }

    /** Taps (the app lets one tap a second through: the last one is forgotten first). */
    protected static void click(View view) {
        AppTestBase.click(view);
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

    /** What the activity started last, which must be an activity of that class. */
    protected static Intent started(Activity activity, Class<? extends Activity> cls) {
        Intent next = nextStarted(activity);
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, while it shows. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static View inDialog(int id) {
        return dialog() == null ? null : dialog().getWindow().getDecorView().findViewById(id);
    }

    protected static String dialogText(int id) {
        return ((TextView) inDialog(id)).getText().toString();
    }

    /** The first view under root that shows the text. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
