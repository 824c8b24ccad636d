/*
 * Drives ReadingContentActivity under Robolectric, opening lessons by book and lesson id and
 * checking pages, boxes, tools, settings, the directory, pulls, buying and the sleep timer. Each
 * test is checked against the server requests it caused (lastAsked, asked) and the sounds that
 * played. A StarrySky listener, registered before each test, adds every sound that reaches IDLE
 * without a stop to `read`, so the exact reading order can be asserted. The helpers below act on
 * the `reader` field, so open must run before any of them. Settings are changed through the
 * reader's "english_dian" preferences before the tap that starts reading.
 */
package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.englishreading.activity.*;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContent2Activity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.ReadingHandlers;

/** The reader: ReadingContentActivity with its page adapter ContentNew2Adapter, on the stand-in's lessons. */
public class ReadingContentTest extends ReadingTestBase {
    /** The sounds read to their end ("3" an original, "t3" a translation). */
    private final List<String> read = new ArrayList<>();
    /**
     * The activity built by the latest open; each open replaces it, so every helper works on the
     * lesson opened last.
     */
    private ReadingContentActivity reader;
    /**
     * The reader's "english_dian" preferences, where tests set liandu, sw_readnumber, read_fanyi
     * and again_play before starting to read.
     */
    private SharedPreferences prefs;

    @Before
    public void listen() {
        // Registered under the tag "readingtest". An IDLE stage reached by a stop is skipped, so
        // the box a second tap stops does not count as read.
        StarrySky.with().addPlayerEventListener(stage -> {
            if (PlaybackStage.IDLE.equals(stage.getStage()) && !stage.isStop()) {
                // The is_fanyi header of the playing song tells a translation from an original.
                // For example, song "5" with is_fanyi "1" is recorded as "t5".
                boolean fanyi = "1".equals(StarrySky.with().getNowPlayingSongInfo().getHeadData().get("is_fanyi"));
                read.add((fanyi ? "t" : "") + StarrySky.with().getNowPlayingSongId());
            }
        }, "readingtest");
    }

    /** Opens a lesson as the unit list does and waits for the layers of its first page (boxes, videos, games). */
    private ReadingContentActivity open(String bid, int cid, int layers) {
        // The extras are the ones the unit list passes: bid and cid pick the book and lesson, and
        // the names are passed with them; setup takes the activity through create and resume.
        reader = Robolectric.buildActivity(ReadingContentActivity.class, intent(ReadingContentActivity.class,
                "bid", bid, "book_name", "PEP英语三年级上册", "cid", cid, "unit_name", "Unit", "ke_name", "Part")).setup().get();
        prefs = reader.getSharedPreferences("english_dian", 0);
        // Until page 0 is bound, layer(0) is an empty FrameLayout, so the count stays 0 until its
        // layers are drawn: 3 for lessons 301 and 303, 4 for 311.
        await("the page's layers", () -> layer(0).getChildCount() == layers);
        return reader;
    }

    /**
     * An optional id picks another layer of the page item, such as rl_util_fanyi for translations;
     * without one it is rl_util, which holds the boxes.
     */
    private ViewGroup layer(int page, int... id) {
        RecyclerView.ViewHolder holder = pages().findViewHolderForAdapterPosition(page);
        // An unbound page gives a detached FrameLayout rather than null, so awaits can keep
        // checking counts while the list lays out.
        return holder == null ? new FrameLayout(reader) : holder.itemView.findViewById(id.length > 0 ? id[0] : R.id.rl_util);
    }

    /**
     * Each child of the page's layer is one box, and its mtv_kuang view is the one that takes
     * taps.
     */
    private View box(int page, int i) {
        return layer(page).getChildAt(i).findViewById(R.id.mtv_kuang);
    }

    private RecyclerView pages() {
        return reader.findViewById(R.id.mRecyclerView);
    }

    private ContentNew2Adapter adapter() {
        return (ContentNew2Adapter) pages().getAdapter();
    }

    private String title() {
        return text(reader.getWindow().getDecorView(), R.id.tv_home_title);
    }

    /** A view of the reader's popup (directory, settings), else of its dialog. */
    private View popup(int id) {
        // The popup is read by reflection from the popupWindow field. A dismissed popup counts as
        // absent, so the lookup falls through to the dialog; the settings test relies on a closed
        // popup giving null.
        PopupWindow popup = ReflectionHelpers.getField(reader, "popupWindow");
        View view = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        return view != null ? view : inDialog(id);
    }

    /**
     * Calls the SmartRefresh load-more listener directly, as a pull up would, since the test does
     * not drag the layout.
     */
    private void pullUp() {
        RefreshLayout layout = reader.findViewById(R.id.refreshLayout);
        ((OnLoadMoreListener) ReflectionHelpers.getField(layout, "mLoadMoreListener")).onLoadMore(layout);
    }

    @Test
    public void aLessonShowsItsPagesBoxesAndTools() {
        // Lesson 301 has two pages and three layers on its first, which is why the title ends in
        // 1/2.
        open("201", 301, 3);
        await("the title", () -> title().equals("Unit 1 Hello!-Part A 1/2"));
        assertEquals(2, adapter().getItemCount());
        assertEquals("301", lastAsked("home_neirong", "cid"));
        RecyclerView tools = reader.findViewById(R.id.le_title_list);
        await("the tools", () -> tools.getChildCount() == 3);
        // The tools are fetched for the lesson's pid 401 after its content was fetched with cid
        // 301.
        assertEquals("401", lastAsked("elist_of_yuan", "pid"));
        assertEquals(View.GONE, reader.findViewById(R.id.re_title_top).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.follow).getVisibility());
        // three originals, then their translations
        assertEquals(6, StarrySky.with().getPlayList().size());
        // Index 3 is the first translation: the originals fill 0 to 2 and their translations
        // follow in the same order, each file with a _cn suffix.
        assertTrue(StarrySky.with().getPlayList().get(3).getSongUrl().endsWith("reading_audio_1001_cn.wav"));
    }

    @Test
    public void aTappedBoxIsReadWithItsTranslation() {
        open("201", 301, 3);
        // Box index 1 plays song "1", so song ids count from 0 in box order, and its translation
        // appears as the second child of the translation layer.
        click(box(0, 1));
        ViewGroup fanyi = layer(0, R.id.rl_util_fanyi);
        await("box 2 and its translation", () -> StarrySky.with().isPlaying() && fanyi.getChildCount() == 2);
        assertEquals("1", StarrySky.with().getNowPlayingSongId());
        assertEquals("嗨！我是迈克。", ((TextView) fanyi.getChildAt(1).findViewById(R.id.tv_fanyi)).getText().toString());
        // Once the sound ends, it is recorded and the translation layer is emptied.
        await("its end", () -> read.contains("1") && fanyi.getChildCount() == 0);

        click(box(0, 0));
        await("box 1", () -> StarrySky.with().isPlaying());
        click(box(0, 0));
        assertFalse("a tap on the box being read stops it", StarrySky.with().isPlaying());

        // Two readings with translation: box 2 is read twice, and each reading is followed by its
        // translation, whose id 5 is box 2's id plus the three originals.
        prefs.edit().putInt("sw_readnumber", 2).putBoolean("read_fanyi", true).apply();
        read.clear();
        click(box(0, 2));
        await("twice, each time with the translation", () -> read.size() == 4);
        assertEquals(List.of("2", "t5", "2", "t5"), read);
    }

    @Test
    public void continuousReadingGoesOnByItsRange() {
        // liandu sets how far continuous reading goes: 1 the page, 2 the lesson, 3 the unit, 4 the
        // book, as the tests below show.
        open("201", 301, 3).getSharedPreferences("english_dian", 0).edit().putInt("liandu", 2).apply();
        Button link = reader.findViewById(R.id.link);
        click(link);
        assertEquals("点读", link.getText().toString());
        await("the lesson read", () -> "本课已经读完啦~".equals(toast()));
        // Page 1 reads 0, 1, 2 and page 2 reads 0, 1. That ends on the second page, so
        // position_now is 2 (counted from 1), and the button text is restored.
        assertEquals(List.of("0", "1", "2", "0", "1"), read);
        assertEquals(2, ReadingContentActivity.position_now);
        assertEquals("连读", link.getText().toString());

        // Lesson 303 is the book's last, with one sound on its page, so reading the book ends
        // after "0".
        open("201", 303, 3);
        await("the directory", () -> title().startsWith("Unit 2 Colours"));
        prefs.edit().putInt("liandu", 4).apply();
        read.clear();
        click(reader.findViewById(R.id.link));
        await("the book read", () -> "本书已经读完啦~".equals(toast()));
        assertEquals(List.of("0"), read);

        open("201", 301, 3);
        // With the page range and again_play, page 1 is read twice, six sounds, and position_now
        // stays 1.
        prefs.edit().putInt("liandu", 1).putBoolean("again_play", true).apply();
        read.clear();
        click(reader.findViewById(R.id.link));
        await("the page, again", () -> read.size() == 6);
        assertEquals(List.of("0", "1", "2", "0", "1", "2"), read);
        assertEquals(1, ReadingContentActivity.position_now);
    }

    @Test
    public void continuousReadingOfAUnitGoesToItsNextLesson() {
        // Logged in because lesson 302 needs login, as the pull test shows.
        login("13800000061");
        open("201", 301, 3);
        await("the directory", () -> title().startsWith("Unit 1 Hello!"));
        prefs.edit().putInt("liandu", 3).apply();
        click(reader.findViewById(R.id.link));
        await("the unit read", () -> "本单元已经读完啦~".equals(toast()));
        // Lesson 301's two pages give five sounds, then 302's page gives 0 and 1, after its
        // content is fetched with cid 302.
        assertEquals(List.of("0", "1", "2", "0", "1", "0", "1"), read);
        assertEquals("302", lastAsked("home_neirong", "cid"));
    }

    @Test
    public void repeatReadingPlaysTheChosenBoxesUntilItEnds() {
        open("201", 301, 3);
        // Repeat mode takes two taps, a start box and an end box, with the prompt guiding each
        // step.
        click(reader.findViewById(R.id.again));
        TextView prompt = reader.findViewById(R.id.tv_paoma);
        assertEquals("第一步：请点击红色框选择复读起始区域", prompt.getText().toString());
        await("the boxes again", () -> layer(0).getChildCount() == 3);
        // The start is tapped at box 2 and the end at box 1, yet the range plays 1 then 2, so the
        // two ends are put in order before reading.
        click(box(0, 2));
        assertEquals("第二步：请点击红色框选择复读终点区域", prompt.getText().toString());
        click(box(0, 1));
        assertEquals("开始复读", prompt.getText().toString());
        await("the range twice", () -> read.size() == 4);
        assertEquals(List.of("1", "2", "1", "2"), read);
        click(reader.findViewById(R.id.exit));
        assertFalse(StarrySky.with().isPlaying());
        // Exit stops playback, returns to tap reading (DIANDU) and hides the prompt.
        assertTrue(ReadingContentActivity.DIANDU);
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }

    @Test
    public void followReadingGetsThePagesEnglish() {
        open("201", 301, 3);
        click(reader.findViewById(R.id.follow));
        // Follow reading starts IfiytekMainActivity for a result, with the page's boxes as a JSON
        // array in dianduData; entry 1 is box 2's English.
        Intent follow = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(IfiytekMainActivity.class.getName(), follow.getComponent().getClassName());
        assertEquals("Hi! I'm Mike.", JsonParser.parseString(follow.getStringExtra("dianduData")).getAsJsonArray()
                .get(1).getAsJsonObject().get("english").getAsString());
        assertTrue(ReadingContentActivity.GENDU);
        // Any result coming back, here code 0 without data, puts the reader back in tap reading.
        shadowOf(reader).receiveResult(follow, 0, null);
        assertTrue(ReadingContentActivity.DIANDU);
    }

    @Test
    public void theSettingsAreKept() {
        // in a locale with a decimal comma too
        Locale.setDefault(Locale.GERMANY);
        // The German locale checks that the speed, 1.0 raised by 0.1 with jia, is stored as 1.1
        // and shown as 1.1X with a dot.
        open("201", 301, 3);
        click(reader.findViewById(R.id.setting));
        click(popup(R.id.switch_show));
        click(popup(R.id.again_play));
        click(popup(R.id.liandu_danyuan));
        click(popup(R.id.jia));
        assertTrue(prefs.getBoolean("switch_show", false) && prefs.getBoolean("again_play", false));
        assertEquals(3, prefs.getInt("liandu", 4));
        // Choosing liandu_danyuan stores range 3 and unchecks the book switch, so only one range
        // switch stays on.
        assertFalse(((Switch) popup(R.id.liandu_shu)).isChecked());
        assertEquals(1.1f, prefs.getFloat("x_yusu", 1f), 0.001f);
        assertEquals("1.1X", ((TextView) popup(R.id.beisu)).getText().toString());
        click(popup(R.id.btn_close));
        assertNull(popup(R.id.btn_close));
    }

    @Test
    public void theDirectoryLoadsThePickedLesson() {
        // The first directory request fails, so a tap on tv_mulu shows the loading toast until the
        // directory arrives and fills the title.
        ReadingHandlers.failing.add("home_unit");
        open("201", 301, 3);
        ReadingHandlers.failing.clear();
        click(reader.findViewById(R.id.tv_mulu));
        assertEquals("目录加载中，请稍后", toast());
        await("the directory", () -> title().equals("Unit 1 Hello!-Part A 1/2"));
        click(reader.findViewById(R.id.tv_mulu));
        await("unit 2", () -> findText(popup(R.id.lrv_books), "Unit 2 Colours") != null);
        // Each unit row holds its lessons in recyclerview_inner; tapping Unit 2's single lesson
        // loads 303.
        RecyclerView lessons = ((View) findText(popup(R.id.lrv_books), "Unit 2 Colours").getParent()).findViewById(R.id.recyclerview_inner);
        await("its lesson", () -> lessons.getChildCount() == 1);
        click(lessons.getChildAt(0));
        await("lesson 303", () -> title().equals("Unit 2 Colours-Part A 1/1"));

        // a lesson that needs login: cancelled, the lesson before it, on its last page
        open("201", 302, 2);
        await("the login dialog", () -> inDialog(R.id.buyactivity_sure_aler_tv1) != null);
        assertEquals("请先登录", dialogText(R.id.buyactivity_sure_aler_tv1));
        click(inDialog(R.id.buyactivity_cancel));
        // Cancelling login goes back to lesson 301 on its last page: page 2 with two boxes, and
        // position_now 2.
        await("lesson 301", () -> "301".equals(lastAsked("home_neirong", "cid")) && layer(1).getChildCount() == 2);
        assertEquals(2, ReadingContentActivity.position_now);

        login("13800000062");
        // With a sign-in recorded on the server for the same account, the next open shows the
        // other-device dialog, and cancelling it finishes the reader.
        server.store.signIn("13800000062");
        open("201", 301, 3);
        await("signed in elsewhere", () -> inDialog(R.id.buyactivity_sure_aler_tv1) != null);
        assertEquals("检测到账号在其他设备登录，请重新登录", dialogText(R.id.buyactivity_sure_aler_tv1));
        click(inDialog(R.id.buyactivity_cancel));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theToolsOpenTheirScreensForTheLessonShown() {
        open("201", 303, 3);
        await("the directory", () -> title().startsWith("Unit 2"));
        // Message 2 with arg1 301 makes the reader load lesson 301 while 303 is shown, so the
        // tools and the URL below carry 301's pid 401 and cid 301.
        ReadingContentActivity.handler.obtainMessage(2, 301, 0).sendToTarget();
        RecyclerView tools = reader.findViewById(R.id.le_title_list);
        await("the tools of 301", () -> tools.getChildCount() == 3);
        click(tools.getChildAt(2));
        Intent web = started(reader, X5Web2Activity.class);
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("reading_tool.html?pid=401&cid=301&bid=201&title=PEP英语三年级上册"));
        click(tools.getChildAt(0));
        Intent video = started(reader, PlayActivity.class);
        assertEquals("501", video.getStringExtra("cid"));
        click(tools.getChildAt(1));
        // The recite screen is built from the intent the reader started, and its title gives 301's
        // unit and part.
        Activity recite = Robolectric.buildActivity(ReciteSelectContent2Activity.class, started(reader, ReciteSelectContent2Activity.class)).setup().get();
        await("the lesson's text", () -> "Unit 1 Hello! Part A".equals(text(recite.getWindow().getDecorView(), R.id.tv_home_title)));
    }

    @Test
    public void pullsGoToTheLessonBeforeOrAfter() {
        open("201", 301, 3);
        await("the directory", () -> title().startsWith("Unit 1 Hello!"));
        RefreshLayout layout = reader.findViewById(R.id.refreshLayout);
        ((OnRefreshListener) ReflectionHelpers.getField(layout, "mRefreshListener")).onRefresh(layout);
        assertEquals("这是第一课！", toast());
        pullUp();
        await("lesson 302, which needs login", () -> "302".equals(lastAsked("home_neirong", "cid")) && dialog() != null);

        open("201", 303, 3);
        await("the directory", () -> title().startsWith("Unit 2"));
        pullUp();
        assertEquals("已经是最后一单元了！", toast());

        // a lesson that is not in the book's directory: no next lesson
        open("201", 311, 4);
        // list_quanshu holds the book's directory. Lesson 311 is not in it, so load more toasts
        // that this is the last unit and asks for no content, even after 500 ms.
        await("the directory", () -> ReflectionHelpers.getField(reader, "list_quanshu") != null);
        int before = asked("home_neirong").size();
        pullUp();
        assertEquals("已经是最后一单元了！", toast());
        idle(500);
        assertEquals(before, asked("home_neirong").size());
    }

    @Test
    public void videoAndGameAreasOpenTheirScreensOnceTheBookIsBought() {
        open("201", 303, 3);
        // In lesson 303, box 1 is a video area opening video 501 and box 2 a game whose web
        // address ends in id 601.
        click(box(0, 1));
        Intent video = started(reader, ReadingVideoActivity.class);
        assertEquals("501", video.getStringExtra("video_id"));
        click(box(0, 2));
        assertTrue(nextStarted(reader).getStringExtra("URL").endsWith("reading_game.html?id=601"));

        // a paid book not bought: the buying screen; bought, the video
        String uid = login("13800000063");
        open("202", 311, 4);
        // the lesson's paid explanation part asks to be bought, with the book
        assertTrue(reader.is_vas());
        // Both the paid explanation (box 2) and the video (box 3) start the buying screen while
        // book 202 is not bought; the intent carries the book id and both prices.
        click(box(0, 2));
        assertEquals(ReadingBuyActivity.class.getName(), shadowOf(reader).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(box(0, 3));
        Intent buy = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(ReadingBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("202", buy.getStringExtra("book_id"));
        assertEquals("100", buy.getStringExtra("price_point"));
        assertEquals("9.9", buy.getStringExtra("price_yuan"));
        // After the purchase is recorded on the server and result 1 comes back, the reader reloads
        // the lesson: is_buy becomes "1", the page redraws with four layers, and box 3 opens the
        // video.
        server.store.byUid(uid).bought.add("book:202");
        shadowOf(reader).receiveResult(buy, 1, null);
        ReadingContentActivity paid = reader;
        await("bought", () -> "1".equals(((DianduCepingData.DataBean) ReflectionHelpers.getField(paid, "lesson")).getIs_buy()));
        await("the page again", () -> layer(0).getChildCount() == 4);
        assertFalse(reader.is_vas());
        click(box(0, 3));
        started(reader, ReadingVideoActivity.class);
    }

    @Test
    public void theSleepTimerStopsReading() {
        open("201", 301, 3);
        click(reader.findViewById(R.id.setting));
        click(popup(R.id.sleep_switch));
        // With the sleep switch on, ll_Add sets 20 minutes, shown in the popup and as a 20:00
        // countdown on the reader.
        click(popup(R.id.ll_Add));
        assertTrue(prefs.getBoolean("sleepswitch_show", false));
        assertEquals("20分钟", ((TextView) popup(R.id.tvNumber)).getText().toString());
        assertEquals("睡眠模式 20:00", text(reader.getWindow().getDecorView(), R.id.tv_sleep));
        click(popup(R.id.btn_close));
        // Page range with again_play keeps reading without end, so only the timer can stop it.
        prefs.edit().putBoolean("again_play", true).putInt("liandu", 1).apply();
        click(reader.findViewById(R.id.link));
        await("reading", () -> StarrySky.with().isPlaying());
        // Idles a minute at a time for up to 22 minutes and stops at the first toast, leaving two
        // minutes beyond the 20-minute timer.
        for (int minute = 0; minute < 22 && toast() == null; minute++) {
            idle(60_000);
        }
        assertEquals("睡眠时间到，已停止播放", toast());
        // When the timer ends, playback stops, sleepswitch_show is set back to false and the
        // button shows 连读 again.
        assertFalse(StarrySky.with().isPlaying() || prefs.getBoolean("sleepswitch_show", true));
        assertEquals("连读", ((Button) reader.findViewById(R.id.link)).getText().toString());
    }

    @Test
    public void continuousReadingStartsAtTheTrackItIsGiven() {
        // lesson 311's first part has no sound; its second one still reads
        open("202", 311, 4);
        // BeginLianDu starts at the track id it is given, here "1", rather than at the first; no
        // dialog appears for the part without sound.
        adapter().BeginLianDu("1");
        await("track 1", () -> StarrySky.with().isPlaying());
        assertEquals("1", StarrySky.with().getNowPlayingSongId());
        assertNull(dialog());
    }

    @Test
    public void theAnimationPlayedBeforeGetsBackItsOwnPicture() throws Exception {
        open("201", 301, 3);
        // Writes reading_anim_<id>.png files and their "g" versions into the user's Image/diandu
        // folder. The 1004 files are 10 px and the 1005 files 20 px, so a width tells which
        // picture a view shows.
        File dir = new File(FileUtils.getUserPath(reader, "/Image/diandu/"));
        dir.mkdirs();
        for (String name : new String[]{"1004", "1004g", "1005", "1005g"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "reading_anim_" + name + ".png"))) {
                int size = name.startsWith("1004") ? 10 : 20;
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        pages().smoothScrollToPosition(1);
        // Page 2 has two boxes and four songs, two originals and two translations.
        await("page 2's boxes and sounds", () -> layer(1).getChildCount() == 2 && StarrySky.with().getPlayList().size() == 4);
        ImageView first = layer(1).getChildAt(0).findViewById(R.id.image_view);
        // Showing song 0 animates box 1's image. Moving to song 1 gives box 1 a still picture 10
        // px wide, one of its own 1004 files rather than a 1005 one.
        adapter().showFanYi(StarrySky.with().getPlayList().get(0));
        assertTrue(first.getDrawable() instanceof APNGDrawable);
        adapter().showFanYi(StarrySky.with().getPlayList().get(1));
        assertEquals(10, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }
}
