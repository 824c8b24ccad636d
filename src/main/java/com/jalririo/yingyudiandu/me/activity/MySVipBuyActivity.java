/*
 * Runs the VIP purchase screen. It reads the cover image, goods id, validity days, cash price and
 * points price from the launching intent. It then asks the server for the user's coupon, level
 * discount and points balance, and shows the amount due. The user pays by WeChat through
 * PayInfoActivity, or by points, or takes the item free through a single exchange request. The
 * discount response fills the shared fields that the click handler later sends on: payType, level,
 * discount, youhuiquan_id, text_id, zonghe_zhekou and zonghe_string. Each exit sets isFinish
 * first, so that onRestart does not refetch while the screen is closing.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.login.LoginActivityNew;
import com.jalririo.yingyudiandu.pay.PayInfoActivity;
import com.jalririo.yingyudiandu.pay.WXPayActivity;
import com.jalririo.yingyudiandu.utils.DisplayUtil;
import com.jalririo.yingyudiandu.utils.GlideRoundedCorners;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.LogU;
import com.jalririo.yingyudiandu.utils.StringUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.CacheConfig;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.builder.GetBuilder;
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

public class MySVipBuyActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_course_pay_sure;
    private TextView tv_course_pay_jifen;
    private RelativeLayout re_pay;

    /**
     * Coupon amount text from the discount response; empty means no coupon, which hides the coupon
     * row and leaves the panel to depend on level alone.
     */
    private String money="";
    /**
     * User level from the server; the level-discount row and the "discount" pay extra are used
     * only when this is above 1.
     */
    private  int level=1;
    /**
     * Coupon id sent to the pay screen as "did"; -1 means no usable coupon, either none was
     * returned or the price is below the coupon's threshold.
     */
    private  int youhuiquan_id=-1;
    private String text_id;
    /**
     * Raw discount text from the server, forwarded to the pay screen only when level is above 1.
     */
    private String discount="";
    /**
     * Total reduction formatted to two decimals; it is set only when the total is positive, and a
     * non-empty value switches the confirm label to the "price (discount)" form.
     */
    private String zonghe_string="";

    /**
     * Points balance returned by the discount request, compared against the points price to grey
     * out or block the points option.
     */
    private int intrgral=0;
    private TextView tv_course_pay_type;
    private ImageView iv_course_pay_type_1;
    private ImageView i_course_pay_type_1;
    private String img;
    private String goods_id;
    private String youxiaoqi;
    private BigDecimal price_yuan;
    private BigDecimal price_point;
    private LinearLayout ll_youhui;
    private String payType="1";//1微信2积分3免费
    /**
     * Result codes handed back to the caller: purchase done, login refused from the dialog, and
     * plain back or cancel.
     */
    private int RESULT_BUY_SUCCSS =1;
    private int RESULT_BUY_FAIL=2;
    private int RESULT_BUY_BACK=3;
    private TextView youhuiquan_title;

    /**
     * Sum of the coupon and level reductions in yuan; the amount shown and sent to the pay screen
     * is price_yuan_1 minus this.
     */
    private float zonghe_zhekou=0;
    /**
     * Float copies of the two prices, used for the comparisons and arithmetic in the response
     * handler and onClick.
     */
    private float  price_yuan_1;
    private float  price_point_1;
    /**
     * Set before every finish() call so onRestart skips its refetch while the screen is closing.
     */
    private boolean isFinish=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_s_vip_buy);
        // Marks the home user info for refresh as soon as this screen opens.
        SharepUtils.setString_info(this,"1", CacheConfig.HOME_USERINFO_REFRESH);
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null && bundle1.containsKey("img")) {
            img = bundle1.getString("img");
        }
        if (bundle1 != null && bundle1.containsKey("goods_id")) {
            goods_id = bundle1.getString("goods_id");
        }

        if (bundle1 != null && bundle1.containsKey("youxiaoqi")) {
            youxiaoqi = bundle1.getString("youxiaoqi");
        }
        if (bundle1 != null && bundle1.containsKey("price")) {
            String price = bundle1.getString("price");
            // The price goes through float and two-decimal formatting before becoming a
            // BigDecimal, so "19.9" becomes 19.90, and price_yuan_1 holds 19.9.
            price_yuan=new BigDecimal(roundByScale(Float.parseFloat(price),2));
            price_yuan_1=Float.parseFloat(price_yuan.stripTrailingZeros().toPlainString());
        }
        if (bundle1 != null && bundle1.containsKey("integral")) {
            String integral = bundle1.getString("integral");
            // Points text is parsed exactly and trailing zeros are stripped, so "100.0" becomes
            // 1E+2 and shows as "100" via toPlainString; non-numeric text throws
            // NumberFormatException.
            price_point=new BigDecimal(integral).stripTrailingZeros();
            price_point_1= Float.parseFloat(price_point.stripTrailingZeros().toPlainString())  ;
        }
        // initView must run first because the discount response writes into the views it looks up.
        initView();
        getYouHuiInfo();
    }

    private void initView() {


        TextView tv_home_title = (TextView)findViewById(R.id.tv_home_title);
        tv_home_title.setText("VIP");
        Toolbar toolbar_ceping = (Toolbar)findViewById(R.id.toolbar);
        toolbar_ceping.setTitle("");
        setSupportActionBar(toolbar_ceping);
        // Toolbar back behaves like onBackPressed: it returns RESULT_BUY_BACK and finishes.
        toolbar_ceping.setNavigationOnClickListener(v -> {
            setResult(RESULT_BUY_BACK);
            isFinish=true;
            finish();
        });




        ImageView iv_me_vip = (ImageView) findViewById(R.id.iv_me_vip);
        // The cover is center-cropped with 5dp rounded corners, and the same placeholder is used
        // while loading and on error.
        RequestOptions options =  new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.iv_ceping_z1)
                .error(R.drawable.iv_ceping_z1)
                .optionalTransform(new GlideRoundedCorners(DisplayUtil.dip2px(mContext, 5f), GlideRoundedCorners.CornerType.ALL));
        GlideTry.glideTry(mContext,img, options,iv_me_vip);

        TextView tv_cover_tishi1 = (TextView)findViewById(R.id.tv_cover_tishi1);
        tv_cover_tishi1.setText("购买后，可以不限次数使用本软件内所有内容，有效期为"+youxiaoqi+"天，从购买之日起算，购买后不支持退换、转让，请斟酌确认。");

        tv_course_pay_sure = (TextView) findViewById(R.id.tv_course_pay_sure);
        tv_course_pay_sure.setOnClickListener(this);


        RelativeLayout re_pay_jifen = (RelativeLayout) findViewById(R.id.re_pay_jifen);
        RelativeLayout re_pay_weixin = (RelativeLayout) findViewById(R.id.re_pay_weixin);

        // Both payment rows and the confirm button are dispatched through onClick by view id.
        re_pay_jifen.setOnClickListener(this);
        re_pay_weixin.setOnClickListener(this);

        re_pay = (RelativeLayout) findViewById(R.id.re_pay);

        tv_course_pay_type = (TextView) findViewById(R.id.tv_course_pay_type);
        tv_course_pay_jifen = (TextView) findViewById(R.id.tv_course_pay_jifen);

        i_course_pay_type_1 = (ImageView) findViewById(R.id.i_course_pay_type_1);
        iv_course_pay_type_1 = (ImageView) findViewById(R.id.iv_course_pay_type_1);

        ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
        youhuiquan_title = (TextView) findViewById(R.id.youhuiquan_title);

    }


    /**
     * 获取优惠券
     */
    private void getYouHuiInfo() {
        // Credentials come from stored preferences; the price is sent as the two-decimal plain
        // string, for example "19.90".
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MySVipBuyActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MySVipBuyActivity.this));
        params.put("type", "4");
        params.put("price", ""+price_yuan.toPlainString());
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");

        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(NetConfig.DISCOUNT_GETLEVEL);

        // The request is asynchronous, so every field below is filled only after it returns; until
        // then onClick uses the initial defaults.
        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(MySVipBuyActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                LogU.Ld("okhttpurl", "response:" + response);
                DiscountInfoBean urlBean = null;
                Gson gson = new Gson();

                urlBean = gson.fromJson(response, DiscountInfoBean.class);

                int code = urlBean.getCode();
                // 2000 is success; 2099 and 1001 open the login dialog with request code 2, so a
                // successful login refetches this data in onActivityResult.
                if (code == 2000) {
                    intrgral = urlBean.getData().getIntegral();
                    money = urlBean.getData().getMoney();
                    level = urlBean.getData().getLevel();
                    youhuiquan_id = urlBean.getData().getId();
                    text_id = urlBean.getData().getText_id();
                    discount=urlBean.getData().getDiscount();

                    tv_course_pay_jifen.setText("剩余：" + intrgral);
                    youhuiquan_title.setText(urlBean.getData().getTitle());

                    // The fresh points balance is also stored in preferences for other screens to
                    // read.
                    SharepUtils.setINTERGRAL(MySVipBuyActivity.this, intrgral + "");

                    // A zero or negative price in either currency marks the item free ("3");
                    // nothing below clears it back.
                    if (price_point_1<=0){

                        payType = "3";
                    }
                    if (price_yuan_1<=0){

                        payType = "3";
                    }

                    // When the item is free, the payment-method choice is hidden.
                    if("3".equals(payType)){
                        re_pay.setVisibility(View.GONE);
                    }else{
                        re_pay.setVisibility(View.VISIBLE);
                    }



                    // Evaluated as (coupon present and not free) or level above 1, so a level
                    // discount is still worked out for a free item.
                    if (StringUtils.isNotEmpty(money)&&!"3".equals(payType)||level>1){

                        LinearLayout ll_youhui_1 = (LinearLayout) findViewById(R.id.ll_youhui_1);
                        LinearLayout ll_youhui_2 = (LinearLayout) findViewById(R.id.ll_youhui_2);
                        View view_youhui_1 = (View) findViewById(R.id.view_youhui_1);
                        View view_youhui_2 = (View) findViewById(R.id.view_youhui_2);

                        String youhuiquan="";
                        if (StringUtils.isNotEmpty(money)) {
                            ll_youhui_1.setVisibility(View.VISIBLE);
                            view_youhui_1.setVisibility(View.VISIBLE);
                            TextView tv_youhui_money = (TextView)findViewById(R.id.tv_youhui_money);
                            ImageView icon_youhuiimg = (ImageView) findViewById(R.id.icon_youhuiimg);

                            // The coupon applies only when the price reaches its full_money
                            // threshold. For example, with price 19.9, threshold 10 and money 5,
                            // youhuiquan is "5.00". Below the threshold, the id is cleared to -1,
                            // the row is greyed and youhuiquan stays empty.
                            if(price_yuan_1>=Float.parseFloat(urlBean.getData().getFull_money())){
                                youhuiquan=roundByScale(Float.parseFloat(money),2);
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_red));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.color_FF3311));
                                tv_youhui_money.setText("减￥"+youhuiquan);
                            }else{
                                youhuiquan_id=-1;
                                icon_youhuiimg.setImageDrawable(getResources().getDrawable(R.drawable.icon_dianduyouhuiquan_hui));
                                tv_youhui_money.setTextColor(getResources().getColor(R.color.text_999999));
                                tv_youhui_money.setText("￥"+roundByScale(Float.parseFloat(money),2));
                            }


                        }
                        String zhekou_money="";
                        if (level>1) {

                            // The discount is the fraction paid, so "0.8" gives discountzhe "0.80"
                            // and bi_baifenbi 0.20, the share taken off.
                            String discountzhe=roundByScale(Float.parseFloat(urlBean.getData().getDiscount()),2);
                            BigDecimal bi_baifenbi=new BigDecimal(1).subtract(new BigDecimal(discountzhe));

                            BigDecimal temp_price_new;
                            if(StringUtils.isNotEmpty(youhuiquan)){
                                // The level discount is taken from the price after the coupon.
                                // Here 19.9 - 5.00 = 14.90, built from the float's string so 19.9f
                                // reads as "19.9".
                                BigDecimal temp_price =new BigDecimal(price_yuan_1+"");
                                temp_price_new=temp_price.subtract(new BigDecimal(youhuiquan));
                            }else{
                                temp_price_new =new BigDecimal(price_yuan_1+"");
                            }
                            // ROUND_UP rounds away from zero at cents. For example, 14.90 × 0.20 =
                            // 2.98 stays 2.98, while 19.9 × 0.15 = 2.985 becomes 2.99.
                            temp_price_new=  temp_price_new.multiply(bi_baifenbi).setScale(2, BigDecimal.ROUND_UP);
                            zhekou_money=roundByScale(temp_price_new.floatValue(),2);




                            // A zero reduction, as with a discount of 1.0, leaves the level row
                            // hidden.
                            if(Float.parseFloat(zhekou_money)!=0) {
                                ll_youhui_2.setVisibility(View.VISIBLE);
                                view_youhui_2.setVisibility(View.VISIBLE);
                                TextView tv_youhui_dengji = (TextView) findViewById(R.id.tv_youhui_dengji);
                                tv_youhui_dengji.setText(urlBean.getData().getLevel() + "级用户优惠");

                                TextView tv_youhui_zhekou = (TextView) findViewById(R.id.tv_youhui_zhekou);
                                // The fraction times ten gives the label's tenths figure, so 0.80
                                // shows "8.0", and stripTrailingZeros prints 2.90 as "2.9".
                                tv_youhui_zhekou.setText("享" + roundByScale(Float.parseFloat(discountzhe) * 10, 1) + "折减￥" + new BigDecimal(zhekou_money).stripTrailingZeros().toPlainString());
                            }
                        }


                        TextView tv_youhui_zong = (TextView)findViewById(R.id.tv_youhui_zong);
                        // The total starts from the level reduction and adds the coupon, for
                        // example 2.98 + 5.00 = 7.98.
                        zonghe_zhekou=0;
                        if (StringUtils.isNotEmpty(zhekou_money)) {
                            zonghe_zhekou=Float.parseFloat(zhekou_money);
                        }
                        if (StringUtils.isNotEmpty(youhuiquan)) {
                            zonghe_zhekou=zonghe_zhekou+Float.parseFloat(youhuiquan);
                        }
                        // When the reductions add up exactly to the price, as a float comparison,
                        // the level row is hidden. The total then drops back to the coupon alone
                        // if there is one, or stays at the level amount if there is not.
                        if(zonghe_zhekou==price_yuan_1){
                            ll_youhui_2.setVisibility(View.GONE);
                            view_youhui_2.setVisibility(View.GONE);
                            if (StringUtils.isNotEmpty(youhuiquan)) {
                                zonghe_zhekou=Float.parseFloat(youhuiquan);
                            }
                        }
                        if(zonghe_zhekou>0){
                            zonghe_string = roundByScale(zonghe_zhekou, 2);
                        }
                        // The cumulative row appears only when both a coupon and a level reduction
                        // exist.
                        if(zonghe_zhekou>0&&StringUtils.isNotEmpty(youhuiquan)&&StringUtils.isNotEmpty(zhekou_money)) {
                            LinearLayout ll_zonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
                            ll_zonghe.setVisibility(View.VISIBLE);
                            tv_youhui_zong.setText("累计：减￥" + zonghe_string);
                        }
                    }

                    //积分不够修改样式
                    if (intrgral < price_point.intValue()) {
                        tv_course_pay_type.setTextColor(getResources().getColor(R.color.text_999999));
                    }
                    // Every refetch resets the selection to WeChat, with matching icons, so a
                    // points choice made earlier is undone on return to this screen.
                    payType = "3".equals(payType) ? "3" : "1"; // a free item stays free
                    iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                    i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);

                    if(StringUtils.isNotEmpty(zonghe_string)){
                        // The label shows the net price and the total. For example, 19.9 - 7.98
                        // shows "￥11.92(优惠7.98元)/确认支付".
                        tv_course_pay_sure.setText("￥"+new BigDecimal(roundByScale(price_yuan_1-zonghe_zhekou,2)).toPlainString() + "(优惠" + zonghe_string + "元)"+"/确认支付");
                    }else{
                        tv_course_pay_sure.setText("￥"+price_yuan.toPlainString() + "/确认支付");
                    }


                    // The discount panel is shown when there is either a coupon amount or a level
                    // above 1, the same rule used when switching back to WeChat.
                    if (StringUtils.isNotEmpty(money)||level>1) {
                        ll_youhui.setVisibility(View.VISIBLE);
                    }else{
                        ll_youhui.setVisibility(View.GONE);
                    }

                } else if (code == 2099) {
                    // The other-device case runs HttpUtils.AgainLogin2 before the dialog; the
                    // not-logged-in case only shows the dialog.
                    HttpUtils.AgainLogin2();
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 2);
                } else if (code == 1001) {
                    showExitLoginDialog("请先登录", 2);
                } else {
                    Toast.makeText(MySVipBuyActivity.this, urlBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * Formats with pattern "0." plus scale zeros, so scale 2 gives "0.00". There is always at
     * least one integer digit, and DecimalFormat's default HALF_EVEN rounding applies, so 0.125f
     * gives "0.12" and 9.5f at scale 1 gives "9.5". The decimal point is always ".", as the
     * results are parsed back as numbers.
     */
    private String roundByScale(float v, int scale) {
        String parrer="0.";
        for(int i=0;i<scale;i++){
            parrer+="0";
        }
        return new DecimalFormat(parrer, DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    }


    /**
     * @param title 提示内容
     * @param res   打开登录页面的请求码
     */
    private void showExitLoginDialog(String title, int res) {

        final AlertDialog dialog = new AlertDialog.Builder(MySVipBuyActivity.this)
                .setContentView(R.layout.dialog_ai_diandu)
                .setText(R.id.buyactivity_sure, "去登录")
                .setText(R.id.buyactivity_sure_aler_tv1, title)
                .show();
        // The dialog cannot be dismissed by back or outside taps, so the user must choose login or
        // cancel.
        dialog.setCancelable(false);
        // The login result comes back to onActivityResult under res: 2 refetches discounts, and 3
        // retries the points exchange.
        dialog.setOnClickListener(R.id.buyactivity_sure,  v -> {
            Intent intent = new Intent(MySVipBuyActivity.this, LoginActivityNew.class);
            Bundle bundle = new Bundle();
            //传过去的时候isFinish=1
            bundle.putString("isfinish", "1");
            bundle.putString("is_need_resfresh", "1");
            intent.putExtras(bundle);
            startActivityForResult(intent, res);
            dialog.dismiss();
        });

        // Declining login ends the purchase with RESULT_BUY_FAIL.
        dialog.setOnClickListener(R.id.buyactivity_cancel, v -> {
            dialog.dismiss();
            setResult(RESULT_BUY_FAIL);
            isFinish=true;
            finish();
        });


    }


    /**
     *  购买会员
     */
    private void BuySVipByIntegral() {
        // Used for both points payment and free items; only the goods id and credentials are sent,
        // so the server decides what to charge.
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(MySVipBuyActivity.this));
        params.put("key", SharepUtils.getUserUSER_KEY(MySVipBuyActivity.this));
        params.put("goods_id", goods_id);
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        GetBuilder getBuilder = OkHttpUtils
                .get()
                .url(NetConfig.EXCHANGE_SVIP_JIFEN);

        getBuilder.params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(MySVipBuyActivity.this, getResources().getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                MyDataBean urlBean = null;
                Gson gson = new Gson();

                urlBean = gson.fromJson(response, MyDataBean.class);

                int code = urlBean.getCode();
                if (code == 2000) {
                    // On success both refresh flags are set so other screens reload user data, and
                    // the caller gets RESULT_BUY_SUCCSS.
                    SharepUtils.setString_info(MySVipBuyActivity.this,"1", CacheConfig.HOME_USERINFO_REFRESH);
                    SharepUtils.setString_info(MySVipBuyActivity.this,"1", "is_need_resfresh");

                    setResult(RESULT_BUY_SUCCSS);
                    isFinish=true;
                    finish();

                } else if (code == 2099) {
                    HttpUtils.AgainLogin2();
                    // Request code 3 makes a successful login retry this exchange in
                    // onActivityResult.
                    showExitLoginDialog("检测到账号在其他设备登录，请重新登录", 3);
                } else if (code == 1001) {
                    showExitLoginDialog("请先登录", 3);
                } else {
                    Toast.makeText(MySVipBuyActivity.this, urlBean.getMsg(), Toast.LENGTH_SHORT).show();

                }
            }
        });

    }




    @Override
    protected void onRestart() {
        super.onRestart();

        // This covers returns from the recharge or task screens opened by the points dialog, so
        // the balance and discounts are reloaded; it is skipped once an exit is under way.
        if(!isFinish) {
            //重新获取优惠信息
            getYouHuiInfo();
        }

    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_BUY_BACK);
        isFinish=true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The pay screen's result code is passed to the caller unchanged and the screen closes
        // whatever the outcome, marking user info for refresh.
        if (requestCode == 1) {

            setResult(resultCode);
            SharepUtils.setString_info(this,"1", "is_need_resfresh");
            isFinish=true;
            finish();

        }else  if (requestCode == 2) {
            // Login after a failed discount fetch: result 1 refetches, and any other result leaves
            // with RESULT_BUY_BACK.
            if (resultCode == 1) {
                getYouHuiInfo();
            }else{
                setResult(RESULT_BUY_BACK);
                isFinish=true;
                finish();
            }

        }else  if (requestCode == 3) {
            // Login after a failed exchange: result 1 repeats the exchange, and any other result
            // leaves with RESULT_BUY_BACK.
            if (resultCode == 1) {
                BuySVipByIntegral();
            }else{
                setResult(RESULT_BUY_BACK);
                isFinish=true;
                finish();
            }

        }


    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.tv_course_pay_sure:
                // Points and free purchases share the exchange request; only the WeChat path needs
                // the app installed.
                if ("2".equals(payType)||"3".equals(payType)) {
                    BuySVipByIntegral();
                }else{
                    boolean isWXAppInstalled = UMShareAPI.get(mContext).isInstall(this, SHARE_MEDIA.WEIXIN);
                    if (isWXAppInstalled) {
                        intent = new Intent(MySVipBuyActivity.this, PayInfoActivity.class);
                        Bundle bundle = new Bundle();
                        SharepUtils.setPaytype(MySVipBuyActivity.this, "7");
                        bundle.putInt("payinfotype", 4);
                        bundle.putString("goods_id", goods_id);
                        bundle.putString("buyvipbig", "buyvipbig");
                        bundle.putString("level", level + "");
                        // Net amount at two decimals, for example 19.9 - 7.98 gives "11.92"; with
                        // no reductions zonghe_zhekou is 0 and the full price is sent.
                        bundle.putString("money", "" + roundByScale(price_yuan_1-zonghe_zhekou,2));
                        // The coupon id and its text id are sent only when the coupon met its
                        // threshold in the last response.
                        if(youhuiquan_id!=-1){  //优惠券id
                            bundle.putString("did",youhuiquan_id+"");
                            if(StringUtils.isNotEmpty(text_id)){
                                bundle.putString("text_id",text_id);
                            }

                        }

                        // The level discount goes with the order only when the user is above level
                        // 1 and the server supplied one.
                        if (level>1&&StringUtils.isNotEmpty(discount)){
                            bundle.putString("discount",discount);
                        }
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }else{
                        ToastUtil.showShort(MySVipBuyActivity.this, "您未安装微信");
                    }
                }
                break;
            case R.id.re_pay_jifen:
                // The icons are first set to the WeChat-selected state, so if points are short the
                // selection stays on WeChat and payType is unchanged.
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                // An insufficient balance opens a dialog offering recharge or tasks; returning
                // from either triggers onRestart and a refetch.
                if (intrgral < price_point_1) {

                    final com.jalririo.yingyudiandu.utils.mdialog.AlertDialog dialog = new com.jalririo.yingyudiandu.utils.mdialog.AlertDialog.Builder(MySVipBuyActivity.this)
                            .setContentView(R.layout.dialog_ai_diandu_bottom)
                            .setText(R.id.buyactivity_sure, "去充值")
                            .setText(R.id.buyactivity_cancel, "做任务赚积分")
                            .setText(R.id.tv_ceping_prompt, "积分不足" + "\n" + "解锁VIP需要" + price_point.toPlainString() + "积分")
                            .show();

                    dialog.setOnClickListener(R.id.buyactivity_sure, v12 -> {
                        //去充值
                        Intent intent1 = new Intent(MySVipBuyActivity.this, WXPayActivity.class);
                        startActivity(intent1);
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.buyactivity_cancel, v1 -> {
                        //做任务赚积分
                        Intent intent12 = new Intent(MySVipBuyActivity.this, TaskActivity.class);
                        startActivity(intent12);
                        dialog.dismiss();
                    });

                    dialog.setOnClickListener(R.id.iv_exit, v13 -> {
                        dialog.dismiss();
                    });
                    dialog.setOnClickListener(R.id.ll_bottom, v14 -> {
                        dialog.dismiss();
                    });

                } else {
                    // With enough points, points become the method and the label shows the points
                    // price. The discount panel is hidden because coupons and level discounts
                    // apply only to the cash price.
                    payType = "2";
                    iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                    i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                    tv_course_pay_sure.setText(price_point.toPlainString() + "积分/确认支付");
                    ll_youhui.setVisibility(View.GONE);
                }
                break;

            case R.id.re_pay_weixin:
                // Switching back to WeChat restores the panel and the label using the values kept
                // from the last discount response.
                if (StringUtils.isNotEmpty(money)||level>1) {
                    ll_youhui.setVisibility(View.VISIBLE);
                }else{
                    ll_youhui.setVisibility(View.GONE);
                }
                payType="1";
                iv_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_over);
                i_course_pay_type_1.setImageResource(R.drawable.iv_course_pay_on);
                if(StringUtils.isNotEmpty(zonghe_string)){
                    tv_course_pay_sure.setText("￥"+new BigDecimal(roundByScale(price_yuan_1-zonghe_zhekou,2)).toPlainString() + "(优惠" + zonghe_string + "元)"+"/确认支付");
                }else{
                    tv_course_pay_sure.setText("￥"+price_yuan.toPlainString() + "/确认支付");
                }
                break;
        }

    }
}
