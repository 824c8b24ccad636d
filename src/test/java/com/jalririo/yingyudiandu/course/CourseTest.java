/*
 * Covers the course list screen, a course's cover and its lesson directory, and the player, all
 * against the test server. Each check looks at both the screen and the request parameters the
 * server recorded. Paging is driven by showing the last row and then sending a scroll; request
 * counts taken before and after show when paging stops. Lessons play on trial, once bought, or
 * with SVIP. Purchase and SVIP are set directly in the server store and then picked up by the
 * app's own refresh paths. Filters persist between screens through shared preferences.
 */
package com.jalririo.yingyudiandu.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.CourseLiuyanSquareLockTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.course.ui.CourseCoverActivity;
import com.jalririo.yingyudiandu.course.ui.CourseCoverPayActivity;
import com.jalririo.yingyudiandu.course.ui.PlayActivity;
import com.jalririo.yingyudiandu.home.CourseMainActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.Server;

/** Courses: the course list with its filters and paging, a course's cover and directory, playing a lesson. */
public class CourseTest extends CourseLiuyanSquareLockTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every screen in these tests keeps its main list under R.id.list.
     */
    private static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.list);
    }

    private static Server.Request last(String name) {
        List<Server.Request> requests = server.requests(name);
        // Throws IndexOutOfBoundsException if no request of that name has been recorded, so
        // callers check only after awaiting or triggering one.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void courseListPagesAndOpensACourse() {
        // Counts are taken relative to this baseline, so requests made before the test do not
        // affect the paging assertions.
        int before = server.requests("course_allcourse").size();
        CourseMainActivity activity = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        RecyclerView list = list(activity);
        // The first page is requested with page 1 and grade 0, the unfiltered default.
        await("page 1", () -> inner(list) == 16);
        assertEquals("1", last("course_allcourse").get("page"));
        assertEquals("0", last("course_allcourse").get("grade"));
        assertEquals("视频", text(activity.getWindow().getDecorView(), R.id.tv_home_title));

        // the end of the list loads page 2 (12 courses), which ends paging
        row(list, 15);
        // Row 15 is the last of the 16 on page 1; scrolling then loads page 2. Page 2 brings 12
        // more, giving 28, and a further scroll sends no request, shown by the count staying at
        // baseline plus 2.
        list.onScrolled(0, 10);
        await("page 2", () -> inner(list) == 28);
        assertEquals("2", last("course_allcourse").get("page"));
        assertEquals(before + 2, server.requests("course_allcourse").size());
        list.onScrolled(0, 10);
        idle(500);
        assertEquals(before + 2, server.requests("course_allcourse").size());

        click(row(list, 0));
        Intent intent = nextStarted(activity);
        assertEquals(CourseCoverActivity.class.getName(), intent.getComponent().getClassName());
        // The first course passes its id to the cover as the vid extra.
        assertEquals("1", intent.getStringExtra("vid"));
    }

    @Test
    public void aFilterIsChosenInItsPopupSavedAndRestored() throws Exception {
        CourseMainActivity activity = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        await("list", () -> inner(list(activity)) > 0);
        click(activity.findViewById(R.id.re_course_grade));
        // Tapping the grade filter requests the option list with type 1 and shows the mPopwindow
        // popup, so the test waits for both.
        await("filter options", () -> server.requests("course_courseselectlist").size() > 0 && popup(activity) != null && popup(activity).isShowing());
        assertEquals("1", last("course_courseselectlist").get("type"));
        RecyclerView options = popup(activity).getContentView().findViewById(R.id.course_list);
        assertEquals("全部", text(row(options, 0), R.id.tv_select_name));
        click(row(options, 3));
        // Choosing option 3 reloads the list with grade 3 and shows its label in the header.
        await("filtered list", () -> "3".equals(last("course_allcourse").get("grade")));
        assertEquals("三年级", text(activity.getWindow().getDecorView(), R.id.tv_course_grade));
        await("7 courses", () -> inner(list(activity)) == 7);
        // saved under the filter's key (value and key were swapped)
        assertEquals("3", SharepUtils.getString_info(app, "course_grade"));
        // Picking a filter also stores course_notify as "1".
        assertEquals("1", SharepUtils.getString_info(app, "course_notify"));

        // A new screen reads the saved grade back, so it shows the same label and the same 7
        // courses without the popup being opened.
        CourseMainActivity again = Robolectric.buildActivity(CourseMainActivity.class).setup().get();
        assertEquals("三年级", text(again.getWindow().getDecorView(), R.id.tv_course_grade));
        await("restored filter", () -> inner(list(again)) == 7);

        // an advertisement opens unfiltered on the advertisement's list and clears the saved filters
        Intent adv = new Intent(app, CourseMainActivity.class).putExtra("type", "courseAdv").putExtra("id", "1");
        // An advertisement intent loads the ad list with pagesize 20 and grade 0 and resets the
        // saved grade to "0", ignoring the filter saved above.
        CourseMainActivity advActivity = Robolectric.buildActivity(CourseMainActivity.class, adv).setup().get();
        await("advertised courses", () -> server.requests("adv_course_list").size() > 0 && inner(list(advActivity)) == 12);
        assertEquals("20", last("adv_course_list").get("pagesize"));
        assertEquals("0", last("adv_course_list").get("grade"));
        assertEquals("0", SharepUtils.getString_info(app, "course_grade"));
    }

    private static PopupWindow popup(CourseMainActivity activity) {
        // The popup field is private, so it is read by reflection. Reflection errors are rethrown
        // unchecked so this helper can be used inside await conditions.
        try {
            java.lang.reflect.Field field = CourseMainActivity.class.getDeclaredField("mPopwindow");
            field.setAccessible(true);
            return (PopupWindow) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<CourseCoverActivity> cover(String vid) {
        Intent intent = new Intent(app, CourseCoverActivity.class).putExtra("vid", vid);
        ActivityController<CourseCoverActivity> controller = Robolectric.buildActivity(CourseCoverActivity.class, intent).setup();
        // Waits until the directory list exists and has rows; the controller is returned so
        // callers can drive the lifecycle afterwards.
        await("directory", () -> controller.get().findViewById(R.id.list) != null && inner(list(controller.get())) > 0);
        return controller;
    }

    @Test
    public void aLessonPlaysOnTrialBoughtOrSvipOnly() {
        // signed out: the cover shows, a tap only notes that a login is wanted
        CourseCoverActivity activity = cover("1").get();
        // Signed out, the cover and buy button show, but a lesson tap starts nothing and only
        // stores course_login as "1".
        assertEquals("一年级英语：字母歌", text(activity.getWindow().getDecorView(), R.id.tv_cover_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_cover_buy).getVisibility());
        click(row(list(activity), 0));
        assertNull(nextStarted(activity));
        assertEquals("1", SharepUtils.getString_info(app, "course_login"));

        String uid = signIn("13800008101");
        activity = cover("1").get();
        RecyclerView lessons = list(activity);
        assertEquals(10, inner(lessons));
        // Signed in, row 0 is a trial lesson and row 2 is not bought. The cid is the vid and the
        // lesson number, which is the row index plus one; for example, row 0 of course 1 gives
        // 1_1.
        assertEquals("试看", text(row(lessons, 0), R.id.tv_cover_state));
        assertEquals("未购买", text(row(lessons, 2), R.id.tv_cover_state));
        click(row(lessons, 0));
        Intent play = nextStarted(activity);
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1_1", play.getStringExtra("cid"));
        click(row(lessons, 2));
        assertNull(nextStarted(activity));
        // A tap on a lesson not bought starts nothing and shows the buy prompt toast.
        assertEquals("请先购买视频", toast());

        click(activity.findViewById(R.id.bt_cover_buy));
        assertEquals(CourseCoverPayActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // bought (the test's own call): back on the cover the directory is told, and every lesson plays
        ActivityController<CourseCoverActivity> controller = cover("3");
        // The purchase is added after the cover has loaded; running the lifecycle from pause back
        // to resume makes the cover load the directory again, after which row 2 reads 播放 and the
        // buy button is gone.
        server.store.byUid(uid).bought.add("course_3");
        controller.pause().stop().restart().start().resume();
        RecyclerView bought = list(controller.get());
        await("bought", () -> "播放".equals(text(row(bought, 2), R.id.tv_cover_state)));
        assertEquals(View.GONE, controller.get().findViewById(R.id.bt_cover_buy).getVisibility());
        click(row(bought, 2));
        assertEquals("3_3", nextStarted(controller.get()).getStringExtra("cid"));

        // SVIP (the test's own call, fetched the app's way) plays a course not bought
        server.store.byUid(uid).svip = true;
        // The SVIP flag is fetched through the app's own call, and once judgeSVipInfo reports
        // true, row 3 of course 5, which was never bought, plays as 5_4.
        GetSVipInfo.getSVipInfo(app);
        await("svip", () -> GetSVipInfo.judgeSVipInfo(app));
        activity = cover("5").get();
        click(row(list(activity), 3));
        assertEquals("5_4", nextStarted(activity).getStringExtra("cid"));
    }

    @Test
    public void theDirectoryPagesAndPlayAsksForTheLessonsVideo() {
        signIn("13800008102");
        CourseCoverActivity activity = cover("1").get();
        RecyclerView lessons = list(activity);
        // The directory shows 10 lessons per page; showing row 9 and then scrolling requests page
        // 2, which brings the total to 12.
        row(lessons, 9);
        lessons.onScrolled(0, 10);
        await("page 2", () -> inner(lessons) == 12);
        assertEquals("2", last("course_coursedirectory").get("page"));

        Intent intent = new Intent(app, PlayActivity.class).putExtra("cid", "1_2").putExtra("title", "第2课").putExtra("knowledgeShow", 0).putExtra("practiceShow", 0);
        // Requests whose names contain /vod/ are counted from here, so the wait below sees only
        // the ones this player makes.
        int asked = server.requests("/vod/").size();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        await("play info", () -> server.requests("/vod/").size() > asked);
        assertEquals("1_2", last("course_videobysts").get("video_id"));
        // The player first asks course_videobysts for cid 1_2 and then asks the video service for
        // VideoId vod_1_2.
        assertEquals("vod_1_2", last("/vod/").get("VideoId"));
        assertEquals("第2课", text(play.getWindow().getDecorView(), R.id.tv_home_title));

        // the server refuses a lesson that is not on trial and not bought
        intent.putExtra("cid", "1_5");
        // The same intent is reused with only the cid changed. Lesson 5 is neither a trial lesson
        // nor bought, so the server refuses it and the player shows the buy prompt toast.
        Robolectric.buildActivity(PlayActivity.class, intent).setup();
        await("refused", () -> "请先购买视频".equals(toast()));
        assertNotNull(play);
        assertTrue(server.requests("course_videobysts").size() >= 2);
    }
}
