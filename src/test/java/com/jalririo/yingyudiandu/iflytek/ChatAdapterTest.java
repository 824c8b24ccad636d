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
import android.widget.FrameLayout;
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
import com.jalririo.yingyudiandu.utils.SystemUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The chat rows: the teacher's (ChatAcceptViewHolder) and the pupil's (ChatSendViewHolder). */
public class ChatAdapterTest extends AppTestBase {
    private final List<String> calls = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    private RecyclerView list(Activity activity, MessageInfo... rows) {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        ChatAdapter adapter = new ChatAdapter(handler, new ChatAdapter.onItemClickListener() {
            @Override
            public void onHeaderClick(int position) {
                calls.add("header " + position);
            }

            @Override
            public void buyVas() {
                calls.add("buy");
            }

            @Override
            public void onVoiceClick(ImageView imageView, int position) {
                calls.add("voice " + position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(list);
        for (MessageInfo row : rows) adapter.add(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        return list;
    }

    private static MessageInfo row(int type, String content) {
        MessageInfo info = new MessageInfo();
        info.setType(type);
        info.setContent(content);
        return info;
    }

    @Test
    public void theTeachersRowsOfferBuyingRetryAndVoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String buy = activity.getString(R.string.iflytek_buy), again = activity.getString(R.string.iflytek_again);
        MessageInfo voice = row(ChatAdapter.TYPE_ACCEPT, null);
        MessageInfo.Audiolist audio = new MessageInfo.Audiolist();
        audio.setAudio("http://x/a.wav");
        voice.setAudiolist(audio);
        voice.setIs_playing(true);
        MessageInfo retry = row(ChatAdapter.TYPE_ACCEPT, again);
        retry.setAudiolist(audio);
        MessageInfo word = row(ChatAdapter.TYPE_ACCEPT, "apple");
        word.setWord("1");
        RecyclerView list = list(activity, row(ChatAdapter.TYPE_ACCEPT, buy), retry, voice, word);

        TextView buyText = list.getChildAt(0).findViewById(R.id.chat_item_content_text);
        Spanned spanned = (Spanned) buyText.getText();
        ForegroundColorSpan span = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0];
        assertEquals("【去购买】", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        buyText.performClick();
        assertEquals(List.of("buy"), calls);

        Spanned againText = (Spanned) ((TextView) list.getChildAt(1).findViewById(R.id.chat_item_content_text)).getText();
        span = againText.getSpans(0, againText.length(), ForegroundColorSpan.class)[0];
        assertEquals("【重试】", againText.subSequence(againText.getSpanStart(span), againText.getSpanEnd(span)).toString());
        setStatic(SystemUtil.class, "lastClickTime", 0L);
        list.getChildAt(1).findViewById(R.id.chat_item_content_text).performClick();
        idle(10);
        MessageInfo sent = new Gson().fromJson(messages.get(0).getData().getString("message"), MessageInfo.class);
        assertEquals(12, messages.get(0).what);
        assertEquals(1, sent.getPos());
        assertEquals("http://x/a.wav", sent.getAudiolist().getAudio());

        ImageView playing = list.getChildAt(2).findViewById(R.id.chat_item_voice);
        assertTrue(playing.getDrawable() instanceof AnimationDrawable);
        ImageView still = list.getChildAt(1).findViewById(R.id.chat_item_voice);
        assertEquals(View.GONE, still.getVisibility()); // a text row hides the voice icon
        list.getChildAt(2).findViewById(R.id.chat_item_layout_content).performClick();
        list.getChildAt(2).findViewById(R.id.chat_item_header).performClick();
        assertEquals(List.of("buy", "voice 2", "header 2"), calls);

        assertEquals("apple", ((TextView) list.getChildAt(3).findViewById(R.id.chat_item_content_text)).getText().toString());
    }

    @Test
    public void thePupilsRowsShowTheSendStateAndTheAvatarOpensTheProfile() {
        String uid = signIn("13600000001");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageInfo sending = row(ChatAdapter.TYPE_SEND, "hi");
        sending.setSendState(3);
        MessageInfo failed = row(ChatAdapter.TYPE_SEND, "hi");
        failed.setSendState(4);
        MessageInfo voice = row(ChatAdapter.TYPE_SEND, null);
        voice.setFilepath("/x/1.amr");
        voice.setSendState(5);
        RecyclerView list = list(activity, sending, failed, voice);

        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.chat_item_progress).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.chat_item_fail).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.chat_item_progress).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.chat_item_fail).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.chat_item_fail).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.chat_item_voice).getVisibility());
        list.getChildAt(2).findViewById(R.id.chat_item_layout_content).performClick();
        assertEquals(List.of("voice 2"), calls);

        list.getChildAt(0).findViewById(R.id.rl_touxiang).performClick();
        Intent profile = nextStarted(activity);
        assertEquals(LiuYanAboutTaActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("from"));
        assertEquals(uid, profile.getStringExtra("other_uid"));
    }
}
