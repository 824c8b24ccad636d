/*
 * Exercises the character-study screens against the shared test server: the calligraphy home with
 * its grade and unit lists, a lesson's characters and sections, the result screen after writing a
 * character, the works ranking, the copybook preview with its print and reload paths, and the
 * course video with its daily points. Paths that need a user sign in through the base class helper
 * first. A click that starts a screen is checked through the intent it produced, and where the
 * test goes on, it builds the next screen from that captured intent. allowClick() comes before
 * each click that is expected to open something.
 */
package com.jalririo.yingyudiandu.shengzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.ReciteShengziStudyToolsTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.ACache;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 生字: the grade and lesson lists, a lesson's characters, the check result, the ranking, the copybook and the video. */
public class ShengziTest extends ReciteShengziStudyToolsTestBase {

    @Test
    public void lessonsOpenAndLockedOnesAskForSignIn() throws Exception {
        ActivityController<CalligraphyHomeActivity> home = Robolectric.buildActivity(CalligraphyHomeActivity.class).setup();
        // The home loads its lists in the background; three grades and two units are what this
        // data gives for the default grade, so the wait ends only once both lists are filled.
        await("grades and units", () -> count(home.get(), R.id.rv_grade) == 3 && count(home.get(), R.id.rv_unit) == 2);
        RecyclerView units = list(home.get(), R.id.rv_unit);
        // A unit's lessons are a RecyclerView nested inside the unit row; it has no rows until
        // layout(lessons) measures and lays it out.
        RecyclerView lessons = row(units, 0).findViewById(R.id.rl_chourse_item);
        layout(lessons);
        allowClick();
        row(lessons, 0).findViewById(R.id.chooselayout_item).performClick();
        Intent open = nextStarted(home.get());
        assertEquals(ShengziContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("cid"));
        assertEquals("天地人", open.getStringExtra("title"));
        // 金木水火土 needs sign-in
        allowClick();
        row(lessons, 1).findViewById(R.id.chooselayout_item).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second lesson is locked for signed-out users: the click opens a dialog instead of a
        // screen, and confirming it starts the login screen.
        assertEquals("请登录后使用", message(ask));
        ask.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(home.get());
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        signIn("13800000020");
        // Delivering result code 1 for the login intent plays the role of a finished login; with
        // the user now signed in, the screen opens the lesson it was first asked for, cid 12.
        shadowOf(home.get()).receiveResult(login, 1, null);
        assertEquals("12", nextStarted(home.get()).getStringExtra("cid"));
        // a lesson without content yet
        layout(units);
        RecyclerView second = row(units, 1).findViewById(R.id.rl_chourse_item);
        layout(second);
        allowClick();
        row(second, 0).findViewById(R.id.chooselayout_item).performClick();
        assertEquals("内容正在制作中", message(ShadowDialog.getLatestDialog()));
        // The no-content case only shows a dialog; null from nextStarted confirms nothing was
        // started.
        assertNull(nextStarted(home.get()));
        // another grade's units
        RecyclerView grades = list(home.get(), R.id.rv_grade);
        row(grades, 1).performClick();
        // Picking another grade reloads the unit list, and the wait ends when it holds that
        // grade's single unit.
        await("grade 2", () -> count(home.get(), R.id.rv_unit) == 1);
    }

    @Test
    public void aLessonShowsItsCharactersAndTheirSections() throws Exception {
        Intent intent = new Intent().putExtra("cid", "11").putExtra("title", "天地人");
        ActivityController<ShengziContentActivity> content = Robolectric.buildActivity(ShengziContentActivity.class, intent).setup();
        await("words", () -> count(content.get(), R.id.rv_words) == 3);
        RecyclerView words = list(content.get(), R.id.rv_words);
        assertEquals("天", text(row(words, 0), R.id.tv_item));
        // The first character, 天, has three sections, and the third one (造句) starts with its body
        // collapsed.
        assertEquals(3, count(content.get(), R.id.rv_sections));
        RecyclerView sections = list(content.get(), R.id.rv_sections);
        View zaoju = row(sections, 2);
        assertEquals("造句", text(zaoju, R.id.tv_title));
        assertEquals(View.GONE, zaoju.findViewById(R.id.ll_titlecontent).getVisibility());
        // 地
        row(words, 1).performClick();
        assertEquals(1, count(content.get(), R.id.rv_sections));
        layout(words);
        // Picking 地 rebuilds the sections (only one for this character) and marks the chosen word
        // in white; the words list is laid out first so the row shows its new state before its
        // colour is read.
        assertEquals(0xFFFFFFFF, ((TextView) row(words, 1).findViewById(R.id.tv_item)).getCurrentTextColor());
        // a picture opens the zoom screen
        sections = list(content.get(), R.id.rv_sections);
        RecyclerView pics = row(sections, 0).findViewById(R.id.rv_imglist);
        layout(pics);
        allowClick();
        row(pics, 0).findViewById(R.id.img_shengzicontent).performClick();
        Intent zoom = nextStarted(content.get());
        assertEquals(ImgFangdaActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen gets the picture's full server URL as "url".
        assertEquals(server.file("shengzi_bishun.png"), zoom.getStringExtra("url"));
    }

    @Test
    public void theResultPraisesSharesAndLeadsToTheRanking() throws Exception {
        String uid = signIn("13800000021");
        // the share link of the host config that the start path keeps
        SharepUtils.setString_info(org.robolectric.RuntimeEnvironment.getApplication(), "{\"k_shareUrl\":\"" + server.file("share.html") + "\"}", "app_config_gson");
        // A 120 by 120 PNG goes into ACache under "shengzi_img" before the result screen is
        // created; the unstarted controller only supplies a Context for ACache.get.
        Bitmap written = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        written.compress(Bitmap.CompressFormat.PNG, 100, png);
        ActivityController<ShengziResultActivity> start = Robolectric.buildActivity(ShengziResultActivity.class);
        ACache.get(start.get()).put("shengzi_img", png.toByteArray());
        Intent intent = new Intent().putExtra("imgurl", "").putExtra("word", "天").putExtra("wordid", "111").putExtra("writecishu", "3");
        ShengziResultActivity result = Robolectric.buildActivity(ShengziResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_goodadnim).getVisibility());
        // The praise animation must be showing and running as soon as the screen is set up.
        assertTrue(((android.graphics.drawable.AnimationDrawable) ((ImageView) result.findViewById(R.id.iv_goodadnim)).getDrawable()).isRunning());
        // the usage record (type 6) is kept for upload
        File records = new File(result.getExternalFilesDir(null), "user_data/user_data_record_cache.json");
        // Reading the whole cache file and looking for "type":"6" checks that the record was
        // queued without depending on the file's layout.
        assertTrue(new String(java.nio.file.Files.readAllBytes(records.toPath()), "UTF-8").contains("\"type\":\"6\""));
        // the share picture
        result.findViewById(R.id.ll_share).performClick();
        File shared = new File(result.getExternalFilesDir(null), "Images/beisongfenxiang.png");
        // The share picture is written in the background, so the test waits for the file to
        // appear.
        await("share picture", shared::exists);
        // 作品榜, signed in
        result.findViewById(R.id.ll_zuopinbang).performClick();
        Intent rank = nextStarted(result);
        assertEquals(ShengziRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("111", rank.getStringExtra("wordid"));

        ActivityController<ShengziRankActivity> ranking = Robolectric.buildActivity(ShengziRankActivity.class, rank).setup();
        await("works", () -> count(ranking.get(), R.id.rv_rank) == 2);
        // Row 1 is another user's work; its avatar opens that user's profile with other_uid, and
        // its character image opens a screen with isavatar "1".
        View work = list(ranking.get(), R.id.rv_rank).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("小红", text(work, R.id.tv_item_nicheng));
        work.findViewById(R.id.rl_touxiang).performClick();
        Intent ta = nextStarted(ranking.get());
        assertEquals(LiuYanAboutTaActivity.class.getName(), ta.getComponent().getClassName());
        assertEquals("90002", ta.getStringExtra("other_uid"));
        work.findViewById(R.id.iv_item_shengzi).performClick();
        assertEquals("1", nextStarted(ranking.get()).getStringExtra("isavatar"));

        // signed out: 作品榜 asks first, and opens once signed in
        SharepUtils.setUserUSER_ID(result, "");
        result.findViewById(R.id.ll_zuopinbang).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", message(ask));
        ask.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(result);
        shadowOf(result).receiveResult(login, 1, null);
        assertEquals("111", nextStarted(result).getStringExtra("wordid"));
        // Built from the same ranking intent while signed out, the ranking screen refuses and
        // shows the sign-in text in its empty view.
        ActivityController<ShengziRankActivity> refused = Robolectric.buildActivity(ShengziRankActivity.class, rank).setup();
        await("refused", () -> refused.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", text(refused.get(), R.id.tv_empty_content));
        assertNotNull(uid);
    }

    /**
     * The container whose children are the copybook page images.
     */
    private static LinearLayout pages(ShengziZitiedayinActivity activity) {
        return activity.findViewById(R.id.linearLayout_list);
    }

    /**
     * True only when the container holds exactly n children and each is an ImageView whose
     * drawable is a bitmap 763 pixels high; A4 at 540 wide gives 540 × 297 / 210 = 763.7, and the
     * test expects 763 after the fraction is dropped.
     */
    private static boolean loaded(ShengziZitiedayinActivity activity, int n) {
        LinearLayout pages = pages(activity);
        if (pages == null || pages.getChildCount() != n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (!(((ImageView) pages.getChildAt(i)).getDrawable() instanceof BitmapDrawable)
                    || ((BitmapDrawable) ((ImageView) pages.getChildAt(i)).getDrawable()).getBitmap().getHeight() != 763) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theCopybookPreviewCropsSavesAndPrints() throws Exception {
        Intent intent = new Intent().putExtra("type", "1").putExtra("classid", "11");
        ShengziZitiedayinActivity copybook = Robolectric.buildActivity(ShengziZitiedayinActivity.class, intent).setup().get();
        // each page is cut to A4 (540 wide: 763 high)
        await("pages", () -> loaded(copybook, 2));
        assertEquals(View.VISIBLE, copybook.findViewById(R.id.ll_bottom).getVisibility());
        // Letting nine seconds pass shows that, once the pages have loaded, no reload dialog
        // appears; a dialog of another type, or one that is hidden, passes the check.
        idle(9000);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // print: the pages become one PDF
        allowClick();
        copybook.findViewById(R.id.ll_dayinzitie).performClick();
        File pdf = new File(copybook.getExternalFilesDir(null).getParentFile(), "files");
        // Printing writes calligraphy_pdf.pdf under the user image folder, and the wait ends once
        // that file has content.
        await("pdf", () -> new File(com.jalririo.yingyudiandu.utils.FileUtils.getUserPath(copybook, "/user_image/"), "calligraphy_pdf.pdf").length() > 0);
        assertNotNull(pdf);

        // a lesson without a copybook
        ShengziZitiedayinActivity none = Robolectric.buildActivity(ShengziZitiedayinActivity.class,
                new Intent().putExtra("type", "1").putExtra("classid", "99")).setup().get();
        // Class 99 has no copybook: the empty view shows its notice and the bottom bar stays
        // hidden.
        await("no copybook", () -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("该课暂无字帖", text(none, R.id.tv_empty_content));
        assertEquals(View.GONE, none.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void aPageThatLoadsOnTheSecondTryEndsTheWait() throws Exception {
        // Class 13's pages fail on the first load and succeed on the second, so the reload dialog
        // comes up once and confirming it finishes loading.
        Intent intent = new Intent().putExtra("type", "1").putExtra("classid", "13");
        ShengziZitiedayinActivity copybook = Robolectric.buildActivity(ShengziZitiedayinActivity.class, intent).setup().get();
        await("reload asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reload = ShadowDialog.getLatestDialog();
        assertEquals("图片加载失败，请重新加载", message(reload));
        allowClick();
        reload.findViewById(R.id.buyactivity_sure).performClick();
        await("pages", () -> loaded(copybook, 2));
        // the second try went well: no reload dialog comes back after the 8 s wait
        idle(9000);
        Dialog last = ShadowDialog.getLatestDialog();
        // The latest dialog may still be the reload dialog itself; any newer one must not be
        // showing.
        assertTrue(last == reload || !last.isShowing());
        assertFalse(reload.isShowing());
    }

    @Test
    public void aPageThatFailsAgainAsksAgain() {
        // Class 12's pages fail every time, so confirming the reload leads to a new AlertDialog
        // instance, which is why the wait compares against the first.
        Intent intent = new Intent().putExtra("type", "1").putExtra("classid", "12");
        Robolectric.buildActivity(ShengziZitiedayinActivity.class, intent).setup();
        await("reload asked", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog reload = ShadowDialog.getLatestDialog();
        allowClick();
        reload.findViewById(R.id.buyactivity_sure).performClick();
        await("asked again", () -> ShadowDialog.getLatestDialog() != reload && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    private static JsonObject sts(String uid, String key) throws Exception {
        // Fetches video credentials straight from the test server with the signed-in user's uid
        // and key, from the same endpoint the player screen calls; try-with-resources closes the
        // response.
        Request request = new Request.Builder().url(server.base + "/api/course_videobysts?video_id=31&uid=" + uid + "&key=" + key).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    private static Intent video(JsonObject data, String token) {
        // Builds the player intent from the fetched credentials, but takes the token as its own
        // argument so the test can pass a stale one.
        return new Intent().putExtra("Vid", data.get("vid").getAsString()).putExtra("AccessKeyId", data.get("accessKeyId").getAsString())
                .putExtra("AccessKeySecret", data.get("accessKeySecret").getAsString()).putExtra("SecurityToken", token).putExtra("video_id", "31");
    }

    @Test
    public void theVideoPlaysAndEarnsTheDailyPointsOnce() throws Exception {
        // ShadowMediaPlayer only prepares data sources it has media info for, so the video URL is
        // registered with a 1000 ms duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.file("shengzi_video.mp4")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        String uid = signIn("13800000022");
        JsonObject data = sts(uid, SharepUtils.getUserUSER_KEY(org.robolectric.RuntimeEnvironment.getApplication())).getAsJsonObject("data");
        VideoTurnActivity player = Robolectric.buildActivity(VideoTurnActivity.class, video(data, data.get("securityToken").getAsString())).setup().get();
        View overlay = player.findViewById(R.id.view_zanting);
        await("ready", () -> overlay.getVisibility() == View.VISIBLE);
        // The pause overlay shows when the video is ready; tapping it starts playback and hides
        // it.
        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // The daily reward sets the flag coursetaskfinish plus uid, adds 2 points on the server,
        // shows the custom score toast and sets home_userinfo_refresh to "1".
        await("points", () -> SharepUtils.getBoolean(player, "coursetaskfinish" + uid, false));
        assertEquals(2, server.store.byUid(uid).integral);
        assertEquals("积分+2", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_score)).getText().toString());
        assertEquals("1", SharepUtils.getString_info(player, "home_userinfo_refresh"));

        // old credentials: fresh ones are fetched by video_id, and the video gets ready
        int asked = server.requests("course_videobysts").size();
        VideoTurnActivity again = Robolectric.buildActivity(VideoTurnActivity.class, video(data, "old-token")).setup().get();
        await("fresh credentials", () -> again.findViewById(R.id.view_zanting).getVisibility() == View.VISIBLE);
        assertEquals(asked + 1, server.requests("course_videobysts").size());
        // the daily task is not asked for twice
        int claims = server.requests("main_userinfo_integraltask_new").size();
        again.findViewById(R.id.view_zanting).performClick();
        idle(2000);
        // The flag set by the first reward stops a second claim, so the integral task request
        // count stays the same after playing again.
        assertEquals(claims, server.requests("main_userinfo_integraltask_new").size());

        // signed in elsewhere meanwhile: the sign-in prompt, whose 取消 leaves
        server.store.signIn("13800000022");
        VideoTurnActivity elsewhere = Robolectric.buildActivity(VideoTurnActivity.class, video(data, "old-token")).setup().get();
        await("prompt", () -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("检测到账号在其他设备登录，请重新登录", message(prompt));
        prompt.findViewById(R.id.buyactivity_cancel).performClick();
        assertTrue(elsewhere.isFinishing());
    }
}
