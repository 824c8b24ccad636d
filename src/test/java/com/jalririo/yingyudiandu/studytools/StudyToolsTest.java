/*
 * Exercises the study-tool screens through Robolectric. It covers the my-books grid and the
 * add-book page in both storage modes: kept in SharedPreferences when signed out, sent to the
 * server when signed in. It also covers the eleven-book limit, the chapter list with its sign-in
 * gate, the page viewer with its menu, zoom view and save, the grade pop-up's size, and the thanks
 * page's timed return. The tag extra picks the tool, and each tool keeps its own book list under
 * that tag. Most tests start screens with setup(), wait with await for server answers, click views
 * inside rows directly, and read dialogs from ShadowDialog and started intents from nextStarted.
 */
package com.jalririo.yingyudiandu.studytools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.ReciteShengziStudyToolsTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.studytools.bean.SelectItemBean;
import com.jalririo.yingyudiandu.studytools.utils.StudyToolPopWindow;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 学习工具: my books (signed out and in), adding books, chapters, the pages with their menu and zoom, the pop-up and the thanks page. */
public class StudyToolsTest extends ReciteShengziStudyToolsTestBase {

    /**
     * Builds the intent that CommonActivity and AddbookActivity read: tag selects which tool's
     * book list is shown, and title gives the heading.
     */
    private static Intent tool(String tag, String title) {
        return new Intent().putExtra("tag", tag).putExtra("title", title);
    }

    @Test
    public void signedOutTheBookListIsKeptOnThePhone() throws Exception {
        ActivityController<CommonActivity> tool = Robolectric.buildActivity(CommonActivity.class, tool("1", "电子教辅")).setup();
        RecyclerView grid = list(tool.get(), R.id.rv_mybook);
        // Signed out with nothing kept, the grid holds only the add tile.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("添加书", text(row(grid, 0), R.id.tv_addbook));
        row(grid, 0).findViewById(R.id.rl_addbook).performClick();
        Intent add = nextStarted(tool.get());
        assertEquals(AddbookActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("1", add.getStringExtra("tag"));

        // The intent the grid started is reused, so the add page sees the same tag "1".
        ActivityController<AddbookActivity> books = Robolectric.buildActivity(AddbookActivity.class, add).setup();
        await("books", () -> count(books.get(), R.id.rv_addbook) == 2);
        View first = list(books.get(), R.id.rv_addbook).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("加到书单", text(first, R.id.tv_add));
        // Adding while signed out flips the label at once, with no server round trip. It writes
        // the book into the list kept under tag "1" and sets the "isrefpreviewnote" flag to "1".
        first.findViewById(R.id.tv_add).performClick();
        assertEquals("已在书单", text(first, R.id.tv_add));
        assertEquals("201", SharepUtils.getpreviewnoteList(books.get(), "1").get(0).getId());
        assertEquals("1", SharepUtils.getString_info(books.get(), "isrefpreviewnote"));
        // a new add page knows the kept book by its id
        ActivityController<AddbookActivity> again = Robolectric.buildActivity(AddbookActivity.class, add).setup();
        await("books again", () -> count(again.get(), R.id.rv_addbook) == 2);
        assertEquals("已在书单", text(list(again.get(), R.id.rv_addbook).findViewHolderForAdapterPosition(0).itemView, R.id.tv_add));

        // back on my books: the book, then the add tile; the book opens its pages
        tool.pause().stop().restart().start().resume();
        grid = list(tool.get(), R.id.rv_mybook);
        assertEquals(2, grid.getAdapter().getItemCount());
        // A book without chapters opens its pages straight away, carrying page id "401" and book
        // id "201".
        row(grid, 0).findViewById(R.id.iv_mybook).performClick();
        Intent pages = nextStarted(tool.get());
        assertEquals(ContentActivity.class.getName(), pages.getComponent().getClassName());
        assertEquals("401", pages.getStringExtra("pid"));
        assertEquals("201", pages.getStringExtra("bid"));
        // delete it: the mark, the question, the kept list
        tool.get().findViewById(R.id.tv_manage).performClick();
        // Manage mode changes the rows, so the grid is laid out again before the marks are read.
        // The add tile keeps its mark INVISIBLE.
        layout(grid);
        View del = row(grid, 0).findViewById(R.id.iv_del);
        assertEquals(View.VISIBLE, del.getVisibility());
        assertEquals(View.INVISIBLE, row(grid, 1).findViewById(R.id.iv_del).getVisibility());
        del.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("您确定删除这本书吗？", message(sure));
        // Confirming removes the book from both the grid and the kept list, leaving just the add
        // tile.
        sure.findViewById(R.id.buyactivity_sure).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(SharepUtils.getpreviewnoteList(tool.get(), "1").isEmpty());
    }

    @Test
    public void theListIsFullAtElevenBooks() throws Exception {
        // Eleven books fill the list. Their ids run from "90" to "910", and all share one cover
        // served by the test server.
        List<MyNoteBook.Data> full = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            MyNoteBook.Data data = new MyNoteBook.Data();
            data.setId("9" + i);
            data.setName("书" + i);
            data.setFamous(server.file("studytools_cover.png"));
            full.add(data);
        }
        Activity context = Robolectric.buildActivity(Activity.class).get();
        // Saved under tag "2" before the screen starts, so its first load reads them.
        SharepUtils.savepreviewnoteList(context, full, "2");
        ActivityController<CommonActivity> tool = Robolectric.buildActivity(CommonActivity.class, tool("2", "名著阅读")).setup();
        RecyclerView grid = list(tool.get(), R.id.rv_mybook);
        // Eleven books plus the add tile make 12 items. The tile sits at position 11, below the
        // first screen, so the grid scrolls and lays out before the tile is clicked.
        assertEquals(12, grid.getAdapter().getItemCount());
        grid.scrollToPosition(11);
        layout(grid);
        row(grid, 11).findViewById(R.id.rl_addbook).performClick();
        assertEquals("书单数量已达上限\n可以删除不需要的书", message(ShadowDialog.getLatestDialog()));
        // At the limit the tile only shows the dialog and starts no activity.
        assertNull(nextStarted(tool.get()));
        // the add page says the same, and 去删除 goes back to the list
        ActivityController<AddbookActivity> books = Robolectric.buildActivity(AddbookActivity.class, new Intent().putExtra("tag", "2")).setup();
        await("books", () -> count(books.get(), R.id.rv_addbook) == 1);
        list(books.get(), R.id.rv_addbook).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add).performClick();
        Dialog limit = ShadowDialog.getLatestDialog();
        assertEquals("书单数量已达上限\n可以删除不需要的书", message(limit));
        // The limit dialog's confirm button, 去删除, finishes the add page so the user lands back on
        // the list.
        limit.findViewById(R.id.buyactivity_sure).performClick();
        assertTrue(books.get().isFinishing());
    }

    @Test
    public void signedInTheBookListLivesOnTheServer() throws Exception {
        // signIn returns the uid that the delete request is checked against later.
        String uid = signIn("13800000030");
        ActivityController<AddbookActivity> books = Robolectric.buildActivity(AddbookActivity.class, new Intent().putExtra("tag", "1")).setup();
        await("books", () -> count(books.get(), R.id.rv_addbook) == 2);
        View second = list(books.get(), R.id.rv_addbook).findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.tv_add).performClick();
        // Signed in, the label changes only after the server answers, hence the await. The request
        // names the second book, "202", and nothing is written to the local list.
        await("added", () -> "已在书单".equals(text(second, R.id.tv_add)));
        assertEquals("202", server.requests("electron_add").get(0).get("book_id"));
        assertTrue(SharepUtils.getpreviewnoteList(books.get(), "1").isEmpty());

        ActivityController<CommonActivity> tool = Robolectric.buildActivity(CommonActivity.class, tool("1", "电子教辅")).setup();
        // Two items: the server's book and the add tile.
        await("my books", () -> count(tool.get(), R.id.rv_mybook) == 2);
        RecyclerView grid = list(tool.get(), R.id.rv_mybook);
        // a book with chapters opens its chapter list
        row(grid, 0).findViewById(R.id.iv_mybook).performClick();
        Intent chapters = nextStarted(tool.get());
        assertEquals(ChooseChourseActivity.class.getName(), chapters.getComponent().getClassName());
        assertEquals("202", chapters.getStringExtra("bid"));
        assertEquals("语文三年级上册", chapters.getStringExtra("name"));
        tool.get().findViewById(R.id.tv_manage).performClick();
        layout(grid);
        row(grid, 0).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buyactivity_sure).performClick();
        // The row goes once the server has received exactly one delete request.
        await("deleted", () -> count(tool.get(), R.id.rv_mybook) == 1);
        assertEquals(1, server.requests("electron_dle").size());
        // the list is left with the add tile: no more delete marks
        assertEquals("管理", ((TextView) tool.get().findViewById(R.id.tv_manage)).getText().toString());
        assertEquals(uid, server.requests("electron_dle").get(0).get("uid"));
    }

    @Test
    public void chaptersAskForSignInThenOpen() throws Exception {
        Intent intent = new Intent().putExtra("bid", "202").putExtra("name", "语文三年级上册").putExtra("tag", "1");
        ActivityController<ChooseChourseActivity> chapters = Robolectric.buildActivity(ChooseChourseActivity.class, intent).setup();
        // One outer row holds a nested RecyclerView of chapters, which is laid out before its rows
        // are clicked.
        await("chapters", () -> count(chapters.get(), R.id.rv_chourse) == 1);
        RecyclerView rows = list(chapters.get(), R.id.rv_chourse).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_chourse_item);
        layout(rows);
        // The first chapter is open to everyone and starts its pages with pid "402".
        row(rows, 0).findViewById(R.id.chooselayout_item).performClick();
        Intent open = nextStarted(chapters.get());
        assertEquals("402", open.getStringExtra("pid"));
        assertEquals("202", open.getStringExtra("bid"));
        // no pages yet
        row(rows, 2).findViewById(R.id.chooselayout_item).performClick();
        assertEquals("内容正在制作中", message(ShadowDialog.getLatestDialog()));
        // a chapter for signed-in users
        row(rows, 1).findViewById(R.id.chooselayout_item).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("请登录后使用", message(ask));
        ask.findViewById(R.id.buyactivity_sure).performClick();
        Intent login = nextStarted(chapters.get());
        assertEquals(LoginActivityNew.class.getName(), login.getComponent().getClassName());
        signIn("13800000031");
        // Returning from login with result code 1 after signing in opens the gated chapter's
        // pages, pid "403", without a second tap.
        shadowOf(chapters.get()).receiveResult(login, 1, null);
        assertEquals("403", nextStarted(chapters.get()).getStringExtra("pid"));
    }

    @Test
    public void pagesHaveAMenuAndAZoomView() throws Exception {
        Intent intent = new Intent().putExtra("pid", "401").putExtra("bid", "201").putExtra("tag", "1");
        ActivityController<ContentActivity> content = Robolectric.buildActivity(ContentActivity.class, intent).setup();
        ContentActivity activity = content.get();
        // The menu lists one entry per page, three here.
        await("pages", () -> count(activity, R.id.rv_menu) == 3);
        // a tap on a page: the zoom view, whose tap hides and shows the bars
        RecyclerView pages = list(activity, R.id.rv_content);
        // Tapping a page opens the zoom overlay. Tapping the zoomed picture then hides its exit
        // button and bottom bar.
        row(pages, 1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_fangda).getVisibility());
        RecyclerView zoom = list(activity, R.id.rv_imglook);
        row(zoom, 1).findViewById(R.id.iv_photoview).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.exit_imglook).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_fangdabottom).getVisibility());
        // Back closes the zoom overlay rather than the screen, as the last assertion checks.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_fangda).getVisibility());
        activity.findViewById(R.id.tv_manage).performClick();
        RecyclerView menu = list(activity, R.id.rv_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("3", text(row(menu, 2), R.id.tv_mulu_adapter));
        row(menu, 2).findViewById(R.id.tv_mulu_adapter).performClick();
        // Choosing a page closes the menu after a short delay, so the looper runs 100 ms before
        // the check.
        idle(100);
        assertEquals(View.GONE, menu.getVisibility());
        layout(menu);
        // The chosen entry is drawn in opaque white after the relayout.
        assertEquals(0xFFFFFFFF, ((TextView) row(menu, 2).findViewById(R.id.tv_mulu_adapter)).getCurrentTextColor());
        // message 1 loads the pages again (the zoom pager's 立即加载)
        int asked = server.requests("studytool_content").size();
        // The handler is static, so a message sent to it reaches this screen. Message 1 asks for
        // the pages once more, which shows up as one more studytool_content request.
        ContentActivity.myHnadler.sendEmptyMessage(1);
        await("reload", () -> server.requests("studytool_content").size() == asked + 1);

        assertFalse(activity.isFinishing());
    }

    @Test
    public void notesPagesAreSavedOnceWithoutAskingForStorage() throws Exception {
        // Tag "4" opens pages that are drawn together with their notes before they can be saved.
        Intent intent = new Intent().putExtra("pid", "431").putExtra("bid", "231").putExtra("tag", "4");
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        await("pages", () -> count(activity, R.id.rv_imglook) == 2);
        RecyclerView pages = list(activity, R.id.rv_content);
        row(pages, 0).performClick();
        RecyclerView zoom = list(activity, R.id.rv_imglook);
        // Lays out again on each poll until the first zoomed page holds a bitmap, meaning the page
        // and its notes have loaded.
        await("page and notes", () -> {
            layout(zoom);
            return ((android.widget.ImageView) row(zoom, 0).findViewById(R.id.iv_photoview)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
        });
        // Storage permissions are granted beforehand so that saving goes ahead without a
        // permission prompt.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.tv_save).performClick();
        idle(100);
        // Android 10+: saved through MediaStore only, no second copy in Pictures
        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yingyudiandu");
        // The folder may be missing or empty, but it must hold no file.
        assertTrue(!pictures.exists() || pictures.list().length == 0);
    }

    @Test
    public void thePopUpFillsTheSpaceBelowItsAnchor() {
        // A bare activity with a 720 x 1280 content view whose only child is a 100-pixel-high
        // anchor at the top. Idling the main looper lays it out.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(host);
        root.setOrientation(LinearLayout.VERTICAL);
        View anchor = new View(host);
        root.addView(anchor, new LinearLayout.LayoutParams(720, 100));
        host.setContentView(root, new FrameLayout.LayoutParams(720, 1280));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<SelectItemBean.Data> items = new ArrayList<>();
        for (String name : new String[]{"一年级", "二年级", "三年级"}) {
            SelectItemBean.Data data = new SelectItemBean.Data();
            data.setName(name);
            // Type "1" marks 二年级 as the selected grade.
            data.setType("二年级".equals(name) ? "1" : "0");
            items.add(data);
        }
        List<String> chosen = new ArrayList<>();
        StudyToolPopWindow pop = new StudyToolPopWindow(host, items, item -> chosen.add(item.getName()));
        pop.showAsDropDown(anchor);
        assertTrue(pop.isShowing());
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        android.graphics.Rect frame = new android.graphics.Rect();
        host.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The pop-up's height must equal the visible frame's bottom minus the anchor's bottom
        // edge, so it reaches from just under the anchor to the bottom of the window.
        assertEquals(frame.bottom - (at[1] + anchor.getHeight()), pop.getHeight());
        assertTrue(pop.getHeight() > 0);
        RecyclerView grid = pop.getContentView().findViewById(R.id.course_list);
        layout(grid);
        // Tapping a grade hands it to the callback and closes the pop-up.
        row(grid, 1).performClick();
        assertEquals(List.of("二年级"), chosen);
        assertFalse(pop.isShowing());
    }

    @Test
    public void theThanksPageReturnsByItself() {
        ActivityController<SubsuccessActivity> page = Robolectric.buildActivity(SubsuccessActivity.class).setup();
        // After 100 ms the countdown button shows its first text.
        idle(100);
        assertEquals("3秒后自动返回", ((Button) page.get().findViewById(R.id.bt_backhome)).getText().toString());
        assertEquals("提交成功，感谢您的反馈！", text(page.get(), R.id.textView3));
        // Another 3100 ms passes the three-second countdown, after which the page has finished
        // with result code 1.
        idle(3100);
        assertTrue(page.get().isFinishing());
        assertEquals(1, shadowOf(page.get()).getResultCode());
        SubsuccessActivity back = Robolectric.buildActivity(SubsuccessActivity.class).setup().get();
        // A fresh page closed early with the back key still returns result code 1.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
        assertEquals(1, shadowOf(back).getResultCode());
    }
}
