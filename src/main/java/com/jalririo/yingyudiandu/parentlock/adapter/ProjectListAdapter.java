/*
 * Binds each parent-lock list entry to a row showing its name, its image (falling back to
 * R.drawable.grade on a load error) and a lock switch, and hands switch taps to the SwitchChanged
 * callback given at construction.
 */
package com.jalririo.yingyudiandu.parentlock.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.parentlock.api.bean.UserLockListBean;
import com.jalririo.yingyudiandu.parentlock.widget.MySwitch;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.SystemUtil;

public class ProjectListAdapter extends ListBaseAdapter<UserLockListBean.Data> {
    private final SwitchChanged switchChanged;

    public ProjectListAdapter(Context context, SwitchChanged switchChanged) {
        super(context);
        this.switchChanged = switchChanged;
    }



    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MySwitch lock_sw = holder.getView(R.id.switch_lock);
        TextView lock_name = holder.getView(R.id.tv_lock_name);
        ImageView project_iv = holder.getView(R.id.iv_project);
        lock_name.setText(mDataList.get(position).getName());
        RequestOptions options = new RequestOptions()
                .error(R.drawable.grade) // 设置错误图片
                ;
        GlideTry.glideTry(mContext, mDataList.get(position).getImg(), options, project_iv);
        // The tap sends the row's current status, not a toggled one, plus its pro_kind, and only
        // when SystemUtil.isFastClick returns true; MySwitch never flips itself, so the caller
        // must change the data for the switch to look different.
        lock_sw.setOnClickListener(view -> {
            if (SystemUtil.isFastClick()) {
                int status = mDataList.get(position).getStatus();
                int pro_kind = mDataList.get(position).getPro_kind();
                switchChanged.changed(status, pro_kind);
            }
        });
        // Status 1 shows checked and any other value unchecked; for example 0 or 999 leave the
        // switch off.
        lock_sw.setChecked(1 == mDataList.get(position).getStatus());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_project;
    }

    public interface SwitchChanged {
        void changed(int status, int pro_kind);
    }
}
