/*
 * Drives ChatAdapter inside a real RecyclerView, so the tests exercise the row views rather than
 * the adapter's data alone. Type 1 rows are the teacher's and can carry a buy link, a retry link
 * or a voice clip. Type 2 rows are the pupil's and show a progress or failure mark by send state.
 * Taps reach the test in two ways: listener callbacks, which are recorded in calls, and handler
 * messages, which are copied into messages.
 */
package com.jalririo.yingyudiandu.iflytek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The chat rows: the teacher's (ChatAcceptViewHolder) and the pupil's (ChatSendViewHolder). */
public class ChatAdapterTest extends AppTestBase {
    /**
     * Listener callbacks as short strings, in the order they fire, so one assertion checks both
     * which callbacks ran and their order.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Message.obtain(m) copies each message, because the looper recycles the original once the
     * callback returns.
     */
    private final List<Message> messages = new ArrayList<>();
    /**
     * A bare activity, used as the context and also as the starter whose next started intent is
     * read back.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private RecyclerView list;

    /**
     * Only the first call builds the adapter, adds rows and lays the list out. Later calls ignore
     * rows and return the laid-out child. A fixed 720x3000 box keeps every row attached and
     * unscrolled, so child index equals adapter position.
     */
    private View row(int position, MessageInfo... rows) {
        if (list == null) {
            ChatAdapter adapter = new ChatAdapter(new Handler(Looper.getMainLooper(), m -> messages.add(Message.obtain(m))), new ChatAdapter.onItemClickListener() {
                public void onHeaderClick(int p) {
                    calls.add("header " + p);
                }

                public void buyVas() {
                    calls.add("buy");
                }

                public void onVoiceClick(ImageView icon, int p) {
                    calls.add("voice " + p);
                }
            });
            list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            for (MessageInfo r : rows) adapter.add(r);
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 3000);
        }
        return list.getChildAt(position);
    }

    private static MessageInfo info(int type, String content, int state) {
        MessageInfo info = new MessageInfo();
        info.setType(type);
        info.setContent(content);
        info.setSendState(state);
        return info;
    }

    /**
     * Returns the text under the first ForegroundColorSpan in the row's content; a row with no
     * such span throws.
     */
    private static String coloured(View row) {
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.chat_item_content_text)).getText();
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
    }

    @Test
    public void theTeachersRowsOfferBuyingRetryAndVoice() throws Exception {
        MessageInfo.Audiolist audio = new MessageInfo.Audiolist();
        audio.setAudio("http://x/a.wav");
        // A teacher row whose content is the retry string. It carries audio so the retry message
        // has something to resend.
        MessageInfo retry = info(1, activity.getString(R.string.iflytek_again), 0);
        retry.setAudiolist(audio);
        MessageInfo voice = info(1, null, 0);
        voice.setAudiolist(audio);
        voice.setIs_playing(true);
        row(0, info(1, activity.getString(R.string.iflytek_buy), 0), retry, voice);

        assertEquals("【去购买】", coloured(row(0)));
        // Clears the tap guard before each tap so that the second tap is not dropped as too soon
        // after the first.
        allowClick();
        row(0).findViewById(R.id.chat_item_content_text).performClick();
        assertEquals("【重试】", coloured(row(1)));
        allowClick();
        // Retry does not call the listener. It posts a message with what 12 through the handler,
        // and idle(10) lets the main looper deliver it.
        row(1).findViewById(R.id.chat_item_content_text).performClick();
        idle(10);
        assertEquals(12, messages.get(0).what);
        // The message's bundle holds the row as JSON under "message"; the row's position, 1, is
        // put into it.
        MessageInfo sent = new Gson().fromJson(messages.get(0).getData().getString("message"), MessageInfo.class);
        assertEquals(1, sent.getPos());
        assertEquals("http://x/a.wav", sent.getAudiolist().getAudio());

        assertTrue(((ImageView) row(2).findViewById(R.id.chat_item_voice)).getDrawable() instanceof AnimationDrawable);
        // Row 1 has audio too, yet its voice icon stays hidden; only the plain voice row shows
        // one.
        assertEquals(View.GONE, row(1).findViewById(R.id.chat_item_voice).getVisibility());
        row(2).findViewById(R.id.chat_item_layout_content).performClick();
        row(2).findViewById(R.id.chat_item_header).performClick();
        // The retry tap is missing from this list because it went through the handler, not the
        // listener.
        assertEquals(List.of("buy", "voice 2", "header 2"), calls);
    }

    @Test
    public void thePupilsRowsShowTheSendStateAndTheAvatarOpensTheProfile() {
        String uid = signIn("13600000001");
        MessageInfo voice = info(2, null, 5);
        voice.setFilepath("/x/1.amr");
        // Send states 3, 4 and 5: state 3 shows the progress mark, state 4 shows the failure mark,
        // and the voice row at state 5 shows no failure mark.
        row(0, info(2, "hi", 3), info(2, "hi", 4), voice);
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.chat_item_progress).getVisibility());
        assertEquals(View.GONE, row(0).findViewById(R.id.chat_item_fail).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.chat_item_progress).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.chat_item_fail).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.chat_item_fail).getVisibility());
        row(2).findViewById(R.id.chat_item_layout_content).performClick();
        assertEquals(List.of("voice 2"), calls);

        // The avatar opens the profile screen itself, with from "2" and the signed-in uid, rather
        // than going through the listener.
        row(0).findViewById(R.id.rl_touxiang).performClick();
        Intent profile = nextStarted(activity);
        assertEquals(LiuYanAboutTaActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("from"));
        assertEquals(uid, profile.getStringExtra("other_uid"));
    }
}
