/*
 * Robolectric tests that walk the dictation flow and then check the parts no screen hosts on its
 * own. The flow goes from the grade list to books, lessons and the word picker, then into
 * DectationPinyinActivity: its play timing, running in the background, paging, settings and audio
 * errors. The rest covers the record and letter-strip adapters, bitmap stitching, SquareLayout and
 * EnglishLineView. The public static helpers item, count, host and message are also used by
 * DectationFinishTest. Before each test the player's static control is cleared and every clip
 * lasts 1000 ms, which makes the playback timing exact.
 */
package com.jalririo.yingyudiandu.dectation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.dectation.activity.DectationFinishActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationPinyinActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectBookListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectWordActivity;
import com.jalririo.yingyudiandu.dectation.activity.ImageResultActivity;
import com.jalririo.yingyudiandu.dectation.adapter.DectationBitmapAdapter;
import com.jalririo.yingyudiandu.dectation.adapter.DectationRecordAdapter;
import com.jalririo.yingyudiandu.dectation.bean.DectationRecordBean;
import com.jalririo.yingyudiandu.dectation.bean.DectationWordBean;
import com.jalririo.yingyudiandu.dectation.widget.EnglishLineView;
import com.jalririo.yingyudiandu.dectation.widget.SquareLayout;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The dictation chain: grades, books, lessons, words, the player, and the parts without a screen. */
public class DectationTest extends AppTestBase {
    /**
     * Both the screens' lists and host() use this id, so item() and count() work on either.
     */
    public static final int LIST = R.id.rv_dectation_list;

    @Before
    public void oneSecondClips() throws Exception {
        // Clears StarrySky's static control through reflection, so no player state carries over
        // from an earlier test.
        setStatic(StarrySky.class, "control", null);
        // Every media source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The list's row at the position, laid out. */
    public static View item(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        // Lays the list out 1080 px wide and at most 4000 px high, so view holders exist for the
        // visible rows. A row below that height has no holder, and the next line then throws a
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(Activity activity, int list) {
        // Reads the adapter's item count, which does not depend on layout.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** A bare activity showing one list (id LIST), for parts that no screen hosts. */
    public static RecyclerView host(Activity activity) {
        // Gives the list the shared LIST id and a vertical LinearLayoutManager, then makes it the
        // activity's whole content.
        RecyclerView list = new RecyclerView(activity);
        list.setId(LIST);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    public static String message(Dialog dialog) {
        // Reads the message of the app's confirm dialogs, which all show their text in
        // buyactivity_sure_aler_tv1.
        return ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString();
    }


    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, so the screen has begun loading when it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** As DectationSelectWordActivity starts the player: the words with one audio each. */
    static Intent player(String mode, String... wordsAndAudio) {
        // The arguments alternate word and audio URL; an odd count throws on the last word. The
        // same URL goes into both the Chinese and English audio, so either mode finds a clip.
        // Every word gets the same pinyin.
        ArrayList<DectationWordBean.WordList> list = new ArrayList<>();
        for (int i = 0; i < wordsAndAudio.length; i += 2) {
            DectationWordBean.WordList w = new DectationWordBean.WordList();
            w.setName(wordsAndAudio[i]);
            w.setYinbiao("pin yin");
            w.setAudio_cn(wordsAndAudio[i + 1]);
            w.setAudio_en(wordsAndAudio[i + 1]);
            list.add(w);
        }
        return new Intent().putExtra("mode", mode).putExtra("listobj", list).putExtra("name", "1 春天来了");
    }

    @Test
    public void aPupilGoesFromAGradeToTheWordsOfALesson() throws Exception {
        Activity home = open(DectationHomeActivity.class, new Intent());
        // Three grades load; the row at index 1 is grade 3, "三年级".
        await("grades", () -> count(home, LIST) == 3);
        item(home, LIST, 1).findViewById(R.id.rl_dectation_item).performClick();
        Intent books = nextStarted(home);
        assertEquals("3 三年级", books.getIntExtra("grade", 0) + " " + books.getStringExtra("nianji"));

        Activity bookList = open(DectationSelectBookListActivity.class, books);
        await("books", () -> count(bookList, LIST) == 2);
        // a book without a cover shows its title on the tile
        assertEquals(View.VISIBLE, item(bookList, LIST, 1).findViewById(R.id.ceci_name_mo).getVisibility());
        // allowClick() comes before each click expected to start a screen.
        allowClick();
        item(bookList, LIST, 0).performClick();
        Intent units = nextStarted(bookList);
        assertEquals(301, units.getIntExtra("bookid", 0));

        Activity unitList = open(DectationSelectUnitListActivity.class, units);
        await("units", () -> count(unitList, LIST) == 2);
        ((RecyclerView) item(unitList, LIST, 0).findViewById(R.id.rl_dectationunit_item)).getChildAt(0).performClick();
        Intent words = nextStarted(unitList);
        // The first lesson of the first unit opens with cid 3011 and tag 2.
        assertEquals("3011 2", words.getIntExtra("cid", 0) + " " + words.getIntExtra("tag", 0));

        Activity select = open(DectationSelectWordActivity.class, words);
        await("words", () -> count(select, LIST) == 4);
        item(select, LIST, 1).performClick();
        // Tapping one row changes the start button's count to 3.
        assertEquals("开始听写（3）", text(select.getWindow().getDecorView(), R.id.tv_start));
        allowClick();
        select.findViewById(R.id.tv_start).performClick();
        Intent play = nextStarted(select);
        assertEquals(DectationPinyinActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("english_yingwen", play.getStringExtra("mode"));
        assertEquals("Part A 文具", play.getStringExtra("name"));
        // The chosen words travel as a Serializable list; item 1 is "eraser".
        List<?> chosen = (List<?>) play.getSerializableExtra("listobj");
        assertEquals("eraser", ((DectationWordBean.WordList) chosen.get(1)).getName());
    }

    @Test
    public void aLockedLessonAsksForALoginAndOpensAfterIt() throws Exception {
        Activity unitList = open(DectationSelectUnitListActivity.class, new Intent().putExtra("bookid", 302));
        await("units", () -> count(unitList, LIST) == 1);
        ((RecyclerView) item(unitList, LIST, 0).findViewById(R.id.rl_dectationunit_item)).getChildAt(1).performClick();
        // The locked lesson (the unit's second row) starts nothing and shows a login dialog
        // instead.
        assertNull(nextStarted(unitList));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请登录后使用", message(dialog));
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(unitList);
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isfinish"));

        // the server keeps the lesson's words from a visitor
        Activity visitor = open(DectationSelectWordActivity.class, new Intent().putExtra("cid", 3102).putExtra("tag", 1));
        await("answer", () -> visitor.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", text(visitor.getWindow().getDecorView(), R.id.tv_empty_content));

        // The login screen's result code is passed back to the unit list, which then opens the
        // lesson it was asked for.
        shadowOf(unitList).receiveResult(login, shadowOf(signInOn(login, "13800000007").get()).getResultCode(), null);
        Intent words = nextStarted(unitList);
        assertEquals(3102, words.getIntExtra("cid", 0));
        assertEquals("2 小鸟的歌", words.getStringExtra("name"));
        Activity select = open(DectationSelectWordActivity.class, words);
        await("words", () -> count(select, LIST) == 1);
        allowClick();
        select.findViewById(R.id.tv_start).performClick();
        // This book's lesson starts the player in "chinese" mode.
        assertEquals("chinese", nextStarted(select).getStringExtra("mode"));
    }

    @Test
    public void eachWordPlaysThreeTimesThenTheResultOpens() {
        List<long[]> plays = new ArrayList<>();
        // Records the uptime and the playing index each time the player reaches the PLAYING stage.
        StarrySky.with().addPlayerEventListener(stage -> {
            if ("PLAYING".equals(stage.getStage())) {
                plays.add(new long[]{SystemClock.uptimeMillis(), StarrySky.with().getNowPlayingIndex()});
            }
        }, "test");
        long begin = System.currentTimeMillis();
        Activity activity = open(DectationPinyinActivity.class, player("chinese", "春天", "http://a/1.mp3", "花朵", "http://a/2.mp3"));
        // With 1 s clips, word 0 plays at 0, 3000 and 6000 ms, and word 1 starts at 6000 + 1000 +
        // 5000 = 12000. Word 1's last play starts at 18000 and is done at 19000. The result
        // follows after 5000 more, at about 24000, so the player is still open at 23500 and
        // finished by 24500.
        idle(23500);
        assertFalse(activity.isFinishing());
        idle(1000);
        // 1 s clips: 2 s between the plays of a word, 5 s (the default interval) after its third
        long[] at = {0, 3000, 6000, 12000, 15000, 18000};
        assertEquals(6, plays.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i / 3, plays.get(i)[1]);
            // Each play time, taken relative to the first, may be off by up to 200 ms.
            assertEquals(at[i], plays.get(i)[0] - plays.get(0)[0], 200);
        }
        Intent finish = nextStarted(activity);
        assertEquals(DectationFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("春天$花朵", finish.getStringExtra("wordlist"));
        assertEquals("chinese", finish.getStringExtra("mode"));
        // whole seconds of the real clock
        assertTrue(Integer.parseInt(finish.getStringExtra("usertime")) <= (System.currentTimeMillis() - begin) / 1000 + 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDictationEndingInTheBackgroundShowsItsResultOnReturn() {
        ActivityController<DectationPinyinActivity> player = Robolectric.buildActivity(DectationPinyinActivity.class, player("chinese", "春天", "http://a/1.mp3")).setup();
        // Pausing and stopping puts the player in the background. 15 s later its one word would be
        // done, yet no screen is started while stopped.
        player.pause().stop();
        idle(15000);
        assertNull(nextStarted(player.get()));
        // The result screen opens as soon as the player comes back to the foreground.
        player.restart().start().resume();
        assertEquals(DectationFinishActivity.class.getName(), nextStarted(player.get()).getComponent().getClassName());
    }

    @Test
    public void pauseStepsAndSettings() {
        Activity activity = open(DectationPinyinActivity.class, player("english_yingwen", "ruler", "http://a/1.mp3", "pencil", "http://a/2.mp3", "bag", "http://a/3.mp3"));
        // the hint comes first; closing it starts word 1
        Dialog hint = ShadowDialog.getLatestDialog();
        assertFalse(StarrySky.with().isPlaying());
        hint.findViewById(R.id.bt_knowed).performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        View root = activity.getWindow().getDecorView();
        // iv_play pauses; 10 s later the page still reads 1/3.
        root.findViewById(R.id.iv_play).performClick();
        idle(10000);
        assertEquals("1/3", text(root, R.id.tv_yema));
        // Three nexts from word 1 end on 3/3, since next stops at the last word; one prev then
        // gives 2/3. Stepping while paused does not start playback.
        for (int id : new int[]{R.id.nextword, R.id.nextword, R.id.nextword, R.id.prevword}) {
            root.findViewById(id).performClick();
        }
        assertEquals("2/3", text(root, R.id.tv_yema));
        assertFalse(StarrySky.with().isPlaying());

        // settings while playing: +1 s interval, faster; confirm saves, closing plays on
        root.findViewById(R.id.iv_play).performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        root.findViewById(R.id.tv_setting).performClick();
        // Opening the settings pauses playback.
        assertFalse(StarrySky.with().isPlaying());
        View settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("5s", text(settings, R.id.seek_bar_relative_layout_text_view));
        settings.findViewById(R.id.rl_jia).performClick();
        settings.findViewById(R.id.rl_kuai).performClick();
        settings.findViewById(R.id.rl_kuai).performClick();
        // One press of rl_jia raises the interval from 5s to 6s; two presses of rl_kuai give 1.2x.
        assertEquals("6s", text(settings, R.id.seek_bar_relative_layout_text_view));
        assertEquals("1.2x", text(settings, R.id.seek_bar_relative_layout_text_view2));
        settings.findViewById(R.id.dectation_sure).performClick();
        // The saved values are not the labels: 6s is stored as 5 and 1.2x as 7. The TreeMap sorts
        // the keys so the string is stable.
        assertEquals("{dectation_jiangetime=5, dectation_yusu=7}", new java.util.TreeMap<>(activity.getSharedPreferences("dectation_setting", 0).getAll()).toString());
        await("playing again", () -> StarrySky.with().isPlaying());
        // Closing the settings resumes at the word that was current, index 1.
        assertEquals(1, StarrySky.with().getNowPlayingIndex());
        // share, then close all dictation screens
        root.findViewById(R.id.iv_top_home_share).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // tv_web_off in the share popup finishes the player.
        root.findViewById(R.id.tv_web_off).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAudioErrorAsksAndCancelSkipsToTheResult() {
        // Loading the second clip will throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://a/2.mp3"), new IOException("no such file"));
        Activity activity = open(DectationPinyinActivity.class, player("chinese", "春天", "http://a/1.mp3", "花朵", "http://a/2.mp3"));
        activity.findViewById(R.id.nextword).performClick();
        await("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音频资源加载失败，请重新加载", message(dialog));
        assertTrue(SharepUtils.getString_info(activity, "error_cdn_set").contains("2|http://a/2.mp3"));
        // 立即加载 tries again, the error comes again; 取消 on the last word ends the dictation
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        // Retrying fails again and shows a new dialog object, which is how the wait tells the two
        // dialogs apart.
        await("the error again", () -> ShadowDialog.getLatestDialog() != dialog);
        // Cancel on the last word ends the dictation and opens the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_cancel).performClick();
        assertEquals(DectationFinishActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void partsWithoutTheirScreens() {
        Activity activity = open(Activity.class, new Intent());
        RecyclerView list = host(activity);
        // a dictation record opens its picture
        DectationRecordAdapter records = new DectationRecordAdapter(activity);
        list.setAdapter(records);
        DectationRecordBean.Data record = new DectationRecordBean.Data();
        // The record's URL points at a file served by the test server. Tapping its image passes
        // that URL on as "imgurl".
        record.setUrl(server.file("dectation_ruler.png"));
        records.setDataList(List.of(record));
        item(activity, LIST, 0).findViewById(R.id.iv_item_record).performClick();
        Intent picture = nextStarted(activity);
        assertEquals(record.getUrl(), picture.getStringExtra("imgurl"));
        // Opened with "imgurl", the image screen's title is "听写详情" rather than a dictation name.
        assertEquals("听写详情", text(open(ImageResultActivity.class, picture).getWindow().getDecorView(), R.id.tv_home_title));

        // the strip of written letters marks the current one
        DectationBitmapAdapter strip = new DectationBitmapAdapter(activity, "chinese");
        list.setAdapter(strip);
        strip.setDataList(List.of("", ""));
        // Marks cell 1 as current and supplies one pinyin per cell. notifyDataSetChanged() makes
        // the rows bind again before they are read.
        strip.setPosNow(1, new String[]{"chūn", "tiān"});
        strip.notifyDataSetChanged();
        View cell = item(activity, LIST, 1);
        assertEquals("tiān", ((TextView) cell.findViewById(R.id.tv_pinyin)).getText().toString());
        assertEquals(R.drawable.img_tianzige_small_selected, shadowOf(cell.findViewById(R.id.iv_bitmap).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_tianzige_small, shadowOf(item(activity, LIST, 0).findViewById(R.id.iv_bitmap).getBackground()).getCreatedFromResId());

        // stitching: one under the other; side by side, 200 px high and at least 750 wide
        Bitmap a = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        // Stacking two 300×100 bitmaps keeps the widest width and adds the heights: 300×200.
        Bitmap v = BitmapSplicingUtils.drawMultiV("#ffffff", new ArrayList<>(List.of(a, a)));
        // Side by side, each bitmap is scaled to 200 px high, 300×100 becoming 600×200, for
        // 1200×200 in all.
        Bitmap h = BitmapSplicingUtils.drawMultiH(null, new ArrayList<>(List.of(a, a)));
        assertEquals("300x200 1200x200", v.getWidth() + "x" + v.getHeight() + " " + h.getWidth() + "x" + h.getHeight());
        // A single 60×60 bitmap becomes 200 px high, and the result is widened to the 750 px
        // minimum.
        assertEquals(750, BitmapSplicingUtils.drawMultiH(null, new ArrayList<>(List.of(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)))).getWidth());

        // a square as high as it is wide; a copybook guide of four lines, the inner two at thirds
        SquareLayout square = new SquareLayout(activity);
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // Measured 300 wide and 100 high, the square takes its width as its height.
        assertEquals(300, square.getMeasuredHeight());
        EnglishLineView lines = new EnglishLineView(activity);
        lines.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        List<Float> ys = new ArrayList<>();
        // The canvas subclass only records each line's start y. For a height of 90 the lines lie 2
        // px inside each edge (2, 88) and at the thirds (30, 60).
        lines.draw(new Canvas(Bitmap.createBitmap(400, 90, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ys.add(startY);
            }
        });
        assertEquals(List.of(2f, 30f, 60f, 88f), ys);
    }
}
