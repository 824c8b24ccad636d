/*
 * Drives the Q&A square screens through Robolectric against the test server: the question list
 * with its paging and links, the search screen with its empty, no-result and refused answers, and
 * the model-trial buttons. Each activity is built with setup() and polled with await until the
 * server's answer has reached the list. Started activities are read back with nextStarted and
 * checked by class name and extras. Two helpers read state the screens do not expose: the last
 * request of a given name sent to the server, and whether the list's spinner is still on.
 */
package com.jalririo.yingyudiandu.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.jalririo.yingyudiandu.CourseLiuyanSquareLockTestBase;
import com.jalririo.yingyudiandu.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import standin.Server;

/** The Q&A square: the latest questions, the search with its paging and errors, the model trial. */
public class SquareTest extends CourseLiuyanSquareLockTestBase {

    /**
     * Returns the most recent request of that name. With none recorded, get(-1) throws
     * IndexOutOfBoundsException, so a matching request must have been sent before this is called.
     */
    private static Server.Request last(String name) {
        List<Server.Request> requests = server.requests(name);
        return requests.get(requests.size() - 1);
    }

    /** Whether the list's refresh or load-more is still running (the spinner). */
    private static boolean busy(LRecyclerView list) throws Exception {
        // Reads the list's private refresh and load-more flags by reflection. If the library
        // renames either field, getDeclaredField throws NoSuchFieldException and the test fails
        // instead of passing silently.
        java.lang.reflect.Field refreshing = LRecyclerView.class.getDeclaredField("mRefreshing");
        java.lang.reflect.Field loading = LRecyclerView.class.getDeclaredField("mLoadingMore");
        refreshing.setAccessible(true);
        loading.setAccessible(true);
        return refreshing.getBoolean(list) || loading.getBoolean(list);
    }

    @Test
    public void theSquareListsQuestionsAndLeadsToSearchAndModels() {
        SquareMainActivity activity = Robolectric.buildActivity(SquareMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // The first page holds ten questions. Scrolling past them asks for the next page, which
        // adds two, so the count goes from 10 to 12.
        await("questions", () -> inner(list) == 10);
        assertEquals("apple 怎么读？", text(row(list, 0), R.id.tv_square_title));
        // Fetches the tenth row so that it is laid out before the scroll is reported.
        row(list, 9);
        list.onScrolled(0, 10);
        await("page 2", () -> inner(list) == 12);

        // Row 1 is the second question, and its id "102" must reach the detail screen as the
        // squareId extra.
        click(row(list, 1));
        Intent intent = nextStarted(activity);
        assertEquals(SquareContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("squareId"));
        click(activity.findViewById(R.id.ll_square_search));
        assertEquals(SquareSearchMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        click(activity.findViewById(R.id.tv_square_test));
        assertEquals(SquareTestActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theSearchFindsPagesClearsAndEndsItsSpinnerOnEveryAnswer() throws Exception {
        SquareSearchMainActivity activity = Robolectric.buildActivity(SquareSearchMainActivity.class).setup().get();
        LRecyclerView list = activity.findViewById(R.id.list);
        EditText edit = activity.findViewById(R.id.edit_search);
        // Searching with an empty box only shows the toast asking for input.
        click(activity.findViewById(R.id.textview_search));
        assertEquals("请输入需要查询的内容", toast());

        edit.setText("怎么");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_search_clear).getVisibility());
        click(activity.findViewById(R.id.textview_search));
        // Seven matches come back for "怎么". The request must carry that keyword and page "1", and
        // the spinner must be off once the rows show.
        await("found", () -> inner(list) == 7);
        assertEquals("怎么", last("ask_get_ask_square_list").get("keyword"));
        assertEquals("1", last("ask_get_ask_square_list").get("page"));
        assertFalse(busy(list));
        click(row(list, 3));
        assertEquals("104", nextStarted(activity).getStringExtra("squareId"));

        edit.setText("没有这样的问题");
        // The keyboard's search action runs the same search as the button.
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await("nothing found", () -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, inner(list));
        // Clearing the box also hides the empty view left by the search that found nothing.
        click(activity.findViewById(R.id.iv_search_clear));
        assertEquals("", edit.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());

        // any other answer (signed in elsewhere) shows its message and ends the spinner
        signIn("13800008301");
        // Signing the same number in again on the server side leaves the client's session behind,
        // so the next search is refused.
        server.store.signIn("13800008301");
        edit.setText("apple");
        click(activity.findViewById(R.id.textview_search));
        await("refused", () -> "账号在其他设备登录".equals(toast()));
        assertFalse(busy(list));
    }

    @Test
    public void eachModelButtonOpensTheTrialWithItsType() {
        SquareTestActivity activity = Robolectric.buildActivity(SquareTestActivity.class).setup().get();
        assertEquals("体验模型", text(activity.getWindow().getDecorView(), R.id.tv_home_title));
        // The three arrays are read by the same index, so button i must open the trial with
        // types[i] and titles[i]. The types are not in button order: the second 通义 button sends
        // "7" and 混元 sends "6".
        int[] buttons = {R.id.baidu, R.id.bt_doubao, R.id.bt_tongyi_1, R.id.bt_tongyi_2, R.id.bt_hunyuan};
        String[] types = {"3", "4", "5", "7", "6"};
        String[] titles = {"Deepseek", "豆包", "通义1", "通义2", "混元"};
        for (int i = 0; i < buttons.length; i++) {
            click(activity.findViewById(buttons[i]));
            Intent intent = nextStarted(activity);
            assertEquals(SquareAitestActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(types[i], intent.getStringExtra("mtype"));
            assertEquals(titles[i], intent.getStringExtra("title"));
        }
        // The trial screen takes its heading from the title extra it is started with.
        Activity trial = Robolectric.buildActivity(SquareAitestActivity.class, new Intent().putExtra("mtype", "4").putExtra("title", "豆包")).setup().get();
        assertEquals("豆包", text(trial.getWindow().getDecorView(), R.id.tv_home_title));
    }
}
