/*
 * Robolectric tests of DectationFinishActivity, the screen shown after a dictation, and of the
 * ImageResultActivity it opens. Before each test a new user signs in, and a host config JSON is
 * stored under "app_config_gson": it names the storage bucket and a web URL on the test server.
 * Each test builds the finish screen from an intent made by result(). It then waits with await
 * until the server has answered. Finally it checks what reached the server (server.requests,
 * server.store, server.log) and what the screen wrote to shared preferences or to files. picture()
 * writes plain white JPEGs that stand in for photos and handwritten letters.
 */
package com.jalririo.yingyudiandu.dectation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dectation.activity.DectationFinishActivity;
import com.jalririo.yingyudiandu.dectation.activity.ImageResultActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.DectationHandlers;
import standin.Server;

/** The dictation result: the daily point, the usage record, the photo check and the share card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DectationFinishTest extends AppTestBase {
    private static int users;
    private String uid;

    @Before
    public void signedInWithTheHostConfig() {
        // a new user for each test: the server keeps the day's point tasks
        uid = signIn("1381000" + (1000 + users++));
        // The bucket name "app-bucket" from this config reappears in the OCR file_path checked in
        // the photo test. The web URL is the page the share card's QR code leads to.
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(), "{\"k_ossFilePath\":\"app-bucket\",\"k_appName\":\"kt\",\"k_webUrl\":\""
                + server.base + "/files/index.html\"}", "app_config_gson");
    }

    /**
     * Builds the extras the finish screen reads. The word list is "$"-separated, one result row
     * per word: "春天$花朵" gives two rows. The time spent is passed as seconds in a string.
     */
    static Intent result(String mode, String words) {
        return new Intent().putExtra("mode", mode).putExtra("name", "Part A 文具").putExtra("usertime", "125").putExtra("wordlist", words);
    }

    /**
     * Draws a white bitmap of w by h and saves it as a JPEG at quality 90 in the cache directory.
     * A second call with the same name overwrites the file.
     */
    static File picture(String name, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void theResultGivesTheDailyPointOnceAndCountsTheUse() throws Exception {
        Activity first = Robolectric.buildActivity(DectationFinishActivity.class, result("chinese", "春天$花朵")).setup().get();
        // The toast only appears once the point request has been answered, so the assertions that
        // follow can read the server's state.
        await("the point", () -> ShadowToast.getLatestToast() != null);
        Server.Request request = server.requests("main_userinfo_integraltask_new").get(0);
        // The daily dictation task reaches the server as type "129" with score "1". The user's
        // integral afterwards shows the point was granted once.
        assertEquals("129", request.get("type"));
        assertEquals("1", request.get("score"));
        assertEquals("今日听写任务已完成", text(ShadowToast.getLatestToast().getView(), R.id.tv_toast_explain));
        assertEquals(1, server.store.byUid(uid).integral);
        // After the point is given, the per-user key "tingxie_jifenlingqu" + uid reads "0", and
        // "home_userinfo_refresh" is set to "1".
        assertEquals("0", SharepUtils.getString_info(first, "tingxie_jifenlingqu" + uid));
        assertEquals("1", SharepUtils.getString_info(first, "home_userinfo_refresh"));
        assertEquals(2, DectationTest.count(first, R.id.rl_tingxieneirong));
        assertEquals(View.GONE, first.findViewById(R.id.ll_paizhaojiancha).getVisibility());

        // the same day again: no second point; the record counts two uses
        Activity second = Robolectric.buildActivity(DectationFinishActivity.class, result("english_yingwen", "ruler")).setup().get();
        // The screen still sends the task request on the same day, and the server grants nothing.
        // Waiting an extra 500 ms gives a second toast time to show, so the count of 1 proves none
        // came.
        await("the answer", () -> server.requests("main_userinfo_integraltask_new").size() == 2);
        idle(500);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, server.store.byUid(uid).integral);
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_paizhaojiancha).getVisibility());
        // The usage record is a JSON cache in the external files directory. "(?s)" lets "." match
        // across newlines. Type "5" with value "2" and the uid together mean this user's second
        // recorded use.
        String records = new String(Files.readAllBytes(new File(second.getExternalFilesDir(null), "user_data/user_data_record_cache.json").toPath()), "UTF-8");
        assertTrue(records, records.matches("(?s).*\"type\":\"5\".*") && records.contains("\"value\":\"2\"") && records.contains(uid));

        second.findViewById(R.id.iv_top_home_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        second.findViewById(R.id.tv_web_off).performClick();
        // tv_web_off in the share popup finishes both finish screens, not just the one on top.
        assertTrue(first.isFinishing() && second.isFinishing());
    }

    @Test
    public void thePhotoCheckMarksEachWrittenLine() throws Exception {
        // Sets the handwriting the server will read from the photo for this user. "Ruler" differs
        // from "ruler" only by case, "pencl" misspells "pencil", and "school bag" is two words.
        DectationHandlers.write(uid, "Ruler", "pencl", "school bag");
        // Granting both permissions up front lets the photo picker start without a permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(DectationFinishActivity.class, result("english_yingwen", "ruler$pencil$school bag")).setup().get();
        activity.findViewById(R.id.ll_paizhaojiancha).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.qudiandu.diandu.FileProvider", picker.intent.getStringExtra("authority"));
        // Drains the picker from the started-activity queue, so the await below sees only the
        // screen opened after the check.
        nextStarted(activity);
        File photo = picture("photo.jpg", 1000, 800);
        ArrayList<String> uris = new ArrayList<>(List.of(Uri.fromFile(photo).toString()));
        ArrayList<String> paths = new ArrayList<>(List.of(photo.getPath()));
        // Hands back one photo as the picker's result, once as a URI and once as a file path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("uris", uris).putStringArrayListExtra("paths", paths));
        Intent[] shown = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        await("the checked picture", () -> (shown[0] = nextStarted(activity)) != null);

        Server.Request ocr = server.requests("dectation_hwocr").get(0);
        assertEquals("en", ocr.get("language"));
        // The OCR request carries language "en" from the English mode, an App-key header, and a
        // file path under the configured bucket on the test server.
        assertEquals("APP-Secret222", ocr.headers.get("App-key"));
        assertTrue(ocr.get("file_path"), ocr.get("file_path").startsWith(server.base + "/app-bucket/storage/dictation/"));
        assertEquals(ImageResultActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals("Part A 文具", shown[0].getStringExtra("name"));
        Bitmap checked = BitmapFactory.decodeFile(shown[0].getStringExtra("bitmapPath"));
        // The 1000 px wide photo comes back 750 px wide.
        assertEquals(750, checked.getWidth());
        // the left edges of the three boxes: right, wrong, right (the two words of the third line
        // are found one by one)
        int rowHeight = checked.getHeight() / 4;
        for (int line = 0; line < 3; line++) {
            int pixel = checked.getPixel(75, rowHeight * line + rowHeight / 2 + 20);
            boolean green = Color.green(pixel) > 150 && Color.red(pixel) < 180;
            assertEquals("line " + line, line != 1, green);
        }

        // Opening the image screen from the same intent shows the dictation's name as its title.
        Activity image = Robolectric.buildActivity(ImageResultActivity.class, shown[0]).setup().get();
        assertEquals("Part A 文具", text(image.getWindow().getDecorView(), R.id.tv_home_title));
    }

    @Test
    public void theOnlineResultSharesACardWithOneUpload() throws Exception {
        // One list of character-image paths per word. The second word's second cell holds the
        // literal "kong" instead of a path.
        List<List<String>> letters = List.of(
                List.of(picture("c1.jpg", 60, 60).getPath(), picture("c2.jpg", 60, 60).getPath()),
                List.of(picture("c3.jpg", 60, 60).getPath(), "kong"));
        // Pinyin follows the same layout: "$" between words, spaces between characters. Word 0,
        // cell 1 therefore gets "tiān".
        Intent intent = result("chinese", "春天$花朵").putExtra("letterImagePathListJson", new Gson().toJson(letters))
                .putExtra("yinbiaoString", "chūn tiān$huā duǒ");
        Activity activity = Robolectric.buildActivity(DectationFinishActivity.class, intent).setup().get();
        // When letter images are passed, the hint asks the user to check the result themselves.
        assertEquals("请自行对照检查", text(activity.getWindow().getDecorView(), R.id.tv_tingxiejieguotishi));
        RecyclerView cells = DectationTest.item(activity, R.id.rl_tingxieneirong, 0).findViewById(R.id.rv_bitmap);
        assertEquals(2, cells.getAdapter().getItemCount());
        assertEquals("春", ((TextView) cells.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("tiān", ((TextView) cells.getChildAt(1).findViewById(R.id.tv_pinyin)).getText().toString());

        // The share card is saved as a fixed PNG path in external storage. Deleting it later
        // forces the card to be drawn again.
        File card = new File(activity.getExternalFilesDir(null), "Images/dictation/dictation_share.png");
        activity.findViewById(R.id.iv_top_home_share).performClick();
        await("the card", () -> card.exists() && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        Bitmap saved = BitmapFactory.decodeFile(card.getPath());
        // Width times height equals 750 × 1334, so the card has that pixel count.
        assertEquals(750 * 1334, saved.getWidth() * saved.getHeight());
        // the QR code at the bottom left: black modules
        int dark = 0;
        for (int x = 40; x < 200; x += 4) {
            dark += Color.red(saved.getPixel(x, 1214)) < 80 ? 1 : 0;
        }
        assertTrue(dark > 5);
        // The card upload is a PUT whose path contains "/android_" + uid + "_". Drawing the card a
        // second time must not upload again.
        long uploads = uploads();
        assertEquals(1, uploads);
        card.delete();
        activity.findViewById(R.id.iv_top_home_share).performClick();
        await("the card again", card::exists);
        assertEquals(uploads, uploads());
    }

    private long uploads() {
        return server.log.stream().filter(r -> "PUT".equals(r.method) && r.path.contains("/android_" + uid + "_")).count();
    }
}
