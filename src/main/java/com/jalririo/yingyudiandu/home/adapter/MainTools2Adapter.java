/*
 * Binds home-screen tool tiles from HomeBaseBean.DataBean items and sends each tap to a screen
 * chosen by the item's category string. onBindItemHolder fills in the name and icon, then attaches
 * a click listener. That listener reads the item again at its bound position and drops taps that
 * come within 500 ms of the last accepted one. It then dispatches on category: a web page for
 * category 1 and for two fixed-URL categories, a dedicated activity for the other known
 * categories, and a toast for anything unrecognized. Most branches also send a ShouYeGongJu
 * analytics event that carries a MingCheng label.
 */
package com.jalririo.yingyudiandu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.listeningexam.ListeningExamSpecializedHomeActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.preview.PreviewGradeActivity;
import com.jalririo.yingyudiandu.shengzi.CalligraphyHomeActivity;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
import com.jalririo.yingyudiandu.square.SquareMainActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.testpaper.TestPaperMainActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordSelectGradeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each list element is one tool tile: its category decides where a tap goes, and its name and img
 * supply the label and icon.
 */
public class MainTools2Adapter extends ListBaseAdapter<HomeBaseBean.DataBean> {
    int ldis;
    /**
     * Time in milliseconds of the last accepted tap. It is a single field for the whole adapter,
     * so the 500 ms window is shared by every tile rather than kept per tile. It starts at 0, so
     * the first tap always passes.
     */
    private long oldTime;

    public MainTools2Adapter(Context mContext, List<HomeBaseBean.DataBean> dataBeanList,
                             int int_from) {
        super(mContext);
        setDataList(dataBeanList);
        ldis = int_from;
    }

    /**
     * Item layout that holds the tv_util_name, iv_util_pic and ll_content views looked up in
     * onBindItemHolder.
     */
    @Override
    public int getLayoutId() {
        return R.layout.home_study_util_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final TextView tvName = holder.getView(R.id.tv_util_name);
        final ImageView ivPic = holder.getView(R.id.iv_util_pic);
        LinearLayout llContent = holder.getView(R.id.ll_content);

        tvName.setText(getDataList().get(position).getName());

        // One drawable serves as the placeholder while loading, the fallback when the image source
        // is null, and the error image when loading fails, so the tile shows the default tool icon
        // in each of those cases.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.home_tool)
                .fallback(R.drawable.home_tool)
                .error(R.drawable.home_tool);
        GlideTry.glideTry(mContext, getDataList().get(position).getImg(), options, ivPic);


        // The listener sits on the whole content row, so a tap anywhere on the tile counts. Only
        // the position is captured at bind time; the item is fetched again from getDataList() on
        // each tap, so the list as it stands at tap time decides the result.
        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                long time = System.currentTimeMillis();
                // Example: taps at t=1000 and t=1300 give a gap of 300, so the second tap returns
                // early and oldTime stays 1000. A tap at t=1600 gives a gap of 600 and is
                // accepted. A rejected tap never moves oldTime.
                if (time - oldTime > 500) {
                    oldTime = time;
                } else {
                    return;
                }
                // A fresh map is built per tap to carry the MingCheng label for the ShouYeGongJu
                // analytics event.
                Map<String, Object> map = new HashMap<>();
                // Categories are compared as strings with the literal first, so a null category
                // matches no branch and falls through to the toast at the bottom.
                if ("1".equals(getDataList().get(position).getCategory())) {
                    String url = getDataList().get(position).getUrl();
                    if (StringUtils.isNotEmptypro(url)) {
                        // Sets the home_userinfo_refresh preference entry before opening the web
                        // page. The fixed-URL branches for categories 16 and 18 do the same.
                        SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                        Bundle bundle = new Bundle();
                        Intent intent;
                        // Both branches open X5Web2Activity. An is_special value of "1" only adds
                        // the addAdBottom flag to the extras.
                        if ("1".equals(getDataList().get(position).getIs_special())) {
                            bundle.putBoolean("addAdBottom", true);
                            intent = new Intent(mContext, X5Web2Activity.class);
                        } else {
                            intent = new Intent(mContext, X5Web2Activity.class);
                        }
                        // The web screen receives the item's name as its title and its url as URL.
                        // Here the analytics label is the item's own name, not a fixed string as
                        // in the other branches.
                        bundle.putString("title", getDataList().get(position).getName());
                        bundle.putString("URL", getDataList().get(position).getUrl());
                        intent.putExtras(bundle);
                        map.put("MingCheng", getDataList().get(position).getName());
                        MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                        mContext.startActivity(intent);
                    } else {
                        // When StringUtils.isNotEmptypro rejects the url, nothing is opened and no
                        // analytics event is sent; only a short toast appears.
                        ToastUtil.showShort(mContext.getApplicationContext(), "链接为空，请联系客服");
                    }
                } else if ("10".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "背诵");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, ReciteMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("2".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "听说机考");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // The item's name is passed on as the title extra, as in most of the branches
                    // below.
                    Intent intent = new Intent(mContext, ListeningExamSpecializedHomeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("3".equals(getDataList().get(position).getCategory())) {//4
                    map.put("MingCheng", "预习笔记");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "4");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("5".equals(getDataList().get(position).getCategory())) {//3
                    map.put("MingCheng", "作业答案");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "3");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("4".equals(getDataList().get(position).getCategory())) {//1
                    map.put("MingCheng", "电子教辅");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "1");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("6".equals(getDataList().get(position).getCategory())) {//2
                    map.put("MingCheng", "名著阅读");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tag", "2");
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("7".equals(getDataList().get(position).getCategory())) {
                    // Categories 7, 10, 12, 14 and 15 attach no extras, so these screens get no
                    // title from the item.
                    Intent intent = new Intent(mContext, DectationHomeActivity.class);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "听写");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                } else if ("12".equals(getDataList().get(position).getCategory())) {
                    Intent intent = new Intent(mContext, CalligraphyHomeActivity.class);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "小学生字");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                } else if ("11".equals(getDataList().get(position).getCategory())) {
                    Intent intent = new Intent(mContext, CepingMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    // Besides the title, the assessment screen receives a fixed type value of "1".
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "口语评测");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                } else if ("13".equals(getDataList().get(position).getCategory())) {
                    Intent intent = new Intent(mContext, WordSelectGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    map.put("MingCheng", "英语单词");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                } else if ("14".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "练习");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                    mContext.startActivity(intent);
                } else if ("15".equals(getDataList().get(position).getCategory())) {
                    map.put("MingCheng", "问答广场");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, SquareMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("16".equals(getDataList().get(position).getCategory())) {
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, X5Web2Activity.class);
                    bundle.putString("title", "作文");
                    // Passed exactly as written; nothing from the item is substituted into this
                    // address.
                    bundle.putString("URL", "https://h5.example/zuowen/detail.html?cid=17639&tag=1&title=%E4%B9%A0%E4%BD%9C%EF%BC%9A%E6%88%91%E6%9D%A5%E7%BC%96%E7%AB%A5%E8%AF%9D&sid=1");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("17".equals(getDataList().get(position).getCategory())) {//预习资料
                    map.put("MingCheng", "预习资料");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, PreviewGradeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("18".equals(getDataList().get(position).getCategory())) {//口算
                    SharepUtils.setString_info(mContext, "1", "home_userinfo_refresh");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, X5Web2Activity.class);
                    bundle.putString("title", "口算");
                    bundle.putString("URL", "https://h5.example/kousuanpaizhao/");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("19".equals(getDataList().get(position).getCategory())) {//试卷
                    // Sends the event and then opens the test-paper screen with the item's name as
                    // title, matching category 17's shape.
                    map.put("MingCheng", "试卷");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, TestPaperMainActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showShort(mContext, "请升级到最新版本使用");
                }
            }
        });
    }
}
