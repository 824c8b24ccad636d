/*
 * Shows another user's profile inside the message system: avatar, level frame, nickname, grade,
 * address and a two-column grid of honors, loaded by getAboutTa when the screen opens. The "from"
 * intent extra picks the bottom bar: "1" offers clearing the conversation and blacklisting, and
 * "2" offers writing a message to that user. Reporting, clearing and blacklisting each send one
 * GET request carrying the stored uid and key. Network failures switch the MultiStatePageManager
 * to its error view, whose retry button sends the same request again. Login error codes open a
 * login dialog that starts the login screen with request code 1, 2 or 3, and onActivityResult uses
 * that code to repeat the profile load, the clear or the blacklist.
 */
package com.jalririo.yingyudiandu.liuyansystem;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.honorsystem.adapter.HonorItemAdapter;
import com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean;
import com.jalririo.yingyudiandu.liuyansystem.bean.LiuYanFriendBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.module.imgfangda.ImgFangdaActivity;
import com.jalririo.yingyudiandu.utils.FileUtils;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 留言
 */
public class LiuYanAboutTaActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Injected in initView, and every request callback switches it to error or success, so
     * initView must run before any request is sent.
     */
    private MultiStatePageManager multiStatePageManager;//这个类用来控制和处理多状态页面事务

    /**
     * Entry mode from the intent: "1" or "2" picks the bottom bar in initView, and any other value
     * leaves both bars and the report button as the layout sets them, though the report listener
     * is still attached.
     */
    private String from;
    /**
     * Id of the viewed user, sent as other_uid to the profile, report and blacklist requests and
     * as uid_from to the clear request.
     */
    private String other_uid;
    /**
     * Nickname from the last successful profile response; onClick replaces an empty one with a
     * guest label before passing it on.
     */
    private String name;
    /**
     * Avatar URL from the last successful profile response; it stays null until then, so tapping
     * the avatar before the load does nothing.
     */
    private String touxiang;

    private ConstraintLayout empty_layout;
    private NestedScrollView scroll_liuyan_rongyu;//荣誉列表

    private RelativeLayout rl_touxiang;

    private LinearLayout rl_bottom;
    private LinearLayout linearlayout_content;

    private View view_1;

    private ImageView iv_me_photo;
    private ImageView iv_me_photo_dengji;
    private TextView tv_nicheng;
    private TextView tv_nianji;
    private TextView tv_address_name;
    private HonorItemAdapter honorItemAdapter;
    /**
     * Backing list for the honor grid. It is final, and it is cleared before each refill, so a
     * reload after login replaces the honors instead of appending to them; the same instance is
     * handed to the adapter.
     */
    private final ArrayList<com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean.Data> arrayList = new ArrayList<>();

    /**
     * Keeps only one login dialog at a time: showExitLoginDialog returns early while this one is
     * showing, and both of its buttons reset it to null.
     */
    private AlertDialog logindialog = null;
    /**
     * Confirmation dialog for clearing messages, created anew on each tap and set to null when
     * either button is pressed.
     */
    private AlertDialog tishidialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liu_yan_about_ta);
        MyApplication.getInstance().addActivity_liuyansystem(this);
        // The report count below is per day: a new day starts it over.
        LiuYanContent.resetReportCount(mContext);
        // The title, other_uid and from extras must be read before initView, which branches on
        // from and other_uid, and before getAboutTa, which sends other_uid.
        Intent intent=getIntent();
        String title = intent.getStringExtra("title");
        other_uid=intent.getStringExtra("other_uid");
        from=intent.getStringExtra("from");
        initView(title);
        getAboutTa();
    }

    private void initView(String title) {

        linearlayout_content=findViewById(R.id.linearlayout_content);
        rl_bottom=findViewById(R.id.rl_bottom);
        view_1=findViewById(R.id.view_1);

        //这个类用来控制和处理多状态页面事务
        multiStatePageManager = MultiStatePageManager.inject(mContext);
        // Layout that multiStatePageManager.error() shows in place of the page when a request
        // fails.
        multiStatePageManager.getConfig().errorView(R.layout.nonetlayout1);

        ImageView tv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);

        tv_home_title.setText(title);
        tv_web_off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);

        tv_web_off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);
        empty_layout=findViewById(R.id.empty_layout);//荣誉为空
        scroll_liuyan_rongyu=(NestedScrollView) findViewById(R.id.scroll_liuyan_rongyu);//荣誉列表

        LinearLayout jubao = findViewById(R.id.jubao);
        LinearLayout ll_bottom1 = findViewById(R.id.ll_bottom1);
        LinearLayout ll_bottom2 = findViewById(R.id.ll_bottom2);
        // Mode "1" shows the bar with the clear-messages and blacklist actions, and the report
        // button is visible.
        if ("1".equals(from)){
            ll_bottom1.setVisibility(View.VISIBLE);
            ll_bottom2.setVisibility(View.GONE);
            jubao.setVisibility(View.VISIBLE);

            LinearLayout ll_clear_msg = findViewById(R.id.ll_clear_msg);
            LinearLayout ll_add_heimingdan = findViewById(R.id.ll_add_heimingdan);
            ll_clear_msg.setOnClickListener(this);
            ll_add_heimingdan.setOnClickListener(this);

        }else if ("2".equals(from)){
            ll_bottom1.setVisibility(View.GONE);
            // Mode "2" shows the message bar and the report button only for a real other user; an
            // empty other_uid or the current user's own id hides both, so a user cannot message or
            // report themselves here.
            if (StringUtils.isNotEmptypro(other_uid)&&!SharepUtils.getUserUSER_ID(mContext).equals(other_uid)){
                ll_bottom2.setVisibility(View.VISIBLE);
                jubao.setVisibility(View.VISIBLE);
            }else {
                ll_bottom2.setVisibility(View.GONE);
                jubao.setVisibility(View.GONE);
            }

            // The listener is attached even when the bar is gone; a view with GONE visibility
            // receives no clicks.
            ll_bottom2.setOnClickListener(this);
        }

        jubao.setOnClickListener(v->{
            // Reports are counted in shared preferences under "user_jubao_time" followed by the
            // current user id, and at three or more only an info dialog appears. Example: with 2
            // stored, this tap stores 3 and offers the report, and the next tap hits the limit.
            int user_jubao_time = SharepUtils.getInt(mContext, "user_jubao_time"+SharepUtils.getUserUSER_ID(mContext), 0);
            if (user_jubao_time>=3){
                AlertDialog csAlertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "确定").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "每天只能举报三次，请明天再来！").show();
                // The limit dialog needs only an OK button, so the cancel container is hidden.
                LinearLayout linearLayout = csAlertDialog.getWindow().findViewById(R.id.li_alert_cancel);
                linearLayout.setVisibility(View.GONE);
                csAlertDialog.setCancelable(false);
                csAlertDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> csAlertDialog.dismiss());
            }else {
                SharepUtils.setInt(mContext,"user_jubao_time"+SharepUtils.getUserUSER_ID(mContext),user_jubao_time+1);
                AlertDialog csAlertDialog = new AlertDialog.Builder(mContext).setContentView(R.layout.dialog_ai_diandu).setText(R.id.buyactivity_sure, "确定").setText(R.id.buyactivity_cancel, "取消").setText(R.id.buyactivity_sure_aler_tv1, "您是要举报该用户的头像或昵称违规吗？").show();
                csAlertDialog.setCancelable(false);
                // Only the confirm button sends the report; cancel just closes the dialog.
                csAlertDialog.setOnClickListener(R.id.buyactivity_sure, v1 -> {
                    jubao();
                    csAlertDialog.dismiss();
                });
                csAlertDialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> csAlertDialog.dismiss());
            }
        });

        rl_touxiang=findViewById(R.id.rl_touxiang);
        // Opens the avatar full size in the image viewer with isavatar set to "1", but only once a
        // profile load has filled touxiang.
        rl_touxiang.setOnClickListener(v->{
            if (StringUtils.isNotEmpty(touxiang)){
                Bundle bundle = new Bundle();
                bundle.putString("url", touxiang);
                bundle.putString("isavatar", "1");
                Intent intent = new Intent(mContext, ImgFangdaActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        iv_me_photo=findViewById(R.id.iv_me_photo);
        iv_me_photo_dengji=findViewById(R.id.iv_me_photo_dengji);
        tv_nicheng=findViewById(R.id.tv_nicheng);
        tv_nianji=findViewById(R.id.tv_nianji);
        tv_address_name=findViewById(R.id.tv_address_name);

        RecyclerView rv_honor = findViewById(R.id.rv_honor);
        // Honors are laid out two per row, and the adapter gets its data later from initData.
        rv_honor.setLayoutManager(new GridLayoutManager(mContext,2));
        honorItemAdapter = new HonorItemAdapter(mContext);
        rv_honor.setAdapter(honorItemAdapter);
    }

    /**
     * Reports the viewed user's avatar or nickname with reporttype "3". Both success and failure
     * end in a toast only, and unlike the other requests a failure here does not switch to the
     * error view.
     */
    private void jubao() {

        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid", other_uid);
        params.put("reporttype", "3");
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.USER_ADD_REPORT_USER;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(mContext.getApplicationContext(),"网络连接失败，请稍后再试！");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        //成功时重置状态
                        multiStatePageManager.success();
                        //设置状态栏 沉浸式+文字颜色
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        // The server message is shown as a toast whatever the response code, so
                        // login error codes get no login dialog on this path.
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        ToastUtil.showShort(getApplicationContext(),myDataBean.getMsg());
                    }
                });
    }

    /**
     * Loads the viewed user's profile and honors, then sets the page by response code. 2000 fills
     * it, 2001 shows it without honors, and 2099, 1001 and 1002 hide it and ask for login with
     * request code 1. Any other code leaves the views as they are.
     */
    private void getAboutTa() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid", other_uid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_ABOUTTA;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error view replaces the page; its retry button calls
                        // getAboutTa again and its finish button closes the activity.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        //错误提示按钮重新请求事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            getAboutTa();
                        });
                        //错误提示按钮关闭页面事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //成功时重置状态
                        multiStatePageManager.success();
                        //设置状态栏 沉浸式+文字颜色
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        LiuYanFriendBean liuYanFriendBean = gson.fromJson(response, LiuYanFriendBean.class);
                        int code = liuYanFriendBean.getCode();
                        if (code==2000){
                            // The callback can arrive after the activity has started finishing,
                            // and then the view updates and Glide loads are skipped; only the 2000
                            // branch checks this.
                            if (isFinishing()){
                                return;
                            }
                            linearlayout_content.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.VISIBLE);
                            // The avatar is cropped to a circle, with the default header image as
                            // a placeholder while it loads.
                            RequestOptions options = RequestOptions.circleCropTransform()
                                    .placeholder(R.drawable.iv_me_header);
                            touxiang = liuYanFriendBean.getData().getAvatar();
                            GlideTry.glideTry(mContext,touxiang,options,iv_me_photo);
                            String headpath3 = FileUtils.getUserPath(mContext,"/Images/");
                            // The level frame comes from avatar_box_msg_<level>.png in the user's
                            // Images folder when that file exists, and falls back to the bundled
                            // pic_avatarframe<level> drawable if that load fails. Example: level 3
                            // looks for avatar_box_msg_3.png, then pic_avatarframe3.
                            final File up = new File(headpath3, "avatar_box_msg_"+liuYanFriendBean.getData().getLevel()+".png");
                            // getIdentifier returns 0 when no drawable of that name exists for the
                            // level.
                            int resourceId = mContext.getResources().getIdentifier("pic_avatarframe" + liuYanFriendBean.getData().getLevel(),
                                    "drawable", mContext.getApplicationInfo().packageName);
                            //文件存在
                            if(up.exists()){
                                Glide.with(mContext)
                                        .load(up)
                                        .apply(new RequestOptions().error(resourceId))
                                        .into(iv_me_photo_dengji);
                            }else{
                                // Without a downloaded frame file, the bundled drawable is decoded
                                // to a bitmap and loaded directly.
                                Glide.with(mContext)
                                        .load(BitmapFactory.decodeResource(mContext.getResources(), resourceId))
                                        .into(iv_me_photo_dengji);
                            }
                            iv_me_photo_dengji.setVisibility(View.VISIBLE);
                            name=liuYanFriendBean.getData().getName();
                            tv_nicheng.setText(name);
                            // The grade text is only set and shown when it is non-empty; otherwise
                            // tv_nianji keeps its layout visibility.
                            if (StringUtils.isNotEmpty(liuYanFriendBean.getData().getGrade_name())){
                                tv_nianji.setText(liuYanFriendBean.getData().getGrade_name());
                                tv_nianji.setVisibility(View.VISIBLE);
                            }
                            tv_address_name.setText(liuYanFriendBean.getData().getAddress_name());

                            // An empty honor list shows the empty layout instead of the scrolling
                            // grid.
                            if (liuYanFriendBean.getData().getHonorlist().size()==0){
                                empty_layout.setVisibility(View.VISIBLE);
                                scroll_liuyan_rongyu.setVisibility(View.GONE);
                            }else {
                                empty_layout.setVisibility(View.GONE);
                                scroll_liuyan_rongyu.setVisibility(View.VISIBLE);

                                arrayList.clear();
                                arrayList.addAll(liuYanFriendBean.getData().getHonorlist());
                                // initData assigns an icon to each honor and then hands the list
                                // to the adapter.
                                initData();
                            }
                        }else if (code==2099){
                            // Signed in elsewhere: the profile area and bottom bar are hidden so
                            // nothing acts on stale data while the login dialog, with request code
                            // 1, is open.
                            linearlayout_content.setVisibility(View.GONE);
                            rl_bottom.setVisibility(View.GONE);
                            view_1.setVisibility(View.GONE);
                            //账号在其他设备登录，被挤下线
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"检测到账号在其他设备登录，请重新登录",1);
                        }else if (code==1001||code==1002){
                            linearlayout_content.setVisibility(View.GONE);
                            rl_bottom.setVisibility(View.GONE);
                            view_1.setVisibility(View.GONE);
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"请先登录",1);
                        }else if (code==2001){
                            // 2001 keeps the profile area visible but shows the empty honor
                            // layout, and the server message appears as a toast.
                            linearlayout_content.setVisibility(View.VISIBLE);
                            rl_bottom.setVisibility(View.VISIBLE);
                            view_1.setVisibility(View.VISIBLE);
                            empty_layout.setVisibility(View.VISIBLE);
                            scroll_liuyan_rongyu.setVisibility(View.GONE);
                            ToastUtil.showShort(getApplicationContext(),liuYanFriendBean.getMsg());
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from showExitLoginDialog: 1 reloads the profile, 2 repeats the clear,
        // and 3 repeats the blacklist if the user is now logged in. The result code is not
        // checked, so any return from the login screen repeats the action.
        if (requestCode==1){
            getAboutTa();
        }else if (requestCode==2){
            delLiuYanItem(other_uid);
        }else if (requestCode==3){
            //没有登陆检测登陆
            if (Util.IsLogin(mContext)){
                addBlackList(other_uid);
            }
        }
    }

    /**
     * Shows a non-cancelable login prompt and passes requestCode on to startActivityForResult, so
     * onActivityResult knows which request to repeat.
     */
    private void showExitLoginDialog(final Context context, String tishi,int requestCode) {
        if (logindialog != null) {
            if (logindialog.isShowing()) {
                return;
            }
        }
        logindialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, tishi)
                .show();
        logindialog.setCancelable(false);
        logindialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            // The login screen receives isfinish and is_need_resfresh, both set to "1".
            Intent intent = new Intent(context, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh","1");
            intent.putExtras(bundle);
            startActivityForResult(intent, requestCode);
            logindialog.dismiss();
            logindialog=null;
        });
        // Cancel leaves the whole message system through exit_liuyansystem rather than closing
        // just this screen.
        logindialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            logindialog.dismiss();
            logindialog=null;
            MyApplication.getInstance().exit_liuyansystem();
        });
    }

    /**
     * 按荣誉 id 设置图标
     */
    private void initData() {

        // Honor ids 1 to 7 each map to a fixed icon, and any other id keeps the drawable id it
        // already had. Example: an item with id 4 gets pic_beisongdaren_rongyu.
        for (int i = 0; i < arrayList.size(); i++) {
            com.jalririo.yingyudiandu.honorsystem.bean.HonorListBean.Data item = arrayList.get(i);
            item.getIs_get();

            switch (item.getId()) {
                case 1:
                    item.setDrawableid(R.drawable.pic_jijifenzi_rongyu);
                    break;
                case 2:
                    item.setDrawableid(R.drawable.pic_diandudaren_rongyu);
                    break;
                case 3:
                    item.setDrawableid(R.drawable.pic_kouyudareni_rongyu);
                    break;
                case 4:
                    item.setDrawableid(R.drawable.pic_beisongdaren_rongyu);
                    break;
                case 5:
                    item.setDrawableid(R.drawable.pic_tingxiedaren_rongyu);
                    break;
                case 6:
                    item.setDrawableid(R.drawable.pic_lianzidaren_rongyu);
                    break;
                case 7:
                    item.setDrawableid(R.drawable.pic_yuedudaren_rongyu);
                    break;
                default:
                    break;
            }
        }

        // The adapter receives the same list instance that this activity keeps and refills.
        honorItemAdapter.setDataList(arrayList);
    }

    /**
     * 删除
     */
    public void delLiuYanItem(String uid_from) {
        // Sends uid_from to the delete endpoint. It is called from the clear confirmation, and
        // again after login when the request code is 2.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("uid_from", uid_from);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_DELMSGLIST;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the error view appears, and its retry button resends with the
                        // same uid_from.
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        //错误提示按钮重新请求事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            delLiuYanItem(uid_from);
                        });
                        //错误提示按钮关闭页面事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //成功时重置状态
                        multiStatePageManager.success();
                        //设置状态栏 沉浸式+文字颜色
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        // The liuyanlistneedref preference is set to "1" for every response, login
                        // errors included. liuyanlistneedref_home is set only when the code is
                        // neither 2099 nor 1001.
                        SharepUtils.setString_info(mContext,"1","liuyanlistneedref");
                        if (code==2099){
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"检测到账号在其他设备登录，请重新登录",2);
                        }else if (code==1001){
                            //设备未登陆
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"请先登录",2);
                        }else {
                            SharepUtils.setString_info(mContext,"1","liuyanlistneedref_home");
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 加入黑名单
     */
    public void addBlackList(String other_uid) {
        // Adds other_uid to the blocked list. It is reached from the blacklist button once
        // Util.IsLogin passes, or from onActivityResult with request code 3.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("other_uid", other_uid);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.LIUYAN_ADD_BLOCKED_USER;
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        multiStatePageManager.error();
                        ViewGroup contentView = findViewById(android.R.id.content);
                        hideKeyboard(contentView);
                        setStatusBar();
                        //错误提示按钮重新请求事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> {
                            // The retry button resends the blacklist request for the same user id.
                            addBlackList(other_uid);
                        });
                        //错误提示按钮关闭页面事件
                        multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) () -> {
                            finish();
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        //成功时重置状态
                        multiStatePageManager.success();
                        //设置状态栏 沉浸式+文字颜色
                        setStatusBar_mainColor();
                        Gson gson = new Gson();
                        MyDataBean myDataBean = gson.fromJson(response, MyDataBean.class);
                        int code = myDataBean.getCode();
                        // Unlike the clear request, this sets only liuyanlistneedref, for every
                        // response code.
                        SharepUtils.setString_info(mContext,"1","liuyanlistneedref");
                        if (code==2099){
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"检测到账号在其他设备登录，请重新登录",3);
                        }else if (code==1001){
                            //设备未登陆
                            HttpUtils.AgainLogin2();
                            showExitLoginDialog(mContext,"请先登录",3);
                        }else {
                            ToastUtil.showShort(getApplicationContext(), myDataBean.getMsg());
                        }
                    }
                });
    }

    private void showTishi(Context context){
        // Confirms the clear; only the confirm button calls delLiuYanItem for the viewed user.
        tishidialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "清空")
                .setText(R.id.buyactivity_cancel, "取消")
                .setText(R.id.buyactivity_sure_aler_tv1, "确定清空吗？")
                .show();
        tishidialog.setCancelable(false);
        tishidialog.setOnClickListener(R.id.buyactivity_sure, v -> {
            delLiuYanItem(other_uid);
            tishidialog.dismiss();
            tishidialog=null;
        });
        tishidialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            tishidialog.dismiss();
            tishidialog=null;
        });
    }

    @Override
    public void onClick(View v) {

        // tv_web_off closes the whole message system, while iv_web_back finishes only this screen.
        switch (v.getId()){
            case R.id.tv_web_off:
                MyApplication.getInstance().exit_liuyansystem();
                break;
            case R.id.iv_web_back:
                finish();
                break;
            case R.id.ll_clear_msg:
                showTishi(mContext);
                break;
            case R.id.ll_add_heimingdan:
                //没有登陆检测登陆
                if (Util.IsLogin(mContext)){
                    addBlackList(other_uid);
                }
                break;
            case R.id.ll_bottom2:

                // An empty nickname is replaced by the guest label and stored back into name, then
                // LiuYanContent is started with other_uid and that nickname.
                if (!StringUtils.isNotEmpty(name)){
                    name="游客";
                }
                Intent intent=new Intent(this, LiuYanContent.class);
                intent.putExtra("other_uid",other_uid);
                intent.putExtra("nicheng",name);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
