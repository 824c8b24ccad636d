/*
 * Binds one chat-style message row, placing messages whose uid equals other_uid on the left with a
 * report button and all other messages on the right. Left rows show the sender's avatar and the
 * frame for that row's level. Right rows show the row's avatar but the frame for the current
 * user's level, read from SharepUtils. Tapping either avatar opens ImgFangdaActivity with the URL
 * when the URL is non-empty. Before a report reaches the ReportMsg callback, it must pass a stored
 * counter, a stored limit and a per-row isReport flag.
 */
package com.jalririo.yingyudiandu.liuyansystem.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanMsgBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;

public class LiuYanMsgAdapter extends ListBaseAdapter<LiuYanMsgBean.Data> {

    /**
     * Each row's uid is compared with this value to decide which side the row is drawn on and
     * whether it can be reported.
     */
    private final String other_uid;

    private ReportMsg reportMsg;

    public interface ReportMsg{
        void reportMsg(String id, String content);
    }

    public LiuYanMsgAdapter(Context context, String uid, ReportMsg reportMsg) {
        super(context);
        this.other_uid = uid;
        this.reportMsg = reportMsg;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_liuyan_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        LinearLayout layout_left = (LinearLayout) holder.getView(R.id.layout_left);
        LinearLayout layout_right = (LinearLayout) holder.getView(R.id.layout_right);

        TextView tv_contentleft = (TextView) holder.getView(R.id.tv_contentleft);
        TextView tv_contentright = (TextView) holder.getView(R.id.tv_contentright);
        final ImageView iv_touxiangleft = (ImageView) holder.getView(R.id.iv_touxiangleft);
        final ImageView iv_touxiangright = (ImageView) holder.getView(R.id.iv_touxiangright);
        final RelativeLayout rl_touxiang_left = (RelativeLayout) holder.getView(R.id.rl_touxiang_left);
        final RelativeLayout rl_touxiang_right = (RelativeLayout) holder.getView(R.id.rl_touxiang_right);

        // Both avatar listeners are attached on every bind, even though only one side is visible.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
        rl_touxiang_left.setOnClickListener(v -> {
            if (StringUtils.isNotEmpty(getDataList().get(position).getAvatar())){
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getAvatar());
                // The URL and isavatar "1" are handed to ImgFangdaActivity as extras.
                bundle.putString("isavatar","1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        rl_touxiang_right.setOnClickListener(v -> {
            if (StringUtils.isNotEmpty(getDataList().get(position).getAvatar())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", getDataList().get(position).getAvatar());
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        ImageView imageViewdengjileft = (ImageView) holder.getView(R.id.iv_me_photo_dengji_left);
        ImageView imageViewdengjiright = (ImageView) holder.getView(R.id.iv_me_photo_dengji_right);

        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        tv_time.setText(mDataList.get(position).getCreate_time());

        TextView tvReport = (TextView) holder.getView(R.id.tv_report);
        tvReport.setOnClickListener(view -> {
            // A report proceeds only when SystemUtil.isFastClick returns true.
            if (SystemUtil.isFastClick()) {
                // Both the count and the limit are stored as strings, and a non-numeric value
                // makes Integer.parseInt throw. An empty limit is treated as 0.
                String report_sum = SharepUtils.getString_info(mContext, "liuyan_report_count");
                String liuYanReportCount = SharepUtils.getString_info(mContext, "liuyan_report_count_num");

                int liuyan_report_count_num = 0;
                if (StringUtils.isNotEmpty(liuYanReportCount)) {
                    liuyan_report_count_num = Integer.parseInt(liuYanReportCount);
                }

                // The limit is checked before the duplicate check. With a limit of "3" and a count
                // of "2", 2 < 3 and the row is not yet reported, so the count becomes "3", the row
                // is flagged and the callback runs. The next report on any row sees 3 >= 3 and
                // shows the limit toast.
                if (StringUtils.isNotEmpty(report_sum)) {
                    if (Integer.parseInt(report_sum) >= liuyan_report_count_num) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "每天最多举报" + liuyan_report_count_num + "次");
                        return;
                    }else {
                        if (getDataList().get(position).isReport()) {
                            ToastUtil.showShort(mContext.getApplicationContext(), "你已经举报过了");
                            return;
                        }
                        SharepUtils.setString_info(mContext, (Integer.parseInt(report_sum)+1)+"", "liuyan_report_count");
                        // The row flag and the counter are both updated before reportMsg runs, so
                        // the report counts whatever the callback then does. The flag lives only
                        // in this row's data object.
                        getDataList().get(position).setReport(true);
                    }
                }else {
                    // When no count is stored, the limit is not compared at all, and the first
                    // accepted report stores "1".
                    if (getDataList().get(position).isReport()) {
                        ToastUtil.showShort(mContext.getApplicationContext(), "你已经举报过了");
                        return;
                    }
                    SharepUtils.setString_info(mContext, "1", "liuyan_report_count");
                    getDataList().get(position).setReport(true);
                }
                reportMsg.reportMsg(getDataList().get(position).getId(), getDataList().get(position).getContent());
            }
        });

        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.iv_me_header);

        // getUid must be non-null here or equals throws. Only left rows get a visible report
        // button.
        if (mDataList.get(position).getUid().equals(other_uid)) {
            tvReport.setVisibility(View.VISIBLE);
            layout_left.setVisibility(View.VISIBLE);
            tv_contentleft.setText(mDataList.get(position).getContent());
            layout_right.setVisibility(View.GONE);
            rl_touxiang_left.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the unused avatar's space in the layout, whereas GONE would remove
            // it.
            rl_touxiang_right.setVisibility(View.INVISIBLE);

            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), options, iv_touxiangleft);

                // The left frame uses the row's own level, so level 2 looks for
                // avatar_box_msg_2.png and falls back to the drawable pic_avatarframe2.
                String path = FileUtils.getUserPath(mContext, "/Images/");
                File file = new File(path, "avatar_box_msg_" + mDataList.get(position).getLevel() + ".png");
                int id = mContext.getResources().getIdentifier("pic_avatarframe" + mDataList.get(position).getLevel(), "drawable", mContext.getApplicationInfo().packageName);
                if (file.exists()) {
                    Glide.with(mContext).load(file).apply(new RequestOptions().error(id)).into(imageViewdengjileft);
                }else {
                    Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), id)).into(imageViewdengjileft);
                }

            imageViewdengjileft.setVisibility(View.VISIBLE);

        } else {
            tvReport.setVisibility(View.GONE);
            layout_left.setVisibility(View.GONE);
            layout_right.setVisibility(View.VISIBLE);
            tv_contentright.setText(mDataList.get(position).getContent());
            rl_touxiang_left.setVisibility(View.INVISIBLE);
            rl_touxiang_right.setVisibility(View.VISIBLE);

            GlideTry.glideTry(mContext, getDataList().get(position).getAvatar(), options, iv_touxiangright);

            String path = FileUtils.getUserPath(mContext, "/Images/");
            // The right frame ignores the row's level and uses SharepUtils.getUserLevel, which is
            // read twice: once for the file and once for the drawable name.
            File file2 = new File(path, "avatar_box_msg_" + SharepUtils.getUserLevel(mContext) + ".png");
            int id2 = mContext.getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(mContext), "drawable", mContext.getApplicationInfo().packageName);
            if (file2.exists()) {
                Glide.with(mContext).load(file2).apply(new RequestOptions().error(id2)).into(imageViewdengjiright);
            } else {
                Glide.with(mContext).load(BitmapFactory.decodeResource(mContext.getResources(), id2)).into(imageViewdengjiright);
            }

            // Every bind sets the frame view visible on whichever side is active.
            imageViewdengjiright.setVisibility(View.VISIBLE);
        }
    }
}
