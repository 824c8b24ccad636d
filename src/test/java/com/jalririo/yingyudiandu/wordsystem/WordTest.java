/*
 * Walks through the word screens against the test server in the order a user would. It goes from
 * grades through books and units to a lesson, and also covers the search box and a lesson's word
 * and example sounds. The helpers from DectationTest read list rows and dialog messages.
 * nextStarted returns the intent a screen started, or null, and that intent is then used to build
 * the next screen. Before each test, StarrySky's static control is cleared, and every media clip
 * reports a length of 1000 ms so playback can start. DectationHandlers.wordsDown makes word-list
 * requests fail until it is reset.
 */
package com.jalririo.yingyudiandu.wordsystem;

import static com.jalririo.yingyudiandu.dectation.DectationTest.count;
import static com.jalririo.yingyudiandu.dectation.DectationTest.item;
import static com.jalririo.yingyudiandu.dectation.DectationTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dectation.DectationTest;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import standin.DectationHandlers;

/** The word screens: grades, books, units and lessons, the search, a lesson's words with sound. */
public class WordTest extends AppTestBase {
    static final int WORDS = R.id.rv_word_list;

    @Before
    public void oneSecondClips() throws Exception {
        // Clearing the static control keeps an earlier test's player from carrying over.
        setStatic(StarrySky.class, "control", null);
        // Every data source reports a length of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A lesson opened as WordChourseAdapter opens it. */
    static Activity lesson(String classId) {
        return Robolectric.buildActivity(WordContentActivity.class, new Intent().putExtra("from", "1")
                .putExtra("title", "Unit 1").putExtra("class_id", classId)).setup().get();
    }

    static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aLessonShowsItsWordsOneByOne() throws Exception {
        Activity activity = lesson("501");
        // Lesson 501 has three words, and the newest word_contentlist request must carry classid
        // 501.
        await("words", () -> count(activity, WORDS) == 3);
        List<standin.Server.Request> requests = server.requests("word_contentlist");
        assertEquals("501", requests.get(requests.size() - 1).get("classid"));
        assertEquals("Unit 1", shown(activity, R.id.tv_home_title));
        // tv_pinyinpinyin holds the English word itself.
        assertEquals("ruler", shown(activity, R.id.tv_pinyinpinyin));
        assertEquals("/ˈruːlər/", shown(activity, R.id.tv_yinbiao_am));
        assertEquals("/ˈruːlə(r)/", shown(activity, R.id.tv_yinbiao_en));
        assertEquals("n. 尺子", shown(activity, R.id.tv_mean));
        assertEquals("我有一把尺子。", shown(activity, R.id.tv_liju_chinese));

        // a word without UK phonetics, sound or example; its picture fails to load
        item(activity, WORDS, 2).performClick();
        assertEquals("bag", shown(activity, R.id.tv_pinyinpinyin));
        assertEquals(View.GONE, visibility(activity, R.id.ll_yinbiao_en));
        assertEquals(View.GONE, visibility(activity, R.id.iv_word_audio));
        assertEquals(View.GONE, visibility(activity, R.id.ll_liju));
        await("the picture's failure", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("图片加载失败，请重新加载", message(ShadowDialog.getLatestDialog()));
        // The picture requests are counted before the retry, so a larger count proves that the
        // retry asked again.
        int asked = server.requests("/files/dectation_bag_missing.png").size();
        allowClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        await("asked again", () -> server.requests("/files/dectation_bag_missing.png").size() > asked);
    }

    @Test
    public void theWordAndTheExampleSound() {
        Activity activity = lesson("501");
        await("words", () -> count(activity, WORDS) == 3);
        ImageView speaker = activity.findViewById(R.id.iv_word_audio);
        // A tap plays dectation_audio.wav through StarrySky and starts the speaker's animation.
        speaker.performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        assertEquals(server.file("dectation_audio.wav"), StarrySky.with().getNowPlayingSongUrl());
        assertTrue(((AnimationDrawable) speaker.getDrawable()).isRunning());
        // a tap on the sound that plays stops it
        speaker.performClick();
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(((AnimationDrawable) speaker.getDrawable()).isRunning());

        // the example's sound fails: a question, whose retry plays the example again
        item(activity, WORDS, 1).performClick();
        // From now on, setting this file as a data source throws, so the example's playback fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.file("dectation_audio.wav")), new IOException("gone"));
        activity.findViewById(R.id.ll_liju).performClick();
        await("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音频资源加载失败，请重新加载", message(dialog));
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        // The wait ends once a dialog other than this one is the latest. That shows the retry ran
        // the example's playback again.
        await("asked again", () -> ShadowDialog.getLatestDialog() != dialog);
        // the sentence ends with the play icon, not over its last letter
        Spanned sentence = (Spanned) ((TextView) activity.findViewById(R.id.tv_liju_content)).getText();
        // The trailing space carries the icon span, so one VerticalImageSpan sits on the final
        // character.
        assertEquals("This is my pencil. ", sentence.toString());
        assertEquals(1, sentence.getSpans(sentence.length() - 1, sentence.length(), VerticalImageSpan.class).length);
    }

    @Test
    public void emptyLessonsAndAFailingServer() throws Exception {
        // an empty list keeps the detail hidden
        int asked = server.requests("word_contentlist").size();
        Activity empty = lesson("502");
        await("answer", () -> server.requests("word_contentlist").size() == asked + 1);
        // Gives the screen time after the answer before checking that the detail stays hidden.
        idle(200);
        assertEquals(View.GONE, visibility(empty, R.id.nestedScrollView));
        // an unknown lesson: the server's message
        Activity unknown = lesson("999");
        // An unknown lesson shows the empty view with the message the server sent.
        await("answer", () -> visibility(unknown, R.id.empty_view) == View.VISIBLE);
        assertEquals("本课暂无单词", shown(unknown, R.id.tv_empty_content));
        assertEquals(View.GONE, visibility(unknown, R.id.nestedScrollView));

        DectationHandlers.wordsDown = true;
        try {
            Activity activity = lesson("501");
            await("the error page", () -> activity.findViewById(R.id.bt_main_again) != null && activity.findViewById(R.id.bt_main_again).isShown());
            // Requests must succeed again before the retry, or the error page would stay up.
            DectationHandlers.wordsDown = false;
            allowClick();
            activity.findViewById(R.id.bt_main_again).performClick();
            await("words", () -> count(activity, WORDS) == 3);
            assertFalse(activity.findViewById(R.id.bt_main_again).isShown());
        } finally {
            // Reset even on failure so that later tests get their word lists.
            DectationHandlers.wordsDown = false;
        }
    }

    @Test
    public void gradesTheBannerWithoutVipAndClosingAllWordScreens() {
        Context context = RuntimeEnvironment.getApplication();
        SharepUtils.setString_info(context, "1", "vip_config");
        Activity grades = Robolectric.buildActivity(WordSelectGradeActivity.class, new Intent().putExtra("title", "英语单词")).setup().get();
        // The grade list has two rows; the second is 四年级.
        await("grades", () -> count(grades, DectationTest.LIST) == 2);
        assertEquals("四年级", ((TextView) item(grades, DectationTest.LIST, 1).findViewById(R.id.tv_gradleitem)).getText().toString());
        Activity activity = lesson("501");
        // the banner's place is kept; no ad network fills it here, so no label and no close button
        assertEquals(View.VISIBLE, visibility(activity, R.id.re_ads));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.li_homemain_top));
        assertEquals(View.GONE, visibility(activity, R.id.re_ads_close));

        // The share icon opens a popup window, and tv_web_off inside it closes both the lesson and
        // the grade list.
        activity.findViewById(R.id.iv_ceping_home_share).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        activity.findViewById(R.id.tv_web_off).performClick();
        assertTrue(activity.isFinishing() && grades.isFinishing());

        // an SVIP user (set on the server by this test) gets no banner
        String uid = signIn("13900000123");
        // The server is told this uid is SVIP. GetSVipInfo then stores is_svip as "1", and a newly
        // opened lesson hides the banner.
        server.store.byUid(uid).svip = true;
        GetSVipInfo.getSVipInfo(context);
        await("the SVIP state", () -> "1".equals(SharepUtils.getString_info(context, "is_svip")));
        assertEquals(View.GONE, visibility(lesson("501"), R.id.re_ads));
    }

    /** Taps the list row (a grade, a book) at this position. */
    private static Intent tap(Activity activity, int position) {
        // Returns the intent the tap started, or null when it started none.
        allowClick();
        item(activity, DectationTest.LIST, position).performClick();
        return nextStarted(activity);
    }

    /**
     * Each unit row holds its own list of lessons; child i of that list is lesson i.
     */
    private static RecyclerView lessons(Activity unitList, int unit) {
        return item(unitList, DectationTest.LIST, unit).findViewById(R.id.rl_dectationunit_item);
    }

    @Test
    public void aGradeLeadsToItsBooksUnitsAndLessons() {
        Activity grades = Robolectric.buildActivity(WordSelectGradeActivity.class, new Intent().putExtra("title", "英语单词")).setup().get();
        await("grades", () -> count(grades, DectationTest.LIST) == 2);
        // The second grade has no books, so its book list shows the empty message.
        Intent emptyGrade = tap(grades, 1);
        Activity none = Robolectric.buildActivity(WordSelectBookListActivity.class, emptyGrade).setup().get();
        await("the message", () -> visibility(none, R.id.empty_view) == View.VISIBLE);
        assertEquals("该年级暂无单词书", shown(none, R.id.tv_empty_content));

        Intent grade = tap(grades, 0);
        // The first grade passes grade 3 to its book list.
        assertEquals(3, grade.getIntExtra("grade", 0));
        Activity books = Robolectric.buildActivity(WordSelectBookListActivity.class, grade).setup().get();
        await("books", () -> count(books, DectationTest.LIST) == 2);
        assertEquals("三年级", shown(books, R.id.tv_home_title));
        // a book without a cover shows its title on a plain tile
        assertEquals(View.INVISIBLE, item(books, DectationTest.LIST, 0).findViewById(R.id.ceci_name_mo).getVisibility());
        assertEquals("英语三年级下册", ((TextView) item(books, DectationTest.LIST, 1).findViewById(R.id.ceci_name_mo)).getText().toString());

        Activity units = Robolectric.buildActivity(WordSelectUnitListActivity.class, tap(books, 0)).setup().get();
        await("units", () -> count(units, DectationTest.LIST) == 2);
        // The first lesson of the first unit opens with the same extras as lesson() uses.
        lessons(units, 0).getChildAt(0).performClick();
        Intent open = nextStarted(units);
        assertEquals("1", open.getStringExtra("from"));
        assertEquals("501", open.getStringExtra("class_id"));
        assertEquals("Part A 文具", open.getStringExtra("title"));
        Activity lesson = Robolectric.buildActivity(WordContentActivity.class, open).setup().get();
        await("words", () -> count(lesson, WORDS) == 3);
    }

    @Test
    public void aLockedLessonAsksForTheSignInAndOpensAfterIt() {
        // The unit list is opened directly with bookid 51.
        Activity units = Robolectric.buildActivity(WordSelectUnitListActivity.class, new Intent().putExtra("bookid", 51)).setup().get();
        await("units", () -> count(units, DectationTest.LIST) == 2);
        // the server keeps a locked lesson's words from a visitor
        lesson("503");
        await("the message", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        // A locked lesson starts nothing for a visitor and asks for sign-in instead. Confirming
        // that request starts the login screen.
        lessons(units, 0).getChildAt(1).performClick();
        assertNull(nextStarted(units));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请登录后使用", message(dialog));
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(units);
        Activity signIn = Robolectric.buildActivity(LoginActivityNew.class, login).setup().get();
        ((EditText) signIn.findViewById(R.id.et_phone)).setText("13900000503");
        ((EditText) signIn.findViewById(R.id.et_password)).setText("secret");
        allowClick();
        signIn.findViewById(R.id.tv_login).performClick();
        await("the sign-in", signIn::isFinishing);
        // The sign-in's result is handed back to the unit list as the answer to the login intent.
        // The list then opens the locked lesson on its own.
        shadowOf(units).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        Intent open = nextStarted(units);
        assertEquals("503", open.getStringExtra("class_id"));
        assertEquals("Part B 水果", open.getStringExtra("title"));
        Activity lesson = Robolectric.buildActivity(WordContentActivity.class, open).setup().get();
        // After sign-in the locked lesson's single word, apple, loads.
        await("words", () -> count(lesson, WORDS) == 1);
        assertEquals("apple", shown(lesson, R.id.tv_pinyinpinyin));
    }

    @Test
    public void theSearchBoxListsTheWordsFoundAndOpensOneAlone() {
        Activity grades = Robolectric.buildActivity(WordSelectGradeActivity.class, new Intent()).setup().get();
        await("grades", () -> count(grades, DectationTest.LIST) == 2);
        EditText search = grades.findViewById(R.id.et_word_search);
        // A word with no match shows the empty view with the no-result message.
        search.setText("zebra");
        await("the message", () -> visibility(grades, R.id.empty_view) == View.VISIBLE);
        assertEquals("没有找到相关单词", shown(grades, R.id.tv_empty_content));

        search.setText("pen");
        // The wait also checks for result_en, because the list holds grade rows until search rows
        // replace them.
        await("a result", () -> count(grades, DectationTest.LIST) == 1 && item(grades, DectationTest.LIST, 0).findViewById(R.id.result_en) != null);
        assertEquals(View.GONE, visibility(grades, R.id.empty_view));
        View row = item(grades, DectationTest.LIST, 0);
        Spanned en = (Spanned) ((TextView) row.findViewById(R.id.result_en)).getText();
        assertEquals("pencil", en.toString());
        // The match in "pencil" carries exactly one colour span.
        assertEquals(1, en.getSpans(0, en.length(), ForegroundColorSpan.class).length);
        row.findViewById(R.id.word_item).performClick();
        Intent intent = nextStarted(grades);
        assertEquals("0", intent.getStringExtra("from"));

        // The word opened from search comes in the intent, so no new word_contentlist request must
        // follow.
        int asked = server.requests("word_contentlist").size();
        Activity activity = Robolectric.buildActivity(WordContentActivity.class, intent).setup().get();
        assertEquals(View.GONE, visibility(activity, R.id.ll_top));
        assertEquals("pencil", shown(activity, R.id.tv_home_title));
        assertEquals("n. 铅笔", shown(activity, R.id.tv_mean));
        idle(500);
        assertEquals(asked, server.requests("word_contentlist").size());

        // an empty box shows the grades again
        search.setText("");
        assertEquals(2, count(grades, DectationTest.LIST));
        assertEquals("四年级", ((TextView) item(grades, DectationTest.LIST, 1).findViewById(R.id.tv_gradleitem)).getText().toString());
    }
}
