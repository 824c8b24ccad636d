/*
 * Runs an H5 WeChat payment in an embedded X5 web view and then polls the server until the order
 * is confirmed. onCreate reads the order from the intent extras and takes one of two paths: it
 * requests a new trade through userInitPay, whose trade URL is loaded with a Referer header, or,
 * given only a trade_no, it goes straight to polling. The string paytype moves from "0" to "3",
 * and initTitle redraws the screen and applies each state's side effects. Two worker threads post
 * to mHandler: TimeThread triggers userCheckPay every two seconds while stop is true, and
 * TimeThreadfinish drives the auto-return countdown while stopf is true.
 */
package com.jalririo.yingyudiandu.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.GetHostBean;
import com.jalririo.yingyudiandu.module.x5webview.X5WebView;
import com.jalririo.yingyudiandu.pay.bean.Payinfo;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.SystemUtil;
import com.jalririo.yingyudiandu.utils.TimerUtil;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The activity is itself the click listener for the two bottom buttons, and what they do depends
 * on paytype (see onClick).
 */
public class PayInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message shown by showBackDialog; initTitle replaces it in states "1" and "2", so the dialog
     * shows the text of the last state drawn.
     */
    public String tanchuang = "调起微信失败！";
    public TextView tv_payinfo_back;
    public TextView title;
    public TextView score_all_tv;
    public Button recharge_score_bt, buy_score_bt;
    public ImageView iv_payinfo_img;
    public LinearLayout li_payinfo_button, li_payinfo_ture, li_payinfo_all, li_payinfo_success;
    /**
     * Time the current trade was requested, as the string from TimerUtil; buy_score_bt compares it
     * with the current value to decide whether the old trade_url may be reused.
     */
    private String startTime = TimerUtil.getSecondTimestampTwo(new Date());
    /**
     * While false, onKeyDown swallows the back key; it is false only in state "0", before the
     * server has answered userInitPay.
     */
    private boolean canBack = true;
    /**
     * Set when any status check returns 2000; userBackPay turns it into result code 1 instead of
     * 2.
     */
    private boolean paysuccess = false;
    /**
     * Lets the countdown call userBackPay only once; userBackPay clears it, and so does the
     * countdown tick that fires.
     */
    private boolean jumpstop = true;
    /**
     * Loop condition of TimeThread: the poller keeps checking every two seconds while this is true
     * and exits after its next post once it is false.
     */
    private boolean stop = true;
    /**
     * Loop condition of TimeThreadfinish, and the gate for updating the countdown text.
     */
    private boolean stopf = true;
    /**
     * True while no dialog is open. Both dialogs clear it so a second one cannot stack, and a
     * polling success does not switch to state "3" while a dialog is showing.
     */
    private boolean is_show = true;
    private String paytype = "0";//0调起。1成功进入。2支付成功查询。3支付成功查询后
    private int payinfotype = 0;//判断什么支付的参数
    /**
     * Countdown for the automatic return in state "3"; it is reset to 3 each time that state is
     * drawn.
     */
    private int timeback = 3;
    /**
     * Failed status checks since the last retry dialog; the fourth failure opens showreBackDialog.
     */
    private int checkNum = 0;
    private TimeThread timet;
    /**
     * trade_no and trade_url come from userInitPay, and trade_no may also come from the intent;
     * referer is sent as the Referer header on every page load in the web view.
     */
    private String trade_url, trade_no, referer;
    private X5WebView mWebView;
    public String book_id;
    public String video_type;
    public String spoken_goods_id;
    public String type;
    public String aid;
    public String goods_id;
    public String money;
    public String did;
    public String text_id;
    public String discount;
    public String level;
    public String integral;
    public String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_acitvity);
        // initData must run first because the branch below depends on payinfotype and trade_no.
        // initView and initTitle must both run before userInitPay or checkPayStatus touch the
        // views. An intent with a trade_no and no payinfotype opens directly in polling mode.
        initData();
        //判断是查询页面还是相应的支付页面。
        if (payinfotype == 0 && trade_no != null) {
            paytype = "2";
            initView();
            initTitle();
            checkPayStatus();
        } else {
            initView();
            initTitle();
            userInitPay();
        }

    }

    /**
     * Each call starts a new poller. Every caller makes sure stop is true; otherwise the do-while
     * would post a single check and the thread would exit.
     */
    private void checkPayStatus() {
        timet = new TimeThread();
        timet.start();
    }

    /**
     * Each key is read only if it is present, so an absent extra leaves the field null, or
     * payinfotype at 0. The referer comes from the shared host config, not the intent. Any
     * exception is printed, and the keys after it stay unread.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        try {
            if (null != bundle && bundle.containsKey("payinfotype"))
                payinfotype = bundle.getInt("payinfotype", 0);
            if (null != bundle && bundle.containsKey("book_id"))
                book_id = bundle.getString("book_id");
            if (null != bundle && bundle.containsKey("video_type"))
                video_type = bundle.getString("video_type");
            if (null != bundle && bundle.containsKey("spoken_goods_id"))
                spoken_goods_id = bundle.getString("spoken_goods_id");
            if (null != bundle && bundle.containsKey("type"))
                type = bundle.getString("type");
            if (null != bundle && bundle.containsKey("aid"))
                aid = bundle.getString("aid");
            if (null != bundle && bundle.containsKey("goods_id"))
                goods_id = bundle.getString("goods_id");
            if (null != bundle && bundle.containsKey("money"))
                money = bundle.getString("money");
            if (null != bundle && bundle.containsKey("did"))
                did = bundle.getString("did");
            if (null != bundle && bundle.containsKey("text_id"))
                text_id = bundle.getString("text_id");
            if (null != bundle && bundle.containsKey("discount"))
                discount = bundle.getString("discount");
            if (null != bundle && bundle.containsKey("level"))
                level = bundle.getString("level");
            if (null != bundle && bundle.containsKey("trade_no"))
                trade_no = bundle.getString("trade_no");
            referer = GetHostBean.Urls.getInstance().getK_payrefer_Android();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        title = findViewById(R.id.tv_home_title);
        ImageView iv_back = findViewById(R.id.iv_back);
        // In state "2" leaving asks for confirmation, because the payment result is still being
        // queried; in every other state the activity exits at once.
        iv_back.setOnClickListener(view -> {
            if ("2".equals(paytype)) {
                showBackDialog();
            } else {
                userBackPay();
            }
        });

        li_payinfo_all = findViewById(R.id.li_payinfo_all);
        score_all_tv = findViewById(R.id.score_all_tv);
        iv_payinfo_img = findViewById(R.id.iv_payinfo_img);
        tv_payinfo_back = findViewById(R.id.tv_payinfo_back);

        buy_score_bt = findViewById(R.id.buy_score_bt);
        recharge_score_bt = findViewById(R.id.recharge_score_bt);
        li_payinfo_button = findViewById(R.id.li_payinfo_button);

        li_payinfo_ture = findViewById(R.id.li_payinfo_ture);
        li_payinfo_success = findViewById(R.id.li_payinfo_success);
        recharge_score_bt.setOnClickListener(PayInfoActivity.this);
        buy_score_bt.setOnClickListener(PayInfoActivity.this);

        // The X5 web view is created in code and added to the placeholder container so that it
        // fills it.
        ViewGroup container = findViewById(R.id.webView1);
        mWebView = new X5WebView(this, null);
        container.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Every navigation is intercepted. The WeChat pay scheme is handed to the system as an
        // ACTION_VIEW intent so an app that handles it can open it, and any other URL is reloaded
        // here with the Referer header added. Returning true in both cases keeps the web view from
        // loading the URL itself without that header.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                    return true;
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", referer);
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }
        });
    }


    /**
     * Redraws the screen for the current paytype and applies that state's side effects. State "1"
     * runs one check, state "2" re-enables polling, and state "3" starts the countdown and stores
     * the success flag in shared preferences.
     */
    public void initTitle() {
        switch (paytype) {
            case "0":
                title.setText("正在调起微信...");
                // State "0" hides the whole panel and blocks back until userInitPay answers,
                // leaving only the web page visible.
                li_payinfo_all.setVisibility(View.INVISIBLE);
                canBack = false;
                break;

            case "1":
                canBack = true;
                title.setText("确认支付");
                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_ture);
                li_payinfo_all.setVisibility(View.VISIBLE);

                li_payinfo_button.setVisibility(View.VISIBLE);
                li_payinfo_ture.setVisibility(View.VISIBLE);
                li_payinfo_success.setVisibility(View.GONE);

                tanchuang = "请检查支付结果";
                LogU.Ld("AAAAAAAAAAAAAAXXXXXXXXW", "22222222222");
                // Because again is false, a success here only records the result and never moves
                // to state "3".
                userCheckPay(false);
                break;

            case "2":
                canBack = true;
                title.setText("查询支付结果");

                li_payinfo_button.setVisibility(View.INVISIBLE);
                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_search);

                li_payinfo_ture.setVisibility(View.VISIBLE);
                li_payinfo_success.setVisibility(View.GONE);

                score_all_tv.setText("正在查询支付结果，请稍等...");

                // Setting stop here lets the poller that checkPayStatus starts right afterwards
                // keep running.
                stop = true;
                tanchuang = "还未查询到支付结果\n如果退出可能导致支付失败";
                break;

            case "3":
                canBack = true;
                title.setText("查询支付结果");
                // Stops polling and starts the one-second countdown. The thread sleeps before its
                // first post, so resetting timeback after start still takes effect.
                stop = false;
                stopf = true;
                TimeThreadfinish timef = new TimeThreadfinish();
                timef.start();
                SharepUtils.setString_info(mContext, "1", "ispaysuccess");
                li_payinfo_success.setVisibility(View.VISIBLE);
                li_payinfo_ture.setVisibility(View.GONE);
                iv_payinfo_img.setImageResource(R.drawable.iv_payinfo_success);
                li_payinfo_button.setVisibility(View.VISIBLE);
                buy_score_bt.setVisibility(View.GONE);
                timeback = 3;
                // In this state the left button reads as a back button, and onClick treats it as
                // exit.
                recharge_score_bt.setText("返回");
                break;

            default:
                break;
        }


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recharge_score_bt:
                // recharge_score_bt exits in state "3". In any other state it is a manual refresh
                // that switches to polling and starts another poller.
                if ("3".equals(paytype)) {
                    userBackPay();
                } else {
                    //刷新
                    paytype = "2";
                    initTitle();
                    checkPayStatus();
                }
                break;
            case R.id.buy_score_bt:
                // Acts only when SystemUtil.isFastClick() returns true. A new order is requested
                // when the parsed timestamps differ by at least 600; otherwise the existing
                // trade_url is reloaded. For example, with startTime 1000 a current value of 1599
                // reuses the page, while 1600 requests a new trade and makes 1600 the new
                // startTime.
                if (SystemUtil.isFastClick()) {
                    String currentTime = TimerUtil.getSecondTimestampTwo(new Date());
                    if (Integer.parseInt(currentTime) - Integer.parseInt(startTime) >= 600) {
                        startTime = currentTime;
                        userInitPay();
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", referer);
                        mWebView.loadUrl(trade_url, extraHeaders);
                    }
                }
                break;


        }
    }

    //调起微信支付
    public void userInitPay() {
        // Requests a new order and loads the returned payment page. Optional fields are sent only
        // when non-empty. payinfotype picks the order type and the extra ids it needs; a value
        // outside the listed cases, 0 included, sends no type at all.
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(mContext));
        map.put("key", SharepUtils.getUserUSER_KEY(mContext));
        map.put("paytype", "h5");
        map.put("money", money);
        if (StringUtils.isNotEmpty(level)) {
            map.put("level", level);
        }
        if (StringUtils.isNotEmpty(did)) {
            map.put("did", did);
        }
        if (StringUtils.isNotEmpty(text_id)) {
            map.put("text_id", text_id);
        }
        if (StringUtils.isNotEmpty(discount)) {
            map.put("discount", discount);
        }
        switch (payinfotype) {
            case 1: //购买书籍
                map.put("type", "buybook");
                map.put("goods_id", goods_id);
                map.put("book_id", book_id);
                break;
            case 2: //购买视频
                map.put("type", "buyvideo");
                map.put("video_type", video_type);
                map.put("goods_id", goods_id);
                break;
            case 3: //口语充值
                map.put("type", "bst");
                map.put("spoken_goods_id", spoken_goods_id);

                break;
            case 4:
                map.put("type", "buyvipbig");
                map.put("goods_id", goods_id);
                break;
            case 5: //购买vip
                map.put("type", "buyvip");
                map.put("goods_id", goods_id);
                break;
            case 6: //充值
                map.put("type", "cz");
                break;
            case 7:
                map.put("type", "buyjikao");
                break;
            case 8: //购买书籍
                map.put("type", "buybookvas");
                map.put("book_id", book_id);
                map.put("goods_id", goods_id);
                break;
            case 9: //类型由调用方传入
                map.put("type", type);
                map.put("aid", aid);
                break;
            case 30: //购买书籍新结构
                map.put("type", "buybookp");
                map.put("goods_id", goods_id);
                map.put("book_id", book_id);
                break;

        }
        Map<String, String> headers = new HashMap<>();

        headers.put("APP-Key", "APP-Secret");

        headers.put("APP-Secret", "APP-Secret");
        // Only code 2000 moves to state "1" and stores the trade. On a network error or any other
        // code, trade_no and trade_url keep their previous values.
        OkHttpUtils.get().url(NetConfig.MAIN_h5_wxpay_pay).params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }


            @Override
            public void onResponse(String response, int id) {
                Payinfo payinfo = new Gson().fromJson(response, Payinfo.class);

                switch (payinfo.getCode()) {
                    // State "1" is set here without redrawing the screen; the next onResume calls
                    // initTitle for it.
                    case 2000://这个为成功
                        paytype = "1";
                        trade_no = payinfo.getData().getTrade_no();
                        trade_url = payinfo.getData().getTrade_url();
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", referer);
                        mWebView.loadUrl(trade_url, extraHeaders);
                        break;
                    case 2099://账号在其他设备登录，需重新登录
                        // The re-login dialog is skipped when the activity is already finishing.
                        HttpUtils.AgainLogin2();
                        if (!isFinishing())
                            HttpUtils.showExitLoginDialog(PayInfoActivity.this, "检测到账号在其他设备登录，请重新登录", 1);
                        break;
                    default:
                        ToastUtil.show_center(getApplicationContext(), payinfo.getMsg());
                }
            }

        });


    }


    @Override
    public void onResume() {
        super.onResume();
        // Coming back in state "1" shows the confirmation panel and makes one check; in state "2"
        // polling resumes.
        if ("1".equals(paytype)) {
            initTitle();
        } else if ("2".equals(paytype)) {
            // This keeps a poll thread that is still running alive; a thread that already
            // exited is replaced by a new one.
            stop = true;
            if (timet == null || !timet.isAlive())
                checkPayStatus();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Each loop posts at most once more and then ends, so the background gets no further
        // checks or ticks. onResume restarts only polling, and only in state "2".
        stop = false;
        stopf = false;
    }


    /**
     * Each pass sleeps, then posts message 8, which the handler turns into userCheckPay(true).
     * Because of the do-while, at least one check is posted even if stop is already false.
     */
    public class TimeThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(2000);
                    Message msg = new Message();
                    msg.what = 8;
                    mHandler.sendMessage(msg); // 发送消息
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (stop);
        }
    }


    /**
     * Asks the server for the status of trade_no. On 2000 it records the payment and, only when
     * again is true (the polling path), switches to state "3"; any other code counts as a failure.
     */
    public void userCheckPay(final boolean again) {
        Map<String, String> map = new HashMap<>();
        map.put("trade_no", trade_no);
        String url = NetConfig.MAIN_h5_check_pay;
        Map<String, String> headers = new HashMap<>();

        headers.put("APP-Key", "APP-Secret");

        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(url).params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(getApplicationContext(), "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                GsonResultok rs = new Gson().fromJson(response, GsonResultok.class);
                if (rs.getCode() == 2000) {
                    canBack = true;
                    // paymoney is reset to "0" when courseshownew is "1" or vip_config is not "1";
                    // other preference values leave it unchanged.
                    if ("1".equals(SharepUtils.getString_info(mContext, "courseshownew")) || (!"1".equals(SharepUtils.getString_info(mContext, "vip_config")))) {
                        SharepUtils.setString_info(mContext, "0", "paymoney");
                    }
                    paysuccess = true;
                    SharepUtils.setString_info(mContext, "1", "ispaysuccess");
                    if (!again)
                        return;
                    // The state check keeps repeated successes from the poller from redrawing
                    // state "3" and starting a second countdown. While a dialog is open, the
                    // switch is skipped.
                    if (is_show && !"3".equals(paytype)) {
                        paytype = "3";
                        initTitle();
                        stop = false;
                    }
                } else {
                    // Failed checks from both paths add up. From the fourth failure on the
                    // dialog is offered, and the dialog resets the count to 0.
                    checkNum++;
                    if (checkNum >= 4) {
                        showreBackDialog();
                    }
                }
            }
        });
    }


    /**
     * Common exit. All three loop flags are cleared first so no thread or countdown tick calls
     * back after finish, and the result code tells the caller whether any check succeeded.
     */
    private void userBackPay() {
        stop = false;
        stopf = false;
        jumpstop = false;
        MyApplication.getInstance().Wxpayexit();
        if (paysuccess) {
            setResult(1);
        } else {
            setResult(2);
        }
        finish();
    }


    /**
     * Confirmation shown before leaving state "2". Polling and the countdown are stopped even when
     * a dialog is already open and nothing new is shown.
     */
    public void showBackDialog() {
        if (isFinishing())
            return;
        stop = false;
        stopf = false;
        if (!is_show) {
            return;
        }
        is_show = false;
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.payactivity_rechargealert);
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        TextView tv_sure = dialog.getWindow().findViewById(R.id.buyactivity_sure);
        TextView tv_sure_aler_tv1 = dialog.getWindow().findViewById(R.id.buyactivity_sure_aler_tv1);
        TextView buycancel = dialog.getWindow().findViewById(R.id.buyactivity_cancel);
        tv_sure_aler_tv1.setText(tanchuang);
        // The view with id buyactivity_cancel is labelled as the exit button and buyactivity_sure
        // as cancel. The first leaves through userBackPay; the second re-enables stop and starts a
        // fresh poller.
        buycancel.setText("确定退出");
        tv_sure.setText("取消");
        dialog.setCancelable(false);
        dialog.getWindow().findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
            stop = false;
            is_show = true;
            dialog.dismiss();
            userBackPay();
        });
        dialog.getWindow().findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
            stop = true;
            dialog.dismiss();
            is_show = true;
            checkPayStatus();
        });
    }


    /**
     * Retry prompt after four failed checks. While another dialog is showing it returns before
     * resetting checkNum, so every further failure calls it again.
     */
    public void showreBackDialog() {
        if (isFinishing())
            return;
        if (!is_show)
            return;
        is_show = false;
        stopf = false;
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Resets the failure count and halts both loops until the user chooses. Continuing
        // re-enables stop and starts a new poller; cancelling exits.
        checkNum = 0;
        stop = false;
        Window window = dialog.getWindow();
        if (window != null) {
            dialog.show();
            window.setContentView(R.layout.payactivity_rechargealert);
            window.setBackgroundDrawable(new BitmapDrawable());
            TextView tv_sure = window.findViewById(R.id.buyactivity_sure);
            TextView tv_sure_aler_tv1 = window.findViewById(R.id.buyactivity_sure_aler_tv1);
            TextView buycancel = window.findViewById(R.id.buyactivity_cancel);
            tv_sure_aler_tv1.setText("暂时未查询到支付结果，\n是否继续查询？");
            buycancel.setText("取消查询");
            tv_sure.setText("继续查询");
            dialog.setCancelable(false);
            window.findViewById(R.id.buyactivity_cancel).setOnClickListener(v -> {
                stop = false;
                dialog.dismiss();
                is_show = true;
                userBackPay();
            });
            window.findViewById(R.id.buyactivity_sure).setOnClickListener(v -> {
                stop = true;
                dialog.dismiss();
                is_show = true;
                checkPayStatus();
            });
        }
    }


    /**
     * Countdown ticker that posts message 1 every second while stopf is true.
     */
    public class TimeThreadfinish extends Thread {
        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg); // 发送消息
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (stopf);
        }
    }


    /**
     * Bound to the main looper, so both worker threads change views and state only through this
     * handler.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from timeback = 3: the ticks show "2" and then "1" seconds, the tick
                    // reaching 0 shows nothing, and the tick reaching -1 exits through
                    // userBackPay, about four seconds after state "3" began. While timeback is 0
                    // or more, the else branch sets stopf back to true.
                    timeback--;
                    if (timeback > 0 && stopf)
                        tv_payinfo_back.setText(timeback + "秒后自动返回");
                    if (timeback < 0) {
                        // Clearing jumpstop keeps later ticks from calling userBackPay a second
                        // time.
                        if (jumpstop) {
                            userBackPay();
                            stopf = false;
                            jumpstop = false;
                        }
                    } else {
                        stopf = true;
                    }
                    break;
                case 8:
                    LogU.Ld("AAAAAAAAAAAAAAXXXXXXXXW", "111111111111");
                    userCheckPay(true);
                    break;

            }

        }

    };


    /**
     * Back is swallowed while canBack is false, which is state "0". In state "2" it opens the exit
     * confirmation and returns false; otherwise it exits through userBackPay, and the method
     * returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!canBack)
                return true;
            if ("2".equals(paytype)) {
                showBackDialog();
                return false;
            } else {
                userBackPay();
            }
        }

        return true;
    }
}
