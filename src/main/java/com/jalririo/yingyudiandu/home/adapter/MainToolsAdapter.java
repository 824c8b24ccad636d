/*
 * Fills the home screen's tool tiles from a list of HomeBaseBean.DataBean items, and sends each
 * tap to a screen picked by the item's category code. The constructor gives the list to the base
 * adapter. onBindItemHolder reads each item's name, image and category back through getDataList().
 * A tap first passes a 500 ms debounce kept in oldTime. It then runs one branch of an if-else
 * chain on the category string. Most branches record a "ShouYeGongJu" analytics event with a
 * MingCheng label and start an activity, and several pass the item name as "title".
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
import com.jalririo.yingyudiandu.arithmetic.ArithmeticGradeActivity;
import com.jalririo.yingyudiandu.composition.CompositionGradeActivity;
import com.jalririo.yingyudiandu.dectation.activity.DectationHomeActivity;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;
import com.jalririo.yingyudiandu.listeningexam.ListeningExamHomeActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.practise.PractiseSelectGradeActivity;
import com.jalririo.yingyudiandu.preview.PreviewGradeActivity;
import com.jalririo.yingyudiandu.shengzi.CalligraphyHomeActivity;
import com.jalririo.yingyudiandu.speech.ReciteMainActivity;
import com.jalririo.yingyudiandu.square.SquareAitestActivity;
import com.jalririo.yingyudiandu.square.SquareMainActivity;
import com.jalririo.yingyudiandu.studytools.CommonActivity;
import com.jalririo.yingyudiandu.testpaper.TestPaperMainActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.wordsystem.WordSelectGradeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data list and the mContext used for images, toasts and navigation come from ListBaseAdapter;
 * this class only adds the item layout and the per-item binding and click routing.
 */
public class MainToolsAdapter extends ListBaseAdapter<HomeBaseBean.DataBean> {

    //以毫秒为单位,500毫秒内不能重复点击
    private  long oldTime = 0;

   int ldis;
    @Override
    public int getLayoutId() {
        return R.layout.home_study_util_item;
    }

    /**
     * setDataList stores the list that getDataList() returns later, so every position handed to
     * onBindItemHolder is an index into this list.
     */
    public MainToolsAdapter(Context context, List<HomeBaseBean.DataBean> myListListBean,  int ldis) {
        super(context);
        setDataList(myListListBean);
        this.ldis =ldis;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        TextView    tv_util_name =  holder.getView(R.id.tv_util_name);
        ImageView   iv_util_pic =   holder.getView(R.id.iv_util_pic);
        LinearLayout llcontent =  holder.getView(R.id.ll_content);
        tv_util_name.setText(getDataList().get(position).getName());
        // The same home_tool drawable is set for placeholder, fallback and error. The tile shows
        // it while the image loads, when the image model is null, and when loading fails.
        RequestOptions rm = new RequestOptions().placeholder(R.drawable.home_tool).fallback(R.drawable.home_tool).error(R.drawable.home_tool);
        GlideTry.glideTry(mContext,getDataList().get(position).getImg(),rm, iv_util_pic);
        // The listener sits on the whole ll_content row. It captures position at bind time, and
        // each branch reads getDataList().get(position) again only when the tap happens.
        llcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Worked example: with oldTime at 10000, a tap at 10300 gives 300, which is not
                // above 500, so it returns and oldTime stays 10000. A tap at 10600 gives 600,
                // passes, and sets oldTime to 10600. A gap of exactly 500 is rejected.
                if (currentTime - oldTime > 500) {
                    oldTime = currentTime;
                }else {
                    return;
                }
                // A fresh map is made for each accepted tap. It only ever holds the single
                // MingCheng entry before it is passed to MobclickAgent.
                Map<String, Object> map = new HashMap<String, Object>();
                // Each category check puts the constant first, so a null category matches no
                // branch and reaches the final upgrade toast instead of throwing.
                if ("1".equals(getDataList().get(position).getCategory())){
                    // Only a URL that passes isNotEmptypro leads to the web page. Otherwise the
                    // toast below shows and no event is logged.
                    if (StringUtils.isNotEmptypro(getDataList().get(position).getUrl())){
                        // Only this web-link branch writes "home_userinfo_refresh", and it does so
                        // before the page is started.
                        SharepUtils.setString_info(mContext,"1", "home_userinfo_refresh");
                        Intent intent ;
                        Bundle bundle=new Bundle();
                        // Both branches open X5Web2Activity. An is_special value of "1" only adds
                        // the addAdBottom extra.
                        if ("1".equals(getDataList().get(position).getIs_special())){
                            bundle.putBoolean("addAdBottom",true);//底部加入广告
                             intent = new Intent(mContext, X5Web2Activity.class);
                        }else {
                             intent = new Intent(mContext, X5Web2Activity.class);
                        }
                        // X5Web2Activity receives the tile name under "title" and the link under
                        // "URL"; bundle keys are case-sensitive.
                        bundle.putString("title",getDataList().get(position).getName());
                        bundle.putString("URL",getDataList().get(position).getUrl() );
                        intent.putExtras(bundle);
                        // Unlike the fixed labels in the other branches, this branch logs the
                        // item's own name, so each web-link tile is counted under its own label.
                        map.put("MingCheng", getDataList().get(position).getName());
                        MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                        mContext.startActivity(intent);
                    }else{
                        // The debounce has already moved oldTime forward, so even this failed tap
                        // blocks other taps for 500 ms.
                        ToastUtil.showShort(mContext.getApplicationContext(),"链接为空，请联系客服");
                    }
                } else if ("10".equals(getDataList().get(position).getCategory())){
                    /*line  背诵：10*/
                    map.put("MingCheng", "背诵");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent  intent = new Intent(mContext, ReciteMainActivity.class);
                    mContext.startActivity(intent);
                } else if ("2".equals(getDataList().get(position).getCategory())){
                    /*line  听说机考：2*/
                    map.put("MingCheng", "听说机考");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // Only the "title" extra is passed here; the activity gets no category or URL.
                    Intent  intent = new Intent(mContext, ListeningExamHomeActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("title", getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("3".equals(getDataList().get(position).getCategory())){
                    /*line  预习笔记：3*/
                    map.put("MingCheng", "预习笔记");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    // CommonActivity serves four categories, told apart only by "tag": category 3
                    // sends "4", 5 sends "3", 4 sends "1" and 6 sends "2". The tag does not equal
                    // the category, so changing one mapping means checking these four branches
                    // together.
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("tag","4");
                    bundle.putString("title",getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("5".equals(getDataList().get(position).getCategory())){
                    /*line  作业答案：5*/
                    map.put("MingCheng", "作业答案");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("tag","3");
                    bundle.putString("title",getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("4".equals(getDataList().get(position).getCategory())){
                    /*line  电子教辅：4*/
                    map.put("MingCheng", "电子教辅");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("tag","1");
                    bundle.putString("title",getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if ("6".equals(getDataList().get(position).getCategory())){
                    /*line  名著阅读：6*/
                    map.put("MingCheng", "名著阅读");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent = new Intent(mContext, CommonActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("tag","2");
                    bundle.putString("title",getDataList().get(position).getName());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }else if ("7".equals(getDataList().get(position).getCategory())){
                        // Categories 7 and 12 start their activity with no extras and log the
                        // event after startActivity rather than before.
                        Intent intent = new Intent(mContext, DectationHomeActivity.class);
                mContext.startActivity(intent);
                map.put("MingCheng", "听写");
                 MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            }else if ("12".equals(getDataList().get(position).getCategory())){
                Intent intent = new Intent(mContext , CalligraphyHomeActivity.class);
                mContext.startActivity(intent);
                map.put("MingCheng", "小学生字");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            }else if ("11".equals(getDataList().get(position).getCategory())){
                /*line  口语测评：11*/
                Intent intent = new Intent(mContext , CepingMainActivity.class);
                // Oral evaluation is the only branch that sends a "type" extra ("1") along with
                // the title.
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                bundle.putString("type","1");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                map.put("MingCheng", "口语测评");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            }else if ("13".equals(getDataList().get(position).getCategory())){
                /*line  英语单词：13*/
                Intent intent = new Intent(mContext , WordSelectGradeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                map.put("MingCheng", "英语单词");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
            }else  if ("14".equals(getDataList().get(position).getCategory())){
                /*line  练习：14*/
                map.put("MingCheng", "练习");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                // Categories 14 and 15 start their screens with no extras, so those activities get
                // no tile name.
                Intent intent = new Intent(mContext, PractiseSelectGradeActivity.class);
                mContext.startActivity(intent);
            }else if ("15".equals(getDataList().get(position).getCategory())){
                /*line  问答广场：15*/
                map.put("MingCheng", "问答广场");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                Intent intent=new Intent(mContext, SquareMainActivity.class);
                mContext.startActivity(intent);
            }  else if ("16".equals(getDataList().get(position).getCategory())){
                /*line 作文：16*/
                map.put("MingCheng", "作文系统");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                // Categories 16 to 19 all follow the same shape: a fixed analytics label, then the
                // target activity with the tile name as "title".
                Intent intent = new Intent(mContext, CompositionGradeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("17".equals(getDataList().get(position).getCategory())){
                /*line 预习资料：17*/
                map.put("MingCheng", "预习资料");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                Intent  intent=new Intent(mContext, PreviewGradeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("18".equals(getDataList().get(position).getCategory())){
                /*line 口算：18*/
                map.put("MingCheng", "口算");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                Intent  intent=new Intent(mContext, ArithmeticGradeActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }  else if ("19".equals(getDataList().get(position).getCategory())){
                /*line  试卷：19*/
                map.put("MingCheng", "试卷");
                MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                Intent intent=new Intent(mContext, TestPaperMainActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("title",getDataList().get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            } else if ("20".equals(getDataList().get(position).getCategory())){
                /*line  AI问答：20*/
                if (Util.IsLogin(mContext)){
                    // The event and launch happen only when Util.IsLogin returns true. When it
                    // returns false, this branch does nothing more here, not even show a toast.
                    map.put("MingCheng", "AI问答");
                    MobclickAgent.onEventObject(mContext, "ShouYeGongJu", map);
                    Intent intent=new Intent(mContext, SquareAitestActivity.class);
                    mContext.startActivity(intent);
                }


            }else {
                // Any category that matches no branch, including null or an empty string, ends
                // here with a short toast asking the user to upgrade to the latest version.
                ToastUtil.showShort(mContext,"请升级到最新版本使用");

            }
            }
        });

    }



}
