/*
 * Builds the "me" tab of the app: a header that shows either a login prompt or the signed-in
 * user's name, grade, phone, avatar with a level frame and points, plus a grid of feature tiles
 * that open other screens. onCreateView creates the tile objects, the grid and the header, then
 * showUserInfo picks the logged-in or logged-out layout from stored preferences. When logged in,
 * it fetches the user record, and the reply rebuilds the tile list and triggers a polling Handler
 * that applies red-dot badges once the grid has data. Activity results, a local broadcast and
 * messages from the host activity re-enter showUserInfo, unlisted or initXiaoDian to keep the
 * header and badges current.
 */
package com.jalririo.yingyudiandu.me;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.MainActivity;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.ImageShareUtilsKt;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.honorsystem.activity.HonorHomeActivity;
import com.jalririo.yingyudiandu.liuyansystem.LiuYanHomeActivity;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.BuyMainActivity;
import com.jalririo.yingyudiandu.me.activity.CreditActivity;
import com.jalririo.yingyudiandu.me.activity.EditDataActivity;
import com.jalririo.yingyudiandu.me.activity.MessageInfoActivity;
import com.jalririo.yingyudiandu.me.activity.MyLevelActivity;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.SettingActivity;
import com.jalririo.yingyudiandu.me.activity.SettingFanActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.adapter.MeItemAdapter;
import com.jalririo.yingyudiandu.me.bean.MeItemBean;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.jalririo.yingyudiandu.parentlock.activity.ParentLockHomeActivity;
import com.jalririo.yingyudiandu.utils.ActivityToFragment;
import com.jalririo.yingyudiandu.utils.FragmentToActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.utils.umshare.UmShareBean;
import com.jalririo.yingyudiandu.utils.umshare.UmsharePopWindow;
import com.jalririo.yingyudiandu.youhuiquan.YouHuiMainActivity;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Receives values from the host activity through ActivityToFragment and sends values back through
 * the FragmentToActivity cast of getActivity(): "1" after showing a logged-in user, "3" after
 * switching to the logged-out state and "4" after result code 6.
 */
public class MeFragment extends Fragment implements ActivityToFragment {

    /**
     * Header views, all found in initView; listener() must run after initView or these are still
     * null when click handlers are attached.
     */
    private LinearLayout ll_login, ll_user, rv_myjifen, sc_m4_all;
    private TextView tv_user_name,
            tv_editdata, tv_grade, tv_me_integral, tv_phonenumber, tv_getjifen;
    private ImageView iv_me_integral, iv_me_photo, iv_me_photo_dengji;
    /**
     * Circle-crop options with the default header drawable as placeholder, shared by both the
     * logged-in avatar load and the logged-out reset.
     */
    private RequestOptions myOptions;
    /**
     * One analytics parameter map reused for every tap; each handler overwrites the "MingCheng"
     * key before sending the "GeRenZhongXin" event, so only the latest label is ever sent.
     */
    private Map<String, Object> mebutton;
    /**
     * The hosting activity captured in onCreateView; every preference read and Glide call here
     * goes through it.
     */
    private Context context;
    private FragmentToActivity fragmentToActivity;
    private MeItemAdapter meItemAdapter;
    /**
     * Share image URL, starting from the host config and replaced by the user's share_img after a
     * successful Getintegral reply; initPopupWindow reads whatever value is current.
     */
    private String share_image = GetHostBean.Urls.getInstance().getK_shareImgUrl();
    private LocalBroadcastManager broadcastManager;
    private View view;
    /**
     * Tile objects created once in initData and reused across every rebuild of the grid, so
     * initXiaoDian can find a tile's position with indexOf and the click handler can match tiles
     * by name.
     */
    private MeItemBean.Data me_newvip;
    private MeItemBean.Data me_oldvip;
    private MeItemBean.Data me_svip;
    private MeItemBean.Data me_level;
    private MeItemBean.Data me_youhui;
    private MeItemBean.Data me_buy;
    private MeItemBean.Data me_collect;
    private MeItemBean.Data me_task;
    private MeItemBean.Data me_share;
    private MeItemBean.Data me_relatedapp;
    private MeItemBean.Data me_help;
    private MeItemBean.Data me_fankui;
    private MeItemBean.Data me_system_message;
    private MeItemBean.Data me_setting;
    private MeItemBean.Data me_update;
    private MeItemBean.Data me_rongyu;
    private MeItemBean.Data me_liuyan;
    private MeItemBean.Data me_test;
    private MeItemBean.Data me_lock;
    private MeItemBean.Data me_call;
    /**
     * Number of grid columns, set to 6 on tablets or 4 otherwise in initView before the layout
     * manager and adapter are built; setDataList pads the list to a multiple of it.
     */
    private int LINE_COUNT = 4;

    /**
     * Reloads the header only when the stored home_userinfo_refresh flag is "1"; showUserInfo
     * resets the flag to "0", so each request for a refresh is served once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("1".equals(SharepUtils.getString_info(context, "home_userinfo_refresh"))) {
            showUserInfo();
        }
    }

    /**
     * Drops pending badge polls and unregisters the broadcast receiver; broadcastManager is
     * assigned in onCreateView, so this relies on the view having been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        broadcastManager.unregisterReceiver(myReceiver);
    }

    // 等待列表数据就绪后再刷新红点
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Polls every 100 ms until the adapter exists and holds tiles, because showUserInfo
            // posts this message before the asynchronous Getintegral reply has filled the grid;
            // badges set on an empty list would find no positions.
            if (meItemAdapter == null || meItemAdapter.getDataList().size() == 0) {
                handler.sendEmptyMessageDelayed(1, 100);
            } else {
                initXiaoDian();
            }
        }
    };

    /**
     * Same check as onResume for when the fragment is shown again by a show/hide transaction
     * rather than resumed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if ("1".equals(SharepUtils.getString_info(context, "home_userinfo_refresh"))) {
                showUserInfo();
            }
        }
    }

    /**
     * Order matters: initData must run before initView because initView ends in showUserInfo,
     * which can call setDataList and needs the tile objects; initView must create the adapter
     * before that call.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        view = inflater.inflate(R.layout.fragment_me, container, false);
        myOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.iv_me_header);
        fragmentToActivity = (FragmentToActivity) getActivity();
        // Fires the JuBao config request early, independent of login state; its reply is only
        // stored in preferences.
        GetJuBaoConfig();
        initData();
        initView();
        listener();
        //注册 自定义消息 接收广播
        receiveAdDownload();
        return view;
    }

    /**
     * Creates each tile with its display label and icon; the labels double as identifiers, since
     * the grid click handler dispatches by comparing names.
     */
    private void initData() {
        mebutton = new HashMap<>();
        me_oldvip = new MeItemBean.Data("我的会员", R.drawable.icon_quguanggao_wo);
        me_newvip = new MeItemBean.Data("去广告", R.drawable.icon_quguanggao_wo);
        me_svip = new MeItemBean.Data("VIP", R.drawable.icon_vip_wo);
        me_level = new MeItemBean.Data("等级", R.drawable.icon_dengji_wo);
        me_collect = new MeItemBean.Data("收藏", R.drawable.icon_shoucang_wo);
        me_buy = new MeItemBean.Data("已购", R.drawable.icon_yigou_wo);
        me_youhui = new MeItemBean.Data("优惠券", R.drawable.icon_youhuiquan_wo);
        me_task = new MeItemBean.Data("任务", R.drawable.icon_renwu_wo);
        me_share = new MeItemBean.Data("分享", R.drawable.icon_fenxiang_wo);
        me_relatedapp = new MeItemBean.Data("相关应用", R.drawable.icon_xiangguanyingyong_wo);
        me_help = new MeItemBean.Data("帮助", R.drawable.icon_bangzhu_wo);
        me_fankui = new MeItemBean.Data("意见反馈", R.drawable.icon_yijianfankui_wo);
        me_call = new MeItemBean.Data("在线客服", R.drawable.iv_me_call);
        me_system_message = new MeItemBean.Data("系统消息", R.drawable.icon_xitongxiaoxi_wo);
        me_setting = new MeItemBean.Data("设置", R.drawable.icon_shezhi_wo);
        me_update = new MeItemBean.Data("检查更新", R.drawable.icon_jianchagengxin_wo);
        me_rongyu = new MeItemBean.Data("荣誉", R.drawable.icon_rongyu_wo);
        me_liuyan = new MeItemBean.Data("留言", R.drawable.icon_liuyan_wo);
        me_test = new MeItemBean.Data("测试", R.drawable.icon_liuyan_wo);
        me_lock = new MeItemBean.Data("家长锁", R.drawable.icon_jiazhangsuo_wo);
    }

    /**
     * Rebuilds the grid from scratch. flag chooses which of the two VIP tiles appears: true adds
     * "去广告", false adds "我的会员". Twelve tiles are always added; svip, vip, liuyan and relatedapp
     * depend on stored config and the app name.
     */
    private void setDataList(boolean flag) {
        meItemAdapter.clear();
        ArrayList<MeItemBean.Data> list = new ArrayList<>();
        // The VIP tiles lead the list when enabled, so their positions shift every later tile by
        // one or two places.
        if ("1".equals(SharepUtils.getString_info(context, "svip_config"))) {
            list.add(me_svip);
        }
        if (("1").equals(SharepUtils.getString_info(context, "vip_config"))) {
            if (flag) {
                list.add(me_newvip);
            } else {
                list.add(me_oldvip);
            }
        }

        list.add(me_buy);
        list.add(me_level);
        list.add(me_youhui);
        list.add(me_task);
        list.add(me_rongyu);

        // For the "dx" app, the liuyan tile appears only when app_me_chatmsg is not "1" and the
        // user is logged in ("999"); every other app always gets it.
        if (GetHostBean.Urls.getInstance().getK_appName().equals("dx")) {
            if (!"1".equals(SharepUtils.getString_info(context, "app_me_chatmsg"))) {
                if ("999".equals(SharepUtils.isLogin2(getContext()))) {
                    list.add(me_liuyan);
                }
            }
        } else {
            list.add(me_liuyan);
        }
        list.add(me_lock);
        list.add(me_share);
        // The related-apps tile exists only for the "dx" app and only when ads_channel is "0".
        if (GetHostBean.Urls.getInstance().getK_appName().equals("dx")) {
            if ("0".equals(SharepUtils.getString_info(context, "ads_channel"))) {
                list.add(me_relatedapp);
            }
        }
        list.add(me_help);
        list.add(me_fankui);
        list.add(me_system_message);
        list.add(me_setting);
        list.add(me_update);
        // 用空项补齐最后一行
        if (list.size() % LINE_COUNT != 0) {
            // The bound is re-evaluated after each add, which carries the list to the next full
            // row. Example with 4 columns and 17 tiles: remainder 1 adds one (18, remainder 2),
            // then i=1<2 adds one (19, remainder 3), then i=2<3 adds one (20, remainder 0), then
            // i=3<0 stops with 20 tiles.
            for (int i = 0; i < list.size() % LINE_COUNT; i++) {
                list.add(new MeItemBean.Data("", 0));
            }
        }
        // The blank padding tiles have an empty name, so the click handler matches none of them.
        meItemAdapter.setDataList(list);
    }

    private void initView() {
        // Column count must be fixed here, before the layout manager and adapter that take it are
        // created.
        if (SystemUtil.isTablet(context)) {
            LINE_COUNT = 6;
        } else {
            LINE_COUNT = 4;
        }
        RecyclerView rev_me = view.findViewById(R.id.rev_me);
        rev_me.setLayoutManager(new GridLayoutManager(context, LINE_COUNT));
        meItemAdapter = new MeItemAdapter(context, LINE_COUNT);
        rev_me.setAdapter(meItemAdapter);
        // Tiles are identified by their label rather than by position, because the visible set and
        // order change with config and login state.
        meItemAdapter.setOnItemClickListener((itemView, position) -> {
            // Each tap proceeds only when SystemUtil.isFastClick() returns true.
            if (SystemUtil.isFastClick()) {
                String name = meItemAdapter.getDataList().get(position).getName();
                // Both VIP tiles open the same screen and log the same label.
                if (me_newvip.getName().equals(name) || me_oldvip.getName().equals(name)) {
                    Intent intent = new Intent(getActivity(), MyVipActivity.class);
                    startActivityForResult(intent, 3);
                    mebutton.put("MingCheng", "去广告");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                } else if (me_svip.getName().equals(name)) {
                    Intent intent = new Intent(context, MySVipActivity.class);
                    startActivity(intent);
                    mebutton.put("MingCheng", "VIP");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                } else if (me_buy.getName().equals(name)) {
                    // Screens behind Util.IsLogin open only when it returns true; the empty
                    // branches below do nothing further in this fragment.
                    if (Util.IsLogin(getActivity())) {
                        Intent intent = new Intent(context, BuyMainActivity.class);
                        startActivity(intent);
                        mebutton.put("MingCheng", "我的已购");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_task.getName().equals(name)) {
                    // Sets the home_m4_refresh preference to "1" before leaving for the task
                    // screen; the update, feedback, message and liuyan handlers do the same.
                    SharepUtils.setString_info(context, "1", "home_m4_refresh");
                    Intent intent = new Intent(getActivity(), TaskActivity.class);
                    startActivityForResult(intent, 3);
                    mebutton.put("MingCheng", "做任务赚积分");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                } else if (me_share.getName().equals(name)) {
                    //分享
                    mebutton.put("MingCheng", "分享给好友");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    // Opens either the image share dialog or the channel picker, chosen in
                    // initPopupWindow.
                    initPopupWindow();
                } else if (me_relatedapp.getName().equals(name)) {
                    mebutton.put("MingCheng", "相关应用");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent intent = new Intent(getActivity(), X5Web2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", "https://h5.appsite.example/app_download/index.html");
                    bundle.putString("xiangguanapp", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (me_help.getName().equals(name)) {
                    //帮助中心
                    mebutton.put("MingCheng", "帮助中心");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    Intent intent = new Intent(getActivity(), X5Web2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "帮助中心");
                    bundle.putString("nodata", "1");
                    bundle.putString("URL", GetHostBean.Urls.getInstance().getK_personHelp());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (me_fankui.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        SharepUtils.setString_info(context, "1", "home_m4_refresh");
                        Intent intent = new Intent(getActivity(), SettingFanActivity.class);
                        startActivityForResult(intent, 3);
                        mebutton.put("MingCheng", "意见和反馈");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_setting.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        Intent intent = new Intent(getContext(), SettingActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the stored set-password value to the settings screen, which is
                        // opened with request code 2; a result code of 2 or 6 from it logs the
                        // user out in onActivityResult.
                        bundle.putString("setpwd", SharepUtils.getUserSetPwd(requireContext()));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 2);
                        mebutton.put("MingCheng", "设置");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_system_message.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        SharepUtils.setString_info(context, "1", "home_m4_refresh");
                        Intent intent = new Intent(getActivity(), MessageInfoActivity.class);
                        startActivityForResult(intent, 4);
                        mebutton.put("MingCheng", "消息");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                } else if (me_update.getName().equals(name)) {
                    mebutton.put("MingCheng", "检查更新");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    SharepUtils.setString_info(context, "1", "home_m4_refresh");
                    AppUpdateUtils.getInstance().checkUpdate();
                } else if (me_rongyu.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        mebutton.put("MingCheng", "荣誉");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), HonorHomeActivity.class);
                        startActivity(intent);
                    }
                } else if (me_liuyan.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        SharepUtils.setString_info(context, "1", "home_m4_refresh");
                        mebutton.put("MingCheng", "留言");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), LiuYanHomeActivity.class);
                        startActivity(intent);
                    }
                } else if (me_youhui.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        mebutton.put("MingCheng", "优惠券");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), YouHuiMainActivity.class);
                        startActivity(intent);
                    }
                } else if (me_test.getName().equals(name)) {
                    // The "测试" and "收藏" tiles are never placed in the list by setDataList, so
                    // these branches are reached only if the tile list is changed to include them.
                    Intent intent = new Intent(requireActivity(), MainActivity.class);
                    startActivity(intent);
                } else if (me_lock.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        mebutton.put("MingCheng", "家长锁");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), ParentLockHomeActivity.class);
                        startActivity(intent);
                    }
                } else if (me_level.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        mebutton.put("MingCheng", "等级");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(context, MyLevelActivity.class);
                        startActivity(intent);

                    }
                } else if (me_collect.getName().equals(name)) {
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        mebutton.put("MingCheng", "收藏");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        Intent intent = new Intent(getActivity(), X5Web2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "我的收藏");
                        bundle.putBoolean("addAdBottom", true);
                        bundle.putString("URL", GetHostBean.Urls.getInstance().getK_webUrl() + "/xuexijiqiao/myCollect.html");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // Header lookups come after the grid setup but before showUserInfo, which writes into
        // these views.
        tv_user_name = view.findViewById(R.id.tv_user_name);
        tv_editdata = view.findViewById(R.id.tv_editdata);
        tv_grade = view.findViewById(R.id.tv_grade);
        iv_me_photo = view.findViewById(R.id.iv_me_photo);
        iv_me_photo_dengji = view.findViewById(R.id.iv_me_photo_dengji);
        sc_m4_all = view.findViewById(R.id.sc_m4_all);
        ll_login = view.findViewById(R.id.ll_login);
        ll_user = view.findViewById(R.id.ll_user);
        tv_me_integral = view.findViewById(R.id.tv_me_integral);
        iv_me_integral = view.findViewById(R.id.iv_me_integral);
        tv_phonenumber = view.findViewById(R.id.tv_phonenumber);
        tv_getjifen = view.findViewById(R.id.tv_getjifen);
        rv_myjifen = view.findViewById(R.id.rv_myjifen);


        showUserInfo();
    }

    /**
     * One shared listener instance serves every header view; MyListener tells them apart by view
     * id.
     */
    private void listener() {
        MyListener listener = new MyListener();
        iv_me_photo.setOnClickListener(listener);
        ll_login.setOnClickListener(listener);
        rv_myjifen.setOnClickListener(listener);
        tv_getjifen.setOnClickListener(listener);
        tv_editdata.setOnClickListener(listener);
        tv_user_name.setOnClickListener(listener);
        tv_grade.setOnClickListener(listener);
        tv_phonenumber.setOnClickListener(listener);
    }

    /**
     * Header click handling. Photo and login area open login or the enlarged avatar, the points
     * row opens the points screen, and the edit-data, phone, name and grade views open the profile
     * editor.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_me_photo:
                case R.id.ll_login:
                    if (SystemUtil.isFastClick()) {
                        // Logged out means isLogin2 is anything but "999": open login with request
                        // code 1. Logged in: enlarge the stored avatar, but only when one is
                        // saved.
                        if (!("999".equals(SharepUtils.isLogin2(getContext())))) {
                            Intent intent = new Intent(getActivity(), LoginActivityNew.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("isfinish", "1");
                            bundle.putString("is_need_resfresh", "1");
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            mebutton.put("MingCheng", "登录/注册");
                            MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                        } else {
                            String avatar = SharepUtils.getAvatar(context);
                            if (StringUtils.isNotEmpty(avatar)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", avatar);
                                bundle.putString("isavatar", "1");
                                Intent aintent = new Intent(context, ImgFangdaActivity.class);
                                // The context here is an activity, but the new-task flag is still
                                // set so the call also works from a non-activity context;
                                // reorder-to-front reuses an open viewer.
                                aintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                aintent.putExtras(bundle);
                                context.startActivity(aintent);
                            }
                        }
                    }
                    break;
                case R.id.rv_myjifen:
                case R.id.tv_getjifen:
                    // The points screen is opened with request code 3, and its results are handled
                    // by onActivityResult.
                    if (!Util.IsLogin(getActivity())) {
                    } else {
                        Intent intent = new Intent(getActivity(), CreditActivity.class);
                        startActivityForResult(intent, 3);
                        mebutton.put("MingCheng", "我的积分");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;
                case R.id.tv_editdata:
                case R.id.tv_phonenumber:
                    if (!Util.IsLogin(getActivity())) {
                    } else if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(intent, 3);
                        mebutton.put("MingCheng", "编辑资料");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;
                // There is no break after this case, so a name tap also runs the grade branch: two
                // analytics events are sent, the second relabelled "年级", and the profile editor
                // opens.
                case R.id.tv_user_name:
                    mebutton.put("MingCheng", "昵称");
                    MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                case R.id.tv_grade:
                    if (!Util.IsLogin(getActivity())) {
                    } else if (SystemUtil.isFastClick()) {
                        Intent intent = new Intent(getContext(), EditDataActivity.class);
                        startActivityForResult(intent, 3);
                        mebutton.put("MingCheng", "年级");
                        MobclickAgent.onEventObject(getActivity(), "GeRenZhongXin", mebutton);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Chooses the share UI from the "shareshow" preference: "1" shows the image share dialog, and
     * anything else builds the share panel.
     */
    private void initPopupWindow() {
        if ("1".equals(SharepUtils.getString_info(requireContext(), "shareshow"))) {
            ImageShareUtilsKt.showShareImageDialog(requireContext());
        } else {
            // Type 2 with share_image as the picture; the five channels below appear in the order
            // they are added.
            UmShareBean bean = new UmShareBean();
            bean.setType(2);
            bean.setShareimgurl(share_image);
            List<UmShareBean.DataBean> list = new ArrayList<>();

            UmShareBean.DataBean dataBean = new UmShareBean.DataBean();
            dataBean.setId(R.drawable.umeng_socialize_wechat_me);
            dataBean.setName("微信");
            dataBean.setChannel(SHARE_MEDIA.WEIXIN);
            list.add(dataBean);

            UmShareBean.DataBean dataBean1 = new UmShareBean.DataBean();
            dataBean1.setId(R.drawable.umeng_socialize_wxcircle_me);
            dataBean1.setName("微信朋友圈");
            dataBean1.setChannel(SHARE_MEDIA.WEIXIN_CIRCLE);
            list.add(dataBean1);

            UmShareBean.DataBean dataBean2 = new UmShareBean.DataBean();
            dataBean2.setId(R.drawable.umeng_socialize_fav_me);
            dataBean2.setName("微信收藏");
            dataBean2.setChannel(SHARE_MEDIA.WEIXIN_FAVORITE);
            list.add(dataBean2);

            UmShareBean.DataBean dataBean3 = new UmShareBean.DataBean();
            dataBean3.setId(R.drawable.umeng_socialize_qq_me);
            dataBean3.setName("QQ");
            dataBean3.setChannel(SHARE_MEDIA.QQ);
            list.add(dataBean3);

            UmShareBean.DataBean dataBean4 = new UmShareBean.DataBean();
            dataBean4.setId(R.drawable.umeng_socialize_ding_me);
            dataBean4.setName("钉钉");
            dataBean4.setChannel(SHARE_MEDIA.DINGTALK);
            list.add(dataBean4);

            bean.setData(list);
            UmsharePopWindow myPopwindow = new UmsharePopWindow(getActivity(), bean);
            // Anchored to the bottom centre of the root container found in initView.
            myPopwindow.showAtLocation(sc_m4_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //接收ActivityResult传的值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode alone, not requestCode: 1, 3 and 4 reload the header, while 2
        // and 6 log out, and 6 also tells the host activity "4". Any other code, including
        // cancelled results, goes to the share SDK so its callbacks complete.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            //登录跳转
            showUserInfo();
        } else if (resultCode == 2) {
            //退出
            unlisted();
        } else if (resultCode == 3) {
            showUserInfo();
        } else if (resultCode == 4) {
            showUserInfo();
        } else if (resultCode == 6) {
            //退出
            unlisted();
            fragmentToActivity.FSendMessageValue("4");
        } else {
            UMShareAPI.get(getActivity()).onActivityResult(
                    requestCode, resultCode, data);
        }
    }

    //未登录
    private void unlisted() {
        // Resets the header to the logged-out look: login prompt visible, user block hidden,
        // placeholder avatar and no level frame.
        ll_login.setVisibility(View.VISIBLE);
        ll_user.setVisibility(View.GONE);
        tv_editdata.setVisibility(View.INVISIBLE);
        iv_me_integral.setVisibility(View.GONE);
        tv_me_integral.setText("登录后查看");
        tv_me_integral.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        Glide.with(context).load(R.drawable.iv_me_header).apply(myOptions).into(iv_me_photo);
        iv_me_photo_dengji.setVisibility(View.INVISIBLE);
        // The logged-out grid always uses the "去广告" VIP tile.
        setDataList(true);
        // Turns off badge display; initXiaoDian turns it back on with setShow(true).
        meItemAdapter.setShow(false);
        // Tells the host activity the user is now logged out, then clears the stored login data.
        fragmentToActivity.FSendMessageValue("3");
        SharepUtils.deleLogin(context);
    }

    //登录后显示用户数据
    private void showUserInfo() {
        // Clearing the flag first means onResume and onHiddenChanged skip further reloads until
        // another screen sets it back to "1".
        SharepUtils.setString_info(context, "0", "home_userinfo_refresh");
        // "999" from isLogin2 is treated as logged in; any other value falls through to unlisted.
        if ("999".equals(SharepUtils.isLogin2(context))) {
            ll_login.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            tv_editdata.setVisibility(View.VISIBLE);

            String userUSER_NAME = SharepUtils.getUserUSER_NAME(context);
            String gradeName = SharepUtils.getGradeName(context);
            String userName = SharepUtils.getUserName(context);
            if (TextUtils.isEmpty(userUSER_NAME)) {
                tv_user_name.setText("昵称");
            } else {
                tv_user_name.setText(userUSER_NAME);
            }

            if (TextUtils.isEmpty(gradeName)) {
                tv_grade.setText("年级");
            } else {
                tv_grade.setText(gradeName);
            }

            if (!TextUtils.isEmpty(userName)) {
                tv_phonenumber.setText(userName);
            }
            // Sends "1" to the host activity, then starts the badge poll, which waits until the
            // Getintegral reply below has filled the grid.
            fragmentToActivity.FSendMessageValue("1");
            handler.sendEmptyMessage(1);
            GlideTry.glideTry(context, SharepUtils.getAvatar(context), myOptions, iv_me_photo);
            // The level frame is looked up twice for the stored level: as a downloaded PNG under
            // the app's external files Images folder, and as a bundled drawable named
            // pic_avatarframe plus the level.
            String photoStr = context.getExternalFilesDir(null).getPath() + "/Images/";
            File file = new File(photoStr, "avatar_box_msg_" + SharepUtils.getUserLevel(context) + ".png");
            // getIdentifier returns 0 when no drawable has that name.
            @SuppressLint("DiscouragedApi")
            int reid = getResources().getIdentifier("pic_avatarframe" + SharepUtils.getUserLevel(context), "drawable", context.getApplicationInfo().packageName);
            // A downloaded frame wins; if it fails to load, Glide shows the bundled drawable
            // instead.
            if (file.exists()) {
                RequestOptions options = new RequestOptions().error(reid);
                Glide.with(context).load(file).apply(options).into(iv_me_photo_dengji);
            } else {
                // Without a downloaded file, the bundled drawable is decoded directly.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), reid);
                Glide.with(this).load(bitmap).into(iv_me_photo_dengji);
            }
            iv_me_photo_dengji.setVisibility(View.VISIBLE);
            // Refreshes points and the tile list from the server; the grid is first filled by this
            // reply when the user is logged in.
            Getintegral();
        } else {
            unlisted();
        }
    }

    /**
     * Turns on badge display and collects the grid positions of tiles whose stored badge flags are
     * set, then hands the positions to the adapter.
     */
    private void initXiaoDian() {
        meItemAdapter.setShow(true);
        // Positions, not tiles, are passed on, so they must be computed against the list the
        // adapter currently holds.
        ArrayList<Integer> list = new ArrayList<>();
        //是否有系统消息
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_message"))) {
            // indexOf gives -1 when a tile is not in the current list, for example liuyan when its
            // conditions exclude it; such tiles are skipped.
            int i = meItemAdapter.getDataList().indexOf(me_system_message);
            if (i != -1) {
                list.add(i);
            }
        }
        //是否有应用更新
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_appupload"))) {
            int i = meItemAdapter.getDataList().indexOf(me_update);
            if (i != -1) {
                list.add(i);
            }
        }
        //是否有任务红点
        if ("0".equals(SharepUtils.getString_info(context, "is_badge_task")) || "1".equals(SharepUtils.getString_info(context, "is_badge_zaixian"))) {
            // The task tile gets a dot when is_badge_task is "0" or is_badge_zaixian is "1".
            int i = meItemAdapter.getDataList().indexOf(me_task);
            if (i != -1) {
                list.add(i);
            }
        }
        //是否有意见反馈
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_fankui"))) {
            int i = meItemAdapter.getDataList().indexOf(me_fankui);
            if (i != -1) {
                list.add(i);
            }
        }
        //是否有留言
        if ("1".equals(SharepUtils.getString_info(context, "is_badge_liuyan"))) {
            int i = meItemAdapter.getDataList().indexOf(me_liuyan);
            if (i != -1) {
                list.add(i);
            }
        }

        // Called again after each rebuild path that reaches it (the poll, the broadcast and host
        // messages), so positions follow the latest list.
        meItemAdapter.setHongdian(list);
    }

    //获取举报配置接口
    private void GetJuBaoConfig() {
        // Both requests in this class send the stored uid and key as query parameters, plus the
        // same two fixed headers.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));

        Map<String, String> headers = new HashMap<>();
        String str = "APP-Key";
        String str1 = "APP-Secret";
        headers.put(str, str1);
        headers.put(str1, str1);

        String url = NetConfig.JUBAO_CONFIG;
        // url地址,params 参数,headers 头
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The reply may arrive after the fragment is detached; it is dropped then, since
                // context-dependent writes would follow.
                if (!isAdded()) {
                    return;
                }
                try {
                    Gson gson = new Gson();
                    MyDataBean bean = gson.fromJson(response, MyDataBean.class);
                    // Only a 2000 code stores the returned integer under main_jubao_show; parse
                    // errors and other codes leave the stored value unchanged.
                    if (bean.getCode() == 2000) {
                        SharepUtils.setInt(context, "main_jubao_show", bean.getData());
                    }
                } catch (Exception ignored) {
                }
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors show a short server-error toast only while an activity is
                // attached.
                if (getActivity() != null) {
                    ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                }
            }
        });
    }

    //获取用户信息
    private void Getintegral() {
        // Fetches the user record; on success it stores the record, shows the points, updates the
        // share image and rebuilds the grid.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(context));
        params.put("key", SharepUtils.getUserUSER_KEY(context));

        Map<String, String> headers = new HashMap<>();
        String str = "APP-Key";
        String str1 = "APP-Secret";
        headers.put(str, str1);
        headers.put(str1, str1);

        String url = NetConfig.GET_USERINFO;
        // url地址,params 参数,headers 头
        OkHttpUtils.get().url(url).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                UserInfoBean bean;
                // An unparseable body ends the callback silently; so does a null bean or a
                // detached fragment, checked next.
                try {
                    bean = gson.fromJson(response, UserInfoBean.class);
                } catch (Exception e) {
                    return;
                }
                if (bean == null || !isAdded()) {
                    return;
                }
                // 2000 is success, 2099 forces the logged-out state, and any other code toasts the
                // server message with "!" appended.
                if (bean.getCode() == 2000) {
                    UserInfoBean.DataBean dataBean = bean.getData();
                    SharepUtils.saveUserInfonew(context, dataBean);
                    String integral = bean.getData().getIntegral();
                    iv_me_integral.setVisibility(View.VISIBLE);
                    tv_me_integral.setText(integral);
                    tv_me_integral.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    SharepUtils.setINTERGRAL(context, "" + bean.getData().getIntegral());
                    share_image = bean.getData().getShare_img();
                    // For a non-VIP user ("0"), the "去广告" tile shows unless show_quguanggao is
                    // "0"; for example show_quguanggao "0" gives setDataList(false) and the "我的会员"
                    // tile. Any other VIP value always shows "去广告".
                    if ("0".equals(SharepUtils.getUserIsVip(context))) {
                        setDataList(!"0".equals(SharepUtils.getString_info(context, "show_quguanggao")));
                    } else {
                        setDataList(true);
                    }
                } else if (bean.getCode() == 2099) {
                    // Clears local login state as if the user had logged out.
                    unlisted();
                } else {
                    Toast.makeText(context, bean.getMsg() + "!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Same toast guard as GetJuBaoConfig.
                if (getActivity() != null) {
                    ToastUtil.showShort(getActivity().getApplication(), getResources().getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Only calls the superclass; all view setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Handles the "fresh_user_info" local broadcast: the "resource" extra "1" raises the feedback
     * badge flag and "2" the system-message badge flag, and badges are recomputed either way.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The context parameter here is the broadcast's, not the fragment field, and it is
            // used to store the flags.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("resource")) {
                    String resource = bundle.getString("resource");
                    if ("1".equals(resource)) {
                        //意见反馈收到回复
                        SharepUtils.setString_info(context, "1", "is_badge_fankui");
                    } else if ("2".equals(resource)) {
                        //收到系统消息
                        SharepUtils.setString_info(context, "1", "is_badge_message");
                    }
                }
            }
            // Runs even when the intent has no extras or an unknown resource, re-applying the
            // current stored flags.
            initXiaoDian();
        }
    };

    /**
     * Registered in onCreateView and unregistered in onDestroy, so the receiver lives as long as
     * the fragment instance.
     */
    private void receiveAdDownload() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        // Local-only broadcast, so only senders inside this app reach the receiver.
        filter.addAction("fresh_user_info");
        broadcastManager.registerReceiver(myReceiver, filter);
    }

    /**
     * Message from the host activity: "2" reloads the whole header and grid, and any other value
     * only recomputes badges.
     */
    @Override
    public void ASendMessageValue(String value) {
        if ("2".equals(value)) {
            showUserInfo();
        } else {
            initXiaoDian();
        }
    }
}
