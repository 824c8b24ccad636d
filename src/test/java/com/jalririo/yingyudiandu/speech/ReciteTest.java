/*
 * Covers the recitation screens against the shared test server: the grade grid leading to the book
 * list, unit list and paragraph choice, the records list, the tips screen, the ranking adapter's
 * audio playback, and two custom text spans. Moves between screens are checked through the intents
 * each click starts. The chosen book is kept in SharepUtils under recite_bookid, which lets the
 * home show its my-book card after a result comes back. The ranking test runs ReciteRankAdapter on
 * a bare Activity with StarrySky playing through ShadowMediaPlayer, and the span test records draw
 * calls on a Canvas subclass instead of rendering.
 */
package com.jalririo.yingyudiandu.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.ReciteShengziStudyToolsTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.speech.adapter.ReciteRankAdapter;
import com.jalririo.yingyudiandu.speech.bean.ReciteRankDayBean;
import com.jalririo.yingyudiandu.speech.widget.CustomUnderlineSpan;
import com.jalririo.yingyudiandu.speech.widget.RoundBackgroundColorSpan;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import standin.ReciteShengziStudyToolsHandlers;

/** 背诵: the grade grid, books, units, paragraphs, records, tips, the ranking's audio and the spans. */
public class ReciteTest extends ReciteShengziStudyToolsTestBase {

    /**
     * Casts the latest dialog to the app's AlertDialog; if another kind of dialog was shown last,
     * the cast throws ClassCastException.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aGradeLeadsToItsBooksAndABookBecomesMyBook() throws Exception {
        ActivityController<ReciteMainActivity> main = Robolectric.buildActivity(ReciteMainActivity.class).setup();
        await("grades", () -> count(main.get(), R.id.RecyclerView_recite) == 6);
        // The my-book card stays hidden until a book has been chosen.
        assertEquals(View.GONE, main.get().findViewById(R.id.cd_mybook).getVisibility());
        RecyclerView grid = list(main.get(), R.id.RecyclerView_recite);
        allowClick();
        row(grid, 0).performClick();
        Intent toBooks = nextStarted(main.get());
        assertEquals(ReciteSelectCeCiActivity.class.getName(), toBooks.getComponent().getClassName());
        assertEquals("1", toBooks.getStringExtra("grade"));
        assertEquals("一年级", toBooks.getStringExtra("name"));

        ActivityController<ReciteSelectCeCiActivity> books = Robolectric.buildActivity(ReciteSelectCeCiActivity.class, toBooks).setup();
        await("books", () -> count(books.get(), R.id.rv_ceci) == 2);
        RecyclerView rv = list(books.get(), R.id.rv_ceci);
        // a book without a cover shows its title on the coloured tile
        View plain = row(rv, 1);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ceci_name_mo).getVisibility());
        assertEquals("语文一年级下册", text(plain, R.id.tv_book_name));
        allowClick();
        row(rv, 0).performClick();
        // Choosing a book sets result code 1, stores its id under recite_bookid and opens its unit
        // list with that bid.
        assertEquals(1, shadowOf(books.get()).getResultCode());
        assertEquals("101", SharepUtils.getString_recite_info(books.get(), "recite_bookid"));
        Intent toUnits = nextStarted(books.get());
        assertEquals(ReciteSelectUnitActivity.class.getName(), toUnits.getComponent().getClassName());
        assertEquals("101", toUnits.getStringExtra("bid"));

        // back on the home: the my-book card, and it opens the same book
        shadowOf(main.get()).receiveResult(toBooks, 1, null);
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.cd_mybook).getVisibility());
        allowClick();
        main.get().findViewById(R.id.btn_my_books).performClick();
        Intent mine = nextStarted(main.get());
        assertEquals("101", mine.getStringExtra("bid"));
        assertEquals("2", mine.getStringExtra("laiyuan"));
        // a grade without books says so
        ActivityController<ReciteSelectCeCiActivity> none = Robolectric.buildActivity(ReciteSelectCeCiActivity.class,
                new Intent().putExtra("grade", "2").putExtra("name", "二年级")).setup();
        await("no books", () -> none.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("内容上传中，敬请期待~", text(none.get(), R.id.tv_empty_content));
    }

    @Test
    public void lockedLessonsOpenOnlyWhenSignedIn() throws Exception {
        Intent intent = new Intent().putExtra("bid", "101").putExtra("laiyuan", "1");
        ActivityController<ReciteSelectUnitActivity> units = Robolectric.buildActivity(ReciteSelectUnitActivity.class, intent).setup();
        await("units", () -> count(units.get(), R.id.rv_unit) == 2);
        assertEquals("语文一年级上册", text(units.get(), R.id.tv_home_title));
        RecyclerView rv = list(units.get(), R.id.rv_unit);
        RecyclerView first = row(rv, 0).findViewById(R.id.rv_unit_item);
        // The nested lesson list is measured and laid out at 700 by 600 by hand so that it creates
        // its rows.
        first.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        first.layout(0, 0, 700, 600);
        // 静夜思 is free: it opens with the next lesson as othercid
        allowClick();
        row(first, 0).performClick();
        Intent open = nextStarted(units.get());
        assertEquals(ReciteSelectContent2Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("cid"));
        // A free lesson opens with the following lesson, 1002, passed as othercid.
        assertEquals("1002", open.getStringExtra("othercid"));
        // 画 needs sign-in: only the id is kept
        allowClick();
        View locked = row(first, 1);
        assertEquals(R.drawable.iv_icon_unit_lock, shadowOf(((ImageView) locked.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        locked.performClick();
        assertNull(nextStarted(units.get()));
        // While signed out, the locked lesson shows the lock icon, opens nothing and only stores
        // its cid under recite_bookid_cid.
        assertEquals("1002", SharepUtils.getString_info(units.get(), "recite_bookid_cid"));
        // signed in, the last lesson opens with the one before it as othercid
        signIn("13800000010");
        allowClick();
        locked.performClick();
        open = nextStarted(units.get());
        assertEquals("1002", open.getStringExtra("cid"));
        // After sign-in the same row opens; 1002 is the last lesson, so the one before it, 1001,
        // becomes othercid.
        assertEquals("1001", open.getStringExtra("othercid"));
    }

    @Test
    public void paragraphsAreChosenOneByOneOrAllTogether() {
        ActivityController<ReciteSelectContent2Activity> content = Robolectric.buildActivity(ReciteSelectContent2Activity.class,
                new Intent().putExtra("cid", "3001").putExtra("othercid", "3001")).setup();
        await("paragraphs", () -> count(content.get(), R.id.rv_recite_content) == 3);
        RecyclerView rv = list(content.get(), R.id.rv_recite_content);
        CheckBox all = content.get().findViewById(R.id.cb_allcheck);
        assertTrue(all.isChecked());
        View row = row(rv, 0);
        assertEquals("牧童骑黄牛， 歌声振林樾。 ", text(row, R.id.tv_content));
        row.findViewById(R.id.rv_content).performClick();
        // Tapping a row's content unchecks that row and, with it, the select-all box.
        assertFalse(((CheckBox) row.findViewById(R.id.item_check)).isChecked());
        assertFalse(all.isChecked());
        // 全选 checks every row again (the empty row has no state and is left out)
        all.performClick();
        // The list is laid out again so the row is rebound from the new checked state before it is
        // read.
        layout(rv);
        assertTrue(((CheckBox) row(rv, 0).findViewById(R.id.item_check)).isChecked());
        assertTrue(all.isChecked());

        // a lesson that needs sign-in, signed out
        ActivityController<ReciteSelectContent2Activity> locked = Robolectric.buildActivity(ReciteSelectContent2Activity.class,
                new Intent().putExtra("cid", "1002").putExtra("othercid", "1001")).setup();
        await("refused", () -> locked.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("请先登录", text(locked.get(), R.id.tv_empty_content));
        // With no paragraphs loaded, clicking select-all must complete without throwing.
        locked.get().findViewById(R.id.cb_allcheck).performClick(); // nothing to check
    }

    @Test
    public void recordsNeedSignIn() {
        ActivityController<ReciteMainActivity> main = Robolectric.buildActivity(ReciteMainActivity.class).setup();
        main.get().findViewById(R.id.tv_records).performClick();
        AlertDialog ask = dialog();
        assertEquals("请先登录", ((TextView) ask.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        ask.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(main.get());
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        // The login intent carries from "ReciteMainActivity" and isfinish "1".
        assertEquals("ReciteMainActivity", login.getStringExtra("from"));
        assertEquals("1", login.getStringExtra("isfinish"));
        // signed in: the records follow
        String uid = signIn("13800000011");
        shadowOf(main.get()).receiveResult(login, 1, null);
        Intent records = nextStarted(main.get());
        assertEquals(ReciteRecordsActivity.class.getName(), records.getComponent().getClassName());

        ActivityController<ReciteRecordsActivity> empty = Robolectric.buildActivity(ReciteRecordsActivity.class, records).setup();
        await("no records", () -> empty.get().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无背诵记录", text(empty.get(), R.id.tv_empty_content));
        // Records are added on the server after the first screen has shown its empty notice; the
        // newer one, 咏鹅, comes first in the second screen.
        ReciteShengziStudyToolsHandlers.addRecord(server.store.byUid(uid), "静夜思");
        ReciteShengziStudyToolsHandlers.addRecord(server.store.byUid(uid), "咏鹅");
        ActivityController<ReciteRecordsActivity> two = Robolectric.buildActivity(ReciteRecordsActivity.class, records).setup();
        await("records", () -> count(two.get(), R.id.rv_records) == 2);
        View newest = list(two.get(), R.id.rv_records).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("咏鹅", text(newest, R.id.record_name));
    }

    @Test
    public void tipsShowTheTextOrTheEmptyNotice() {
        ReciteSkillActivity tips = Robolectric.buildActivity(ReciteSkillActivity.class, new Intent().putExtra("skill_content", "先读后背")).setup().get();
        assertEquals("先读后背", text(tips, R.id.skill_content));
        assertEquals(View.GONE, tips.findViewById(R.id.empty_view).getVisibility());
        ReciteSkillActivity none = Robolectric.buildActivity(ReciteSkillActivity.class).setup().get();
        // Without skill_content the tips card is hidden and the empty notice shows instead.
        assertEquals(View.GONE, none.findViewById(R.id.cd_jiqiao).getVisibility());
        assertEquals("内容上传中，敬请期待~", text(none, R.id.tv_empty_content));
        // the close button ends every recite screen
        none.findViewById(R.id.tv_web_off).performClick();
        assertTrue(none.isFinishing() && tips.isFinishing());
    }

    @Test
    public void rankingPlaysOneEntryAtATime() throws Exception {
        setStatic(StarrySky.class, "control", null); // a player without the listeners of earlier tests' screens
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = server.file("recite_audio.wav");
        // The shared audio URL is registered with a 5000 ms duration so ShadowMediaPlayer can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ImageView own = new ImageView(host);
        List<String> stopped = new ArrayList<>();
        // The third argument is the stop callback; each call adds one entry to stopped, so its
        // size counts how often playback was stopped.
        ReciteRankAdapter adapter = new ReciteRankAdapter(host, own, () -> stopped.add("stop"));
        List<ReciteRankDayBean.Rankinfo> rows = new ArrayList<>();
        // The first two entries share the playable URL; the third has no audio, which leads to the
        // reload dialog later.
        for (String[] r : new String[][]{{"90001", url}, {"90002", url}, {"90003", ""}}) {
            ReciteRankDayBean.Rankinfo info = new ReciteRankDayBean.Rankinfo();
            info.setUid(r[0]);
            info.setUsername("用户" + r[0]);
            info.setScore("95");
            info.setAudio_url(r[1]);
            rows.add(info);
        }
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        // Fixed 720 by 1280 layout params give the list a size to lay its rows out in.
        host.setContentView(rv, new FrameLayout.LayoutParams(720, 1280));
        adapter.setDataList(rows);
        // "0" under recite_rank_uid means no entry is selected; playing an entry stores its uid
        // there and sets recite_rank_isplay to "0".
        SharepUtils.setString_info(host, "0", "recite_rank_uid");
        layout(rv);
        assertEquals("得分：95", text(row(rv, 0), R.id.tv_ceping_rank_score));

        row(rv, 0).findViewById(R.id.iv_ceping_off).performClick();
        await("playing", () -> StarrySky.with().isPlaying());
        assertEquals("90001", SharepUtils.getString_info(host, "recite_rank_uid"));
        assertEquals("0", SharepUtils.getString_info(host, "recite_rank_isplay"));
        // the same entry again pauses it
        layout(rv);
        row(rv, 0).findViewById(R.id.iv_ceping_off).performClick();
        assertFalse(StarrySky.with().isPlaying());
        // another entry plays alone
        layout(rv);
        row(rv, 1).findViewById(R.id.iv_ceping_off).performClick();
        await("second", () -> StarrySky.with().isPlaying());
        assertEquals("90002", SharepUtils.getString_info(host, "recite_rank_uid"));
        // Switching entries leaves one item in the playlist, not two.
        assertEquals(1, StarrySky.with().getPlayList().size());
        // switching while one plays: the new entry stays selected, and a second tap pauses it
        layout(rv);
        row(rv, 0).findViewById(R.id.iv_ceping_off).performClick();
        await("the first again", () -> StarrySky.with().isPlaying());
        assertEquals("90001", SharepUtils.getString_info(host, "recite_rank_uid"));
        layout(rv);
        row(rv, 0).findViewById(R.id.iv_ceping_off).performClick();
        // The pause is given 500 ms to settle before the player state is checked.
        idle(500);
        assertFalse(StarrySky.with().isPlaying());
        StarrySky.with().stopMusic();
        // an entry without audio asks to load again
        row(rv, 2).findViewById(R.id.iv_ceping_off).performClick();
        // The looper is run so the dialog is shown before its text is read; cancelling it leaves
        // the selection at "0".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("音频资源加载失败，请重新加载", ((TextView) dialog().findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());
        dialog().findViewById(R.id.buyactivity_cancel).performClick();
        assertEquals("0", SharepUtils.getString_info(host, "recite_rank_uid"));
        // the avatar stops the sound before the profile opens
        layout(rv);
        row(rv, 0).findViewById(R.id.rl_touxiang).performClick();
        // The avatar click runs the stop callback once before the profile opens with that row's
        // uid.
        assertEquals(1, stopped.size());
        assertEquals("90001", nextStarted(host).getStringExtra("other_uid"));
        // The listener is removed and playback stopped so later tests start with no sound and no
        // callbacks into this adapter.
        StarrySky.with().removePlayerEventListener("recite_list");
        StarrySky.with().stopMusic();
    }

    @Test
    public void spansDrawUnderAndAroundTheirCharacters() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        List<float[]> lines = new ArrayList<>();
        List<Float> texts = new ArrayList<>();
        // Records each drawLine's coordinates and each drawText's x, so span drawing can be
        // checked without rendering.
        Canvas canvas = new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint p) {
                lines.add(new float[]{startX, startY, stopX, stopY});
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint p) {
                texts.add(x);
            }
        };
        String text = "床前明月光";
        // characters 2..4 of the line, 14 px under the baseline
        new CustomUnderlineSpan(0xFFF9513B, 2, 4, false).drawBackground(canvas, paint, 0, 720, 0, 50, 60, text, 0, 5, 0);
        assertEquals(1, lines.size());
        assertEquals(paint.measureText("床前"), lines.get(0)[0], 0.01);
        assertEquals(64f, lines.get(0)[1], 0.01);
        assertEquals(paint.measureText("床前明月"), lines.get(0)[2], 0.01);
        // a line after the marked characters draws nothing
        new CustomUnderlineSpan(0xFFF9513B, 0, 1, false).drawBackground(canvas, paint, 0, 720, 0, 50, 60, text, 3, 5, 1);
        assertEquals(1, lines.size());

        // the character sits in the middle of its square
        RoundBackgroundColorSpan round = new RoundBackgroundColorSpan(0xFF2E9BF0, 0xFF333333, 8);
        SpannableString one = new SpannableString("明");
        // getSize runs before draw, in the order a layout calls them.
        round.getSize(paint, one, 0, 1, null);
        round.draw(canvas, one, 0, 1, 100, 0, 50, 60, paint);
        float side = paint.descent() - paint.ascent();
        // The square's side is descent minus ascent; the glyph starts at x 100 plus a 2 px offset
        // plus half the space the glyph leaves in that side.
        assertEquals(100 + 2 + (side - paint.measureText("明")) / 2, texts.get(0), 0.01);
    }
}
