/*
 * Opens the follow-read screen from a JSON list of sentences, the way the reader does. The tests
 * then press and hold the record button, toggle the explanation and use the sentence picker.
 * Results are read from the chat adapter's last rows. Sign-in state and the evaluation flags in
 * SharepUtils decide which teacher row follows a recording: a sign-in prompt, a retry, or an offer
 * to buy the pack. Each screen is created through opened so that it is torn down after the test.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.ui.CepingBuyActivity;
import com.jalririo.yingyudiandu.iflytek.widget.EvaluationPopWindow;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The follow-read screen, started as the reader starts it (dianduData, for result 1). */
public class IfiytekMainActivityTest extends AppTestBase {
    /**
     * Three entries: the middle one has empty English, so only two sentences can be followed, and
     * only the first has audio.
     */
    private static final String DATA = "[{\"english\":\"Good morning.\",\"chinese\":\"早上好。\",\"audio\":\"/a.wav\"},"
            + "{\"english\":\"\",\"chinese\":\"图\"},{\"english\":\"How are you?\",\"chinese\":\"你好吗？\"}]";
    private final List<ActivityController<IfiytekMainActivity>> opened = new ArrayList<>();

    /**
     * The record button needs RECORD_AUDIO, and a fresh test starts with the tap guard cleared.
     */
    @Before
    public void setUp() throws Exception {
        allowClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The screens leave the app-wide EventBus. */
    @After
    public void close() {
        // Runs every opened screen through pause, stop and destroy.
        for (ActivityController<IfiytekMainActivity> c : opened) c.pause().stop().destroy();
    }

    private IfiytekMainActivity open(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IfiytekMainActivity.class).putExtra("dianduData", data);
        opened.add(Robolectric.buildActivity(IfiytekMainActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static ChatAdapter chat(IfiytekMainActivity a) {
        return (ChatAdapter) ((RecyclerView) a.findViewById(R.id.rv_chat)).getAdapter();
    }

    /**
     * Counts back from the last row: fromEnd 0 is the last row, and with 5 rows fromEnd 1 is index
     * 3.
     */
    private static MessageInfo row(IfiytekMainActivity a, int fromEnd) {
        return chat(a).getItem(chat(a).getItemCount() - 1 - fromEnd);
    }

    /**
     * A single touch at (10,10) whose down and event times are now; it is recycled once
     * dispatched.
     */
    private static void touch(View view, int action) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Signs in on the sign-in screen, as the 我 tab opens it. */
    private static void signInOnTheScreen(String phone) {
        // Passes isfinish "1" so that the sign-in screen finishes itself once the sign-in
        // succeeds, which is what the await below waits for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivityNew.class).putExtra("isfinish", "1");
        LoginActivityNew login = Robolectric.buildActivity(LoginActivityNew.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        click(login.findViewById(R.id.tv_login));
        await("the sign-in", login::isFinishing);
    }

    /** Holds the record button for over a second. */
    private static void record(View button) throws Exception {
        // The guard is cleared first because the button may have just been tapped. The 1100 ms
        // sleep is real time: idle only moves the looper's clock, and the press length is measured
        // on the wall clock.
        allowClick();
        touch(button, MotionEvent.ACTION_DOWN);
        idle(100);
        Thread.sleep(1100);
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
    }

    /**
     * Lays the chat out in 720x4000 so that every row exists as a child before one is picked by
     * position.
     */
    private static View laidOut(IfiytekMainActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.getChildAt(position);
    }

    @Test
    public void opensWithTheFirstSentenceAndItsVoice() {
        IfiytekMainActivity a = open(DATA);
        RecyclerView list = a.findViewById(R.id.rv_chat);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        // Two rows: the first sentence as text, then a row with a visible voice icon for that
        // sentence's audio.
        assertEquals(2, list.getChildCount());
        assertEquals("Good morning.\n早上好。", ((TextView) list.getChildAt(0).findViewById(R.id.chat_item_content_text)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.chat_item_voice).getVisibility());
        // When no entry has English text, the only row is the teacher's note saying the page has
        // nothing to follow.
        assertEquals("这一页没有可以跟读的句子", row(open("[{\"english\":\"\"}]"), 0).getContent());
    }

    @Test
    public void holdingTheButtonRecordsTheVoiceAsTheUsersRow() throws Exception {
        IfiytekMainActivity a = open(DATA);
        View button = a.findViewById(R.id.bt_voice);
        touch(button, MotionEvent.ACTION_DOWN);
        idle(100);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("松开结束", ((TextView) pop.getContentView().findViewById(R.id.tv_recording_text)).getText().toString());
        Thread.sleep(1100); // the press is timed on the wall clock
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
        assertFalse(pop.isShowing());
        // not signed in: the voice row, then the teacher asks for a sign-in; the button is back
        MessageInfo voice = row(a, 1);
        // Not signed in, the recording is still kept as the pupil's row, saved under a /Music/
        // path and at least 1000 ms long from the 1100 ms hold.
        assertEquals(ChatAdapter.TYPE_SEND, voice.getType());
        assertTrue(voice.getFilepath(), voice.getFilepath().contains("/Music/"));
        assertTrue(voice.getVoiceTime() >= 1000);
        assertEquals("登录后可以为你的跟读打分哦", row(a, 0).getContent());
        assertTrue(button.isEnabled());
        assertTrue(a.findViewById(R.id.tv_close_explain).isEnabled());

        // a press under a second keeps nothing
        int count = chat(a).getItemCount();
        allowClick();
        // Here idle(300) moves only the looper's clock, so the wall-clock press stays under a
        // second and no row is added.
        touch(button, MotionEvent.ACTION_DOWN);
        idle(300);
        touch(button, MotionEvent.ACTION_UP);
        idle(100);
        assertEquals(count, chat(a).getItemCount());
    }

    @Test
    public void theExplanationSwitchNeedsASignIn() {
        IfiytekMainActivity a = open(DATA);
        TextView explain = a.findViewById(R.id.tv_close_explain);
        // Not signed in, the tap only shows the sign-in toast. Signed in, each tap flips the label
        // and the switch.
        explain.performClick();
        idle(50);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        signIn("13700000001");
        explain.performClick();
        assertEquals("打开讲解", explain.getText().toString());
        assertEquals("低分AI讲解功能已关闭", ShadowToast.getTextOfLatestToast());
        explain.performClick();
        assertEquals("关闭讲解", explain.getText().toString());
    }

    @Test
    public void thePickerShowsOneNumberPerSentenceAndOpensTheOnePicked() {
        IfiytekMainActivity a = open(DATA);
        a.findViewById(R.id.tv_select_sentence).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is given a positive height when it opens.
        assertTrue(pop.getHeight() > 0);
        RecyclerView grid = pop.getContentView().findViewById(R.id.list);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 800);
        // Two items because the picture entry is skipped. The second item is numbered "2", and
        // picking it appends the third entry's sentence.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("2", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_evaluation_num)).getText().toString());
        grid.getChildAt(1).performClick();
        idle(50);
        assertFalse(pop.isShowing());
        assertEquals("How are you?\n你好吗？", row(a, 0).getContent());

        a.findViewById(R.id.tv_select_sentence).performClick();
        pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // li_down closes the picker without picking a sentence.
        pop.getContentView().findViewById(R.id.li_down).performClick();
        assertFalse(pop.isShowing());
        // shown with offsets it also fills the screen below the anchor
        EvaluationPopWindow offset = new EvaluationPopWindow(a, 3);
        offset.showAsDropDown(a.findViewById(R.id.re_ifiytek_title), 0, 0);
        assertTrue(offset.getHeight() > 0);
    }

    @Test
    public void aSignedInPupilWithEvaluationsLeftGetsTheVoiceRowAndARetryAsNothingCanScore() throws Exception {
        // Signs in through the screen, then waits for the screen to store "1" for evaluations
        // left; the pack is not bought, so that flag is "0".
        signInOnTheScreen("13700000011");
        IfiytekMainActivity a = open(DATA);
        await("the evaluations", () -> "1".equals(SharepUtils.getUserCepingTrue(a)));
        assertEquals("0", SharepUtils.getUserCepingIsbuy(a));
        // the teacher's voice stops when the recording starts
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        laidOut(a, 1).findViewById(R.id.chat_item_layout_content).performClick();
        assertTrue(chat(a).getItem(1).getIs_playing());
        record(a.findViewById(R.id.bt_voice));
        assertFalse(chat(a).getItem(1).getIs_playing());
        MessageInfo voice = row(a, 1);
        assertEquals(ChatAdapter.TYPE_SEND, voice.getType());
        assertTrue(voice.getFilepath().contains("/Music/"));
        // With nothing to score the recording, the teacher's row after it is the retry.
        assertEquals(a.getString(R.string.iflytek_again), row(a, 0).getContent());
        assertTrue(a.findViewById(R.id.bt_voice).isEnabled());
    }

    @Test
    public void withNoneLeftThePressOffersThePackAndOnceBoughtRecordingGoesOn() throws Exception {
        signInOnTheScreen("13911112222"); // the data set's pupil who used the free evaluations
        IfiytekMainActivity a = open(DATA);
        // This account has used its free evaluations, so the flag settles at "0".
        await("the evaluations", () -> "0".equals(SharepUtils.getUserCepingTrue(a)));
        int count = chat(a).getItemCount();
        record(a.findViewById(R.id.bt_voice));
        // Only one row is added, the buy offer; no pupil voice row is kept.
        assertEquals(count + 1, chat(a).getItemCount());
        assertEquals(a.getString(R.string.iflytek_buy), row(a, 0).getContent());
        assertTrue(a.findViewById(R.id.bt_voice).isEnabled());

        allowClick();
        // The new buy row sits at index count, since count rows came before it. Its tap starts the
        // buying screen with the pack's price, goods id and description.
        laidOut(a, count).findViewById(R.id.chat_item_content_text).performClick();
        Intent buy = nextStarted(a);
        assertEquals(CepingBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("9.90", buy.getStringExtra("price"));
        assertEquals("201", buy.getStringExtra("spoken_goods_id"));
        assertTrue(buy.getBooleanExtra("is_buy", false));
        assertEquals("30次跟读评测，一年内有效", buy.getStringExtra("description"));
        assertTrue(buy.getStringExtra("img2").endsWith("/files/ceping_spoken.png"));

        // the pupil has the points (a test's own call) and buys the pack with them
        server.store.addPoints(server.store.byUid(SharepUtils.getUserUSER_ID(a)), 990, "test");
        ActivityController<IfiytekMainActivity> screen = opened.get(0);
        // The follow-read screen is paused and stopped while the buying screen runs. It is brought
        // back afterwards, and then its bought flag turns "1".
        screen.pause().stop();
        CepingBuyActivity buying = Robolectric.buildActivity(CepingBuyActivity.class, buy).setup().get();
        await("the points price", () -> "990积分/确认支付".equals(text(buying.getWindow().getDecorView(), R.id.tv_course_pay_sure)));
        click(buying.findViewById(R.id.tv_course_pay_sure));
        await("the purchase", buying::isFinishing);
        screen.restart().start().resume();
        await("the bought pack", () -> "1".equals(SharepUtils.getUserCepingIsbuy(a)));
        record(a.findViewById(R.id.bt_voice));
        // Once the pack is bought, the recording is kept as the pupil's row again, followed by the
        // retry.
        assertEquals(ChatAdapter.TYPE_SEND, row(a, 1).getType());
        assertEquals(a.getString(R.string.iflytek_again), row(a, 0).getContent());
    }
}
