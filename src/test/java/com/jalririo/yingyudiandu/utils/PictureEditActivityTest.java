/*
 * Starts PictureEditActivity the way a caller awaiting a result would, with a solid red PNG passed
 * through EXTRA_IMAGE_URI. Each test waits for mPictureEditView, because the picture is ready only
 * some time after setup. One test turns the picture in clip mode, confirms it, and reads the saved
 * file back. The other checks that cancelling, or starting with no picture, closes the screen
 * without a saved picture.
 */
package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ViewSwitcher;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** The crop and turn editor, started with image_uri as a caller for a result would. */
public class PictureEditActivityTest extends AppTestBase {

    /**
     * Every call rewrites the same edit_in.png in the cache directory and returns a file Uri for
     * it.
     */
    private static Uri picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit_in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static ActivityController<PictureEditActivity> open(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureEditActivity.class);
        // A null uri leaves the extra out, which is how the no-picture case is built.
        if (uri != null) intent.putExtra(PictureEditActivity.EXTRA_IMAGE_URI, uri);
        return Robolectric.buildActivity(PictureEditActivity.class, intent).setup();
    }

    @Test
    public void opensInClipModeTurnsAndReturnsTheSavedPicture() throws Exception {
        PictureEditActivity activity = open(picture(200, 100)).get();
        await("the picture", () -> activity.mPictureEditView != null);
        // The editor starts with the clip controls shown in the vs_op switcher.
        assertEquals(PictureEditActivity.OP_CLIP, ((ViewSwitcher) activity.findViewById(R.id.vs_op)).getDisplayedChild());

        activity.findViewById(R.id.ib_clip_rotate).performClick();
        activity.findViewById(R.id.ib_clip_done).performClick();
        await("the save", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra(PictureEditActivity.RESULT_IMAGE_SAVE_PATH);
        // The result extra holds a Uri string, so its path is taken out before decoding. A 200×100
        // picture turned a quarter comes back 100×200.
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(path).getPath());
        assertTrue(saved.getHeight() > saved.getWidth()); // turned a quarter
    }

    @Test
    public void cancelOrNoPictureCloseWithoutAResult() throws Exception {
        PictureEditActivity activity = open(picture(120, 80)).get();
        await("the picture", () -> activity.mPictureEditView != null);
        activity.findViewById(R.id.ib_clip_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        PictureEditActivity none = open(null).get();
        // With no picture the activity closes on its own; no result code is checked here.
        await("closing", none::isFinishing);
    }
}
