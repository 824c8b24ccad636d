/*
 * Keeps the follow-reading rows in its own list, which grows only through add, and chooses a
 * holder by row type. Any type other than TYPE_SEND is drawn as a teacher row. Both holders get
 * the click listener, while only teacher holders also get the handler.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatAcceptViewHolder;
import com.jalririo.yingyudiandu.iflytek.adapter.holder.ChatSendViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.MessageInfo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟读对话列表: type 1 老师 (ChatAcceptViewHolder), type 2 我 (ChatSendViewHolder).
 */
public class ChatAdapter extends RecyclerView.Adapter<BaseViewHolder<MessageInfo>> {
    public static final int TYPE_ACCEPT = 1, TYPE_SEND = 2;

    public interface onItemClickListener {
        void onHeaderClick(int position);

        void buyVas();

        void onVoiceClick(ImageView imageView, int position);
    }

    /**
     * Owned by the adapter. Outside code reaches the rows only through add and getItem.
     */
    private final List<MessageInfo> mDataList = new ArrayList<>();
    private final Handler handler;
    private final onItemClickListener onItemClickListener;

    public ChatAdapter(Handler handler, onItemClickListener onItemClickListener) {
        this.handler = handler;
        this.onItemClickListener = onItemClickListener;
    }

    public void add(MessageInfo info) {
        mDataList.add(info);
        // Reports only the one new position, so rows already on screen are not rebound.
        notifyItemInserted(mDataList.size() - 1);
    }

    public MessageInfo getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a row with type 0 or 3 maps to TYPE_ACCEPT, so onCreateViewHolder only ever
        // receives 1 or 2.
        return mDataList.get(position).getType() == TYPE_SEND ? TYPE_SEND : TYPE_ACCEPT;
    }

    @Override
    public BaseViewHolder<MessageInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEND) {
            return new ChatSendViewHolder(parent, onItemClickListener);
        }
        return new ChatAcceptViewHolder(parent, handler, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<MessageInfo> holder, int position) {
        holder.setData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
