package com.jalririo.yingyudiandu.dectation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.widget.PopupWindow;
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
import com.jalririo.yingyudiandu.utils.SystemUtil;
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
import java.util.ArrayList;
import java.util.List;

/** The dictation chain: grades, books, lessons, words, the player and the result. */
public class DectationTest extends AppTestBase {

    @Before
    public void oneSecondClips() throws Exception {
        setStatic(StarrySky.class, "control", null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static View item(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    /** Words of a lesson as the server sends them, as DectationSelectWordActivity hands them on. */
    static ArrayList<DectationWordBean.WordList> words(String... namesAndAudio) {
        ArrayList<DectationWordBean.WordList> list = new ArrayList<>();
        for (int i = 0; i < namesAndAudio.length; i += 2) {
            DectationWordBean.WordList w = new DectationWordBean.WordList();
            w.setName(namesAndAudio[i]);
            w.setYinbiao("pin yin");
            w.setMean("意思");
            w.setAudio_cn(namesAndAudio[i + 1]);
            w.setAudio_en(namesAndAudio[i + 1]);
            list.add(w);
        }
        return list;
    }

    static Intent player(String mode, ArrayList<DectationWordBean.WordList> list) {
        return new Intent().putExtra("mode", mode).putExtra("listobj", list).putExtra("name", "1 春天来了");
    }

    @Test
    public void aPupilGoesFromAGradeToTheWordsOfALesson() throws Exception {
        Activity home = Robolectric.buildActivity(DectationHomeActivity.class, new Intent()).setup().get();
        await("grades", () -> count(home, R.id.rv_dectation_list) == 3);
        item(home, R.id.rv_dectation_list, 1).findViewById(R.id.rl_dectation_item).performClick();
        Intent books = nextStarted(home);
        assertEquals(3, books.getIntExtra("grade", 0));
        assertEquals("三年级", books.getStringExtra("nianji"));

        Activity bookList = Robolectric.buildActivity(DectationSelectBookListActivity.class, books).setup().get();
        await("books", () -> count(bookList, R.id.rv_dectation_list) == 2);
        // a book without a cover shows its title on the tile
        assertEquals(View.VISIBLE, item(bookList, R.id.rv_dectation_list, 1).findViewById(R.id.ceci_name_mo).getVisibility());
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        item(bookList, R.id.rv_dectation_list, 0).performClick();
        Intent units = nextStarted(bookList);
        assertEquals(301, units.getIntExtra("bookid", 0));

        Activity unitList = Robolectric.buildActivity(DectationSelectUnitListActivity.class, units).setup().get();
        await("units", () -> count(unitList, R.id.rv_dectation_list) == 2);
        RecyclerView lessons = item(unitList, R.id.rv_dectation_list, 0).findViewById(R.id.rl_dectationunit_item);
        lessons.getChildAt(0).performClick();
        Intent words = nextStarted(unitList);
        assertEquals(3011, words.getIntExtra("cid", 0));
        assertEquals(2, words.getIntExtra("tag", 0));

        Activity select = Robolectric.buildActivity(DectationSelectWordActivity.class, words).setup().get();
        await("words", () -> count(select, R.id.rv_dectation_list) == 4);
        item(select, R.id.rv_dectation_list, 1).performClick();
        assertEquals("开始听写（3）", text(select.getWindow().getDecorView(), R.id.tv_start));
        setStatic(SystemUtil.class, "lastClickTime", 0L); // no fast click
        select.findViewById(R.id.tv_start).performClick();
        Intent play = nextStarted(select);
        assertEquals(DectationPinyinActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("english_yingwen", play.getStringExtra("mode"));
        assertEquals("Part A 文具", play.getStringExtra("name"));
        List<?> chosen = (List<?>) play.getSerializableExtra("listobj");
        assertEquals("eraser", ((DectationWordBean.WordList) chosen.get(1)).getName());
        assertTrue(((DectationWordBean.WordList) chosen.get(0)).getAudio_en().startsWith(server.base));
    }

    @Test
    public void aLockedLessonAsksForALoginAndOpensAfterIt() throws Exception {
        Activity unitList = Robolectric.buildActivity(DectationSelectUnitListActivity.class, new Intent().putExtra("bookid", 302)).setup().get();
        await("units", () -> count(unitList, R.id.rv_dectation_list) == 1);
        RecyclerView lessons = item(unitList, R.id.rv_dectation_list, 0).findViewById(R.id.rl_dectationunit_item);
        lessons.getChildAt(1).performClick();
        assertNull(nextStarted(unitList));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请登录后使用", ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        click(dialog, R.id.buyactivity_sure);
        Intent login = nextStarted(unitList);
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("isfinish"));

        // the server keeps the lesson's words from a visitor
        Activity visitor = Robolectric.buildActivity(DectationSelectWordActivity.class, new Intent().putExtra("cid", 3102).putExtra("tag", 1)).setup().get();
        await("answer", () -> visitor.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", text(visitor.getWindow().getDecorView(), R.id.tv_empty_content));

        signIn("13800000007");
        shadowOf(unitList).receiveResult(login, Activity.RESULT_OK, null);
        Intent words = nextStarted(unitList);
        assertEquals(3102, words.getIntExtra("cid", 0));
        assertEquals(1, words.getIntExtra("tag", 0));
        assertEquals("2 小鸟的歌", words.getStringExtra("name"));
        Activity select = Robolectric.buildActivity(DectationSelectWordActivity.class, words).setup().get();
        await("words", () -> count(select, R.id.rv_dectation_list) == 1);
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        select.findViewById(R.id.tv_start).performClick();
        assertEquals("chinese", nextStarted(select).getStringExtra("mode"));
    }

    @Test
    public void eachWordPlaysThreeTimesThenTheResultOpens() {
        List<long[]> plays = new ArrayList<>();
        StarrySky.with().addPlayerEventListener(stage -> {
            if ("PLAYING".equals(stage.getStage())) {
                plays.add(new long[]{SystemClock.uptimeMillis(), StarrySky.with().getNowPlayingIndex()});
            }
        }, "test");
        long begin = System.currentTimeMillis();
        Activity activity = Robolectric.buildActivity(DectationPinyinActivity.class, player("chinese", words("春天", "http://a/1.mp3", "花朵", "http://a/2.mp3"))).setup().get();
        idle(23500);
        assertFalse(activity.isFinishing());
        idle(1000);
        assertEquals(6, plays.size());
        long start = plays.get(0)[0];
        long[] at = {0, 3000, 6000, 12000, 15000, 18000};
        for (int i = 0; i < 6; i++) {
            assertEquals(i / 3, plays.get(i)[1]);
            assertEquals(at[i], plays.get(i)[0] - start, 200);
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
    public void pauseStepsAndSettings() {
        Activity activity = Robolectric.buildActivity(DectationPinyinActivity.class, player("english_yingwen", words("ruler", "http://a/1.mp3", "pencil", "http://a/2.mp3", "bag", "http://a/3.mp3"))).setup().get();
        // the hint comes first; closing it starts word 1
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertFalse(StarrySky.with().isPlaying());
        hint.findViewById(R.id.bt_knowed).performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.iv_play).performClick();
        assertFalse(StarrySky.with().isPlaying());
        idle(10000);
        assertEquals("1/3", text(root, R.id.tv_yema));
        root.findViewById(R.id.nextword).performClick();
        root.findViewById(R.id.nextword).performClick();
        root.findViewById(R.id.nextword).performClick();
        assertEquals("3/3", text(root, R.id.tv_yema));
        root.findViewById(R.id.prevword).performClick();
        assertEquals("2/3", text(root, R.id.tv_yema));
        assertFalse(StarrySky.with().isPlaying());

        // settings while playing: +1 s interval, faster; confirm saves, closing plays on
        root.findViewById(R.id.iv_play).performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        root.findViewById(R.id.tv_setting).performClick();
        assertFalse(StarrySky.with().isPlaying());
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View settings = window.getContentView();
        assertEquals("5s", text(settings, R.id.seek_bar_relative_layout_text_view));
        settings.findViewById(R.id.rl_jia).performClick();
        settings.findViewById(R.id.rl_kuai).performClick();
        settings.findViewById(R.id.rl_kuai).performClick();
        assertEquals("6s", text(settings, R.id.seek_bar_relative_layout_text_view));
        assertEquals("1.2x", text(settings, R.id.seek_bar_relative_layout_text_view2));
        settings.findViewById(R.id.dectation_sure).performClick();
        assertEquals(5, activity.getSharedPreferences("dectation_setting", 0).getInt("dectation_jiangetime", 0));
        assertEquals(7, activity.getSharedPreferences("dectation_setting", 0).getInt("dectation_yusu", 0));
        await("playing again", () -> StarrySky.with().isPlaying());
        assertEquals(1, StarrySky.with().getNowPlayingIndex());
    }

    @Test
    public void anAudioErrorAsksAndCancelSkipsToTheResult() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://a/2.mp3"), new IOException("no such file"));
        Activity activity = Robolectric.buildActivity(DectationPinyinActivity.class, player("chinese", words("春天", "http://a/1.mp3", "花朵", "http://a/2.mp3"))).setup().get();
        View root = activity.getWindow().getDecorView();
        root.findViewById(R.id.nextword).performClick();
        await("the error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("音频资源加载失败，请重新加载", ((TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        assertTrue(SharepUtils.getString_info(activity, "error_cdn_set").contains("2|http://a/2.mp3"));
        // 立即加载 tries again, the error comes again
        click(dialog, R.id.buyactivity_sure);
        await("the error again", () -> ShadowDialog.getLatestDialog() != dialog);
        click(ShadowDialog.getLatestDialog(), R.id.buyactivity_cancel);
        Intent finish = nextStarted(activity);
        assertEquals(DectationFinishActivity.class.getName(), finish.getComponent().getClassName());
    }

    @Test
    public void partsWithoutTheirScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setId(R.id.rv_dectation_list);
        list.setLayoutManager(new LinearLayoutManager(host));
        host.setContentView(list);
        // a dictation record opens its picture
        DectationRecordAdapter records = new DectationRecordAdapter(host);
        list.setAdapter(records);
        DectationRecordBean.Data record = new DectationRecordBean.Data();
        record.setUrl(server.file("area7_ruler.png"));
        records.setDataList(List.of(record));
        item(host, R.id.rv_dectation_list, 0).findViewById(R.id.iv_item_record).performClick();
        Intent open = nextStarted(host);
        assertEquals(record.getUrl(), open.getStringExtra("imgurl"));
        Activity image = Robolectric.buildActivity(ImageResultActivity.class, open).setup().get();
        assertEquals("听写详情", text(image.getWindow().getDecorView(), R.id.tv_home_title));

        // the strip of written letters marks the current one
        DectationBitmapAdapter strip = new DectationBitmapAdapter(host, "chinese");
        list.setAdapter(strip);
        strip.setDataList(List.of("", ""));
        strip.setPosNow(1, new String[]{"chūn", "tiān"});
        strip.notifyDataSetChanged();
        View cell = item(host, R.id.rv_dectation_list, 1);
        assertEquals("tiān", ((TextView) cell.findViewById(R.id.tv_pinyin)).getText().toString());
        assertEquals(R.drawable.img_tianzige_small_selected, shadowOf(cell.findViewById(R.id.iv_bitmap).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.img_tianzige_small, shadowOf(item(host, R.id.rv_dectation_list, 0).findViewById(R.id.iv_bitmap).getBackground()).getCreatedFromResId());

        // stitching: one under the other; side by side, 200 px high and at least 750 wide
        Bitmap a = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888);
        Bitmap v = BitmapSplicingUtils.drawMultiV("#ffffff", new ArrayList<>(List.of(a, b)));
        assertEquals(300, v.getWidth());
        assertEquals(150, v.getHeight());
        Bitmap h = BitmapSplicingUtils.drawMultiH(null, new ArrayList<>(List.of(a, b)));
        assertEquals(1000, h.getWidth());
        assertEquals(200, h.getHeight());
        assertEquals(750, BitmapSplicingUtils.drawMultiH(null, new ArrayList<>(List.of(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)))).getWidth());

        // a square as high as it is wide; a copybook guide of four lines, the inner two at thirds
        SquareLayout square = new SquareLayout(host);
        square.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        assertEquals(300, square.getMeasuredHeight());
        EnglishLineView lines = new EnglishLineView(host);
        lines.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        List<Float> ys = new ArrayList<>();
        lines.draw(new Canvas(Bitmap.createBitmap(400, 90, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ys.add(startY);
            }
        });
        assertEquals(4, ys.size());
        assertEquals(30f, ys.get(1), 0.01);
        assertEquals(60f, ys.get(2), 0.01);
    }
}
