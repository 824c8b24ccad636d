/*
 * Runs the purchase screen for one course video, where the user pays with points, with WeChat
 * through PayInfoActivity, or gets the course free. onCreate reads the "vid" extra and builds the
 * views, then calls GetPayInfo. GetPayInfo loads the course detail into packlist, picks the
 * default payType and chains into getYouHuiInfo, which computes the coupon and level deduction
 * into zonghe_zhekou and zonghe_string. onClick reads that shared state to label the confirm
 * button and to fill the PayInfoActivity extras, so its WeChat branches depend on GetPayInfo
 * having succeeded first. Point and free purchases go straight to the server through
 * GetBuyVideoType, and onRestart reloads everything when the user comes back.
 */
package com.jalririo.yingyudiandu.course.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.base.MyApplication;
import com.jalririo.yingyudiandu.course.bean.CourseVideoInfoBean;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.me.activity.MySVipActivity;
import com.jalririo.yingyudiandu.me.activity.MyVipActivity;
import com.jalririo.yingyudiandu.me.activity.TaskActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.Util;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.okhttp.utils.GsonResultok;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.jalririo.yingyudiandu.youhuiquan.bean.DiscountInfoBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * One onClick handler serves the WeChat row, the points row and the confirm button, all registered
 * in initView.
 */
public class CourseCoverPayActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "MasterInfoActivity";
    private Toolbar toolbar;

    private TextView tv_home_title, tv_course_pay_jifen;
    private TextView tv_course_pay_type, youhuiquan_title;
    /**
     * Holds the last course-detail response with code 2000; it stays null until the first
     * successful GetPayInfo.
     */
    private CourseVideoInfoBean packlist;
    private RelativeLayout re_pay_weixin, re_course_pay, re_pay_jifen, re_pay;
    private ImageView iv_course_pay_type_1, i_course_pay_type_1;
    private Button tv_course_pay_sure;
    private String id, goods_id;
    private ImageView iv_course_title_img;
    private TextView tv_course_title;
    private TextView tv_course_price, tv_cover_tishi1;
    /**
     * intrgral is the user's points balance and realntrgral the points price of the course; both
     * are set in GetPayInfo and compared to decide whether points can pay.
     */
    private int intrgral = 0, realntrgral = 0;

    /**
     * Starts as points, but GetPayInfo replaces it on every load, and only "0" leads to the WeChat
     * payment screen.
     */
    String payType = "1";  //类型  0微信  1积分  3免费
    private LinearLayout ll_youhui;
    /**
     * Coupon amount text from the discount response; an empty value means there is no coupon.
     */
    private String money = "";
    /**
     * User level from the discount response; only a level above 1 turns on the level discount.
     */
    private int level = 1;
    private String text_id;
    /**
     * Id of the coupon that applies, or -1 when none does; getYouHuiInfo also resets it to -1 when
     * the price is below the coupon threshold.
     */
    private int youhuiquan_id = -1;
    private String discount = "";
    private String zonghe_string = "";
    /**
     * Total deduction in yuan (coupon plus level discount), with zonghe_string as its two-decimal
     * text; the string stays empty when there is no deduction.
     */
    private float zonghe_zhekou = 0.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_cover_pay);
        //加入全局Activity容器
        MyApplication.getInstance().addCourseActivity(this);
        // id stays null when the "vid" extra is missing, and it is passed as it is to GetPayInfo.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("vid")) {
                id = bundle.getString("vid");
            }
        }
        // The views must be looked up before GetPayInfo, because its callback writes to them.
        initViewTitle();
        initView();
        GetPayInfo(id);
    }

    private void initViewTitle() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseCoverPayActivity.this.finish();
            }
        });
        tv_home_title = findViewById(R.id.tv_home_title);
        tv_home_title.setText("购买");
    }

    private void initView() {
        ll_youhui = findViewById(R.id.ll_youhui);
        LinearLayout ll_tuijian = findViewById(R.id.ll_tuijian);
        TextView tv_tuijian_yuan = findViewById(R.id.tv_tuijian_yuan);
        ll_tuijian.setOnClickListener(view -> {
            startActivity(new Intent(mContext, MySVipActivity.class));
        });
        ImageView tv_icon_tuijian = findViewById(R.id.tv_icon_tuijian);
        // The recommendation row shows only when svip_config is "1"; the stored price must be a
        // numeric string, because new BigDecimal rejects anything else with NumberFormatException.
        if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
            tv_tuijian_yuan.setText("￥" + roundByScale(new BigDecimal(SharepUtils.getString_info(mContext, "svip_tuijian_price")).floatValue(), 2));
            ll_tuijian.setVisibility(View.VISIBLE);
            tv_icon_tuijian.setVisibility(View.VISIBLE);
        } else {
            ll_tuijian.setVisibility(View.GONE);
            tv_icon_tuijian.setVisibility(View.GONE);
        }

        tv_course_pay_type = findViewById(R.id.tv_course_pay_type);
        re_course_pay = findViewById(R.id.re_course_pay);
        iv_course_title_img = findViewById(R.id.iv_course_title_img);
        tv_course_title = findViewById(R.id.tv_course_title);
        tv_course_price = findViewById(R.id.tv_course_price);
        tv_course_pay_jifen = findViewById(R.id.tv_course_pay_jifen);
        tv_cover_tishi1 = findViewById(R.id.tv_cover_tishi1);
        TextView tv_coverpay_tishi2 = findViewById(R.id.tv_coverpay_tishi2);
        String tishi;

        // HOME_COURSE "1" takes precedence; otherwise vip_config "1" picks the plain tip strings,
        // and any other value falls back to the _config strings.
        String tishi1 = SharepUtils.getString_info(mContext, CacheConfig.HOME_COURSE);
        if ("1".equals(tishi1)) {
            tishi = getResources().getString(R.string.cover_tishi1_config);
            tv_coverpay_tishi2.setText(getString(R.string.cover_tishi2_config));
        } else {
            String vip_config = SharepUtils.getString_info(mContext, "vip_config");
            if ("1".equals(vip_config)) {
                tishi = getResources().getString(R.string.cover_tishi1);
                tv_coverpay_tishi2.setText(getString(R.string.cover_tishi2));
            } else {
                tishi = getResources().getString(R.string.cover_tishi1_config);
                tv_coverpay_tishi2.setText(getString(R.string.cover_tishi2_config));
            }
        }

        // 定位到那里，那里就变色
        int index = tishi.indexOf("365天");
        SpannableStringBuilder style = new SpannableStringBuilder(tishi);
        if (index!=-1){
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF3311)), index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_cover_tishi1.setText(style);
        re_pay_weixin = findViewById(R.id.re_pay_weixin);
        re_pay_jifen = findViewById(R.id.re_pay_jifen);
        iv_course_pay_type_1 = findViewById(R.id.iv_course_pay_type_1);
        i_course_pay_type_1 = findViewById(R.id.i_course_pay_type_1);
        tv_course_pay_sure = findViewById(R.id.tv_course_pay_sure);
        re_pay = findViewById(R.id.re_pay);
        tv_course_pay_sure.setOnClickListener(this);
        re_pay_weixin.setOnClickListener(this);
        re_pay_jifen.setOnClickListener(this);
        // Kept invisible until GetPayInfo succeeds and makes it visible.
        re_course_pay.setVisibility(View.INVISIBLE);
        youhuiquan_title = findViewById(R.id.youhuiquan_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting WeChat swaps the check icons and shows the price minus zonghe_zhekou; for
            // example, price "30" with a 7.5 deduction shows "￥22.50(优惠7.50元)", followed by a
            // newline when svip_config is "1" and by a slash otherwise.
            case R.id.re_pay_weixin:
                payType = "0";
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                if (StringUtils.isNotEmpty(zonghe_string)) {
                    if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                        tv_course_pay_sure.setText("￥" + roundByScale(Float.parseFloat(packlist.getData().getPrice()) - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                    } else {
                        tv_course_pay_sure.setText("￥" + roundByScale(Float.parseFloat(packlist.getData().getPrice()) - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)/确认支付");
                    }
                } else {
                    tv_course_pay_sure.setText("￥" + packlist.getData().getPrice() + "/确认支付");
                }
                // The coupon row is visible only while WeChat is selected and there is coupon
                // money or a level above 1.
                if (StringUtils.isNotEmpty(money) || level > 1) {
                    ll_youhui.setVisibility(View.VISIBLE);
                } else {
                    ll_youhui.setVisibility(View.GONE);
                }
                break;
            case R.id.re_pay_jifen:
                // When the balance is below the points price, payType is left unchanged and a
                // dialog offers recharging (WXPayActivity) or earning points by tasks; otherwise
                // points become the selected method.
                if (intrgral < realntrgral) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setContentView(R.layout.dialog_ai_diandu_bottom)
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "做任务赚积分")
                            .setText(R.id.tv_ceping_prompt, "积分不足\n" + "购买此视频需要" + realntrgral + "积分")
                            .show();

                    dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CourseCoverPayActivity.this, WXPayActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CourseCoverPayActivity.this, TaskActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.iv_exit, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnClickListener(R.id.ll_bottom, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    payType = "1";
                    iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                    i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                    tv_course_pay_sure.setText(realntrgral + "积分/确认支付");
                    // Points payment ignores coupons, so the coupon row is hidden.
                    ll_youhui.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_course_pay_sure:
                // "1" (points) and "3" (free) buy directly on the server; any other value takes
                // the WeChat path, which first checks through UMShareAPI that WeChat is installed.
                if (payType.equals("1")) {
                    GetBuyVideoType(id, goods_id, payType);

                } else if (payType.equals("3")) {//免费购买
                    GetBuyVideoType(id, goods_id, payType);
                } else {
                    if (!UMShareAPI.get(mContext).isInstall(CourseCoverPayActivity.this, SHARE_MEDIA.WEIXIN)) {
                        ToastUtil.showShort(CourseCoverPayActivity.this, "您未安装微信");
                        return;
                    }
                    SharepUtils.setPaytype(CourseCoverPayActivity.this, "6");
                    Intent intent = new Intent(this, PayInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("payinfotype", 2);
                    bundle.putString("level", level + "");
                    // The amount passed on is the price minus the total deduction at two decimals;
                    // for example, 30 - 7.5 gives "24.50" here.
                    bundle.putString("money", roundByScale(Float.parseFloat(packlist.getData().getPrice()) - zonghe_zhekou, 2));
                    DecimalFormat df = new DecimalFormat("###.###");
                    // The same amount is also stored under "paymoney" with the pattern ###.###,
                    // which drops trailing zeros, so 22.5 is stored as "22.5"; the value comes
                    // first in the call and the key second.
                    SharepUtils.setString_info(mContext, df.format(Float.parseFloat(packlist.getData().getPrice()) - zonghe_zhekou) + "", "paymoney");
                    bundle.putString("video_type", id);
                    bundle.putString("goods_id", goods_id);
                    // The coupon id is sent only when getYouHuiInfo found a coupon whose threshold
                    // the price meets.
                    if (youhuiquan_id != -1)//是否有优惠券
                    {
                        bundle.putString("did", youhuiquan_id + "");
                        if (StringUtils.isNotEmpty(text_id)) {
                            bundle.putString("text_id", text_id);
                        }
                    }
                    // The discount rate is sent only with a level discount, matching the condition
                    // under which getYouHuiInfo computed one.
                    if (level > 1 && StringUtils.isNotEmpty(discount))//是否有折扣
                    {
                        bundle.putString("discount", discount);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // If judgeSVipInfo reports true, the page closes; otherwise the detail is reloaded, which
        // also re-runs getYouHuiInfo and chooses payType again.
        if (GetSVipInfo.judgeSVipInfo(mContext)) {
            this.finish();
        } else {
            GetPayInfo(id);
        }
    }

    /**
     * 显示充值成功的页面
     */
    private void show_paySuccess() {
        // The dialog appears only when ispaysuccess is "1", paymoney is not "0" and payinfotype is
        // "1".
        String ispaysuccess = SharepUtils.getString_info(mContext, "ispaysuccess");
        String paymoney = SharepUtils.getString_info(mContext, "paymoney");
        String payinfotype = SharepUtils.getString_info(mContext, "payinfotype");
        if ("1".equals(ispaysuccess) && !"0".equals(paymoney) && "1".equals(payinfotype)) {
            // payinfotype is switched to "999" before the dialog opens, so the next call does not
            // show it again.
            SharepUtils.setString_info(mContext, "999", "payinfotype");
            final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(this)
                    .setContentView(R.layout.dialog_ai_diandu_white)
                    .setText(R.id.buyactivity_sure_aler_tv1, "充值成功！赠送" + paymoney + "个学豆\n" + "学豆可兑换去广告功能")
                    .setText(R.id.buyactivity_sure, "知道了")
                    .setText(R.id.buyactivity_cancel, "去兑换").show();
            dialog.setCancelable(false);
            dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CourseCoverPayActivity.this, MyVipActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        // Both flags are reset whether or not the dialog was shown, so a stale success cannot
        // trigger the dialog later.
        SharepUtils.setString_info(mContext, "0", "paymoney");
        SharepUtils.setString_info(mContext, "0", "ispaysuccess");
    }

    /**
     * 获取优惠券信息
     *
     * @param price
     */
    private void getYouHuiInfo(String price) {
        // Asks the discount service (type "2") what the coupon and level discount are for the
        // given price; only code 2000 updates state, and other codes leave the previous values.
        final Map<String, String> mapString = new HashMap<>();
        mapString.put("uid", SharepUtils.getUserUSER_ID(this));
        mapString.put("key", SharepUtils.getUserUSER_KEY(this));
        mapString.put("type", "2");
        mapString.put("price", price);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.DISCOUNT_GETLEVEL;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(mapString).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(CourseCoverPayActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                DiscountInfoBean discountInfoBean = gson.fromJson(response, DiscountInfoBean.class);
                int code = discountInfoBean.getCode();
                if (code == 2000) {
                    // zonghe_string is cleared together with it, and both are rebuilt below from
                    // the new response.
                    zonghe_zhekou = 0; // worked out anew on each return to the screen
                    zonghe_string = "";
                    level = discountInfoBean.getData().getLevel();
                    text_id = discountInfoBean.getData().getText_id();
                    money = discountInfoBean.getData().getMoney();
                    youhuiquan_id = discountInfoBean.getData().getId();
                    discount = discountInfoBean.getData().getDiscount();
                    youhuiquan_title.setText(discountInfoBean.getData().getTitle());

                    // The coupon row is visible only on WeChat, as in onClick.
                    if (payType.equals("0")) {
                        if (StringUtils.isNotEmpty(money) || level > 1) {
                            ll_youhui.setVisibility(View.VISIBLE);
                        } else {
                            ll_youhui.setVisibility(View.GONE);
                        }
                    } else {
                        ll_youhui.setVisibility(View.GONE);
                    }
                    // The breakdown runs for a coupon on a paid course, or for any level above 1.
                    if ((StringUtils.isNotEmpty(money) && !"3".equals(payType)) || level > 1) {
                        LinearLayout ll_youhui_1 = findViewById(R.id.ll_youhui_1);
                        LinearLayout ll_youhui_2 = findViewById(R.id.ll_youhui_2);
                        View view_youhui_1 = findViewById(R.id.view_youhui_1);
                        View view_youhui_2 = findViewById(R.id.view_youhui_2);
                        String youhui = "", zhekou = "";
                        if (StringUtils.isNotEmpty(money)) {
                            ll_youhui_1.setVisibility(View.VISIBLE);
                            view_youhui_1.setVisibility(View.VISIBLE);
                            TextView tv_youhui_money = findViewById(R.id.tv_youhui_money);
                            ImageView icon_youhuiimg = findViewById(R.id.icon_youhuiimg);
                            // The coupon applies only when the price reaches full_money; for
                            // example, price 30, full_money 20 and money "5" give youhui "5.00",
                            // while price 15 shows the coupon in grey, sets youhuiquan_id to -1
                            // and leaves youhui empty.
                            if (Float.parseFloat(price) >= Float.parseFloat(discountInfoBean.getData().getFull_money())) {
                                youhui = roundByScale(Float.parseFloat(money), 2);
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_red));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.color_FF3311));
                                tv_youhui_money.setText("减￥" + youhui);
                            } else {
                                youhuiquan_id = -1;
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_hui));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.text_999999));
                                tv_youhui_money.setText("￥" + roundByScale(Float.parseFloat(money), 2));
                            }
                        }
                        // The level discount is (1 - rate) times (price minus coupon), rounded up
                        // to whole cents; for example, rate 0.9, price 30 and coupon 5 give 0.1 ×
                        // 25 = 2.50, shown as "享9.0折减￥2.50".
                        if (level > 1) {
                            String discountRate = roundByScale(Float.parseFloat(discountInfoBean.getData().getDiscount()), 2);
                            BigDecimal one = new BigDecimal(1);
                            BigDecimal two = one.subtract(new BigDecimal(discountRate));
                            BigDecimal tre = StringUtils.isEmpty(youhui) ? new BigDecimal(price) : new BigDecimal(price).subtract(new BigDecimal(youhui));
                            BigDecimal four = two.multiply(tre);
                            BigDecimal multiply = four.setScale(2, BigDecimal.ROUND_UP);
                            zhekou = roundByScale(multiply.floatValue(), 2);
                            // A discount that rounds to zero leaves the level row hidden.
                            if (Float.parseFloat(zhekou) != 0) {
                                ll_youhui_2.setVisibility(View.VISIBLE);
                                view_youhui_2.setVisibility(View.VISIBLE);
                                TextView tv_youhui_dengji = findViewById(R.id.tv_youhui_dengji);
                                tv_youhui_dengji.setText(discountInfoBean.getData().getLevel() + "级用户优惠");
                                TextView tv_youhui_zhekou = findViewById(R.id.tv_youhui_zhekou);
                                tv_youhui_zhekou.setText("享" + roundByScale(Float.parseFloat(discountRate) * 10, 1) + "折减￥" + zhekou);
                            }
                        }
                        TextView tv_youhui_zong = findViewById(R.id.tv_youhui_zong);
                        // The total adds both parts; with the numbers above, 2.50 + 5.00 gives
                        // 7.50.
                        if (StringUtils.isNotEmpty(zhekou))
                            zonghe_zhekou = Float.parseFloat(zhekou);
                        if (StringUtils.isNotEmpty(youhui))
                            zonghe_zhekou += Float.parseFloat(youhui);
                        // When the total equals the full price exactly, the level row is hidden
                        // and the total falls back to the coupon alone, or stays at the level
                        // discount when there is no coupon.
                        if (zonghe_zhekou == Float.parseFloat(packlist.getData().getPrice())) {
                            ll_youhui_2.setVisibility(View.GONE);
                            view_youhui_2.setVisibility(View.GONE);
                            if (StringUtils.isNotEmpty(youhui))
                                zonghe_zhekou = Float.parseFloat(youhui);
                        }
                        // Only a positive total sets zonghe_string, so the button code below
                        // treats an empty string as "no deduction".
                        if (zonghe_zhekou > 0)
                            zonghe_string = roundByScale(zonghe_zhekou, 2);
                        // The combined total row appears only when both a coupon and a level
                        // discount apply.
                        if (zonghe_zhekou > 0 && StringUtils.isNotEmpty(youhui) && StringUtils.isNotEmpty(zhekou)) {
                            findViewById(R.id.ll_zonghe).setVisibility(View.VISIBLE);
                            tv_youhui_zong.setText("累计：减￥" + zonghe_string);
                        }
                    }

                    // Here the price argument is used rather than packlist's price; GetPayInfo
                    // passes the same value.
                    if (payType.equals("0")) {//微信
                        if (StringUtils.isNotEmpty(zonghe_string)) {
                            if ("1".equals(SharepUtils.getString_info(mContext, "svip_config"))) {
                                tv_course_pay_sure.setText("￥" + roundByScale(Float.parseFloat(price) - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)\n确认支付");
                            } else {
                                tv_course_pay_sure.setText("￥" + roundByScale(Float.parseFloat(price) - zonghe_zhekou, 2) + "(优惠" + zonghe_string + "元)/确认支付");
                            }
                        } else {
                            tv_course_pay_sure.setText("￥" + price + "/确认支付");
                        }
                    } else {
                        tv_course_pay_sure.setText(realntrgral + "积分/确认支付");
                    }
                }
            }
        });

    }

    /**
     * 按指定位数格式化小数
     *
     * @param bit
     * @param scale
     * @return
     */
    private String roundByScale(float bit, int scale) {
        // Builds the pattern "0." followed by scale zeros, so scale 2 gives "0.00" and 24.5f
        // becomes "24.50", while scale 1 turns 9f into "9.0"; Locale.US keeps the decimal
        // separator a dot whatever the device locale.
        StringBuilder tempStr = new StringBuilder("0.");
        for (int i = 0; i < scale; i++) {
            tempStr.append("0");
        }
        DecimalFormat df = new DecimalFormat(tempStr.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(bit);
    }


    /**
     * 获取订单信息
     *
     * @param courseId 课程ID
     */
    public void GetPayInfo(String courseId) {
        // Loads the course detail for cid; code 2000 fills the screen, code 2099 triggers
        // mainAgainLogin, and any other code is ignored.
        final Map<String, String> mapString = new HashMap();
        mapString.put("uid", SharepUtils.getUserUSER_ID(this));
        mapString.put("key", SharepUtils.getUserUSER_KEY(this));
        mapString.put("cid", courseId);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = NetConfig.COURSE_COURSEDETAIL;
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(mapString).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(CourseCoverPayActivity.this, "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                CourseVideoInfoBean bean = gson.fromJson(response, CourseVideoInfoBean.class);
                int code = bean.getCode();
                if (code == 2000) {
                    packlist = bean;
                    tv_course_title.setText(packlist.getData().getTitle());
                    intrgral = packlist.getData().getUser_integral();
                    realntrgral = packlist.getData().getIntegral();
                    tv_course_pay_jifen.setText(MessageFormat.format("剩余：{0}", intrgral));
                    packlist.getData().getNotice();
                    goods_id = packlist.getData().getGoods_id() + "";
                    // A points price of zero or below, or a money price of zero or below, marks
                    // the course free and hides re_pay.
                    if (packlist.getData().getIntegral() <= 0) {
                        re_pay.setVisibility(View.GONE);
                        payType = "3";//免费购买
                    }
                    if (Double.valueOf(Double.parseDouble(packlist.getData().getPrice())) <= 0) {
                        re_pay.setVisibility(View.GONE);
                        payType = "3";//免费购买
                    }
                    // The default method is points when the balance covers the price, otherwise
                    // WeChat, with the points label greyed. A free course stays free.
                    if (!"3".equals(payType) && intrgral < realntrgral) {
                        tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_999999));
                        payType = "0";
                        iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                        i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                    } else {
                        // A free course keeps "3"; every other course defaults to points here.
                        payType = "3".equals(payType) ? "3" : "1";
                        iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                        i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                    }
                    tv_course_price.setText(packlist.getData().getIntegral() + "积分");
                    // Glide is skipped if the activity is already destroyed by the time the
                    // response arrives.
                    if (!Util.isDestroy(CourseCoverPayActivity.this)) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.iv_bg_video_home).error(R.drawable.iv_bg_video_home)
                                .centerCrop()
                                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5), GlideRoundedCorners.CornerType.ALL));
                        GlideTry.glideTry(mContext, packlist.getData().getImg(), options, iv_course_title_img);
                    }
                    re_course_pay.setVisibility(View.VISIBLE);
                    // Chaining the discount request here means it always uses the price just
                    // loaded.
                    getYouHuiInfo(packlist.getData().getPrice());
                } else if (code == 2099) {

                    mainAgainLogin();
                }

            }
        });
    }

    /**
     * 购买视频
     *
     * @param videoTyper 视频ID
     * @param goodsId    商品ID
     */
    public void GetBuyVideoType(String videoTyper, String goodsId, String payType) {
        // The endpoint depends on payType; on code 2000 the user-info refresh flag is set, the
        // cover screen opens with the stored cover vid, and MyApplication.Courseexit is called.
        final Map<String, String> mapString = new HashMap<>();
        mapString.put("uid", SharepUtils.getUserUSER_ID(this));
        mapString.put("key", SharepUtils.getUserUSER_KEY(this));
        mapString.put("video_type", videoTyper);
        mapString.put("goods_id", goodsId);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        String url = "";
        // Only "1" and "3" map to an endpoint, and onClick calls this method only with those two
        // values.
        if (payType.equals("1"))//积分购买视频
        {
            url = NetConfig.MAIN_COURSELIST_BUYVIDEOINTEGRAL;
        } else if (payType.equals("3")) {
            url = NetConfig.MAIN_COURSELIST_BUYFREEVIDEOTYPE;

        }
        GetBuilder builder = (GetBuilder) OkHttpUtils.get().url(url);
        builder.params(mapString).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(CourseCoverPayActivity.this, "网络连接失败,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                GsonResultok gsonResultok = gson.fromJson(response, GsonResultok.class);
                if (gsonResultok.getCode() == 2000) {
                    SharepUtils.setString_info(CourseCoverPayActivity.this, "1", CacheConfig.HOME_USERINFO_REFRESH);//标记需要刷新用户信息
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(mContext, CourseCoverActivity.class);
                    bundle.putString("vid", SharepUtils.getUserCOURSE_COVER(CourseCoverPayActivity.this));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Courseexit runs on MyApplication, where onCreate registered this activity
                    // through addCourseActivity, and it is called after the cover screen has been
                    // started.
                    MyApplication.getInstance().Courseexit();
                }
                // The server message is shown whatever the code, so failures are reported through
                // it.
                ToastUtil.showShort(CourseCoverPayActivity.this, gsonResultok.getMsg() + "");
            }
        });
    }

    public void mainAgainLogin() {
        // HttpUtils.AgainLogin2 runs before the dialog opens; "去登录" opens the login screen with
        // isfinish "1", and cancel closes this page.
        HttpUtils.AgainLogin2();

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, "检测到账号在其他设备登录，请重新登录")
                .show();
        dialog.setOnClickListener(R.id.buyactivity_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CourseCoverPayActivity.this, LoginActivityNew.class);
                Bundle bundle = new Bundle();
                bundle.putString("isfinish", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setOnClickListener(R.id.buyactivity_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                dialog.dismiss();
            }
        });
    }
}
