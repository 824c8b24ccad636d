/*
 * Binds a chat message sent by the current user to the outgoing chat row: it loads the user's
 * level-based avatar frame, their avatar image, and either a text or a voice bubble, then shows a
 * progress or failure indicator from the send state. The frame comes from a cached file named
 * after the user level when it exists, otherwise from a drawable looked up by name. Tapping the
 * avatar area opens LiuYanAboutTaActivity for the current user's own id, and tapping a voice
 * bubble forwards the position to onVoiceClick.
 */
package com.jalririo.yingyudiandu.iflytek.adapter.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.iflytek.adapter.ChatAdapter;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jalririo.yingyudiandu.iflytek.util.Utils;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanAboutTaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class ChatSendViewHolder extends BaseViewHolder<MessageInfo> {
    /**
     * iv_me_photo_dengji shows the level frame drawn over the avatar, while chatItemFail and
     * chatItemProgress reflect the send state.
     */
    private final ImageView chatItemHeader, chatItemFail,iv_me_photo_dengji;
    private final RelativeLayout rl_touxiang;
    private final ProgressBar chatItemProgress;
    private final TextView chatItemContentText;
    private final ImageView chatItemVoice;
    private final TextView chatItemVoiceTime;
    private final LinearLayout chatItemLayoutContent;
    private final ChatAdapter.onItemClickListener onItemClickListener;

    public ChatSendViewHolder(ViewGroup group, ChatAdapter.onItemClickListener onItemClickListener) {
        super(group, R.layout.item_chat_send);
        this.onItemClickListener = onItemClickListener;
        chatItemHeader = (ImageView) itemView.findViewById(R.id.chat_item_header);
        iv_me_photo_dengji = (ImageView) itemView.findViewById(R.id.iv_me_photo_dengji);
        chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
        chatItemFail = (ImageView) itemView.findViewById(R.id.chat_item_fail);
        chatItemProgress = (ProgressBar) itemView.findViewById(R.id.chat_item_progress);
        chatItemVoice = (ImageView) itemView.findViewById(R.id.chat_item_voice);
        chatItemLayoutContent = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);
        chatItemVoiceTime = (TextView) itemView.findViewById(R.id.chat_item_voice_time);
        rl_touxiang=itemView.findViewById(R.id.rl_touxiang);

    }

    @Override
    public void setData(MessageInfo data) {
        // Circle-cropped avatar options with a default placeholder, used for the header image
        // loaded from the message's header value.
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.moren_ceping);

        String avatar_path = FileUtils.getUserPath(getContext(), "/Images/");
        // For example, a user level of 3 gives the cached file avatar_box_msg_3.png and the
        // fallback drawable name pic_avatarframe3.
        String avatar_filename = "avatar_box_msg_" + SharepUtils.getUserLevel(getContext()) + ".png";
        File avatarFile = new File(avatar_path, avatar_filename);
        // The frame drawable is resolved by name at runtime; getIdentifier returns 0 when no
        // drawable of that name exists in the package.
        int box2 = getContext().getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(getContext()), "drawable", getContext().getApplicationInfo().packageName);
        if (avatarFile.exists()) {

            // The drawable frame is also set as Glide's error image, so a cached file that fails
            // to load still shows the level frame.
            Glide.with(getContext()).load(avatarFile).apply(new RequestOptions().error(box2)).into(iv_me_photo_dengji);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), box2);
            Glide.with(getContext()).load(bitmap).into(iv_me_photo_dengji);
        }
        rl_touxiang.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), LiuYanAboutTaActivity.class);
            intent.putExtra("title", "关于ta");
            intent.putExtra("from", "2");
            // The profile opened is the logged-in user's own, read from shared preferences, not
            // any id carried by the message.
            intent.putExtra("other_uid", SharepUtils.getUserUSER_ID(getContext()));

            getContext().startActivity(intent);
        });
        iv_me_photo_dengji.setVisibility(View.VISIBLE);
            GlideTry.glideTry(getContext(), data.getHeader(), options, chatItemHeader);

        // Text takes priority: a message with non-null content is shown as text even if it also
        // has a file path.
        if (data.getContent() != null) {
            chatItemContentText.setText(data.getContent());
            chatItemVoice.setVisibility(View.GONE);
            chatItemContentText.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            // The click listener is cleared because a reused row may still hold a voice listener
            // from a previous binding.
            chatItemLayoutContent.setOnClickListener(null);
            chatItemVoiceTime.setVisibility(View.GONE);
        } else if (data.getFilepath() != null) {
            chatItemVoice.setVisibility(View.VISIBLE);
            chatItemLayoutContent.setVisibility(View.VISIBLE);
            chatItemContentText.setVisibility(View.GONE);
            chatItemVoiceTime.setVisibility(View.VISIBLE);
            chatItemVoiceTime.setText(Utils.formatTime(data.getVoiceTime()));
            chatItemVoiceTime.setVisibility(View.GONE);

            chatItemLayoutContent.setOnClickListener(view -> {
                onItemClickListener.onVoiceClick(chatItemVoice, getDataPosition());
            });
        }
        // send state: 3 sending, 5 sent, 4 failed
        switch (data.getSendState()) {
            case 3:
                chatItemProgress.setVisibility(View.VISIBLE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 5:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.GONE);
                break;
            case 4:
                chatItemProgress.setVisibility(View.GONE);
                chatItemFail.setVisibility(View.VISIBLE);
                break;
        }
    }
}
