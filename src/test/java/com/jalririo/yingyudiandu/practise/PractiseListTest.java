/*
 * Robolectric tests for PractiseSelectGradeActivity's expandable unit list and its book picker
 * popup, PractiseRankActivity's day and all-time lists, and PractiseContentActivity on a class
 * without questions. Every tap goes through the local tap helper, so several taps in one test all
 * take effect. The rank test builds its data by posting answer uploads straight to the test server
 * over HTTP for two signed-in users, then reads the rows, their levels and the avatar link.
 */
package com.jalririo.yingyudiandu.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.practise.adapter.RankAdapter;
import com.jalririo.yingyudiandu.practise.bean.PractiseRankBean;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The book and unit list with its class buttons, the book picker, the rank list and an empty class. */
public class PractiseListTest extends AppTestBase {

    /**
     * Each tap first calls allowClick, so the app's one-second tap spacing does not swallow the
     * next tap. It then idles so the tap's posted work is done before the next assertion.
     */
    private static void tap(View view) throws Exception {
        allowClick(); // taps a second apart
        view.performClick();
        idle(100);
    }

    private static PractiseSelectGradeActivity openUnits() {
        // MainToolsAdapter opens it with no extras
        PractiseSelectGradeActivity activity = Robolectric.buildActivity(PractiseSelectGradeActivity.class).setup().get();
        RecyclerView units = activity.findViewById(R.id.recyclerview_unit);
        // The unit list's adapter is set only after the units arrive, so its presence marks the
        // end of loading.
        await("units", () -> units.getAdapter() != null);
        idle(100);
        return activity;
    }

    @Test
    public void unitsOpenAndCloseAndTheirClassesOpenPrintRankAndPractise() throws Exception {
        PractiseSelectGradeActivity activity = openUnits();
        RecyclerView units = activity.findViewById(R.id.recyclerview_unit);
        assertEquals("三年级上册 英语 人教版", text(activity.getWindow().getDecorView(), R.id.tv_select));
        // the first unit starts open: its header, 2 classes, then the second unit's header
        assertEquals(4, units.getAdapter().getItemCount());
        // Item counts trace the folding. Closing unit 1 leaves 2 headers. Opening unit 2 gives 3,
        // so unit 2 has one class. Opening unit 1 again gives 5: header, 2 classes, header, 1
        // class.
        tap(units.getChildAt(0));
        assertEquals(2, units.getAdapter().getItemCount());
        tap(units.getChildAt(1));
        assertEquals(3, units.getAdapter().getItemCount());
        tap(units.getChildAt(0));
        assertEquals(5, units.getAdapter().getItemCount());
        // Child 2 is unit 1's second class, because child 0 is the header.
        assertEquals("Part B 课时练习", text(units.getChildAt(2), R.id.tv_child));

        // 打印 needs no sign-in; 排行 and 练习 do
        View child = units.getChildAt(1);
        // Without a sign-in, 练习 and 排行 start nothing, and nextStarted finds no pending activity.
        tap(child.findViewById(R.id.layout_practise));
        tap(child.findViewById(R.id.layout_rank));
        assertNull(nextStarted(activity));
        tap(child.findViewById(R.id.layout_print));
        Intent print = nextStarted(activity);
        assertEquals(PractisePrintActivity.class.getName(), print.getComponent().getClassName());
        // The print title joins the book name without its spaces, the unit name and the class
        // name, with no separators.
        assertEquals("三年级上册英语人教版Unit 1 Hello!Part A 课时练习", print.getStringExtra("title"));
        assertEquals("101", print.getStringExtra("cid"));
        // After signIn, the same two buttons start their screens.
        signIn("13800000011");
        tap(child.findViewById(R.id.layout_rank));
        Intent rank = nextStarted(activity);
        assertEquals(PractiseRankActivity.class.getName(), rank.getComponent().getClassName());
        assertEquals("101", rank.getStringExtra("cid"));
        tap(child.findViewById(R.id.layout_practise));
        Intent practise = nextStarted(activity);
        assertEquals(PractiseContentActivity.class.getName(), practise.getComponent().getClassName());
        assertEquals("Part A 课时练习", practise.getStringExtra("title"));
    }

    @Test
    public void thePickerShowsTheBooksAndAnotherBookLoadsItsUnits() throws Exception {
        PractiseSelectGradeActivity activity = openUnits();
        tap(activity.findViewById(R.id.tv_select));
        // The picker is a PopupWindow, so it is found through the application shadow's latest
        // popup, not in the activity's views.
        await("the books", () -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView books = pop.getContentView().findViewById(R.id.recyclerview_select);
        idle(100);
        // The rows are in order: the chosen book, another book, and a book still being made.
        assertEquals(3, books.getAdapter().getItemCount());
        // chosen: white on the main colour; another: main colour on white; still being made: dark on grey
        int[] colors = {R.color.maincolor_bg_white, R.color.main_color, R.color.text_333333};
        for (int i = 0; i < 3; i++) {
            assertEquals(activity.getColor(colors[i]), ((TextView) books.getChildAt(i).findViewById(R.id.content)).getCurrentTextColor());
        }
        // A book still being made only shows a toast, and the popup stays open.
        tap(books.getChildAt(2));
        assertEquals("内容正在制作中~", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        // Choosing a ready book closes the popup, reloads the units, and saves the choice as
        // practise_book_id.
        tap(books.getChildAt(1));
        assertTrue(!pop.isShowing());
        View root = activity.getWindow().getDecorView();
        await("the other book", () -> text(root, R.id.tv_select).startsWith("三年级下册"));
        assertEquals("2", SharepUtils.getString_info(activity, "practise_book_id"));
        RecyclerView units = activity.findViewById(R.id.recyclerview_unit);
        idle(100);
        assertEquals("Unit 1 Welcome back to school!", text(units.getChildAt(0), R.id.tv_expandable_header));
    }

    /** A test's own upload of answers to the stand-in. */
    private static void upload(String uid, String cid, String answers, int times) throws Exception {
        // The upload is signed with the user's key from the server's store, as the app's own
        // request would be.
        String key = server.store.byUid(uid).key;
        // The answers JSON is URL-encoded because the body is a form; times is the time taken in
        // seconds.
        String body = "uid=" + uid + "&key=" + key + "&cid=" + cid + "&times=" + times + "&answers=" + URLEncoder.encode(answers, StandardCharsets.UTF_8);
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.base + "/api/practise_upload_result"))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void theRankListsBestScoresFirstForTodayOrAllTime() throws Exception {
        String right = signIn("13800000012");
        // 600 points give this user level 2, checked further down.
        server.store.addPoints(server.store.byUid(right), 600, "练习");
        // Both answers to class 102 are right; the other user uploads one wrong answer.
        upload(right, "102", "[{\"id\":\"1011\",\"answer\":[\"A\"]},{\"id\":\"1012\",\"answer\":[\"morning\"]}]", 70);
        String wrong = signIn("13800000013");
        upload(wrong, "102", "[{\"id\":\"1011\",\"answer\":[\"B\"]}]", 30);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseRankActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", "102");
        intent.putExtras(bundle);
        // The rank screen opens on today's list.
        PractiseRankActivity activity = Robolectric.buildActivity(PractiseRankActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerview_rank);
        await("today's rank", () -> rows.getAdapter().getItemCount() >= 2);
        idle(100);
        assertEquals("1", text(rows.getChildAt(0), R.id.tv_rank_item));
        assertEquals("100%", text(rows.getChildAt(0), R.id.tv_right));
        // 70 seconds shows as 01:10.
        assertEquals("01:10", text(rows.getChildAt(0), R.id.tv_time));
        assertEquals("0%", text(rows.getChildAt(1), R.id.tv_right));
        // the level frames are drawn before the main screen has downloaded any
        await("the level frames", () -> ((ImageView) rows.getChildAt(1).findViewById(R.id.iv_me_photo_dengji)).getDrawable() != null);
        // all time: yesterday's 50% comes between them
        tap(activity.findViewById(R.id.tv_rank_all));
        await("all-time rank", () -> rows.getChildCount() > 2 && rows.getChildAt(1).findViewById(R.id.tv_rank_username) != null
                && "小刚".equals(text(rows.getChildAt(1), R.id.tv_rank_username)));
        assertEquals("3", text(rows.getChildAt(2), R.id.tv_rank_item));
        // each row has its user's level: by the points of a user here, else the data set's
        List<PractiseRankBean.Rankinfo> shown = ((RankAdapter) ReflectionHelpers.getField(activity, "rankAdapter")).getDataList();
        // The first row's level comes from this user's 600 points; the others are level 1.
        assertEquals(2, shown.get(0).getLevel());
        assertEquals(1, shown.get(1).getLevel());
        assertEquals(1, shown.get(2).getLevel());

        // a tap on an avatar opens that pupil's page
        tap(rows.getChildAt(0).findViewById(R.id.rl_touxiang));
        Intent about = nextStarted(activity);
        assertEquals(LiuYanAboutTaActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(right, about.getStringExtra("other_uid"));
        // The rank list opens a pupil's page with from set to "2".
        assertEquals("2", about.getStringExtra("from"));
        assertEquals("关于ta", about.getStringExtra("title"));

        // nobody has done 103 yet
        bundle.putString("cid", "103");
        // Copying the first intent and adding the bundle replaces cid with 103 for the second
        // screen.
        PractiseRankActivity empty = Robolectric.buildActivity(PractiseRankActivity.class, new Intent(intent).putExtras(bundle)).setup().get();
        View emptyView = empty.findViewById(R.id.empty_view);
        await("the empty rank", () -> emptyView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aClassWithoutQuestionsSaysItIsBeingMade() {
        signIn("13800000014");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseContentActivity.class);
        // Here the extras are put on the intent one by one, not through a Bundle as in the other
        // tests.
        intent.putExtra("cid", "201");
        intent.putExtra("title", "Part A 课时练习");
        PractiseContentActivity activity = Robolectric.buildActivity(PractiseContentActivity.class, intent).setup().get();
        View emptyView = activity.findViewById(R.id.empty_view);
        await("the empty view", () -> emptyView.getVisibility() == View.VISIBLE);
        // Class 201 has no questions, so the screen shows the empty view with the 内容正在制作中~ text.
        assertEquals("内容正在制作中~", text(emptyView, R.id.tv_empty_content));
    }
}
