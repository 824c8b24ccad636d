/*
 * Covers three separate helpers. MyLengthFilter trims EditText input to a length and reports
 * repeated rejections. MyWebView uses requestDisallowInterceptTouchEvent to decide, from three
 * flags and the touch action, whether its parent may take a gesture. MatisseUtilKt's picker
 * settings are turned into intents by MatisseContract so that their extras can be read.
 */
package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalririo.yingyudiandu.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import github.leavesczy.matisse.Matisse;
import github.leavesczy.matisse.MatisseActivity;
import github.leavesczy.matisse.MatisseContract;

/** MyLengthFilter, MyWebView's touch hand-off and MatisseUtil's pickers. */
public class UtilsPartsTest extends AppTestBase {

    @Test
    public void theLengthFilterCutsAndTellsFromTheSecondRejection() {
        // A one-element array serves as a counter that the lambda can change.
        int[] shown = {0};
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        text.setFilters(new InputFilter[]{new MyLengthFilter(5, () -> shown[0]++)});
        // Seven characters are cut to the first five.
        text.setText("abcdefg");
        assertEquals("abcde", text.getText().toString());
        text.append("x");
        assertEquals("abcde", text.getText().toString());
        assertEquals(0, shown[0]);
        text.append("y");
        assertEquals(1, shown[0]);
        // a surrogate pair is not split
        text.setText("abcd\uD83D\uDE00");
        // "abcd" plus an emoji is six chars. Keeping five would split the surrogate pair, so only
        // four are kept.
        assertEquals("abcd", text.getText().toString());
    }

    /** A parent that keeps what its child last asked for. */
    private static class Parent extends FrameLayout {
        /**
         * Stays null until the child calls. The asserts unbox it, so a child that never calls
         * makes them throw.
         */
        Boolean disallow;

        Parent() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            disallow = disallowIntercept;
        }
    }

    private static void touch(MyWebView view, int action) {
        // Each touch is a single event at (10, 100) with no meta state, and it is recycled after
        // use.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 100, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theWebViewHandsTheGestureToItsParentByItsFlags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView web = new MyWebView(activity, null);
        Parent parent = new Parent();
        web.setParentView(parent);
        web.setParentie_ok(true);
        web.setParentfirst(false);
        web.setSrcDown(false);
        touch(web, MotionEvent.ACTION_DOWN);
        assertTrue(parent.disallow); // is_ok: the web view keeps the gesture
        // at the page's bottom (an empty page can't scroll down), is_first gives it to the parent
        web.setParentfirst(true);
        touch(web, MotionEvent.ACTION_MOVE);
        assertFalse(parent.disallow);
        // is_down takes it back
        web.setSrcDown(true);
        touch(web, MotionEvent.ACTION_MOVE);
        assertTrue(parent.disallow);
        // Lifting the finger releases the gesture to the parent again.
        touch(web, MotionEvent.ACTION_UP);
        assertFalse(parent.disallow);
        // With all three flags off, a move leaves the gesture to the parent.
        web.setParentie_ok(false);
        web.setParentfirst(false);
        web.setSrcDown(false);
        touch(web, MotionEvent.ACTION_MOVE);
        assertFalse(parent.disallow);
    }

    @Test
    public void thePickersAskForPicturesWithCameraOrAVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatisseContract contract = new MatisseContract();
        // The camera picker with max 1 carries a FileProvider authority, which a camera capture
        // needs for its output file.
        Intent withCamera = contract.createIntent(activity, MatisseUtilKt.getMatisse2(1));
        assertEquals(MatisseActivity.class.getName(), withCamera.getComponent().getClassName());
        assertEquals(1, withCamera.getIntExtra("max", 0));
        assertEquals("com.qudiandu.diandu.FileProvider", withCamera.getStringExtra("authority"));
        Intent images = contract.createIntent(activity, MatisseUtilKt.getMatisse(9));
        assertEquals(9, images.getIntExtra("max", 0));
        // The default true means an absent extra would fail, so this checks that the video extra
        // is really false.
        assertFalse(images.getBooleanExtra("video", true));
        assertEquals(null, images.getStringExtra("authority"));
        Matisse video = MatisseUtilKt.getMatisseVideo();
        // The video picker sets video to true; the default false again makes an absent extra fail.
        assertTrue(contract.createIntent(activity, video).getBooleanExtra("video", false));

    }
}
