/*
 * Robolectric tests that drive PractiseContentActivity on class "101": seven question pages, then
 * an answer-sheet page at pager index 7. The helpers move the pager directly, tap option rows, and
 * tap blanks with touch events placed on the blank's text span. Answers are checked in the
 * activity's PractiseViewModel list, where each question's result bean holds the chosen options or
 * the typed blanks in order. The long test then submits, reads the report, and opens each review
 * page from it. The audio test registers the sound with ShadowMediaPlayer only after a first
 * failed play, so the reload dialog appears.
 */
package com.jalririo.yingyudiandu.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.viewmodel.PractiseViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Answering a class's questions: choices, blanks, the answer sheet, submit and the review. */
public class PractiseAnswerTest extends AppTestBase {

    /** Opened as GroupedListAdapter's 练习 does. */
    private ActivityController<PractiseContentActivity> open(String cid) {
        // The cid and title go in through a Bundle, so they reach the activity as ordinary string
        // extras. setup() takes the activity through create, start and resume before the question
        // list has arrived.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PractiseContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putString("title", "Part A 课时练习");
        intent.putExtras(bundle);
        ActivityController<PractiseContentActivity> controller = Robolectric.buildActivity(PractiseContentActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.view_pager);
        // The pager gets an adapter only once the questions are loaded, so waiting for it stands
        // in for waiting on the list request. The idle that follows lets the first pages be built.
        await("questions", () -> pager.getAdapter() != null);
        idle(100);
        return controller;
    }

    /**
     * The pager can hold neighbouring pages as fragments at the same time, so the fragment in the
     * resumed state is taken as the page on screen. Returns null when no fragment is resumed.
     */
    private static View shownPage(PractiseContentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) {
                return f.getView();
            }
        }
        return null;
    }

    private static List<PractiseListBean.Data> list(PractiseContentActivity activity) {
        // ViewModelProvider with the activity as owner returns the same PractiseViewModel instance
        // the activity uses. That makes this live data the activity's own record of answers,
        // indexed by question.
        return new ViewModelProvider(activity).get(PractiseViewModel.class).getPractiseListBeansLivedata().getValue();
    }

    @Test
    public void singleChoiceSelectsOneOptionAndMovesOn() {
        signIn("13800000001");
        PractiseContentActivity activity = open("101").get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1/7", text(activity.getWindow().getDecorView(), R.id.tv_page));
        RecyclerView options = shownPage(activity).findViewById(R.id.recycler_view_answers);
        assertEquals(3, options.getAdapter().getItemCount());
        // Child 1 is the second laid-out option row, which is option B, as the next assertion
        // shows.
        View b = options.getChildAt(1);
        assertNotNull(b);
        b.findViewById(R.id.select_text).performClick();
        idle(100);
        // A single-choice tap both records the choice and moves the pager on by itself; this test
        // never calls goTo.
        assertEquals(List.of("B"), list(activity).get(0).getResultBean().getOptionId());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Taps blank i of the question text, where the user sees it. */
    private static void tapBlank(View page, int i) {
        // The blanks are LineReplaceSpan spans in the question text. The tap lands on span i's
        // on-screen position, so the view's own touch handling decides which blank it hits.
        android.widget.TextView tv = page.findViewById(R.id.textview);
        android.text.Spanned text = (android.text.Spanned) tv.getText();
        com.jalririo.yingyudiandu.practise.span.LineReplaceSpan[] spans = text.getSpans(0, text.length(), com.jalririo.yingyudiandu.practise.span.LineReplaceSpan.class);
        // getSpans does not promise text order, so the spans are sorted by start offset to make i
        // count blanks in reading order.
        java.util.Arrays.sort(spans, java.util.Comparator.comparingInt(text::getSpanStart));
        int start = text.getSpanStart(spans[i]);
        android.text.Layout layout = tv.getLayout();
        int line = layout.getLineForOffset(start);
        // x is halfway between the span's start and end positions on its line; for example, a
        // start at 40 px and an end at 100 px give x = 70. y is the middle of that line.
        float x = (layout.getPrimaryHorizontal(start) + layout.getPrimaryHorizontal(text.getSpanEnd(spans[i]))) / 2;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // A DOWN and an UP at the same point make a tap rather than a drag.
        tv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        tv.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tapOption(PractiseContentActivity activity, int i) {
        RecyclerView options = shownPage(activity).findViewById(R.id.recycler_view_answers);
        // i indexes the laid-out rows, so it only reaches options currently attached to the
        // RecyclerView.
        options.getChildAt(i).findViewById(R.id.select_text).performClick();
        idle(100);
    }

    private static void goTo(ViewPager pager, int page) {
        // Passing false skips the scroll animation, so the page changes before idle returns.
        pager.setCurrentItem(page, false);
        idle(100);
    }

    @Test
    public void aBlanksAnswerIsDrawnInTheTextColourWhenItsPageIsBuiltAgain() {
        signIn("13800000004");
        PractiseContentActivity activity = open("101").get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Page index 3 is question 4, the two-blank fill-in question.
        goTo(pager, 3);
        tapBlank(shownPage(activity), 0);
        ((android.widget.EditText) shownPage(activity).findViewById(R.id.et_input)).setText("ruler");
        // Page 6 lies more than one page away from page 3, so coming back to page 3 makes its view
        // again. The typed answer must then be redrawn from the saved result.
        goTo(pager, 6);
        goTo(pager, 3);
        List<Integer> colours = new java.util.ArrayList<>();
        android.widget.TextView tv = shownPage(activity).findViewById(R.id.textview);
        // The bitmap only gives the canvas a size. Only the drawText overload taking a
        // CharSequence is overridden, and it records the paint colour each time "ruler" is drawn.
        // Exactly one such draw, in text_333333, is expected.
        tv.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                if ("ruler".contentEquals(text)) {
                    colours.add(paint.getColor());
                }
            }
        });
        assertEquals(List.of(activity.getColor(R.color.text_333333)), colours);
    }

    @Test
    public void answersGoUpGradedAndTheReportOpensTheReview() {
        String uid = signIn("13800000002");
        PractiseContentActivity activity = open("101").get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        tapOption(activity, 1); // 1: B (wrong), moves on
        assertEquals(1, pager.getCurrentItem());
        tapOption(activity, 0); // 2 (multiple): A of A, C
        tapOption(activity, 1);
        tapOption(activity, 1); // B on and off again
        assertEquals(List.of("A"), list(activity).get(1).getResultBean().getOptionId());
        assertEquals(1, pager.getCurrentItem());
        // A multiple-choice tap does not move the pager, which stayed on index 1, so the test
        // moves to question 3 itself.
        goTo(pager, 2);
        tapOption(activity, 0); // 3: A (right)
        // The right single choice on question 3 moved the pager on to question 4 at index 3.
        assertEquals(3, pager.getCurrentItem());

        // 4: two blanks; a tap on the second keeps the first one's text
        View page = shownPage(activity);
        android.widget.EditText input = page.findViewById(R.id.et_input);
        tapBlank(page, 0);
        // After the tap, the input field has a real width for the blank.
        assertTrue(input.getLayoutParams().width > 0);
        input.setText("ruler");
        tapBlank(page, 1);
        input.setText("pen");
        // Leaving the page saves both blanks, in blank order, as the answer for question 4.
        goTo(pager, 4);
        assertEquals(List.of("ruler", "pen"), list(activity).get(3).getResultBean().getOptionId());
        // 5: a full-width answer counts as its half-width form
        tapBlank(shownPage(activity), 0);
        ((android.widget.EditText) shownPage(activity).findViewById(R.id.et_input)).setText("３/４");
        // Index 7 is past the seven questions, and the page counter shows 答题卡 instead of n/7.
        goTo(pager, 7);
        assertEquals("答题卡", text(activity.getWindow().getDecorView(), R.id.tv_page));

        // the answer sheet: answered cells in the main colour, 6 (unanswered) and 7 (open) grey
        RecyclerView sheet = shownPage(activity).findViewById(R.id.recyclerView_result);
        idle(100);
        int white = activity.getColor(R.color.white_content_bg);
        // Cells 1 to 5 were answered and must have the white text colour; cells 6 and 7 must not.
        for (int i = 0; i < 7; i++) {
            int color = ((android.widget.TextView) sheet.getChildAt(i).findViewById(R.id.image_result_item)).getCurrentTextColor();
            assertEquals("cell " + (i + 1), i < 5, color == white);
        }

        shownPage(activity).findViewById(R.id.upload_result).performClick();
        View root = activity.getWindow().getDecorView();
        await("the report", () -> root.findViewById(R.id.layout_report).getVisibility() == View.VISIBLE);
        // The newest practise_upload_result request is the one this submit sent.
        standin.Server.Request upload = server.requests("practise_upload_result").get(server.requests("practise_upload_result").size() - 1);
        assertEquals(uid, upload.get("uid"));
        assertEquals("101", upload.get("cid"));
        // right: 3 and 5 of the 6 graded questions
        assertEquals("33%", text(root, R.id.tv_score));
        assertEquals("答对 2 题", text(root, R.id.tv_right_num));

        // the report's cells open the review pages
        RecyclerView report = root.findViewById(R.id.recyclerView_report);
        idle(100);
        // These are the six graded questions in order: 1 chose B (wrong), 2 chose A of A and C, 3
        // was right, 4 had ruler and pen against ruler and pencil, 5 had the full-width 3/4, and 6
        // was left empty.
        String[] verdicts = {"回答错误", "部分正确", "回答正确", "部分正确", "回答正确", "未作答"};
        for (int i = 0; i < verdicts.length; i++) {
            report.getChildAt(i).performClick();
            idle(100);
            assertEquals(View.VISIBLE, pager.getVisibility());
            assertEquals(verdicts[i], text(shownPage(activity), R.id.textview_answer_type));
            // Back from a review page must return to the report, not leave the screen, so the loop
            // can open the next cell.
            activity.onBackPressed();
            assertEquals(View.VISIBLE, root.findViewById(R.id.layout_report).getVisibility());
        }
        report.getChildAt(3).performClick();
        idle(100);
        // A fill-in review lists the blanks separated by spaces, the right answers first and then
        // the user's.
        assertEquals("正确答案：ruler pencil\n你的答案：ruler pen", text(shownPage(activity), R.id.textview_answer_content));
        activity.onBackPressed();
        report.getChildAt(0).performClick();
        idle(100);
        assertEquals("正确答案：A，你的答案：B。", text(shownPage(activity), R.id.textview_answer_content));
        assertTrue(text(shownPage(activity), R.id.textview_analysis).contains("苹果"));
        activity.onBackPressed();
        // Cell 7 is the ungraded open question, so its review shows the model answer under 答案
        // instead of a verdict.
        report.getChildAt(6).performClick();
        idle(100);
        assertEquals("答案", text(shownPage(activity), R.id.textview_answer_type));
        assertEquals("Hello! I'm Wu Binbin.", text(shownPage(activity), R.id.textview_answer_content));
    }

    @Test
    public void aQuestionsAudioPlaysStopsAndOffersAReloadWhenItFails() {
        signIn("13800000003");
        PractiseContentActivity activity = open("101").get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Index 5 is question 6, the only page here checked for play controls.
        goTo(pager, 5);
        View page = shownPage(activity);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_control_play).getVisibility());
        String url = list(activity).get(5).getAudio_url();

        // the player can't open the sound: the reload dialog
        page.findViewById(R.id.iv_diandu_pause).performClick();
        // The shadow player has no media info for this URL yet, so opening it fails and the app
        // shows its reload dialog.
        idle(200);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("音频资源加载失败，请重新加载", ((android.widget.TextView) dialog.findViewById(R.id.buyactivity_sure_aler_tv1)).getText().toString());

        // reload once the sound can be had: it plays and the bar follows it
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // The URL now has a 3000 ms duration, so the reload can play it.
        dialog.findViewById(R.id.buyactivity_sure).performClick();
        idle(1600);
        assertTrue(com.lzx.starrysky.StarrySky.with().isPlaying());
        // The now-playing id is "5", the same as this page's index.
        assertEquals("5", com.lzx.starrysky.StarrySky.with().getNowPlayingSongId());
        com.jalririo.yingyudiandu.utils.widget.CustomSeekBar bar = page.findViewById(R.id.customseekbar);
        // 3000 ms shows as a bar maximum of 3. After about 1.6 s of playback the progress is at
        // least 1.
        assertEquals(3, bar.getMaxProgress());
        assertTrue(bar.getProgress() >= 1);

        // the icon stops it; leaving the page stops it too
        page.findViewById(R.id.iv_diandu_pause).performClick();
        idle(100);
        assertTrue(!com.lzx.starrysky.StarrySky.with().isPlaying());
        // The same icon toggles playback: the first tap paused it and this one starts it again.
        page.findViewById(R.id.iv_diandu_pause).performClick();
        idle(100);
        assertTrue(com.lzx.starrysky.StarrySky.with().isPlaying());
        // Moving to another page must stop the sound even though nothing on the new page was
        // tapped.
        goTo(pager, 6);
        assertTrue(!com.lzx.starrysky.StarrySky.with().isPlaying());
    }
}
