/*
 * Shows the purchase screen for one reading book and lets the user pay either with points or
 * through a WeChat payment handled by another screen. onCreate reads the book and its two prices
 * from the intent extras and builds the views. It then asks the discount service for the user's
 * point balance, coupon and level discount. That response decides the pay type, which discount
 * rows are shown and the confirm button text. The confirm button either calls the point-purchase
 * endpoint or starts PayInfoActivity with the discounted amount. Login dialogs start
 * LoginActivityNew with request code 2 or 3, and onActivityResult resumes the matching step.
 */
package com.jalririo.yingyudiandu.englishreading.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.englishreading.bean.AliBookBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountInfoBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

public class ReadingBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cover image address, loaded into iv_bookcover by GlideTry in initView.
     */
    private String book_famous;
    private String book_title;
    private String days;
    private String book_banben;
    /**
     * Points price with trailing zeros stripped, so an extra of "100.00" prints as "100" through
     * toPlainString.
     */
    private BigDecimal price;
    /**
     * Yuan price, always held with two decimals because initData builds it from roundByScale
     * output.
     */
    private BigDecimal price_yuan;
    /**
     * Float copies of the two prices, used for every comparison and subtraction in the discount
     * and payment logic.
     */
    private float price_yuan_1;
    private float price_1;
    /**
     * Coupon amount string from the discount response; while empty, no coupon row is shown and no
     * coupon is deducted.
     */
    private String money = "";
    /**
     * User level from the discount response; only a level above 1 enables the level discount row
     * and the "discount" extra.
     */
    private int level = 1;
    /**
     * Coupon id sent as "did" to the payment screen; -1 means no usable coupon, which is also set
     * when the price is below the coupon threshold.
     */
    private int youhuiquan_id = -1;
    private String text_id;
    /**
     * Level discount rate string from the server, forwarded unchanged to the payment screen when
     * level is above 1.
     */
    private String discount = "";
    /**
     * Formatted total deduction; while empty, the WeChat confirm text shows the full yuan price.
     */
    private String zonghe_string = "";
    /**
     * Total deduction in yuan (level discount plus coupon), subtracted from price_yuan_1 to get
     * the amount actually paid.
     */
    private float zonghe_zhekou;
    private TextView tv_course_pay_jifen;
    /**
     * Point balance; it stays 0 until the discount response arrives, so tapping the points row
     * before that opens the low-balance dialog whenever the points price is above 0.
     */
    private int intrgral = 0;
    /**
     * getYouHuiInfo switches this to "3" when either price is zero or below; the confirm click
     * sends both "2" and "3" to the same point-purchase request.
     */
    private String payType = "2";//1、微信；2、积分；3、免费；
    private TextView tv_course_pay_type;
    private ImageView iv_course_pay_type_1;
    private TextView tv_course_pay_sure;
    private String book_id;
    /**
     * Result codes handed to the caller through setResult: success, failure or cancelled login,
     * plain back, and back after logging in here.
     */
    private int RESULT_BUY_SUCCSS = 1;
    private int RESULT_BUY_FAIL = 2;
    private int RESULT_BUY_BACK = 3;
    private int RESULT_BUY_LOGIN_BACK = 4;
    private LinearLayout llBottom;
    /**
     * Set only after a login started with request code 2 returns result 1; it makes the back key
     * report RESULT_BUY_LOGIN_BACK.
     */
    private boolean isLogin = false;
    private ImageView tv_icon_tuijian;
    private TextView youhuiquan_title;
    private LinearLayout ll_youhui;
    /**
     * Read from the extras; when true, onRestart asks the server again whether the book is already
     * owned.
     */
    private boolean isalibook = false;
    private TextView tv_tuijian_yuan;
    private LinearLayout ll_tuijian;
    private RelativeLayout re_pay;
    private ImageView i_course_pay_type_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_buy);
        // Registers this screen in the application's reading-activity group, which the close
        // button later exits through exit_read_english.
        MyApplication.getInstance().addActivity_read_english(this);


        // initData must run first because initView reads days, the title and both prices from the
        // fields it fills.
        initData();

        initView();

        // Runs after initView because its callback writes into views that initView looks up.
        getYouHuiInfo();

        tv_cover_tishi2 = findViewById(R.id.tv_cover_tishi2);
        // The second tip is hidden only when the stored flag is exactly "0"; any other value,
        // including a missing one, shows it.
        if ("0".equals(SharepUtils.getString_info(mContext, "show_buy_tip_diandushu"))) {
            tv_cover_tishi2.setVisibility(View.GONE);
        } else {
            tv_cover_tishi2.setVisibility(View.VISIBLE);
        }
        //基础元素点击事件
        MyListener listener = new MyListener();
        // Title-bar buttons use MyListener; the close and share buttons are invisible, and the
        // share button has no case in MyListener.
        ImageView iv_web_off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        ImageView iv_ceping_home_share = findViewById(R.id.iv_ceping_home_share);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("购买");
        iv_web_off.setVisibility(View.INVISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        iv_ceping_home_share.setVisibility(View.INVISIBLE);
        iv_web_off.setOnClickListener(listener);
        iv_web_back.setOnClickListener(listener);
        iv_ceping_home_share.setOnClickListener(listener);
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // On return to this screen, for example from the SVIP page, a book marked isalibook is
        // rechecked so that a purchase made elsewhere closes this screen.
        if (isalibook) {
            getBookInfo();
        }
    }

    //接收上个界面传递过来的数据信息
    private void initData() {

        // The extras must be present, and price_point and price_yuan must be numeric strings;
        // otherwise parsing throws and onCreate fails.
        Bundle bundle = getIntent().getExtras();
        book_famous = bundle.getString("book_famous");
        book_title = bundle.getString("book_title");
        days = bundle.getString("days");
        book_banben = bundle.getString("book_banben");
        book_id = bundle.getString("book_id");
        price = new BigDecimal(bundle.getString("price_point")).stripTrailingZeros();
        String string_price_yuan = bundle.getString("price_yuan");
        // The yuan price goes through float and a two-decimal format, so "9.9" becomes BigDecimal
        // 9.90, and price_yuan_1 below strips it back to 9.9.
        price_yuan = new BigDecimal(roundByScale(Float.parseFloat(string_price_yuan), 2));
        price_1 = Float.parseFloat(price.stripTrailingZeros().toPlainString());
        price_yuan_1 = Float.parseFloat(price_yuan.stripTrailingZeros().toPlainString());
        // isalibook keeps its default of false when the extra is absent.
        if (bundle.containsKey("isalibook")) {
            isalibook = bundle.getBoolean("isalibook");
        }
    }

    private TextView tv_cover_tishi2;

    //基础控件加载
    private void initView() {
        llBottom = findViewById(R.id.ll_bottom);
        tv_tuijian_yuan = findViewById(R.id.tv_tuijian_yuan);
        ll_tuijian = findViewById(R.id.ll_tuijian);
        // The SVIP recommendation row opens MySVipActivity; changeBottom decides whether it is
        // visible.
        ll_tuijian.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MySVipActivity.class);
            startActivity(intent);
        });
        tv_icon_tuijian = findViewById(R.id.tv_icon_tuijian);
        //圆角
        RoundedCorners roundedCorners = new RoundedCorners(6);
        ImageView iv_bookcover = findViewById(R.id.iv_bookcover);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(roundedCorners)
                .placeholder(R.drawable.cecizhanwei)
                .fallback(R.drawable.cecizhanwei)
                .error(R.drawable.cecizhanwei);
        GlideTry.glideTry(mContext, book_famous, requestOptions, iv_bookcover);
        //书籍价格（积分）
        TextView tv_price = findViewById(R.id.tv_price);
        TextView tv_days = findViewById(R.id.tv_days);
        TextView tv_title2 = findViewById(R.id.tv_title2);
        TextView tv_title1 = findViewById(R.id.tv_title1);
        tv_days.setText("有效期：" + days + "天");
        TextView tv_cover_tishi1 = findViewById(R.id.tv_cover_tishi1);
        tv_cover_tishi1.setText("购买后，可以查看本书所有加锁内容，有效期为" + days + "天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。");
        //书籍标题
        tv_title1.setText(book_title);
        //书籍版次
        tv_title2.setText(book_banben);

        String string_money;
        // A zero yuan price is shown with a trailing "元" unit, and any other price with a "￥"
        // prefix, e.g. 100 points and 9.90 yuan gives "100积分/￥9.90".
        if (price_yuan.floatValue() == 0) {

            string_money = price.toPlainString() + "积分/" + price_yuan + "元";

        } else {

            string_money = price.toPlainString() + "积分/" + "￥" + price_yuan;

        }
        tv_price.setText(string_money);
        //积分支付按钮
        RelativeLayout re_pay_jifen = findViewById(R.id.re_pay_jifen);
        //微信支付按钮
        RelativeLayout re_pay_weixin = findViewById(R.id.re_pay_weixin);
        //设置点击事件
        re_pay_jifen.setOnClickListener(this);
        re_pay_weixin.setOnClickListener(this);
        re_pay = findViewById(R.id.re_pay);
        //微信还是积分状态
        tv_course_pay_type = findViewById(R.id.tv_course_pay_type);
        //积分余额
        tv_course_pay_jifen = findViewById(R.id.tv_course_pay_jifen);
        //选中标志
        i_course_pay_type_1 = findViewById(R.id.i_course_pay_type_1);
        iv_course_pay_type_1 = findViewById(R.id.iv_course_pay_type_1);
        //确认支付按钮
        tv_course_pay_sure = findViewById(R.id.tv_course_pay_sure);
        tv_course_pay_sure.setOnClickListener(this);

        ll_youhui = findViewById(R.id.ll_youhui);
        youhuiquan_title = findViewById(R.id.youhuiquan_title);

        // Runs before the discount data arrives, so payType is still "2" here; getYouHuiInfo hides
        // re_pay again later for free books.
        changeBottom();

    }

    /**
     * Buys the book with points, and is also used for free books. Code 2000 sets the refresh
     * flags, reports success and finishes. Code 2099 or 1001 opens the login dialog with request
     * code 3, so a successful login retries this purchase. Any other code shows the server
     * message.
     */
    private void BuyBookByIntegral(String id) {
        Map<String, String> params;
        //请求头
        Map<String, String> headers;
        params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("book_id", id);
        params.put("goods_id", "1");
        headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DIANDU_JIFENBUY;
        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(ReadingBuyActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String s, int i) {

                        // The body must be JSON that carries a code; Gson maps it into MyDataBean.
                        MyDataBean bean = new Gson().fromJson(s, MyDataBean.class);
                        int code = bean.getCode();
                        if (code == 2000) {
                            // Both refresh flags are set to "1" so that screens reading them
                            // reload user data after the purchase.
                            SharepUtils.setString_info(ReadingBuyActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);
                            SharepUtils.setString_info(ReadingBuyActivity.this, "1", "is_need_resfresh");
                            setResult(RESULT_BUY_SUCCSS);
                            finish();
                        } else if (code == 2099) {

                            HttpUtils.AgainLogin2();
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                        } else if (code == 1001) {
                            showExitLoginDialog("请先登录", 3);//1001  没登录
                        } else {

                            Toast.makeText(ReadingBuyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });


    }

    /**
     * Asks the server about the book. If the user has the big VIP flag or has already bought it, a
     * non-cancelable dialog returns success and finishes. Any other code or state leaves the
     * screen unchanged, and a network failure shows a toast.
     */
    private void getBookInfo() {
        String url = NetConfig.DIANDU_ALIBOOKINFO;
        Map<String, String> params = new HashMap<>();

        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        params.put("bid", book_id);

        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.show_center(mContext, "请稍后再试");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        AliBookBean bean = new Gson().fromJson(s, AliBookBean.class);
                        int code = bean.getCode();
                        if (code == 2000) {
                            if (bean.getData().getIsvipbig()==1||bean.getData().getHasbuy()==1){

                                showAlertDialog(R.layout.base_dialog, "您已购买", "", "我知道了", null, view -> {
                                    setResult(RESULT_BUY_SUCCSS);
                                    finish();
                                },false);
                            }

                        }


                    }
                });
    }
    /**
     * Loads the point balance, coupon and level discount for this price, then sets payType, the
     * discount rows and the confirm text. It is also rerun after a login started with request code
     * 2 succeeds.
     */
    private void getYouHuiInfo() {

        String url = NetConfig.DISCOUNT_GETLEVEL;
        Map<String, String> params;
        //请求头
        Map<String, String> headers;
        params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", "1");

        // The price is sent as the float's string form, e.g. 9.9f becomes "9.9".
        params.put("price", price_yuan_1 + "");
        headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");


        OkHttpUtils
                .get()
                .url(url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort(ReadingBuyActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        DiscountInfoBean bean = new Gson().fromJson(s, DiscountInfoBean.class);
                        int code = bean.getCode();
                        if (code == 2000) {
                            //获取积分，等级，优惠卷金额，优惠卷id

                            intrgral = bean.getData().getIntegral();
                            String user_intrgral = intrgral + "";
                            money = bean.getData().getMoney();
                            level = bean.getData().getLevel();
                            youhuiquan_id = bean.getData().getId();
                            text_id = bean.getData().getText_id();
                            discount = bean.getData().getDiscount();

                            tv_course_pay_jifen.setText("剩余：" + intrgral);
                            youhuiquan_title.setText(bean.getData().getTitle());
                            // Caches the fresh balance as a string for other screens to read.
                            SharepUtils.setINTERGRAL(ReadingBuyActivity.this, user_intrgral);
                            // Either price at zero or below marks the book as free, which hides
                            // the payment choice row.
                            if (price_1 <= 0) {
                                payType = "3";
                            }
                            if (price_yuan_1 <= 0) {
                                payType = "3";
                            }
                            if ("3".equals(payType)) {
                                re_pay.setVisibility(View.GONE);
                            } else {
                                re_pay.setVisibility(View.VISIBLE);
                            }

                            // && binds tighter than ||, so this section runs when a coupon exists
                            // and the book is not free, or whenever level is above 1, even for a
                            // free book.
                            if (StringUtils.isNotEmpty(money) && !"3".equals(payType) || level > 1) {
                                //优惠卷显示

                                LinearLayout ll_youhui_1 = findViewById(R.id.ll_youhui_1);
                                LinearLayout ll_youhui_2 = findViewById(R.id.ll_youhui_2);
                                View view_youhui_1 = findViewById(R.id.view_youhui_1);
                                View view_youhui_2 = findViewById(R.id.view_youhui_2);
                                String youhui_string = "";
                                if (StringUtils.isNotEmpty(money)) {
                                    ll_youhui_1.setVisibility(View.VISIBLE);
                                    view_youhui_1.setVisibility(View.VISIBLE);
                                    TextView tv_youhui_money = findViewById(R.id.tv_youhui_money);
                                    ImageView icon_youhuiimg = findViewById(R.id.icon_youhuiimg);
                                    // The coupon applies only when the price reaches its
                                    // full_money threshold. For example, price 9.9, threshold 5
                                    // and money 2 give a red "减￥2.00". At price 3 the row turns
                                    // grey, the id resets to -1 and youhui_string stays empty, so
                                    // nothing is deducted.
                                    if (price_yuan_1 >= Float.parseFloat(bean.getData().getFull_money())) {
                                        youhui_string = roundByScale(Float.parseFloat(money), 2);
                                        icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_red));
                                        tv_youhui_money.setTextColor(getResources().getColor(R.color.color_FF3311));
                                        tv_youhui_money.setText("减￥" + youhui_string);
                                    } else {
                                        youhuiquan_id = -1;
                                        icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_hui));
                                        tv_youhui_money.setTextColor(getResources().getColor(R.color.text_999999));
                                        tv_youhui_money.setText("￥" + roundByScale(Float.parseFloat(money), 2));
                                    }
                                }

                                //等级优惠显示
                                String zhekou_string = "";

                                // The level deduction is (price − coupon) × (1 − rate), rounded up
                                // to cents. For example, price 9.9, coupon 2.00 and rate 0.85 give
                                // 7.9 × 0.15 = 1.185, which becomes 1.19.
                                if (level > 1) {
                                    zhekou_string = roundByScale(Float.parseFloat(bean.getData().getDiscount()), 2);
                                    BigDecimal bigDecimal1 = new BigDecimal(1);
                                    BigDecimal bigDecimal2 = new BigDecimal(zhekou_string);
                                    BigDecimal bigDecimal3 = bigDecimal1.subtract(bigDecimal2);
                                    BigDecimal bigDecimal4;
                                    if (StringUtils.isNotEmpty(youhui_string)) {

                                        BigDecimal bigDecimal5 = new BigDecimal(price_yuan_1 + "").subtract(new BigDecimal(youhui_string));
                                        bigDecimal4 = bigDecimal5.multiply(bigDecimal3);
                                    } else {
                                        bigDecimal4 = new BigDecimal(price_yuan_1 + "").multiply(bigDecimal3);

                                    }
                                    BigDecimal bigDecimal6 = bigDecimal4.setScale(2, BigDecimal.ROUND_UP);
                                    // The rounded value passes through float and is formatted back
                                    // to a two-decimal string for display and later parsing.
                                    BigDecimal bigDecimal7 = BigDecimal.valueOf(bigDecimal6.floatValue());

                                    zhekou_string = roundByScale(bigDecimal7.floatValue(), 2);


                                    // The level row appears only for a nonzero deduction, and the
                                    // rate is shown in tenths, e.g. 0.85 becomes "享8.5折".
                                    if (Float.parseFloat(zhekou_string) != 0) {
                                        ll_youhui_2.setVisibility(View.VISIBLE);
                                        view_youhui_2.setVisibility(View.VISIBLE);

                                        TextView tv_youhui_dengji = findViewById(R.id.tv_youhui_dengji);
                                        tv_youhui_dengji.setText(bean.getData().getLevel() + "级用户优惠");

                                        float discount_final = bigDecimal2.floatValue();
                                        discount_final = discount_final * 10;
                                        String discount_1 = roundByScale(discount_final, 1);
                                        TextView tv_youhui_zhekou = findViewById(R.id.tv_youhui_zhekou);
                                        tv_youhui_zhekou.setText("享" + discount_1 + "折减￥" + zhekou_string);
                                    }

                                }
                                TextView tv_youhui_zong = findViewById(R.id.tv_youhui_zong);

                                // The total starts from the level deduction and then adds the
                                // coupon, e.g. 1.19 + 2.00 = 3.19.
                                if (StringUtils.isNotEmpty(zhekou_string))
                                    zonghe_zhekou = Float.parseFloat(zhekou_string);

                                if (StringUtils.isNotEmpty(youhui_string))
                                    zonghe_zhekou = zonghe_zhekou + Float.parseFloat(youhui_string);

                                // When the total equals the whole price, the level row is hidden
                                // and the total falls back to the coupon alone. For example, price
                                // 2.00 with coupon 2.00 gives a level deduction of 0.00, so the
                                // total is 2.00.
                                if (zonghe_zhekou == price_yuan_1) {
                                    ll_youhui_2.setVisibility(View.GONE);
                                    view_youhui_2.setVisibility(View.GONE);
                                    if (StringUtils.isNotEmpty(youhui_string)) {
                                        zonghe_zhekou = Float.parseFloat(youhui_string);
                                    }
                                }

                                // zonghe_string is filled only for a positive total, which is what
                                // later switches the confirm text to the discounted form.
                                if (zonghe_zhekou > 0) {
                                    zonghe_string = roundByScale(zonghe_zhekou, 2);
                                }

                                //综合优惠显示
                                if (zonghe_zhekou > 0 && StringUtils.isNotEmpty(youhui_string) && StringUtils.isNotEmpty(zhekou_string)) {
                                    LinearLayout ll_zonghe = findViewById(R.id.ll_zonghe);
                                    ll_zonghe.setVisibility(View.VISIBLE);
                                    tv_youhui_zong.setText("累计：减￥" + zonghe_string);
                                }

                            }

                            //积分
                            if (intrgral >= price_1 || price_yuan_1 == 0) {
                                tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_333333));
                                payType = "3".equals(payType) ? "3" : "2"; // a free book stays free
                                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                                tv_course_pay_sure.setText(price.toPlainString() + "积分/确认支付");

                                ll_youhui.setVisibility(View.GONE);
                            } else {
                                // Otherwise WeChat is selected and the discounted amount is shown,
                                // e.g. 9.9 − 3.19 gives "￥6.71(优惠3.19元)". With svip_config set to
                                // "1", the confirm words go on a new line.
                                payType = "1";
                                tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_999999));
                                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                                if (StringUtils.isNotEmpty(zonghe_string)) {
                                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {

                                        tv_course_pay_sure.setText("￥" + roundByScale(price_yuan_1 - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                                    } else {
                                        tv_course_pay_sure.setText("￥" + roundByScale(price_yuan_1 - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)/确认支付");
                                    }
                                } else {
                                    tv_course_pay_sure.setText("￥" + price_yuan + "/确认支付");
                                }
                                // The discount panel is hidden only when there is no coupon and
                                // level is 1 or below.
                                if (!StringUtils.isNotEmpty(money) && level <= 1) {
                                    ll_youhui.setVisibility(View.GONE);
                                } else {
                                    ll_youhui.setVisibility(View.VISIBLE);
                                }
                            }

                        } else if (code == 2099) {

                            HttpUtils.AgainLogin2();
                            // Request code 2 makes a successful login rebuild the bottom bar and
                            // rerun this request.
                            showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 2);
                        } else if (code == 1001 || code == 1002) {
                            showExitLoginDialog("请先登录", 2);//1001/1002  没登录
                        } else {

                            Toast.makeText(ReadingBuyActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }


                    }
                });

    }

    /**
     * Formats with a pattern of "0." followed by scale zeros, so scale 2 gives "0.00" and 9.9f
     * becomes "9.90". US symbols keep a dot separator on any device locale, so Float.parseFloat
     * and BigDecimal can read the result back.
     */
    private String roundByScale(float v, int scale) {
        StringBuilder string = new StringBuilder("0.");
        for (int i = 0; i < scale; i++) {
            string.append("0");
        }

        DecimalFormat df = new DecimalFormat(string.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(v);
    }

    /**
     * Handles the title bar: back reports RESULT_BUY_BACK, and close exits the reading-activity
     * group that onCreate registered this screen in.
     */
    class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_web_back:
                    setResult(RESULT_BUY_BACK);
                    finish();

                    break;
                case R.id.tv_web_off:
                    MyApplication.getInstance().exit_read_english();
                    break;

            }

        }

    }

    /**
     * Shows a non-cancelable login prompt. "去登录" starts LoginActivityNew for a result, using
     * datatype as the request code, so onActivityResult knows whether to reload discounts (2) or
     * retry the point purchase (3). Cancel reports RESULT_BUY_FAIL and finishes.
     */
    private void showExitLoginDialog(String info, int datatype) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, info)
                .show();
        dialog.setCancelable(false);
        dialog.setOnClickListener(R.id.buyactivity_sure, view -> {
            Intent intent = new Intent(ReadingBuyActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            // The login screen receives both flags as "1"; the existing comment says isfinish "1"
            // makes it finish after a successful login.
            bundle.putString("isfinish", "1");//登陆成功后是否finish，1结束
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);

            startActivityForResult(intent, datatype);

            dialog.dismiss();

        });

        dialog.setOnClickListener(R.id.buyactivity_cancel, view -> {
            dialog.dismiss();
            setResult(RESULT_BUY_FAIL);
            finish();
        });
    }

    @Override
    public void onBackPressed() {

        // Tells the caller whether a login took place on this screen, so it can refresh.
        if (isLogin) {
            setResult(RESULT_BUY_LOGIN_BACK);
        } else {

            setResult(RESULT_BUY_BACK);
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request 1 comes from PayInfoActivity. Its result code is passed straight to the caller
        // and the refresh flag is set whatever the outcome.
        if (requestCode == 1) {

            setResult(resultCode);
            SharepUtils.setString_info(ReadingBuyActivity.this, "1", "is_need_resfresh");
            finish();

        } else if (requestCode == 2) {
            // Request 2 is the login started after the discount request was refused; any result
            // other than 1 ends the screen as a plain back.
            if (resultCode == 1) {
                isLogin = true;
                changeBottom();
                getYouHuiInfo();
            } else {
                setResult(RESULT_BUY_BACK);
                finish();
            }
        } else if (requestCode == 3) {


            // Request 3 is the login started after a refused purchase; result 1 sends the same
            // point purchase again.
            if (resultCode == 1) {
                BuyBookByIntegral(book_id);

            } else {
                setResult(RESULT_BUY_BACK);
                finish();

            }
        }


    }

    /**
     * Shows the bottom bar only when isLogin2 returns "999", and hides re_pay for free books. The
     * SVIP recommendation needs svip_config to be "1" and a numeric stored svip_tuijian_price,
     * which it formats to two decimals.
     */
    private void changeBottom() {

        if (SharepUtils.isLogin2(mContext).equals("999")) {
            llBottom.setVisibility(View.VISIBLE);

            if ("3".equals(payType)) {
                re_pay.setVisibility(View.GONE);
            } else {
                re_pay.setVisibility(View.VISIBLE);
            }

            if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                String string_tuijian_money = SharepUtils.getString_info(mContext, "svip_tuijian_price");
                float svip_tuijian_price = new BigDecimal(string_tuijian_money).floatValue();
                tv_tuijian_yuan.setText("￥" + roundByScale(svip_tuijian_price, 2));
                ll_tuijian.setVisibility(View.VISIBLE);
                tv_icon_tuijian.setVisibility(View.VISIBLE);
            } else {
                ll_tuijian.setVisibility(View.GONE);
                tv_icon_tuijian.setVisibility(View.GONE);
            }

        } else {
            re_pay.setVisibility(View.GONE);

            llBottom.setVisibility(View.GONE);
            ll_tuijian.setVisibility(View.GONE);
            tv_icon_tuijian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_pay_jifen:
                // The icons are first set to the WeChat-selected look and are switched to points
                // only when the balance is enough; payType changes only in that case.
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                // A low balance offers recharge (WXPayActivity) or tasks (TaskActivity); both
                // return through onRestart, where only isalibook books are rechecked.
                if (intrgral < price_1) {
                    com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this)
                            .setContentView(R.layout.dialog_ai_diandu_bottom)
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "做任务赚积分")
                            .setText(R.id.tv_ceping_prompt, "积分不足\n解锁本书需要" + price.toPlainString()+"积分")
                            .show();
                    dialog.setOnClickListener(R.id.buyactivity_sure, view1 -> {
                        startActivity(new Intent(ReadingBuyActivity.this, WXPayActivity.class));
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, view1 -> {
                        startActivity(new Intent(ReadingBuyActivity.this, TaskActivity.class));
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.iv_exit, view1 -> {
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.ll_bottom, view1 -> {
                        dialog.dismiss();
                    });
                    break;
                } else {
                    payType = "2";
                    iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                    i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                    tv_course_pay_sure.setText(price.toPlainString() + "积分/确认支付");

                    ll_youhui.setVisibility(View.GONE);
                }

                break;
            case R.id.re_pay_weixin:
                // WeChat needs no balance check; the panel and confirm text follow the same rules
                // as the discount response handling.
                if (!StringUtils.isNotEmpty(money) && level <= 1) {
                    ll_youhui.setVisibility(View.GONE);
                } else {
                    ll_youhui.setVisibility(View.VISIBLE);
                }
                //想要微信支付
                payType = "1";
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                if (StringUtils.isNotEmpty(zonghe_string)) {
                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {

                        tv_course_pay_sure.setText("￥" + roundByScale(price_yuan_1 - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                    } else {
                        tv_course_pay_sure.setText("￥" + roundByScale(price_yuan_1 - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)/确认支付");
                    }
                } else {
                    tv_course_pay_sure.setText("￥" + price_yuan + "/确认支付");
                }

                break;
            case R.id.tv_course_pay_sure:
                //确认支付
                if ("2".equals(payType) || "3".equals(payType)) {
                    //2   3  请求购买接口
                    BuyBookByIntegral(book_id);
                } else {
                    // WeChat must be installed according to UMShareAPI; the pay type preference is
                    // set to "7" before PayInfoActivity starts with request code 1.
                    if (UMShareAPI.get(mContext).isInstall(ReadingBuyActivity.this, SHARE_MEDIA.WEIXIN)) {
                        Intent intent = new Intent(ReadingBuyActivity.this, PayInfoActivity.class);
                        Bundle bundle = new Bundle();
                        SharepUtils.setPaytype(ReadingBuyActivity.this, "7");
                        bundle.putInt("payinfotype", 1);
                        bundle.putString("goods_id", "1");
                        bundle.putString("book_id", book_id);

                        bundle.putString("level", level + "");

                        // The amount is the price minus the total deduction, e.g. "6.71", and it
                        // is the full price when no discount applied.
                        bundle.putString("money", roundByScale(price_yuan_1 - zonghe_zhekou, 2) + "");
                        // The coupon id is sent only while it is not -1, and text_id is sent only
                        // together with it.
                        if (youhuiquan_id != -1) {

                            bundle.putString("did", youhuiquan_id + "");
                            if (StringUtils.isNotEmpty(text_id)) {
                                bundle.putString("text_id", text_id);
                            }

                        }
                        if (level > 1 && StringUtils.isNotEmpty(discount)) {
                            bundle.putString("discount", discount);
                        }

                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);

                    } else {
                        ToastUtil.showShort(ReadingBuyActivity.this, "您未安装微信");
                    }
                }
                break;
        }

    }

}
