package com.jalririo.yingyudiandu.wordsystem;

import static com.jalririo.yingyudiandu.dectation.DectationTest.count;
import static com.jalririo.yingyudiandu.dectation.DectationTest.item;
import static com.jalririo.yingyudiandu.dectation.DectationTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dectation.DectationTest;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordBookListAdapter;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSearchListAdapter;
import com.jalririo.yingyudiandu.wordsystem.adapter.WordSelectUnitListAdapter;
import com.jalririo.yingyudiandu.wordsystem.bean.WordBookBean;
import com.jalririo.yingyudiandu.wordsystem.bean.WordListBean;
import com.jalririo.yingyudiandu.wordsystem.bean.WordUnitBean;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import standin.Issue7Handlers;

/** The word screens: the grade grid, a lesson's words with sound, and the parts without a screen. */
public class WordTest extends AppTestBase {
    static final int WORDS = R.id.rv_word_list;

    @Before
    public void oneSecondClips() throws Exception {
        setStatic(StarrySky.class, "control", null);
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
        await("words", () -> count(activity, WORDS) == 3);
        List<standin.Server.Request> requests = server.requests("word_contentlist");
        assertEquals("501", requests.get(requests.size() - 1).get("classid"));
        assertEquals("Unit 1", shown(activity, R.id.tv_home_title));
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
        int asked = server.requests("/files/area7_bag_missing.png").size();
        allowClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        await("asked again", () -> server.requests("/files/area7_bag_missing.png").size() > asked);
    }

    @Test
    public void theWordAndTheExampleSound() {
        Activity activity = lesson("501");
        await("words", () -> count(activity, WORDS) == 3);
        ImageView speaker = activity.findViewById(R.id.iv_word_audio);
        speaker.performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        assertEquals(server.file("area7_audio.wav"), StarrySky.with().getNowPlayingSongUrl());
        assertTrue(((AnimationDrawable) speaker.getDrawable()).isRunning());
        // a tap on the sound that plays stops it
        speaker.performClick();
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(((AnimationDrawable) speaker.getDrawable()).isRunning());

        // the example's sound fails: a question, whose retry plays the example again
        item(activity, WORDS, 1).performClick();
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.file("area7_audio.wav")), new IOException("gone"));
        activity.findViewById(R.id.ll_liju).performClick();
        await("the question", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音频资源加载失败，请重新加载", message(dialog));
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        await("asked again", () -> ShadowDialog.getLatestDialog() != dialog);
        // the sentence ends with the play icon, not over its last letter
        Spanned sentence = (Spanned) ((TextView) activity.findViewById(R.id.tv_liju_content)).getText();
        assertEquals("This is my pencil. ", sentence.toString());
        assertEquals(1, sentence.getSpans(sentence.length() - 1, sentence.length(), VerticalImageSpan.class).length);
    }

    @Test
    public void emptyLessonsAndAFailingServer() throws Exception {
        // an empty list keeps the detail hidden
        int asked = server.requests("word_contentlist").size();
        Activity empty = lesson("502");
        await("answer", () -> server.requests("word_contentlist").size() == asked + 1);
        idle(200);
        assertEquals(View.GONE, visibility(empty, R.id.nestedScrollView));
        // an unknown lesson: the server's message
        Activity unknown = lesson("999");
        await("answer", () -> visibility(unknown, R.id.empty_view) == View.VISIBLE);
        assertEquals("本课暂无单词", shown(unknown, R.id.tv_empty_content));
        assertEquals(View.GONE, visibility(unknown, R.id.nestedScrollView));

        Issue7Handlers.wordsDown = true;
        try {
            Activity activity = lesson("501");
            await("the error page", () -> activity.findViewById(R.id.bt_main_again) != null && activity.findViewById(R.id.bt_main_again).isShown());
            Issue7Handlers.wordsDown = false;
            allowClick();
            activity.findViewById(R.id.bt_main_again).performClick();
            await("words", () -> count(activity, WORDS) == 3);
            assertFalse(activity.findViewById(R.id.bt_main_again).isShown());
        } finally {
            Issue7Handlers.wordsDown = false;
        }
    }

    @Test
    public void gradesTheBannerWithoutVipAndClosingAllWordScreens() {
        Context context = RuntimeEnvironment.getApplication();
        SharepUtils.setString_info(context, "1", "vip_config");
        Activity grades = Robolectric.buildActivity(WordSelectGradeActivity.class, new Intent().putExtra("title", "英语单词")).setup().get();
        await("grades", () -> count(grades, DectationTest.LIST) == 2);
        assertEquals("四年级", ((TextView) item(grades, DectationTest.LIST, 1).findViewById(R.id.tv_gradleitem)).getText().toString());
        Activity activity = lesson("501");
        // the banner's place is kept; no ad network fills it here, so no label and no close button
        assertEquals(View.VISIBLE, visibility(activity, R.id.re_ads));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.li_homemain_top));
        assertEquals(View.GONE, visibility(activity, R.id.re_ads_close));

        activity.findViewById(R.id.iv_ceping_home_share).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        activity.findViewById(R.id.tv_web_off).performClick();
        assertTrue(activity.isFinishing() && grades.isFinishing());

        // an SVIP user (set on the server by this test) gets no banner
        String uid = signIn("13900000123");
        server.store.byUid(uid).svip = true;
        GetSVipInfo.getSVipInfo(context);
        await("the SVIP state", () -> "1".equals(SharepUtils.getString_info(context, "is_svip")));
        assertEquals(View.GONE, visibility(lesson("501"), R.id.re_ads));
    }

    @Test
    public void aSearchResultOpensItsWordAlone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WordSearchListAdapter adapter = new WordSearchListAdapter(host, () -> "pen");
        DectationTest.host(host).setAdapter(adapter);
        WordListBean.Data pen = new WordListBean.Data();
        pen.setWord("pencil pen");
        pen.setMean("铅笔 pen");
        pen.setYinbiao_am("/ˈpensl/");
        adapter.setDataList(List.of(pen));
        View row = item(host, DectationTest.LIST, 0);
        Spanned en = (Spanned) ((TextView) row.findViewById(R.id.result_en)).getText();
        assertEquals(2, en.getSpans(0, en.length(), ForegroundColorSpan.class).length);
        assertEquals(1, ((Spanned) ((TextView) row.findViewById(R.id.result_cn)).getText()).getSpans(0, 6, ForegroundColorSpan.class).length);
        row.findViewById(R.id.word_item).performClick();
        Intent intent = nextStarted(host);
        assertEquals("0", intent.getStringExtra("from"));

        int asked = server.requests("word_contentlist").size();
        Activity activity = Robolectric.buildActivity(WordContentActivity.class, intent).setup().get();
        assertEquals(View.GONE, visibility(activity, R.id.ll_top));
        assertEquals("pencil pen", shown(activity, R.id.tv_home_title));
        assertEquals("/ˈpensl/", shown(activity, R.id.tv_yinbiao_am));
        idle(500);
        assertEquals(asked, server.requests("word_contentlist").size());
    }

    @Test
    public void unitListsAndBookTilesWithoutAScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = DectationTest.host(host);
        String[] login = new String[2];
        WordSelectUnitListAdapter units = new WordSelectUnitListAdapter(host, (id, name) -> {
            login[0] = id;
            login[1] = name;
        });
        list.setAdapter(units);
        units.setDataList(new Gson().fromJson("{\"data\":[{\"name\":\"Unit 1\",\"classes\":[{\"id\":501,\"name\":\"Part A\",\"is_login\":0},"
                + "{\"id\":503,\"name\":\"Part B\",\"is_login\":1}]}]}", WordUnitBean.class).getData());
        RecyclerView lessons = item(host, DectationTest.LIST, 0).findViewById(R.id.rl_dectationunit_item);
        lessons.getChildAt(0).performClick();
        Intent open = nextStarted(host);
        assertEquals("1", open.getStringExtra("from"));
        assertEquals("501", open.getStringExtra("class_id"));
        assertEquals("Part A", open.getStringExtra("title"));
        // a locked lesson for a visitor: the login goes to the host
        lessons.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        assertEquals("503 Part B", login[0] + " " + login[1]);

        // a recycled tile of a book without a cover shows its title again
        WordBookListAdapter books = new WordBookListAdapter(host);
        list.setAdapter(books);
        WordBookBean.Data covered = new WordBookBean.Data();
        covered.setPic(server.file("area7_book_english3.png"));
        WordBookBean.Data plain = new WordBookBean.Data();
        plain.setTitle("三年级下册");
        books.setDataList(List.of(covered));
        assertEquals(View.INVISIBLE, item(host, DectationTest.LIST, 0).findViewById(R.id.ceci_name_mo).getVisibility());
        books.setDataList(List.of(plain));
        TextView title = item(host, DectationTest.LIST, 0).findViewById(R.id.ceci_name_mo);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("三年级下册", title.getText().toString());
    }
}
