/*
 * Binds a list of tool entries to buttons, each showing the entry's name. Clicks go to one
 * OnItemClickListener that the owner sets, which receives the row's current position. The owner
 * maps that position back to its own list to act on the tool.
 */
package com.jalririo.yingyudiandu.englishreading.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.englishreading.bean.JumpToolsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool strip of a read-along page (e.g. a video, a web page, reciting): one button per tool.
 */
public class JumpToolsAdapter extends RecyclerView.Adapter<JumpToolsAdapter.ViewHolder> {
    /**
     * Callback for a tapped tool. position is the adapter index at the moment of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private List<JumpToolsBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public JumpToolsAdapter(Context context, List<JumpToolsBean.DataBean> list) {
        this.context = context;
        // A null list becomes an empty one here, so getItemCount works before any data arrives.
        this.list = list == null ? new ArrayList<>() : list;
    }

    /**
     * This stores the list as given, with no null-to-empty swap as in the constructor, and does
     * not refresh the view. The caller must notify the adapter afterwards.
     */
    public void setData(List<JumpToolsBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jump_tools, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_tool.setText(list.get(position).getName());
        // With no listener set, taps are ignored.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind time, so a row
                // that moved reports its current index. It is RecyclerView.NO_POSITION (-1) while
                // a layout change is pending.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_tool;

        ViewHolder(View itemView) {
            super(itemView);
            tv_tool = itemView.findViewById(R.id.tv_tool);
        }
    }
}
