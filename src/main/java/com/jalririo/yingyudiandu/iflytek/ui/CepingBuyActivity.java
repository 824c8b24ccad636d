/*
 * Shows a purchase screen for an evaluation package, taking price, cover image, goods id, a
 * purchase flag and a description from the launching Intent's extras. Each time the screen
 * resumes, it asks the server for the user's points and discount data. The response handler picks
 * a payment mode (points, WeChat or free), lays out the coupon and level-discount rows, and writes
 * the confirm button label. The mode, the points figures and the total discount live in fields
 * that the click handler reads later, either to buy with points over the network or to pass the
 * discounted amount on to PayInfoActivity.
 */
package com.jalririo.yingyudiandu.iflytek.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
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

/**
 * 询问是否购买组件
 */
public class CepingBuyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "is_buy" extra; the confirm button starts a purchase only while this is true
     * and the user is not SVIP.
     */
    private Boolean is_buy;
    private String img2;
    private TextView tv_course_pay_jifen, tv_course_pay_type, tv_course_pay_sure,youhuiquan_title;
    private ImageView iv_course_pay_type_1, i_course_pay_type_1;
    private RelativeLayout re_pay, re_pay_jifen, re_pay_weixin;
    /**
     * Recomputed on every successful discount response, and switched again by taps on the points
     * and WeChat rows.
     */
    private String payType = "2"; //1是微信支付，2是积分支付，3是无需支付
    /**
     * Kept as a two-decimal string, so an extra of "9.9" is stored as "9.90" and passed in that
     * form to the discount request.
     */
    private String price;
    private String spoken_goods_id;
    private LinearLayout ll_youhui;
    //优惠券
    private String money, discount, text_id;
    /**
     * Coupon id from the server; set to -1 when the price is below the coupon threshold, which
     * keeps "did" out of the payment extras.
     */
    private int youhuiquan_id;
    /**
     * Formatted total discount; stays null until a positive total is computed, and the WeChat
     * button label shows it only when it is non-empty.
     */
    private String zonghe_string;
    /**
     * Total discount in yuan, reset to 0 at the start of each successful response; it is
     * subtracted from price to get the WeChat amount.
     */
    private float zonghe_zhekou = 0;
    /**
     * Points needed for the package, price × 100 rounded, so a price of 9.90 needs 990 points.
     */
    private int pay_integral = 0;
    private int integral = 0;
    /**
     * User level from the server; any value above 1 enables the level-discount row and the
     * "discount" payment extra.
     */
    private int level;
    /**
     * False until the first onResume, so the first resume always loads discount data instead of
     * checking whether the screen should close.
     */
    private boolean finish=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceping_buy);
        // Registers this activity in two application-held lists, which the application's
        // Cepingexit and Cepingexit_1 calls later act on.
        MyApplication.getInstance().addCepingActivity(this);
        MyApplication.getInstance().addCepingActivity_1(this);
        // Each extra is read only if its key is present; a missing key leaves that field at its
        // default value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("price")) {
            price = bundle.getString("price");
            // The string is parsed to a Float and formatted with US symbols, so it keeps a '.'
            // separator that Float.parseFloat and BigDecimal can read later on any device locale.
            price = roundByScale(new Float(price), 2);
        }
        if (bundle != null && bundle.containsKey("img2")) {
            img2 = bundle.getString("img2");
        }
        if (bundle != null && bundle.containsKey("spoken_goods_id")) {
            spoken_goods_id = bundle.getString("spoken_goods_id");
        }
        if (bundle != null && bundle.containsKey("is_buy")) {
            is_buy = bundle.getBoolean("is_buy");
        }
        // The description text is set only when the extra is supplied; otherwise the layout's own
        // text stays.
        if (bundle != null && bundle.containsKey("description")) {
           String description= bundle.getString("description");
           TextView textViewcove= (TextView) findViewById(R.id.tv_cover_tishi1);
           textViewcove.setText(description);
        }


        initView();
    }

    /**
     * Binds the views, routes the pay rows, the confirm button and the title bar icons to onClick,
     * and loads the cover image.
     */
    private void initView() {
        LinearLayout ll_tuijian = findViewById(R.id.ll_tuijian);
        TextView tv_tuijian_yuan = findViewById(R.id.tv_tuijian_yuan);
        ll_tuijian.setOnClickListener(v -> {
            startActivity(new Intent(mContext,MySVipActivity.class));
        });
        ImageView tv_icon_tuijian = findViewById(R.id.tv_icon_tuijian);
        // The SVIP recommendation row appears only when the stored "svip_config" is "1"; its price
        // comes from the stored "svip_tuijian_price", so "30" is shown as "￥30.00", and a tap
        // opens MySVipActivity.
        if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
            tv_tuijian_yuan.setText("￥" + roundByScale(new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price")).floatValue(), 2));
            ll_tuijian.setVisibility(View.VISIBLE);
            tv_icon_tuijian.setVisibility(View.VISIBLE);
        } else {
            ll_tuijian.setVisibility(View.GONE);
            tv_icon_tuijian.setVisibility(View.GONE);
        }
        youhuiquan_title=(TextView)findViewById(R.id.youhuiquan_title);
        tv_course_pay_sure = (TextView) findViewById(R.id.tv_course_pay_sure);
        tv_course_pay_sure.setOnClickListener(CepingBuyActivity.this);
        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        tv_course_pay_jifen = (TextView) findViewById(R.id.tv_course_pay_jifen);
        tv_course_pay_type = (TextView) findViewById(R.id.tv_course_pay_type);
        iv_course_pay_type_1 = (ImageView) findViewById(R.id.iv_course_pay_type_1);
        i_course_pay_type_1 = (ImageView) findViewById(R.id.i_course_pay_type_1);
        re_pay = (RelativeLayout) findViewById(R.id.re_pay);
        re_pay_jifen = (RelativeLayout) findViewById(R.id.re_pay_jifen);
        re_pay_weixin = (RelativeLayout) findViewById(R.id.re_pay_weixin);
        tv_course_pay_sure.setOnClickListener(this);
        re_pay_jifen.setOnClickListener(CepingBuyActivity.this);
        re_pay_weixin.setOnClickListener(CepingBuyActivity.this);
        ImageView off = findViewById(R.id.tv_web_off);
        ImageView iv_web_back = findViewById(R.id.iv_web_back);
        TextView tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("购买");
        off.setVisibility(View.VISIBLE);
        iv_web_back.setVisibility(View.VISIBLE);
        off.setOnClickListener(this);
        iv_web_back.setOnClickListener(this);

        ImageView iv_ceping_img = findViewById(R.id.iv_ceping_img);
        // The cover is center-cropped with 5dp rounded corners, and the same placeholder drawable
        // is shown while loading and on error.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.iv_ceping_z1).
                error(R.drawable.iv_ceping_z1);
        options = options.optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.ALL));
        GlideTry.glideTry(mContext, img2, options, iv_ceping_img);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume sets the flag and loads discount data. A later resume, such as coming
        // back from payment or the SVIP page, closes the screen if GetSVipInfo now reports SVIP;
        // otherwise it reloads, so the points and discounts shown stay current.
        if (GetSVipInfo.judgeSVipInfo(mContext) && finish) {
            finish();
        } else {
            finish=true;
            getYouHuiInfo(price);
        }

    }

    /**
     * Buys the package with points through a GET carrying uid, key, type "3" and goods_id.
     */
    private void buySpokenByIntegral() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", "3");
        params.put("goods_id", spoken_goods_id);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String Url = NetConfig.Ceping_BUYSPOKEN_BY_INTEGRAL;
        OkHttpUtils
                .get()
                .url(Url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //网络异常
                        ToastUtil.showShort(CepingBuyActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The server's msg is toasted whatever the result, and Cepingexit_1 is
                        // then called for every parsed response, success or not.
                        MyDataBean myNoticeBean = new Gson().fromJson(response, MyDataBean.class);
                        ToastUtil.showShort(CepingBuyActivity.this.getApplicationContext(), myNoticeBean.getMsg());
                        MyApplication.getInstance().Cepingexit_1();
                    }
                });
    }

    /**
     * 优惠
     */
    private void getYouHuiInfo(String price) {
        // Requests the user's points, level, coupon and level discount for the given price; the
        // response handler then fills the payment area in place.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(this));
        params.put("key", SharepUtils.getUserUSER_KEY(this));
        params.put("type", "3");
        params.put("price", price);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String Url = NetConfig.DISCOUNT_GETLEVEL;
        OkHttpUtils
                .get()
                .url(Url)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        //网络异常
                        ToastUtil.showShort(CepingBuyActivity.this, getResources().getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DiscountInfoBean myNoticeBean = new Gson().fromJson(response, DiscountInfoBean.class);
                        // Only code 2000 is handled; any other code leaves the payment area as it
                        // was before the request.
                        if (myNoticeBean.getCode() == 2000) {
                            zonghe_zhekou = 0;
                            // Worked example: price "9.90" gives pay_integral 990.
                            pay_integral = Math.round(Float.parseFloat(price) * 100);
                            integral = myNoticeBean.getData().getIntegral();
                            tv_course_pay_jifen.setText("剩余：" + integral);
                            level = myNoticeBean.getData().getLevel();
                            money = myNoticeBean.getData().getMoney();
                            youhuiquan_id = myNoticeBean.getData().getId();
                            text_id = myNoticeBean.getData().getText_id();
                            discount = myNoticeBean.getData().getDiscount();
                            youhuiquan_title.setText(myNoticeBean.getData().getTitle());
                            // Too few points selects WeChat. For example, with 500 points against
                            // 990 needed, payType becomes "1" and the WeChat radio is shown as on.
                            if (integral < pay_integral && pay_integral != 0) {
                                //积分不足，微信支付
                                tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_999999));
                                payType = "1";
                                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                                // The coupon area is shown for WeChat payment only when there is
                                // coupon money or a level discount.
                                if (StringUtils.isNotEmpty(money) || level > 1) {
                                    ll_youhui.setVisibility(View.VISIBLE);
                                } else {
                                    ll_youhui.setVisibility(View.GONE);
                                }
                            } else {
                                //积分充足，积分支付
                                payType = "2";
                                tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_333333));
                                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                                ll_youhui.setVisibility(View.GONE);
                            }
                            // A package needing zero points, or priced at zero or less, becomes
                            // free ("3"), and the pay-method selector is hidden.
                            if (pay_integral <= 0) {
                                payType = "3";
                            }
                            if (Float.parseFloat(price) <= 0) {
                                payType = "3";
                            }
                            if ("3".equals(payType)) {
                                re_pay.setVisibility(View.GONE);
                            } else {
                                re_pay.setVisibility(View.VISIBLE);
                            }
                            // Discount rows are built when a coupon exists and payment is not
                            // free, or when the level is above 1.
                            if ((StringUtils.isNotEmpty(money)&&!"3".equals(payType)) || level > 1) {
                                LinearLayout ll_youhui_1 = (LinearLayout) findViewById(R.id.ll_youhui_1);
                                LinearLayout ll_youhui_2 = (LinearLayout) findViewById(R.id.ll_youhui_2);
                                View view_1 = (View) findViewById(R.id.view_youhui_1);
                                View view_2 = (View) findViewById(R.id.view_youhui_2);
                                String youhuiquan = "";
                                if (StringUtils.isNotEmpty(money)) {
                                    ll_youhui_1.setVisibility(View.VISIBLE);
                                    view_1.setVisibility(View.VISIBLE);
                                    TextView tv_youhui_money = (TextView) findViewById(R.id.tv_youhui_money);
                                    ImageView icon_youhuiimg = (ImageView) findViewById(R.id.icon_youhuiimg);
                                    // A coupon applies only if the price reaches its full_money
                                    // threshold. With price 9.90, threshold 10 and money 2, the
                                    // row is greyed as "￥2.00", the id becomes -1 and youhuiquan
                                    // stays empty, so the coupon adds nothing to the total.
                                    if (Float.parseFloat(price) >= Float.parseFloat(myNoticeBean.getData().getFull_money())) {
                                        youhuiquan = roundByScale(Float.parseFloat(money), 2);
                                        icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_red));
                                        tv_youhui_money.setTextColor(getResources().getColor(R.color.color_FF3311));
                                        tv_youhui_money.setText("减￥" + youhuiquan);
                                    } else {
                                        youhuiquan_id = -1;
                                        icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_hui));
                                        tv_youhui_money.setTextColor(getResources().getColor(R.color.text_999999));
                                        tv_youhui_money.setText("￥" + roundByScale(Float.parseFloat(money), 2));
                                    }

                                }
                                String zonghe = "";
                                String zhekou = "";
                                if (level > 1) {
                                    // The server's discount is a rate, and the amount off is
                                    // (price − applied coupon) × (1 − rate), rounded up to cents.
                                    // For price 9.90, coupon 2.00 and rate 0.80, that is 7.90 ×
                                    // 0.20 = 1.58.
                                    String zongheDisCount = roundByScale(Float.parseFloat(myNoticeBean.getData().getDiscount()), 2);
                                    BigDecimal big = new BigDecimal(1);
                                    big = big.subtract(new BigDecimal(zongheDisCount));
                                    BigDecimal bigDecimal = BigDecimal.valueOf(((StringUtils.isNotEmpty(youhuiquan) ? new BigDecimal(price).subtract(new BigDecimal(youhuiquan)) : new BigDecimal(price)).multiply(big)).setScale(2, BigDecimal.ROUND_UP).floatValue());
                                    zhekou = roundByScale(bigDecimal.floatValue(), 2);
                                    // The level row is shown only for a nonzero amount; for rate
                                    // 0.80 it reads "享8.0折减￥1.58".
                                    if (Float.parseFloat(zhekou) != 0) {
                                        ll_youhui_2.setVisibility(View.VISIBLE);
                                        view_2.setVisibility(View.VISIBLE);
                                        TextView tv_youhui_dengji = (TextView) findViewById(R.id.tv_youhui_dengji);
                                        tv_youhui_dengji.setText(myNoticeBean.getData().getLevel() + "级用户优惠");
                                        TextView tv_youhui_zhekou = (TextView) findViewById(R.id.tv_youhui_zhekou);
                                        tv_youhui_zhekou.setText("享" + roundByScale((Float.parseFloat(zongheDisCount)) * 10, 1) + "折减￥" + zhekou);
                                    }
                                }
                                TextView tv_youhui_zong = (TextView) findViewById(R.id.tv_youhui_zong);
                                // The total adds the level amount and the applicable coupon: 1.58
                                // + 2.00 = 3.58.
                                if (StringUtils.isNotEmpty(zhekou)) {
                                    zonghe_zhekou = Float.parseFloat(zhekou);
                                }
                                if (StringUtils.isNotEmpty(youhuiquan)) {
                                    zonghe_zhekou = zonghe_zhekou + Float.parseFloat(youhuiquan);
                                }
                                // If the total equals the whole price, the level row is hidden and
                                // the total falls back to the coupon alone. Without a coupon, the
                                // total stays equal to the price.
                                if (zonghe_zhekou == Float.parseFloat(price)) {
                                    ll_youhui_2.setVisibility(View.GONE);
                                    view_2.setVisibility(View.GONE);
                                    if (StringUtils.isNotEmpty(youhuiquan)) {
                                        zonghe_zhekou = Float.parseFloat(youhuiquan);
                                    }
                                }
                                // zonghe_string is set only for a positive total, so a zero total
                                // leaves the button without a discount note.
                                if (zonghe_zhekou > 0) {
                                    zonghe = roundByScale(zonghe_zhekou, 2);
                                    zonghe_string = zonghe;
                                }
                                // The cumulative row appears only when both a coupon amount and a
                                // level amount exist.
                                if (zonghe_zhekou > 0 && StringUtils.isNotEmpty(youhuiquan) && StringUtils.isNotEmpty(zhekou)) {
                                    LinearLayout ll_zonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
                                    ll_zonghe.setVisibility(View.VISIBLE);
                                    tv_youhui_zong.setText("累计：减￥" + zonghe);
                                }
                            }
                            // In WeChat mode the label shows price minus total with the discount
                            // in brackets, for example "￥6.32(优惠3.58元)/确认支付". When "svip_config"
                            // is "1", a line break replaces the slash. Points and free modes show
                            // the undiscounted points, for example "990积分/确认支付".
                            if ("1".equals(payType)) {
                                if (StringUtils.isNotEmpty(zonghe_string)) {
                                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                                        tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                                    } else {
                                        tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2) + "(优惠" + zonghe_string + "元)/确认支付");
                                    }
                                } else {
                                    tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price)), 2) + "/确认支付");
                                }
                            } else {
                                tv_course_pay_sure.setText("" + pay_integral + "积分/确认支付");
                            }

                        }
                    }
                });
    }

    /**
     * Builds a pattern of "0." followed by scale zeros, so scale 2 gives "0.00" and 9.9 becomes
     * "9.90", while scale 1 turns 8.0 into "8.0". US symbols keep '.' as the decimal separator.
     */
    private String roundByScale(float v, int scale) {
        StringBuilder str = new StringBuilder("0.");
        for (int i = 0; i < scale; i++) {
            str.append("0");
        }
        DecimalFormat df = new DecimalFormat(str.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(v);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The radio icons are first drawn as WeChat selected. If points are short, a dialog
            // offers recharge (WXPayActivity) or tasks (TaskActivity) and the method returns with
            // payType unchanged; the exit icon and the bottom area only dismiss the dialog.
            case R.id.re_pay_jifen:
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                // For example, 500 available against 990 needed opens the dialog, with text saying
                // 990 points are required.
                if (integral < pay_integral) {
                    String jifen = "积分不足\n购买此评测包需要" + pay_integral + "积分";
                    AlertDialog alertDialog2 = new AlertDialog.Builder(this)
                            .setContentView(R.layout.dialog_ai_diandu_bottom)
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "做任务赚积分")
                            .setText(R.id.tv_ceping_prompt, jifen)
                            .show();

                    alertDialog2.setOnClickListener(R.id.buyactivity_sure, linearLayout -> {
                        startActivity(new Intent(CepingBuyActivity.this, WXPayActivity.class));
                        alertDialog2.dismiss();
                    });
                    alertDialog2.setOnClickListener(R.id.buyactivity_cancel, linearLayout -> {
                        startActivity(new Intent(CepingBuyActivity.this, TaskActivity.class));
                        alertDialog2.dismiss();
                    });
                    alertDialog2.setOnClickListener(R.id.iv_exit, linearLayout -> {
                        alertDialog2.dismiss();
                    });
                    alertDialog2.setOnClickListener(R.id.ll_bottom, linearLayout -> {
                        alertDialog2.dismiss();
                    });
                    return;
                }
                // Enough points switches to points mode; the coupon area is hidden because the
                // points label ignores discounts.
                payType = "2";
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                tv_course_pay_sure.setText("" + pay_integral + "积分/确认支付");
                ll_youhui.setVisibility(View.GONE);
                break;
            case R.id.re_pay_weixin:
                // WeChat mode rebuilds the label with the same rules as the response handler,
                // using the total discount already stored in the fields.
                if (StringUtils.isNotEmpty(money) || level > 1) {
                    ll_youhui.setVisibility(View.VISIBLE);
                } else {
                    ll_youhui.setVisibility(View.GONE);
                }
                payType = "1";
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                if (StringUtils.isNotEmpty(zonghe_string)) {
                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                        tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                    } else {
                        tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2) + "(优惠" + zonghe_string + "元)/确认支付");
                    }
                } else {
                    tv_course_pay_sure.setText("￥" + roundByScale((Float.parseFloat(price)), 2) + "/确认支付");
                }
                break;
            case R.id.tv_course_pay_sure:

                // A purchase proceeds only when is_buy is true and the user is not SVIP. Otherwise
                // a toast says evaluations remain, worded for exchange in points or free mode and
                // for purchase in WeChat mode.
                if (is_buy && !GetSVipInfo.judgeSVipInfo(mContext)) {
                    // Free mode goes through the same points purchase request as points mode.
                    if ("2".equals(payType) || "3".equals(payType)) {
                        //积分支付
                        buySpokenByIntegral();
                    } else {
                        // WeChat payment is refused with a toast when UMShareAPI reports that
                        // WeChat is not installed.
                        if (!UMShareAPI.get(mContext).isInstall(CepingBuyActivity.this, SHARE_MEDIA.WEIXIN)) {
                            ToastUtil.showShort(getApplicationContext(), "您未安装微信");
                            return;
                        }
                        // The pay type "3" and the discounted amount under "paymoney" are written
                        // to preferences before PayInfoActivity starts, and the same amount also
                        // goes in the extras.
                        SharepUtils.setPaytype(CepingBuyActivity.this, "3");
                        SharepUtils.setString_info(mContext, "" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2), "paymoney");
                        Intent i = new Intent(CepingBuyActivity.this, PayInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("payinfotype", 3);
                        bundle.putString("money", "" + roundByScale((Float.parseFloat(price) - zonghe_zhekou), 2));
                        bundle.putString("spoken_goods_id", spoken_goods_id);
                        bundle.putString("level", "" + level);
                        // The coupon id is sent only when the coupon applies (not -1), and text_id
                        // only together with it.
                        if (youhuiquan_id != -1) {
                            bundle.putString("did", "" + youhuiquan_id);
                            if (StringUtils.isNotEmpty(text_id)) {
                                bundle.putString("text_id", text_id);
                            }
                        }
                        // The discount rate is sent only for level above 1 with a non-empty rate.
                        if (level > 1 && StringUtils.isNotEmpty(discount)) {
                            bundle.putString("discount", discount);
                        }
                        i.putExtras(bundle);
                        startActivity(i);

                    }
                } else {
                    if ("2".equals(payType) || "3".equals(payType)) {
                        ToastUtil.showShort(getApplicationContext(), "您还有评测次数，请用完后再兑换");
                    } else {
                        ToastUtil.showShort(getApplicationContext(), "您还有评测次数，请用完后再购买");
                    }
                }
                break;
            // The close icon calls the application-level Cepingexit, while the back icon only
            // finishes this activity.
            case R.id.tv_web_off:
                MyApplication.getInstance().Cepingexit();
                break;
            case R.id.iv_web_back:
                finish();
                break;
        }
    }
}
