/*
 * Drives the app by hand inside Robolectric. run() launches the launcher activity and then loops;
 * on each pass it advances the main looper, lets follow() push newly started activities onto stack
 * or pop finished ones, replays any new command lines against the top activity, and renders the
 * screen. Besides stack, the methods share only lastRequest: follow() sets it when an activity
 * starts another for a result and reads it when that one finishes. roots() gives the windows that
 * commands and render() look through, with the activity's own decor last, and render() paints them
 * onto one bitmap.
 */
package com.jalririo.yingyudiandu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import standin.Server;

/**
 * Not a test (surefire's default includes skip it): starts the app under Robolectric, with the
 * server stand-in.  mvn -q test -Dtest=AppRunner [-Drun.seconds=N]   (N=0: until "quit")
 * Launches the manifest's launcher activity and follows every activity that gets started (and
 * back when one finishes, handing results back), keeps the main looper running, writes the screen
 * on top to target/screenshots/run.png every second and obeys lines appended to target/run.cmd:
 *   click ID_NAME | tap SHOWN TEXT | text ID_NAME SOME TEXT | back | shot | quit
 *   | down ID_NAME | up ID_NAME (press and release, e.g. to hold a button) | grant PERMISSION
 * (tap clicks the first view showing that text, or its nearest clickable parent)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
    /**
     * The top of the deque is the activity on screen. start() pushes onto it, while follow() and
     * the shutdown loop pop from it, and every controller below the top has already been paused
     * and stopped by start().
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // Started before the launch so that the first screen's requests find the server.
        Server.start();
        // sound and video "play" for 2 s (Robolectric's MediaPlayer needs to be told their length)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 100));
        Application app = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher entry; getLaunchIntentForPackage returns null when
        // there is none, and the getComponent call in start() depends on it being present.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        File cmd = new File("target/run.cmd"), png = new File("target/screenshots/run.png");
        // Deleting the file stops commands left over from an earlier run from being replayed;
        // done, below, counts the lines already obeyed and starts at 0.
        cmd.delete();
        // run.seconds defaults to 30. For example, -Drun.seconds=5 sets end to now + 5000 ms,
        // while 0 or a negative value sets it to Long.MAX_VALUE, so only quit or an empty stack
        // ends the loop.
        long seconds = Long.getLong("run.seconds", 30), end = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : Long.MAX_VALUE;
        System.out.println("Started " + launch.getComponent().getClassName() + ". Screen: " + png + ", commands: " + cmd);
        int done = 0;
        long nextShot = 0;
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            // Each pass advances the looper clock by 50 ms and also sleeps 50 ms of real time, so
            // posted work and answers on other threads both get a turn before follow() looks for
            // new starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            follow();
            // follow() may have popped the last activity, and then there is nothing to send
            // commands to.
            if (stack.isEmpty()) {
                break;
            }
            Activity activity = stack.peek().get();
            // The whole file is read again on every pass and only lines from index done onward
            // count as new. Appending therefore never repeats a command, but rewriting the file
            // shorter skips lines until it grows past done.
            List<String> lines = cmd.exists() ? Files.readAllLines(cmd.toPath()) : List.of();
            for (; done < lines.size(); done++) {
                // The split gives at most three parts, so "text ID_NAME SOME TEXT" keeps the
                // spaces of its text in w[2].
                String[] w = lines.get(done).trim().split(" ", 3);
                System.out.println("> " + lines.get(done));
                // quit only zeroes end, so the rest of the lines still run and the loop stops at
                // its next check.
                if (w[0].equals("quit")) end = 0;
                if (w[0].equals("back")) activity.onBackPressed();
                // Any command, shot included, forces a screenshot at the end of this pass; that
                // reset is all that shot does.
                nextShot = 0;
                // Commands without an argument (quit, back, shot) stop here.
                if (w.length < 2) continue;
                if (w[0].equals("grant")) {
                    shadowOf(app).grantPermissions(w[1]);
                    continue;
                }
                if (w[0].equals("tap")) {
                    View shown = null;
                    for (View root : roots(activity)) {
                        // tap uses everything after "tap " as the text, spaces included, and the
                        // first root in roots() order that has a match wins.
                        shown = shown != null ? shown : find(root, lines.get(done).trim().substring(4));
                    }
                    // Climbs from the matched label to its nearest clickable ancestor, such as a
                    // clickable row; if none is clickable it stops at the topmost view.
                    while (shown != null && !shown.isClickable() && shown.getParent() instanceof View) {
                        shown = (View) shown.getParent();
                    }
                    System.out.println(shown == null ? "nothing shows that text" : "tapped " + shown);
                    if (shown != null) shown.performClick();
                    continue;
                }
                View v = null;
                for (View root : roots(activity)) {
                    // The id name is looked up in the app's package, and getIdentifier gives 0 for
                    // a name it doesn't know.
                    v = v != null ? v : root.findViewById(app.getResources().getIdentifier(w[1], "id", app.getPackageName()));
                }
                if (v == null) {
                    System.out.println("no view " + w[1]);
                } else if (w[0].equals("click")) {
                    v.performClick();
                } else if (w[0].equals("down") || w[0].equals("up")) {
                    // A single-pointer event at (1, 1) in the view's coordinates. Because down and
                    // up come from separate commands, a hold lasts as long as the gap between the
                    // two lines.
                    android.view.MotionEvent e = android.view.MotionEvent.obtain(android.os.SystemClock.uptimeMillis(), android.os.SystemClock.uptimeMillis(),
                            w[0].equals("down") ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_UP, 1, 1, 0);
                    v.dispatchTouchEvent(e);
                    e.recycle();
                } else if (w[0].equals("text")) {
                    ((TextView) v).setText(w.length > 2 ? w[2] : "");
                }
            }
            // Renders once a second at most, unless a command has reset nextShot to 0.
            if (System.currentTimeMillis() >= nextShot) {
                render(activity.getWindow().getDecorView(), roots(activity), png);
                nextShot = System.currentTimeMillis() + 1000;
            }
        }
        // When the loop ends for any reason, every activity left is taken down, starting from the
        // top.
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
        System.out.println("Stopped.");
    }

    private void start(Intent intent) throws Exception {
        // The intent must name an explicit component; the class is loaded by name, and asSubclass
        // throws if it isn't an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            // The current top is paused and stopped before the new one is set up, the order of a
            // real switch between screens.
            stack.peek().pause().stop();
        }
        // Robolectric's setup() creates, starts, resumes and makes the activity visible, so the
        // new screen is drawn before the next pass.
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        System.out.println("Activity " + cls.getSimpleName());
    }

    /** Starts what the top activity started; drops finished ones, handing their result back. */
    private void follow() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        Activity top = stack.peek().get();
        ShadowActivity shadow = shadowOf(top);
        // Starts are read from the application's shadow, so a start from any context is followed;
        // each call consumes one recorded start.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An intent without a component, an implicit one, has already been consumed and is simply
        // dropped.
        if (next != null && next.getComponent() != null) {
            // the same start, as the activity saw it: its request code (-1 without a result)
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            // The activity's own record of the same start: a request code of 0 or more marks
            // startActivityForResult, and -1 marks a plain start.
            boolean wantsResult = forResult != null && forResult.requestCode >= 0;
            // Stored on the caller's intent so that when the child finishes, follow() can tell
            // whether this caller waits for a result.
            top.getIntent().putExtra("runner.requestCode", wantsResult ? forResult.requestCode : -1);
            if (wantsResult) {
                lastRequest = forResult;
            }
            start(next);
            // At most one start is handled per pass; a finishing check waits for a later pass.
            return;
        }
        if (top.isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            // The result is read from the finishing activity's shadow before it is destroyed.
            int code = shadow.getResultCode();
            Intent data = shadow.getResultIntent();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity back = stack.peek().get();
                int request = back.getIntent().getIntExtra("runner.requestCode", -1);
                // The result is delivered only if the caller asked for one. For example, request
                // code 5 with RESULT_OK reaches the caller's result callback, while -1 drops it.
                if (request >= 0 && lastRequest != null) {
                    shadowOf(back).receiveResult(lastRequest.intent, code, data);
                }
                // restart, start and resume bring the caller back the way a return from another
                // screen would.
                stack.peek().restart().start().resume();
                System.out.println("Back to " + back.getClass().getSimpleName());
            }
        }
    }

    /**
     * One field serves every level of the stack, so a for-result start made deeper down replaces
     * the one remembered for an outer level.
     */
    private ShadowActivity.IntentForResult lastRequest;

    /**
     * Depth-first in child order. Only shown TextViews, buttons included since they extend
     * TextView, match, and only on exactly equal text, so part of a label finds nothing.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The activity's own shown windows over it (popups, dialogs, even those shown before its own
     * window; topmost first), then its own: taps and clicks look in them in this order.
     */
    private static List<View> roots(Activity activity) {
        // Reads the window manager's private list of attached root views by reflection; it holds
        // every window in the process in the order they were attached.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        Deque<View> roots = new ArrayDeque<>();
        View decor = activity.getWindow().getDecorView();
        for (View view : views) {
            Context owner = view.getContext();
            // Unwraps wrapper contexts, such as a dialog's themed context, until it reaches an
            // Activity or a context that isn't a wrapper, which shows which activity owns the
            // window.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (view != decor && owner == activity && view.isShown()) {
                // push puts later-attached windows first, so the newest popup is searched first
                // and drawn last.
                roots.push(view);
            }
        }
        // The decor is added at the end, so it is searched last.
        roots.add(decor);
        return new java.util.ArrayList<>(roots);
    }

    static void render(View view, List<View> over, File png) throws Exception {
        // A window not yet laid out has width 0; then nothing is written and the previous png
        // stays.
        if (view.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Walks the list from the end, so windows are painted bottom up and the newest comes out
        // on top; the decor is skipped because it was drawn first.
        for (int i = over.size() - 1; i >= 0; i--) {
            if (over.get(i) != view) {
                int[] at = new int[2];
                over.get(i).getLocationOnScreen(at);
                // On the configured 720 by 1280 px screen, a dialog narrower than 360 px is
                // measured again within the screen's size and centred. A 600 by 400 result is
                // drawn at x = (720 - 600) / 2 = 60 and y = (1280 - 400) / 2 = 440.
                if (over.get(i).getWidth() < view.getWidth() / 2) {
                    // a dialog that Robolectric's window gives too little room: laid out as the
                    // screen allows, in its middle
                    over.get(i).measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.AT_MOST));
                    over.get(i).layout(0, 0, over.get(i).getMeasuredWidth(), over.get(i).getMeasuredHeight());
                    at[0] = (view.getWidth() - over.get(i).getWidth()) / 2;
                    at[1] = (view.getHeight() - over.get(i).getHeight()) / 2;
                }
                // Before each overlay window is drawn, everything beneath it is dimmed with black
                // at alpha 0x66, about 40%.
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate(at[0], at[1]);
                over.get(i).draw(canvas);
                canvas.restore();
            }
        }
        // Creates the screenshot folder if needed; the same file is overwritten on every render.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
