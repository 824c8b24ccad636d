package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The follow-read screen, started as the reader and the web page's getDianduData start it: the
 * sentences as chat rows, hold to record, the explanation switch and the sentence picker.
 */
public class IfiytekMainActivityTest extends AppTestBase {
    private static final String DATA = "[{\"id\":\"1\",\"english\":\"Good morning.\",\"chinese\":\"早上好。\",\"audio\":\"/files/a.wav\"},"
            + "{\"id\":\"2\",\"english\":\"\",\"chinese\":\"图\"},"
            + "{\"id\":\"3\",\"english\":\"How are you?\",\"chinese\":\"你好吗？\"}]";

    @Before
    public void setUp() throws Exception {
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private final java.util.List<org.robolectric.android.controller.ActivityController<IfiytekMainActivity>> opened = new java.util.ArrayList<>();

    private IfiytekMainActivity open(String data) {
        return open(new Intent(RuntimeEnvironment.getApplication(), IfiytekMainActivity.class).putExtra("dianduData", data));
    }

    private IfiytekMainActivity open(Intent intent) {
        opened.add(Robolectric.buildActivity(IfiytekMainActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** The screens leave the app-wide EventBus. */
    @org.junit.After
    public void close() {
        for (org.robolectric.android.controller.ActivityController<IfiytekMainActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private static RecyclerView list(IfiytekMainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    private static ChatAdapter chat(IfiytekMainActivity activity) {
        return (ChatAdapter) ((RecyclerView) activity.findViewById(R.id.rv_chat)).getAdapter();
    }

    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theWebPagesFollowReadOpensWithTheFirstSentence() throws Exception {
        Intent web = new Intent(RuntimeEnvironment.getApplication(), X5Web2Activity.class).putExtra("URL", server.file("area9_page.html"));
        X5Web2Activity page = Robolectric.buildActivity(X5Web2Activity.class, web).setup().get();
        Object bridge = shadowOf((android.webkit.WebView) ((com.jalririo.yingyudiandu.module.x5webview.X5WebView) page.findViewById(R.id.mWebView)).getView()).getJavascriptInterface("webviewShare");
        java.lang.reflect.Method m = bridge.getClass().getDeclaredMethod("getDianduData", String.class);
        m.setAccessible(true);
        m.invoke(bridge, DATA);
        Intent started = nextStarted(page);
        assertEquals(IfiytekMainActivity.class.getName(), started.getComponent().getClassName());

        IfiytekMainActivity activity = open(started);
        RecyclerView list = list(activity);
        assertEquals(2, chat(activity).getItemCount()); // the sentence and its voice
        TextView text = list.getChildAt(0).findViewById(R.id.chat_item_content_text);
        assertEquals("Good morning.\n早上好。", text.getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chat_item_voice).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.chat_item_voice).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.chat_item_content_text).getVisibility());

        // no sentence with English: the teacher says so
        IfiytekMainActivity empty = open("[{\"english\":\"\"}]");
        assertEquals("这一页没有可以跟读的句子", chat(empty).getItem(0).getContent());
    }

    @Test
    public void holdingTheButtonRecordsTheVoiceAsTheUsersRow() {
        IfiytekMainActivity activity = open(DATA);
        Button button = activity.findViewById(R.id.bt_voice);
        TextView explain = activity.findViewById(R.id.tv_close_explain);
        touch(button, MotionEvent.ACTION_DOWN);
        idle(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        assertTrue(pop.isShowing());
        assertEquals("松开结束", ((TextView) pop.getContentView().findViewById(R.id.tv_recording_text)).getText().toString());

        idle(500);
        try {
            Thread.sleep(1100); // the recorder and the button time the press on the wall clock
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(pop.isShowing());
        idle(100);
        // not signed in: the voice row, then the teacher asks to sign in; the button is back
        int count = chat(activity).getItemCount();
        MessageInfo voice = chat(activity).getItem(count - 2);
        assertEquals(ChatAdapter.TYPE_SEND, voice.getType());
        assertTrue(voice.getFilepath(), new File(voice.getFilepath()).getParentFile().getPath().endsWith("Music"));
        assertTrue(voice.getVoiceTime() >= 1000);
        assertEquals("登录后可以为你的跟读打分哦", chat(activity).getItem(count - 1).getContent());
        assertTrue(button.isEnabled());
        assertTrue(explain.isEnabled());
        assertEquals("按住跟读", button.getText().toString());

        // a press under a second records nothing
        setFast();
        touch(button, MotionEvent.ACTION_DOWN);
        idle(300);
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals(count, chat(activity).getItemCount());
    }

    private static void setFast() {
        try {
            setStatic(SystemUtil.class, "lastClickTime", 0L);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theExplanationSwitchNeedsASignIn() {
        IfiytekMainActivity activity = open(DATA);
        TextView explain = activity.findViewById(R.id.tv_close_explain);
        explain.performClick();
        idle(50);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("关闭讲解", explain.getText().toString());

        signIn("13700000001");
        explain.performClick();
        assertEquals("打开讲解", explain.getText().toString());
        assertEquals("低分AI讲解功能已关闭", ShadowToast.getTextOfLatestToast());
        explain.performClick();
        assertEquals("关闭讲解", explain.getText().toString());
    }

    @Test
    public void thePickerShowsOneNumberPerSentenceAndOpensTheOnePicked() {
        IfiytekMainActivity activity = open(DATA);
        activity.findViewById(R.id.tv_select_sentence).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertTrue(pop.getHeight() > 0);
        RecyclerView grid = pop.getContentView().findViewById(R.id.list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 800);
        assertEquals(2, grid.getAdapter().getItemCount());
        View second = grid.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_evaluation_num)).getText().toString());
        second.performClick();
        idle(50);
        assertFalse(pop.isShowing());
        int count = chat(activity).getItemCount();
        assertEquals("How are you?\n你好吗？", chat(activity).getItem(count - 1).getContent());

        activity.findViewById(R.id.tv_select_sentence).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.li_down).performClick();
        assertFalse(pop.isShowing());

        // shown with offsets it also fills the screen below the anchor
        com.jalririo.yingyudiandu.iflytek.widget.EvaluationPopWindow offset = new com.jalririo.yingyudiandu.iflytek.widget.EvaluationPopWindow(activity, 3);
        offset.showAsDropDown(activity.findViewById(R.id.re_ifiytek_title), 0, 0);
        assertTrue(offset.getHeight() > 0);
    }
}
