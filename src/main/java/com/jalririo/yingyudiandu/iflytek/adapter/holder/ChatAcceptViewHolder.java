/*
 * Binds a received chat message to the incoming chat row: it sets a circular teacher avatar chosen
 * by the message's language, then shows either a text bubble or a voice bubble. Text is formatted
 * through Utils according to the message's word code. Two specific string resources get a coloured
 * marker and a tap action: one calls buyVas on the listener, the other posts a Gson-serialised
 * MessageInfo to the Handler passed in by the caller. Voice messages show a still or animated icon
 * depending on the playing flag and forward taps to onVoiceClick, and click callbacks read the row
 * position through getDataPosition at tap time.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.utils.CircleDrawable;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;

public class ChatAcceptViewHolder extends BaseViewHolder<MessageInfo> {
    private final ImageView chatItemHeader;
    private final TextView chatItemContentText;
    private final ImageView chatItemVoice;
    private final TextView chatItemVoiceTime;
    private final LinearLayout chatItemLayoutContent;
    private final ChatAdapter.onItemClickListener onItemClickListener;
    /**
     * Handler supplied by the caller; the text click on the retry message posts to it rather than
     * calling the listener directly.
     */
    private final Handler handler;

    public ChatAcceptViewHolder(ViewGroup group, Handler handler, ChatAdapter.onItemClickListener onItemClickListener) {
        super(group, R.layout.item_chat_accept);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
    }

    @Override
    public void setData(MessageInfo data) {
        CircleDrawable circleDrawable = null;
        // The avatar drawable is chosen by isChinese, and the same flag also changes how word code
        // "1" and "2" text is formatted below.
        if (data.isChinese()) {

            circleDrawable = new CircleDrawable(getContext(), R.drawable.iv_ceping_teacher_cn);
        } else {
            circleDrawable = new CircleDrawable(getContext(), R.drawable.iv_ceping_teacher);
        }
        chatItemHeader.setImageDrawable(circleDrawable);
        chatItemHeader.setOnClickListener(view -> {
            onItemClickListener.onHeaderClick(getDataPosition());
        });
        if (StringUtils.isNotEmptypro(data.getContent())) {
            // Views in this row are reused for other messages, so listeners and the link movement
            // method from an earlier binding are cleared before the text branch sets only the ones
            // it needs.
            chatItemContentText.setOnClickListener(null);
            chatItemContentText.setMovementMethod(null);
            chatItemLayoutContent.setOnClickListener(null);
            if ("1".equals(data.getWord())) {
                if (data.isChinese()) {
                    chatItemContentText.setText(Utils.word2(data));
                } else {
                    chatItemContentText.setText(Utils.word(data.getContent()));
                }

            } else if ("2".equals(data.getWord())) {

                chatItemContentText.setText(Utils.Sentence2(data, data.isChinese()));

            } else if ("4".equals(data.getWord())) {

                chatItemContentText.setText(Utils.word2(data.getContent()));
            } else {
                SpannableStringBuilder spannableString = new SpannableStringBuilder();
                String string = getContext().getString(R.string.iflytek_buy);
                String string1 = getContext().getString(R.string.iflytek_again);
                // Only a message whose content equals the iflytek_buy string exactly gets the
                // coloured marker. The resource must contain "【去购买】", otherwise indexOf returns -1
                // and the span start would be negative.
                if (string.equals(data.getContent())) {
                    spannableString.append(string);
                    int visitEndPos = string.indexOf("【去购买】");
                    // The span length 5 is the marker's character count: 【, 去, 购, 买, 】.
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.iflytek_buy_text)), visitEndPos, visitEndPos + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spannableString);
                } else if (string1.equals(data.getContent())) {
                    spannableString.append(string1);
                    int visitEndPos = string1.indexOf("【重试】");
                    // The span length 4 matches the characters of "【重试】": 【, 重, 试, 】.
                    spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.iflytek_buy_text)), visitEndPos, visitEndPos + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    chatItemContentText.setMovementMethod(LinkMovementMethod.getInstance());
                    chatItemContentText.setText(spannableString);
                } else {
                    chatItemContentText.setText(data.getContent());
                }
                // The listener is attached for every text in this branch, but it acts only when
                // the content equals one of the two resource strings; other text taps do nothing.
                chatItemContentText.setOnClickListener(view -> {
                    // The tap is handled only when SystemUtil.isFastClick() returns true.
                    if (!SystemUtil.isFastClick()) {
                        return;
                    }
                    if (string.equals(data.getContent())) {
                        onItemClickListener.buyVas();
                    } else if (string1.equals(data.getContent())) {
                        // The handler receives a fresh MessageInfo carrying only this row's
                        // position and audio list, serialised to JSON under the "message" key with
                        // message code 12.
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setPos(getDataPosition());
                        messageInfo.setAudiolist(data.getAudiolist());
                        Bundle bundle = new Bundle();
                        bundle.putString("message", new Gson().toJson(messageInfo));
                        Message message = new Message();
                        message.what = 12;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }

                });

            }
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setVisibility(View.GONE);
        } else {
            // A voice bubble is shown when either an audio list or a local file path exists. With
            // neither, the whole content area is hidden, leaving only the avatar.
            if (data.getAudiolist() != null || data.getFilepath() != null) {
                chatItemVoice.setVisibility(View.VISIBLE);
                LogU.Le("syd_1231111", "animView140 =" + chatItemVoice);
                if (data.getAudiolist() != null)
                    LogU.Le("syd_1231111", "animView140getFilepath =" + data.getAudiolist().getAudio());
                if (data.getFilepath() != null)
                    LogU.Le("syd_1231111", "animView140getFilepath =" + data.getFilepath());
                // getIs_playing returns a boxed value, so the null check keeps an unset flag from
                // throwing on unboxing and treats it as not playing.
                if (data.getIs_playing() != null && data.getIs_playing()) {
                    LogU.Le("syd_1231111", "getIs_playing1 =" + data.getIs_playing());
                    chatItemVoice.setImageResource(R.drawable.voice_left);
                    // The cast relies on voice_left being an animation-list drawable; starting it
                    // animates the icon while playback is flagged.
                    AnimationDrawable animationDrawable = (AnimationDrawable) chatItemVoice.getDrawable();
                    animationDrawable.start();
                } else {
                    chatItemVoice.setImageResource(R.drawable.icon_voice_left3);
                    LogU.Le("syd_1231111", "getIs_playing2 =" + data.getIs_playing());
                }
                chatItemLayoutContent.setVisibility(View.VISIBLE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.VISIBLE);
                chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
                chatItemVoiceTime.setVisibility(View.GONE);

                // The voice ImageView is handed to the listener along with the position so the
                // caller can drive the icon's playing state.
                chatItemLayoutContent.setOnClickListener(view -> {
                    onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
                });
            } else {
                LogU.Le("syd_1231111", "animView140 q其他" + getDataPosition());
                chatItemVoice.setVisibility(View.GONE);
                chatItemContentText.setVisibility(View.GONE);
                chatItemVoiceTime.setVisibility(View.GONE);
                chatItemLayoutContent.setVisibility(View.GONE);
            }
        }


    }
}
