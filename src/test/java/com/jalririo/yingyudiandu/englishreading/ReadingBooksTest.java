package com.jalririo.yingyudiandu.englishreading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.diandubook.paizhao;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingBookActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingContentActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingGradeActivity;
import com.jalririo.yingyudiandu.englishreading.activity.ReadingSelectUnitActivity;
import com.jalririo.yingyudiandu.englishreadingaliyun.activity.ReadingALiYunContentActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.x5webview.X5ALiActivity;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.Issue5Handlers;

/** From the grades to a lesson: ReadingGradeActivity, ReadingBookActivity (a tab per subject with its book grid), ReadingSelectUnitActivity. */
public class ReadingBooksTest extends ReadingTestBase {

    private ActivityController<ReadingBookActivity> books(int gid, int cid, String grade, String ceci) {
        return Robolectric.buildActivity(ReadingBookActivity.class, intent(ReadingBookActivity.class,
                "gid", gid, "cid", cid, "grade_name", grade, "ceci_name", ceci, "gradececi", grade + ceci)).setup();
    }

    private static RecyclerView grid(ReadingBookActivity activity) {
        await("the books", () -> {
            RecyclerView grid = activity.findViewById(R.id.rv_books);
            return grid != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0;
        });
        return activity.findViewById(R.id.rv_books);
    }

    /** The grid's book with this name, tapped. */
    private static void tapBook(ReadingBookActivity activity, String name) {
        RecyclerView grid = grid(activity);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.equals(((TextView) grid.getChildAt(i).findViewById(R.id.ceci_name)).getText().toString())) {
                click(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no book " + name);
    }

    @Test
    public void aTermOfTheGradesOpensItsBooks() {
        ReadingGradeActivity grades = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        RecyclerView list = grades.findViewById(R.id.rv_grade);
        await("the grades", () -> list.getChildCount() == 4);
        assertEquals("三年级下册", text(list.getChildAt(1), R.id.tv_grade));
        click(list.getChildAt(1));
        Intent next = nextStarted(grades);
        assertEquals(ReadingBookActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("gid", 0));
        assertEquals(2, next.getIntExtra("cid", 0));
        assertEquals("三年级下册", next.getStringExtra("gradececi"));
    }

    @Test
    public void theSubjectsOfATermAreTabsWithTheirBooks() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册").get();
        TabLayout tabs = activity.findViewById(R.id.tabLayoutBook);
        await("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("3", asked("diandushu_subject_list").get(0).get("gid"));
        assertEquals("1", asked("diandushu_subject_list").get(0).get("ceci"));
        TextView english = (TextView) tabs.getTabAt(0).getCustomView();
        assertEquals("英语", english.getText().toString());
        assertEquals(Typeface.DEFAULT_BOLD, english.getTypeface());
        assertEquals(activity.getColor(R.color.main_color), english.getCurrentTextColor());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals("三年级上册", ((TextView) activity.findViewById(R.id.tv_home_title)).getText().toString());

        // a term without books: the empty view
        ReadingBookActivity empty = books(4, 1, "四年级", "上册").get();
        await("the empty view", () -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("内容正在制作中~", text(empty.getWindow().getDecorView(), R.id.tv_empty_content));
    }

    @Test
    public void failedLoadsShowTheErrorPageWhoseRetryLoadsAgain() {
        Issue5Handlers.failing.add("diandushu_subject_list");
        ReadingBookActivity activity = books(3, 1, "三年级", "上册").get();
        await("the error page", () -> activity.findViewById(R.id.bt_main_again) != null && activity.findViewById(R.id.bt_main_again).isShown());
        assertEquals("网络连接失败，请稍后再试！", toast());
        Issue5Handlers.failing.clear();
        click(activity.findViewById(R.id.bt_main_again));
        TabLayout tabs = activity.findViewById(R.id.tabLayoutBook);
        await("the tabs", () -> tabs.getTabCount() == 2);
        assertTrue(!activity.findViewById(R.id.bt_main_again).isShown());

        // a subject's books that fail to load: the host's error page (NetError)
        Issue5Handlers.failing.add("diandushu_book_list");
        ReadingBookActivity other = books(3, 1, "三年级", "上册").get();
        await("the error page", () -> other.findViewById(R.id.bt_main_again) != null && other.findViewById(R.id.bt_main_again).isShown());
        click(other.findViewById(R.id.iv_nonet_back));
        assertTrue(other.isFinishing());
    }

    @Test
    public void makingAnOwnBookNeedsLoginAndRoomForIt() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册").get();
        click(activity.findViewById(R.id.bt_test));
        assertEquals("请先登录", dialogText(R.id.buyactivity_sure_aler_tv1));
        clickInDialog(R.id.buyactivity_sure);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        String uid = login("13800000051");
        click(activity.findViewById(R.id.bt_test));
        await("the own book screen", () -> {
            Intent next = nextStarted(activity);
            return next != null && next.getComponent().getClassName().equals(paizhao.class.getName());
        });

        Issue5Handlers.selfBooks.put(uid, Issue5Handlers.SELF_BOOK_LIMIT);
        ReadingGradeActivity grades = Robolectric.buildActivity(ReadingGradeActivity.class).setup().get();
        click(activity.findViewById(R.id.bt_test));
        await("the limit dialog", () -> dialog() != null && dialogText(R.id.buyactivity_sure_aler_tv1).contains("上限"));
        clickInDialog(R.id.buyactivity_sure);
        assertTrue("去首页 closes the reading screens", activity.isFinishing() && grades.isFinishing());

        ReadingBookActivity again = books(3, 1, "三年级", "上册").get();
        server.store.signIn("13800000051");
        click(again.findViewById(R.id.bt_test));
        await("the signed-in-elsewhere dialog", () -> dialog() != null && dialogText(R.id.buyactivity_sure_aler_tv1).contains("其他设备"));
        assertEquals("2", SharepUtils.isLogin2(again));
    }

    @Test
    public void theLoginResultLoadsTheTabsAgainAndOffClosesReading() {
        ActivityController<ReadingBookActivity> controller = books(3, 1, "三年级", "上册");
        ReadingBookActivity activity = controller.get();
        await("the tabs", () -> asked("diandushu_subject_list").size() == 1);
        click(activity.findViewById(R.id.bt_test));
        clickInDialog(R.id.buyactivity_sure);
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, 1, null);
        await("the tabs again", () -> asked("diandushu_subject_list").size() == 2);
        click(activity.findViewById(R.id.bt_test));
        clickInDialog(R.id.buyactivity_sure);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
        idle(500);
        assertEquals(2, asked("diandushu_subject_list").size());
        click(activity.findViewById(R.id.tv_web_off));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBookOpensByItsKind() {
        ReadingBookActivity activity = books(3, 1, "三年级", "上册").get();
        tapBook(activity, "PEP英语三年级上册");
        assertEquals("需要把这本书加到首页吗？", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertEquals("201", activity.getSharedPreferences("english_dian", 0).getString("id_keben", ""));
        clickInDialog(R.id.buyactivity_cancel);
        Intent unit = nextStarted(activity);
        assertEquals(ReadingSelectUnitActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("201", unit.getStringExtra("bid"));
        assertEquals("三年级上册", unit.getStringExtra("grade_name"));
        assertEquals("PEP英语三年级上册", unit.getStringExtra("book_name"));
        assertTrue(unit.getStringExtra("book_famous").endsWith("area5_cover_201.png"));
        assertTrue("先看看 keeps it off the home list", SharepUtils.getHomeTypeList(activity).isEmpty());

        // the web books of the 语文 tab need a login, then open in the web screen
        TabLayout tabs = activity.findViewById(R.id.tabLayoutBook);
        tabs.getTabAt(1).select();
        idle(500);
        await("the 语文 books", () -> {
            RecyclerView grid = activity.findViewById(R.id.rv_books);
            return grid != null && grid.getChildCount() == 1;
        });
        tapBook(activity, "部编语文三年级上册");
        assertEquals("请登录后使用", dialogText(R.id.buyactivity_sure_aler_tv1));
        dialog().dismiss();
        login("13800000052");
        tapBook(activity, "部编语文三年级上册");
        clickInDialog(R.id.buyactivity_cancel);
        Intent web = nextStarted(activity);
        assertEquals(X5ALiActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("URL").endsWith("area5_alibook.html"));
        assertEquals("三年级上册人教版语文", web.getStringExtra("title"));

        // fstatus "1": the Aliyun reader
        ReadingBookActivity later = books(3, 2, "三年级", "下册").get();
        tapBook(later, "PEP英语三年级下册");
        clickInDialog(R.id.buyactivity_cancel);
        Intent aliyun = nextStarted(later);
        assertEquals(ReadingALiYunContentActivity.class.getName(), aliyun.getComponent().getClassName());
        assertEquals("204", aliyun.getStringExtra("bid"));

        // a free book goes to the connected app when it says so
        SharepUtils.setString_info(later, "2", "dest_app_show");
        SharepUtils.setString_info(later, "同步学", "dest_app_name");
        tapBook(later, "PEP英语三年级下册");
        assertEquals("免费课本请在「同步学」中阅读", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertNull(nextStarted(later));
    }

    @Test
    public void aBookAddedToTheHomeListOpensStraightAway() {
        String uid = signIn("13800000053");
        ReadingBookActivity activity = books(3, 1, "三年级", "上册").get();
        tapBook(activity, "PEP英语三年级上册");
        clickInDialog(R.id.buyactivity_sure);
        assertEquals("课本已加到首页", toast());
        List<HomeBaseBean.DataBean> home = SharepUtils.getHomeTypeList(activity);
        assertEquals(1, home.size());
        assertEquals("201", home.get(0).getId());
        assertEquals("0", home.get(0).getMybooktype());
        assertNotNull(nextStarted(activity));
        await("the server's home list", () -> asked("add_book").size() == 1);

        // on the list: it opens at once, and its time goes up
        long before = home.get(0).getLasttime();
        tapBook(activity, "PEP英语三年级上册");
        assertNull(dialog());
        assertNotNull(nextStarted(activity));
        assertTrue(SharepUtils.getHomeTypeList(activity).get(0).getLasttime() >= before);

        // after the login dialog asked for it, the server says which books it keeps
        SharepUtils.saveHomeTypeList(activity, new ArrayList<>());
        SharepUtils.setString_info(activity, "1", "book_hascollect");
        tapBook(activity, "PEP英语三年级上册");
        await("the collected book opens", () -> nextStarted(activity) != null);
        assertEquals("201", asked("has_collect").get(0).get("bookid"));
        assertNull(dialog());

        // a full home list (20): 去首页 instead
        List<HomeBaseBean.DataBean> full = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            HomeBaseBean.DataBean book = new HomeBaseBean.DataBean();
            book.setId("9" + i);
            full.add(book);
        }
        SharepUtils.saveHomeTypeList(activity, full);
        SharepUtils.setString_info(activity, "0", "book_hascollect");
        tapBook(activity, "外研英语三年级上册");
        clickInDialog(R.id.buyactivity_sure);
        assertEquals("课本数量已达上限\n可以去首页删除不需要的课本", dialogText(R.id.buyactivity_sure_aler_tv1));
        assertEquals(20, SharepUtils.getHomeTypeList(activity).size());
    }

    @Test
    public void aLessonOfTheUnitsOpensTheReader() {
        ReadingSelectUnitActivity units = Robolectric.buildActivity(ReadingSelectUnitActivity.class, intent(ReadingSelectUnitActivity.class,
                "bid", "201", "book_name", "PEP英语三年级上册", "grade_name", "三年级上册", "book_famous", "")).setup().get();
        RecyclerView list = units.findViewById(R.id.rv_unit);
        await("the units", () -> list.getChildCount() == 2);
        assertEquals("Unit 2 Colours", text(list.getChildAt(1), R.id.info_text));
        RecyclerView lessons = list.getChildAt(0).findViewById(R.id.recyclerview_inner);
        await("the lessons", () -> lessons.getChildCount() == 2);
        // Part B needs a login: locked for a pupil who is not signed in
        assertEquals(R.drawable.iv_icon_unit_lock, shadowOf(((android.widget.ImageView) lessons.getChildAt(1).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        click(lessons.getChildAt(1));
        Intent reader = nextStarted(units);
        assertEquals(ReadingContentActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(302, reader.getIntExtra("cid", 0));
        assertEquals("Unit 1 Hello!", reader.getStringExtra("unit_name"));
        assertEquals("Part B", reader.getStringExtra("ke_name"));
        assertEquals("201", reader.getStringExtra("bid"));
    }
}
