/*
 * Robolectric tests of the reading section: from the grade list (ReadingGradeActivity) to a term's
 * subject tabs and book grids (ReadingBookActivity), then to a lesson list
 * (ReadingSelectUnitActivity) and on to the reader or web screens. The class extends
 * ReadingTestBase, whose helpers start intents, log in, and read back server requests, dialogs,
 * toasts and started screens. Adding a name to ReadingHandlers.failing makes that request fail
 * until the set is cleared. Local helpers open a term's book screen, tap a book by its title, and
 * check for the error page. Several tests change shared preferences midway to steer which branch a
 * book tap takes.
 */
package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.activity.*;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.ReadingHandlers;

/** From the grades to a lesson: ReadingGradeActivity, ReadingBookActivity (a tab per subject, each a book grid), ReadingSelectUnitActivity. */
public class ReadingBooksTest extends ReadingTestBase {

    private ReadingBookActivity books(int gid, int cid, String grade, String ceci) {
        // Passes the grade and term ids and names, and also their joined name as "gradececi".
        return Robolectric.buildActivity(ReadingBookActivity.class, intent(ReadingBookActivity.class,
                "gid", gid, "cid", cid, "grade_name", grade, "ceci_name", ceci, "gradececi", grade + ceci)).setup().get();
    }

    private static void tapBook(ReadingBookActivity activity, String name) {
        // Waits for a view showing the book title, then clicks its parent, the book tile.
        await("the book " + name, () -> findText(activity.getWindow().getDecorView(), name) != null);
        click((View) findText(activity.getWindow().getDecorView(), name).getParent());
    }

    private static boolean errorPage(ReadingBookActivity activity) {
        View again = activity.findViewById(R.id.bt_main_again);
        // The error page counts as shown only when the retry button exists and isShown(), which
        // also needs every parent to be visible.
        return again != null && again.isShown();
    }

    @Test
    public void aTermOfTheGradesOpensItsBooks() {
        ReadingGradeActivity grades = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        RecyclerView list = grades.findViewById(R.id.rv_grade);
        await("the grades", () -> list.getChildCount() == 4);
        // The grade rows go by term: "三年级下册" opens gid 3 with cid 2.
        click((View) findText(list, "三年级下册").getParent());
        Intent next = started(grades, ReadingBookActivity.class);
        assertEquals(3, next.getIntExtra("gid", 0));
        assertEquals(2, next.getIntExtra("cid", 0));
        assertEquals("三年级下册", next.getStringExtra("gradececi"));
    }

    @Test
    public void theSubjectsOfATermAreTabsWithTheirBooks() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册");
        TabLayout tabs = activity.findViewById(R.id.tabLayoutBook);
        await("the tabs", () -> tabs.getTabCount() == 2);
        // The subject request carries the grade and term ids from the intent.
        assertEquals("3", lastAsked("diandushu_subject_list", "gid"));
        assertEquals("1", lastAsked("diandushu_subject_list", "ceci"));
        TextView english = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals("英语", english.getText().toString());
        // The selected first tab is bold and in the main colour.
        assertEquals(Typeface.DEFAULT_BOLD, english.getTypeface());
        assertEquals(activity.getColor(R.color.main_color), english.getCurrentTextColor());
        tapBook(activity, "外研英语三年级上册");

        // Grade 4 has no subjects, so only the empty view shows.
        ReadingBookActivity empty = books(4, 1, "四年级", "上册");
        await("the empty view", () -> empty.findViewById(R.id.empty_view).isShown());
        assertEquals("内容正在制作中~", text(empty.getWindow().getDecorView(), R.id.tv_empty_content));
    }

    @Test
    public void failedLoadsShowTheErrorPageWhoseRetryLoadsAgain() {
        // The subject request fails until failing is cleared, so the retry button loads again and
        // succeeds.
        ReadingHandlers.failing.add("diandushu_subject_list");
        ReadingBookActivity activity = books(3, 1, "三年级", "上册");
        await("the error page", () -> errorPage(activity));
        assertEquals("网络连接失败，请稍后再试！", toast());
        ReadingHandlers.failing.clear();
        click(activity.findViewById(R.id.bt_main_again));
        await("the tabs", () -> ((TabLayout) activity.findViewById(R.id.tabLayoutBook)).getTabCount() == 2);
        assertFalse(errorPage(activity));

        // a subject's books that fail: the host's error page (NetError)
        ReadingHandlers.failing.add("diandushu_book_list");
        ReadingBookActivity other = books(3, 1, "三年级", "上册");
        await("the error page", () -> errorPage(other));
        click(other.findViewById(R.id.iv_nonet_back));
        assertTrue(other.isFinishing());
    }

    @Test
    public void makingAnOwnBookNeedsLoginAndRoomForIt() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册");
        await("the tabs", () -> asked("diandushu_subject_list").size() == 1);
        // Signed out, bt_test asks for a login. The login screen is started for a result, and
        // result code 1 makes the screen ask for the subjects again.
        click(activity.findViewById(R.id.bt_test));
        assertEquals("请先登录", dialogText(R.id.buyactivity_sure_aler_tv1));
        click(inDialog(R.id.buyactivity_sure));
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        String uid = login("13800000051");
        shadowOf(activity).receiveResult(login, 1, null);
        await("the tabs again", () -> asked("diandushu_subject_list").size() == 2);

        click(activity.findViewById(R.id.bt_test));
        await("the own book screen", () -> {
            Intent next = nextStarted(activity);
            return next != null && next.getComponent().getClassName().equals(paizhao.class.getName());
        });
        // With 99 own books on the server for this user, bt_test shows a limit dialog. Its confirm
        // button finishes the open reading screens, including the grade screen opened just before.
        standin.MeHandlers.selfBooks.put(uid, 99);
        ReadingGradeActivity grades = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        click(activity.findViewById(R.id.bt_test));
        await("the limit dialog", () -> dialog() != null && dialogText(R.id.buyactivity_sure_aler_tv1).contains("上限"));
        click(inDialog(R.id.buyactivity_sure));
        assertTrue("去首页 closes the reading screens", activity.isFinishing() && grades.isFinishing());

        ReadingBookActivity again = books(3, 1, "三年级", "上册");
        // Signing the same phone in again on the server makes this device's login stale. The next
        // tap reports a login on another device and sets isLogin2 to "2".
        server.store.signIn("13800000051");
        click(again.findViewById(R.id.bt_test));
        await("signed in elsewhere", () -> dialog() != null && dialogText(R.id.buyactivity_sure_aler_tv1).contains("其他设备"));
        assertEquals("2", SharepUtils.isLogin2(again));
        click(again.findViewById(R.id.tv_web_off));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aBookOpensByItsKind() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册");
        tapBook(activity, "PEP英语三年级上册");
        // The book's id is stored in "id_keben" before the user answers the add-to-home question.
        assertEquals("需要把这本书加到首页吗？", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertEquals("201", activity.getSharedPreferences("english_dian", 0).getString("id_keben", ""));
        // Cancel ("先看看") still opens the book's lessons.
        click(inDialog(R.id.buyactivity_cancel));
        Intent unit = started(activity, ReadingSelectUnitActivity.class);
        assertEquals("201", unit.getStringExtra("bid"));
        assertEquals("三年级上册", unit.getStringExtra("grade_name"));
        assertEquals("PEP英语三年级上册", unit.getStringExtra("book_name"));
        assertTrue(unit.getStringExtra("book_famous").endsWith("reading_cover_201.png"));
        assertTrue("先看看 adds nothing", SharepUtils.getHomeTypeList(activity).isEmpty());

        // a web book needs a login, then opens in the web screen
        ((TabLayout) activity.findViewById(R.id.tabLayoutBook)).getTabAt(1).select();
        tapBook(activity, "部编语文三年级上册");
        assertEquals("请登录后使用", dialogText(R.id.buyactivity_sure_aler_tv1));
        dialog().dismiss();
        login("13800000052");
        tapBook(activity, "部编语文三年级上册");
        click(inDialog(R.id.buyactivity_cancel));
        Intent web = started(activity, X5Web2Activity.class);
        assertTrue(web.getStringExtra("URL").endsWith("reading_alibook.html"));
        assertEquals("三年级上册人教版语文", web.getStringExtra("title"));
        X5Web2Activity page = Robolectric.buildActivity(X5Web2Activity.class, web).setup().get();
        WebView view = (WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView();
        // The web screen loads the passed URL, maybe with more appended, hence the startsWith
        // check.
        await("the book's page", () -> String.valueOf(shadowOf(view).getLastLoadedUrl()).startsWith(web.getStringExtra("URL")));

        // fstatus "1": the Aliyun reader; a free book with the connected app set: its dialog
        ReadingBookActivity later = books(3, 2, "三年级", "下册");
        tapBook(later, "PEP英语三年级下册");
        click(inDialog(R.id.buyactivity_cancel));
        Intent aliyun = started(later, ReadingALiYunContentActivity.class);
        assertEquals("204", aliyun.getStringExtra("bid"));
        // With "dest_app_show" set to "2" and an app name stored, the book shows a dialog naming
        // that app instead, and no screen starts.
        SharepUtils.setString_info(later, "2", "dest_app_show");
        SharepUtils.setString_info(later, "同步学", "dest_app_name");
        tapBook(later, "PEP英语三年级下册");
        assertEquals("免费课本请在「同步学」中阅读", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertNull(nextStarted(later));
    }

    @Test
    public void aBookAddedToTheHomeListOpensStraightAway() {
        signIn("13800000053");
        ReadingBookActivity activity = books(3, 1, "三年级", "上册");
        tapBook(activity, "PEP英语三年级上册");
        // Confirming adds the book to the local home list as type "0", opens it, and sends one
        // add_book request.
        click(inDialog(R.id.buyactivity_sure));
        assertEquals("课本已加到首页", toast());
        List<HomeBaseBean.DataBean> home = SharepUtils.getHomeTypeList(activity);
        assertEquals("201", home.get(0).getId());
        assertEquals("0", home.get(0).getMybooktype());
        assertNotNull(nextStarted(activity));
        await("the server's home list", () -> asked("add_book").size() == 1);

        // A book already on the home list opens without the question, yet add_book is sent again.
        tapBook(activity, "PEP英语三年级上册");
        assertNull("on the list: no question", dialog());
        assertNotNull(nextStarted(activity));
        await("the server's home list", () -> asked("add_book").size() == 2);

        // after a login from the book grid the server says which books are kept
        SharepUtils.saveHomeTypeList(activity, new ArrayList<>());
        SharepUtils.setString_info(activity, "1", "book_hascollect");
        tapBook(activity, "PEP英语三年级上册");
        await("the kept book opens", () -> nextStarted(activity) != null);
        assertEquals("201", lastAsked("has_collect", "bookid"));
        assertNull(dialog());

        // With twenty entries already saved, confirming an add shows the limit message and leaves
        // the list at twenty.
        List<HomeBaseBean.DataBean> full = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            full.add(new HomeBaseBean.DataBean());
        }
        SharepUtils.saveHomeTypeList(activity, full);
        SharepUtils.setString_info(activity, "0", "book_hascollect");
        tapBook(activity, "外研英语三年级上册");
        click(inDialog(R.id.buyactivity_sure));
        assertEquals("课本数量已达上限\n可以去首页删除不需要的课本", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertEquals(20, SharepUtils.getHomeTypeList(activity).size());
    }

    @Test
    public void aLessonOfTheUnitsOpensTheReader() {
        ReadingSelectUnitActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent(ReadingSelectUnitActivity.class,
                "bid", "201", "book_name", "PEP英语三年级上册", "grade_name", "三年级上册", "book_famous", "")).setup().get();
        await("the lessons", () -> findText(units.getWindow().getDecorView(), "Part B") != null);
        View partB = (View) findText(units.getWindow().getDecorView(), "Part B").getParent();
        // Signed out, the lesson shows a lock icon, yet tapping it still opens
        // ReadingContentActivity with the lesson's cid, unit, lesson and book.
        assertEquals("locked without login", R.drawable.iv_icon_unit_lock, shadowOf(((ImageView) partB.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        click(partB);
        Intent reader = started(units, ReadingContentActivity.class);
        assertEquals(302, reader.getIntExtra("cid", 0));
        assertEquals("Unit 1 Hello!", reader.getStringExtra("unit_name"));
        assertEquals("Part B", reader.getStringExtra("ke_name"));
        assertEquals("201", reader.getStringExtra("bid"));
    }
}
