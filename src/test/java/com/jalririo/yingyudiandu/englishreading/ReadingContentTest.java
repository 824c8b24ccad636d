package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBuyActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingVideoActivity;
import com.jalririo.yingyudiandu.englishreading.adapter.ContentNew2Adapter;
import com.jalririo.yingyudiandu.iflytek.IfiytekMainActivity;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingData;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.speech.ReciteSelectContentActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The reader (ReadingContentActivity with its page adapter ContentNew2Adapter) on the stand-in's lessons. */
public class ReadingContentTest extends ReadingTestBase {
    /** The tracks read to their end, in order ("3" an original, "t3" a translation). */
    private final List<String> read = new ArrayList<>();
    private SharedPreferences prefs;
    private ReadingContentActivity current;

    @Before
    public void listen() {
        StarrySky.with().addPlayerEventListener(stage -> {
            if (PlaybackStage.IDLE.equals(stage.getStage()) && !stage.isStop()) {
                boolean fanyi = "1".equals(StarrySky.with().getNowPlayingSongInfo().getHeadData().get("is_fanyi"));
                read.add((fanyi ? "t" : "") + StarrySky.with().getNowPlayingSongId());
            }
        }, "area5test");
    }

    private ReadingContentActivity reader(String bid, int cid, int parts) {
        ReadingContentActivity reader = Robolectric.buildActivity(ReadingContentActivity.class, intent(ReadingContentActivity.class,
                "bid", bid, "book_name", "PEP英语三年级上册", "cid", cid, "unit_name", "Unit", "ke_name", "Part")).setup().get();
        prefs = reader.getSharedPreferences("english_dian", 0);
        current = reader;
        if (dialog() != null && ((TextView) dialog().findViewById(R.id.btn_diss)) != null) {
            dialog().dismiss();
        }
        awaitBoxes(reader, 0, parts);
        return reader;
    }

    private static void awaitBoxes(ReadingContentActivity reader, int page, int parts) {
        await("the boxes of page " + page, () -> boxes(reader, page).size() == parts);
    }

    private static List<View> boxes(ReadingContentActivity reader, int page) {
        List<View> boxes = new ArrayList<>();
        RecyclerView.ViewHolder holder = ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(page);
        ViewGroup layer = holder == null ? null : holder.itemView.findViewById(R.id.rl_util);
        for (int i = 0; layer != null && i < layer.getChildCount(); i++) {
            boxes.add(layer.getChildAt(i).findViewById(R.id.mtv_kuang));
        }
        return boxes;
    }

    private static ContentNew2Adapter pages(ReadingContentActivity reader) {
        return (ContentNew2Adapter) ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static String title(ReadingContentActivity reader) {
        return text(reader.getWindow().getDecorView(), R.id.tv_home_title);
    }

    /** The view of the reader's popup (directory, settings) or of its login dialog. */
    private View popup(int id) {
        PopupWindow popup = ReflectionHelpers.getField(current, "popupWindow");
        if (popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null) {
            return popup.getContentView().findViewById(id);
        }
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().findViewById(id) : null;
    }

    @Test
    public void aLessonShowsItsPagesBoxesAndTools() {
        ReadingContentActivity reader = reader("201", 301, 3);
        await("the title", () -> title(reader).equals("Unit 1 Hello!-Part A 1/2"));
        assertEquals(2, pages(reader).getItemCount());
        assertEquals("301", asked("home_neirong").get(0).get("cid"));
        await("the tools", () -> ((RecyclerView) reader.findViewById(R.id.le_title_list)).getChildCount() == 3);
        assertEquals("401", asked("elist_of_yuan").get(0).get("pid"));
        assertEquals(View.GONE, reader.findViewById(R.id.re_title_top).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.follow).getVisibility());
        // three originals, then their translations
        assertEquals(6, StarrySky.with().getPlayList().size());
        assertEquals("1", StarrySky.with().getPlayList().get(3).getHeadData().get("is_fanyi"));
        assertTrue(StarrySky.with().getPlayList().get(3).getSongUrl().endsWith("area5_audio_1001_cn.wav"));
    }

    @Test
    public void aTappedBoxIsReadWithItsTranslation() {
        ReadingContentActivity reader = reader("201", 301, 3);
        click(boxes(reader, 0).get(1));
        await("box 2 read", () -> StarrySky.with().isPlaying() && "1".equals(StarrySky.with().getNowPlayingSongId()));
        ViewGroup fanyi = ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_util_fanyi);
        await("its translation shown", () -> fanyi.getChildCount() == 2);
        assertEquals("嗨！我是迈克。", ((TextView) fanyi.getChildAt(1).findViewById(R.id.tv_fanyi)).getText().toString());
        await("its end", () -> read.contains("1") && fanyi.getChildCount() == 0);
        assertFalse(StarrySky.with().isPlaying());

        // a tap on the box being read stops it
        click(boxes(reader, 0).get(0));
        await("box 1 read", () -> StarrySky.with().isPlaying());
        click(boxes(reader, 0).get(0));
        assertFalse(StarrySky.with().isPlaying());

        // twice each, with the translation after the original
        prefs.edit().putInt("sw_readnumber", 2).putBoolean("read_fanyi", true).apply();
        read.clear();
        click(boxes(reader, 0).get(2));
        await("box 3 read", () -> read.size() == 4);
        assertEquals(List.of("2", "t5", "2", "t5"), read);
    }

    @Test
    public void continuousReadingGoesOnByItsRange() {
        ReadingContentActivity reader = reader("201", 301, 3);
        Button link = reader.findViewById(R.id.link);
        prefs.edit().putInt("liandu", 2).apply();
        click(link);
        assertEquals("点读", link.getText().toString());
        await("the lesson read", () -> "本课已经读完啦~".equals(toast()));
        assertEquals(List.of("0", "1", "2", "0", "1"), read);
        assertEquals(2, ReadingContentActivity.position_now);
        assertEquals("连读", link.getText().toString());

        // the whole book: after the last lesson it ends
        ReadingContentActivity last = reader("201", 303, 3);
        await("the directory", () -> title(last).startsWith("Unit 2 Colours"));
        last.getSharedPreferences("english_dian", 0).edit().putInt("liandu", 4).apply();
        read.clear();
        click(last.findViewById(R.id.link));
        await("the book read", () -> "本书已经读完啦~".equals(toast()));
        assertEquals(List.of("0"), read);

        // the page only, again and again with repeat play
        ReadingContentActivity page = reader("201", 301, 3);
        prefs.edit().putInt("liandu", 1).putBoolean("again_play", true).apply();
        read.clear();
        click(page.findViewById(R.id.link));
        await("the page twice", () -> read.size() == 6);
        assertEquals(List.of("0", "1", "2", "0", "1", "2"), read);
        assertEquals(1, ReadingContentActivity.position_now);
    }

    @Test
    public void continuousReadingOfAUnitGoesToItsNextLesson() {
        login("13800000061");
        ReadingContentActivity reader = reader("201", 301, 3);
        await("the directory", () -> title(reader).endsWith("1/2"));
        prefs.edit().putInt("liandu", 3).apply();
        click(reader.findViewById(R.id.link));
        await("the unit read", () -> "本单元已经读完啦~".equals(toast()));
        assertEquals(List.of("0", "1", "2", "0", "1", "0", "1"), read);
        assertEquals("302", lastAsked("home_neirong").get("cid"));
    }

    @Test
    public void repeatReadingPlaysTheChosenBoxesUntilItEnds() {
        ReadingContentActivity reader = reader("201", 301, 3);
        click(reader.findViewById(R.id.again));
        TextView prompt = reader.findViewById(R.id.tv_paoma);
        assertEquals("第一步：请点击红色框选择复读起始区域", prompt.getText().toString());
        awaitBoxes(reader, 0, 3);
        click(boxes(reader, 0).get(2));
        assertEquals("第二步：请点击红色框选择复读终点区域", prompt.getText().toString());
        click(boxes(reader, 0).get(1));
        assertEquals("开始复读", prompt.getText().toString());
        await("the range twice", () -> read.size() == 4);
        assertEquals(List.of("1", "2", "1", "2"), read);
        click(reader.findViewById(R.id.exit));
        assertFalse(StarrySky.with().isPlaying());
        assertTrue(ReadingContentActivity.DIANDU);
        assertEquals(View.INVISIBLE, prompt.getVisibility());
    }

    @Test
    public void followReadingGetsThePagesEnglish() {
        ReadingContentActivity reader = reader("201", 301, 3);
        click(reader.findViewById(R.id.follow));
        Intent follow = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(IfiytekMainActivity.class.getName(), follow.getComponent().getClassName());
        JsonArray parts = JsonParser.parseString(follow.getStringExtra("dianduData")).getAsJsonArray();
        assertEquals(3, parts.size());
        assertEquals("Hi! I'm Mike.", parts.get(1).getAsJsonObject().get("english").getAsString());
        assertTrue(ReadingContentActivity.GENDU);
        shadowOf(reader).receiveResult(follow, 0, null);
        assertTrue(ReadingContentActivity.DIANDU);
    }

    @Test
    public void theSettingsAreKept() {
        ReadingContentActivity reader = reader("201", 301, 3);
        click(reader.findViewById(R.id.setting));
        click(popup(R.id.switch_show));
        assertTrue(prefs.getBoolean("switch_show", false));
        click(popup(R.id.again_play));
        assertTrue(prefs.getBoolean("again_play", false));
        click(popup(R.id.liandu_danyuan));
        assertEquals(3, prefs.getInt("liandu", 4));
        assertFalse(((android.widget.Switch) popup(R.id.liandu_shu)).isChecked());
        click(popup(R.id.jia));
        assertEquals(1.1f, prefs.getFloat("x_yusu", 1f), 0.001f);
        assertEquals("1.1X", ((TextView) popup(R.id.beisu)).getText().toString());
        click(popup(R.id.btn_close));
        assertNull(dialog());
    }

    @Test
    public void theDirectoryLoadsThePickedLesson() {
        standin.Issue5Handlers.failing.add("home_unit");
        ReadingContentActivity reader = reader("201", 301, 3);
        standin.Issue5Handlers.failing.clear();
        click(reader.findViewById(R.id.tv_mulu));
        assertEquals("目录加载中，请稍后", toast());
        await("the directory", () -> title(reader).equals("Unit 1 Hello!-Part A 1/2"));
        click(reader.findViewById(R.id.tv_mulu));
        RecyclerView units = (RecyclerView) popup(R.id.lrv_books);
        await("the units", () -> units.getChildCount() == 2);
        RecyclerView lessons = units.getChildAt(1).findViewById(R.id.recyclerview_inner);
        await("unit 2", () -> lessons.getChildCount() == 1);
        click(lessons.getChildAt(0));
        awaitBoxes(reader, 0, 3);
        await("lesson 303", () -> title(reader).equals("Unit 2 Colours-Part A 1/1"));

        // a lesson that needs login: the login dialog; cancelled, the lesson before it
        ReadingContentActivity locked = reader("201", 302, 2);
        await("the login dialog", () -> popup(R.id.buyactivity_sure_aler_tv1) != null);
        assertEquals("请先登录", ((TextView) popup(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        click(popup(R.id.buyactivity_cancel));
        awaitBoxes(locked, 1, 2);
        assertEquals("301", lastAsked("home_neirong").get("cid"));
        assertEquals(2, ReadingContentActivity.position_now);
    }

    @Test
    public void aLessonAskedWithAnOldKeyAsksForLoginAgain() {
        login("13800000062");
        server.store.signIn("13800000062");
        ReadingContentActivity reader = reader("201", 301, 3);
        await("the login dialog", () -> popup(R.id.buyactivity_sure_aler_tv1) != null);
        assertEquals("检测到账号在其他设备登录，请重新登录", ((TextView) popup(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        click(popup(R.id.buyactivity_cancel));
        assertTrue(reader.isFinishing());
    }

    @Test
    public void theToolsOpenTheirScreensForTheLessonShown() {
        ReadingContentActivity reader = reader("201", 303, 3);
        await("the directory", () -> title(reader).startsWith("Unit 2"));
        reader.handler.obtainMessage(2, 301, 0).sendToTarget();
        RecyclerView tools = reader.findViewById(R.id.le_title_list);
        await("the tools of 301", () -> tools.getChildCount() == 3);
        click(tools.getChildAt(2));
        Intent web = nextStarted(reader);
        assertEquals(X5Web2Activity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL"), web.getStringExtra("URL").endsWith("area5_tool.html?pid=401&cid=301&bid=201&title=PEP英语三年级上册"));
        click(tools.getChildAt(0));
        Intent video = nextStarted(reader);
        assertEquals(PlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("cid"));
        click(tools.getChildAt(1));
        assertEquals(ReciteSelectContentActivity.class.getName(), nextStarted(reader).getComponent().getClassName());
    }

    @Test
    public void pullsGoToTheLessonBeforeOrAfter() {
        ReadingContentActivity reader = reader("201", 301, 3);
        await("the directory", () -> title(reader).endsWith("1/2"));
        RefreshLayout layout = reader.findViewById(R.id.refreshLayout);
        OnRefreshListener down = ReflectionHelpers.getField(layout, "mRefreshListener");
        OnLoadMoreListener up = ReflectionHelpers.getField(layout, "mLoadMoreListener");
        down.onRefresh(layout);
        assertEquals("这是第一课！", toast());
        up.onLoadMore(layout);
        await("lesson 302", () -> "302".equals(lastAsked("home_neirong").get("cid")));

        ReadingContentActivity last = reader("201", 303, 3);
        await("the directory", () -> title(last).startsWith("Unit 2"));
        int before = asked("home_neirong").size();
        ((OnLoadMoreListener) ReflectionHelpers.getField(last.findViewById(R.id.refreshLayout), "mLoadMoreListener")).onLoadMore(last.findViewById(R.id.refreshLayout));
        assertEquals("已经是最后一单元了！", toast());

        // a lesson that is not in the book's directory: no next lesson to load
        ReadingContentActivity other = reader("201", 311, 4);
        await("the directory", () -> ReflectionHelpers.getField(other, "list_quanshu") != null);
        ((OnLoadMoreListener) ReflectionHelpers.getField(other.findViewById(R.id.refreshLayout), "mLoadMoreListener")).onLoadMore(other.findViewById(R.id.refreshLayout));
        assertEquals("已经是最后一单元了！", toast());
        idle(500);
        assertEquals(before + 1, asked("home_neirong").size());
    }

    @Test
    public void videoAndGameAreasOpenTheirScreensOnceTheBookIsBought() {
        ReadingContentActivity reader = reader("201", 303, 3);
        ViewGroup layer = ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_util);
        click(layer.getChildAt(1).findViewById(R.id.mtv_kuang));
        Intent video = nextStarted(reader);
        assertEquals(ReadingVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("501", video.getStringExtra("video_id"));
        click(layer.getChildAt(2).findViewById(R.id.mtv_kuang));
        assertTrue(nextStarted(reader).getStringExtra("URL").endsWith("area5_game.html?id=601"));

        // a paid book that is not bought: its video leads to the buying screen
        login("13800000063");
        ReadingContentActivity paid = reader("202", 311, 4);
        ViewGroup parts = ((RecyclerView) paid.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_util);
        click(parts.getChildAt(3).findViewById(R.id.mtv_kuang));
        Intent buy = shadowOf(paid).getNextStartedActivityForResult().intent;
        assertEquals(ReadingBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("202", buy.getStringExtra("book_id"));
        assertEquals("100", buy.getStringExtra("price_point"));
        assertEquals("9.9", buy.getStringExtra("price_yuan"));
        server.store.byUid(server.store.signIn("13800000063").uid).bought.add("book:202");
        login("13800000063");
        shadowOf(paid).receiveResult(buy, 1, null);
        await("the lesson again, bought", () -> "1".equals(((DianduCepingData.DataBean) ReflectionHelpers.getField(paid, "lesson")).getIs_buy()));
        awaitBoxes(paid, 0, 4);
        click(boxes(paid, 0).get(3));
        assertEquals(ReadingVideoActivity.class.getName(), nextStarted(paid).getComponent().getClassName());
    }

    @Test
    public void theSleepTimerStopsReading() {
        ReadingContentActivity reader = reader("201", 301, 3);
        click(reader.findViewById(R.id.setting));
        click(popup(R.id.sleep_switch));
        assertTrue(prefs.getBoolean("sleepswitch_show", false));
        click(popup(R.id.ll_Add));
        assertEquals("20分钟", ((TextView) popup(R.id.tvNumber)).getText().toString());
        TextView countdown = reader.findViewById(R.id.tv_sleep);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("睡眠模式 20:00", countdown.getText().toString());
        click(popup(R.id.btn_close));
        prefs.edit().putBoolean("again_play", true).putInt("liandu", 1).apply();
        click(reader.findViewById(R.id.link));
        await("reading", () -> StarrySky.with().isPlaying());
        for (int minute = 0; minute < 22 && toast() == null; minute++) {
            idle(60_000);
        }
        assertEquals("睡眠时间到，已停止播放", toast());
        assertFalse(StarrySky.with().isPlaying());
        assertFalse(prefs.getBoolean("sleepswitch_show", true));
        assertEquals("连读", ((Button) reader.findViewById(R.id.link)).getText().toString());
    }
    @Test
    public void continuousReadingStartsAtTheTrackItIsGiven() {
        // lesson 311's first part has no sound: its second one still reads
        ReadingContentActivity reader = reader("202", 311, 4);
        pages(reader).BeginLianDu("1");
        await("track 1", () -> StarrySky.with().isPlaying());
        assertEquals("1", StarrySky.with().getNowPlayingSongId());
        assertNull(dialog());
    }

    @Test
    public void theAnimationPlayedBeforeGetsBackItsOwnPicture() throws Exception {
        ReadingContentActivity reader = reader("201", 301, 3);
        File dir = new File(FileUtils.getUserPath(reader, "/Image/diandu/"));
        dir.mkdirs();
        still(new File(dir, "area5_anim_1004.png"), 10);
        still(new File(dir, "area5_anim_1004g.png"), 10);
        still(new File(dir, "area5_anim_1005.png"), 20);
        still(new File(dir, "area5_anim_1005g.png"), 20);
        ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).smoothScrollToPosition(1);
        awaitBoxes(reader, 1, 2);
        await("page 2's sounds", () -> StarrySky.with().getPlayList().size() == 4);
        ViewGroup layer = ((RecyclerView) reader.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_util);
        ImageView first = layer.getChildAt(0).findViewById(R.id.image_view);
        pages(reader).showFanYi(StarrySky.with().getPlayList().get(0));
        assertTrue(first.getDrawable() instanceof APNGDrawable);
        pages(reader).showFanYi(StarrySky.with().getPlayList().get(1));
        assertEquals(10, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
    }

    private static void still(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
