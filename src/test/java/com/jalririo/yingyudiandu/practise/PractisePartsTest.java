/*
 * Tests for PractiseViewWrongFragment, placed in a bare FragmentActivity, and for the static
 * PractiseUtils helpers. The fragment gets only a question's id, class and type, and loads the
 * question itself. A listener gives its audio to the test's play list, which stands for the
 * host's. The PractiseUtils tests split text at @#...@# markers, then pull out answers, sizes and
 * labels, load pictures, and turn the pieces into spans with image spans.
 */
package com.jalririo.yingyudiandu.practise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.practise.bean.PractiseListBean;
import com.jalririo.yingyudiandu.practise.fragment.PractiseViewWrongFragment;
import com.jalririo.yingyudiandu.practise.util.PractiseUtils;
import com.lzx.starrysky.SongInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Parts whose host screen the first commit doesn't name: the wrong book's page, the marker text rules. */
public class PractisePartsTest extends AppTestBase {

    /** A question as the wrong-book list holds it, by id only. */
    private static PractiseListBean.Data listed(String tid, String cid, String type) {
        // Only id, cid and type are set; the question text stays null until the fragment loads it.
        PractiseListBean.Data item = new PractiseListBean.Data();
        item.setId(tid);
        item.setCid(cid);
        item.setType(type);
        return item;
    }

    /** A wrong-book page of a question the list held only by id; its host keeps the play list. */
    private static View wrongPage(FragmentActivity host, String tid, String cid, String type, List<SongInfo> playList) {
        // Index 0 is passed to the fragment. Only addPlayList records anything, so the test can
        // count the songs the page gives away.
        PractiseViewWrongFragment fragment = new PractiseViewWrongFragment(0, listed(tid, cid, type));
        fragment.setOnDataChangeListener(new PractiseViewWrongFragment.PlayMusicByActivity() {
            @Override
            public void playMusicAgain(int index) {
            }

            @Override
            public void stopMusic() {
            }

            @Override
            public void addPlayList(SongInfo songInfo) {
                playList.add(songInfo);
            }
        });
        // commitNow adds the fragment at once, so its view exists before the wait begins.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        // The wait ends when the loaded question has been stored on the fragment's bean.
        await("the question", () -> fragment.getPractiseListBean().getQuestion() != null);
        idle(100);
        return fragment.getView();
    }

    @Test
    public void theWrongBookFetchesTheQuestionAndShowsItsRightAnswers() {
        signIn("13800000021");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<SongInfo> playList = new ArrayList<>();

        // a deleted fill-in question: a toast, and the page still shows it with the blank filled in
        View page = wrongPage(host, "1012", "102", "4", playList);
        // A question reported as deleted still shows a toast and is drawn from the data returned.
        assertEquals("本题已从题库删除", ShadowToast.getTextOfLatestToast());
        assertEquals("来源：三年级上册 Unit 1 Hello! Part B 课时练习", text(page, R.id.tv_source));
        assertEquals("正确答案：morning。", text(page, R.id.textview_answer_content));
        assertTrue(text(page, R.id.textview).contains("填空题"));
        // The answer_top layout is hidden on this page.
        assertEquals(View.GONE, page.findViewById(R.id.linearlayout_answer_top).getVisibility());

        // a listening question: unmarked options, its audio handed to the host's play list
        page = wrongPage(host, "1006", "101", "1", playList);
        assertEquals("正确答案：A。", text(page, R.id.textview_answer_content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_control_play).getVisibility());
        // The listening question adds one song with id "0", pointing at the served
        // practise_listen.wav.
        assertEquals(1, playList.size());
        assertEquals("0", playList.get(0).getSongId());
        assertTrue(playList.get(0).getSongUrl().endsWith("/files/practise_listen.wav"));
        // The newest practise_error_content request asked for this question's id.
        String tid = server.requests("practise_error_content").get(server.requests("practise_error_content").size() - 1).get("tid");
        assertEquals("1006", tid);

        // the system makes the page again (rotation): it keeps its question
        ActivityController<FragmentActivity> turned = Robolectric.buildActivity(FragmentActivity.class).setup();
        wrongPage(turned.get(), "1012", "102", "4", playList);
        // recreate rebuilds the activity and its fragment. The page must show the same answer
        // again without being handed the question a second time.
        turned.recreate();
        assertEquals("正确答案：morning。", text(turned.get().findViewById(android.R.id.content), R.id.textview_answer_content));

        // a page left before its question comes
        int asked = server.requests("practise_error_content").size();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new PractiseViewWrongFragment(0, listed("1006", "101", "1"))).commitNow();
        // The page is replaced before its reply arrives, so the reply reaches a fragment that is
        // no longer shown.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).commitNow();
        await("the answer", () -> server.requests("practise_error_content").size() > asked);
        // After the late reply, the play list must still hold one song: a page that has left gives
        // no audio.
        idle(300);
        assertEquals(1, playList.size());
    }

    @Test
    public void markersSplitIntoPicturesFormulasAndBlanks() {
        // Pieces are split at @#kind#...@# markers for pictures, formulas and blanks; plain text
        // sits between them.
        String text = "A @#pic#http://x/a.png?width=20&height=10@# is @#math#\\frac{1}{2}@# of @#fill# ruler @#.";
        List<String> parts = PractiseUtils.dealTextSign(text);
        assertEquals(List.of("A ", "@#pic#http://x/a.png?width=20&height=10@#", " is ", "@#math#\\frac{1}{2}@#", " of ", "@#fill# ruler @#", "."), parts);
        // Joining the pieces gives back the text, so the split drops and adds no characters.
        assertEquals(text, String.join("", parts));
        // The blank's answer is the fill marker's content without its spaces.
        assertEquals(List.of("ruler"), PractiseUtils.dealAnswersFormContent(parts));
        assertEquals(20, PractiseUtils.getWidthOrhight(parts.get(1), "width=([0-9]+)"));
        // A missing size parameter gives 0.
        assertEquals(0, PractiseUtils.getWidthOrhight("http://x/b.png", "height=([0-9]+)"));
        assertTrue(PractiseUtils.isSignText(text));
        // Text whose only marker is a fill marker is not counted as sign text.
        assertFalse(PractiseUtils.isSignText("only @#fill#a@#"));
        String[] labels = {"单选题", "多选题", "判断题", "填空题", "主观题"};
        for (int i = 0; i < labels.length; i++) {
            // Types "1" to "5" map to these labels in order; any other type gives null.
            assertEquals(labels[i], PractiseUtils.getLabel(String.valueOf(i + 1)));
        }
        assertNull(PractiseUtils.getLabel("6"));
    }

    @Test
    public void picturesLoadOncePerUrlAndAFailedOneStillEndsTheLoad() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // no pictures: the callback comes at once
        List<HashMap<String, Drawable>> calls = new ArrayList<>();
        // With no picture markers the callback runs at once, before any idle, with an empty map.
        PractiseUtils.downLoadImage(host, PractiseUtils.dealTextSign("no pictures"), 300, false, calls::add, 1f);
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).isEmpty());

        String apple = server.file("practise_apple.png");
        String missing = server.file("practise_missing.png");
        // Three picture markers: apple, apple again with spaces round the URL, and a file that
        // does not load.
        List<String> parts = PractiseUtils.dealTextSign("@#pic#" + apple + "@# and @#pic# " + apple + " @# or @#pic#" + missing + "@#");
        calls.clear();
        PractiseUtils.downLoadImage(host, parts, 300, false, calls::add, 1f);
        await("the pictures", () -> !calls.isEmpty());
        idle(500);
        // The callback runs once, even though one picture fails.
        assertEquals(1, calls.size());
        // The map has two entries. Apple's holds a drawable, and missing's gives null.
        assertEquals(2, calls.get(0).size());
        assertTrue(calls.get(0).get(apple) != null);
        assertNull(calls.get(0).get(missing));
        // a picture that failed shows the fail drawable
        android.text.SpannableStringBuilder spans = PractiseUtils.changeSpanBySign(host, parts, calls.get(0), host.getDrawable(R.drawable.pic_pracitise_error), null, 16f, false, 300);
        // Every picture marker becomes a CenterImageSpan, the failed one included.
        assertEquals(3, spans.getSpans(0, spans.length(), com.jalririo.yingyudiandu.practise.span.CenterImageSpan.class).length);
    }
}
