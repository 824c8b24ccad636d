/*
 * Shows the first SVIP offer the server lists and lets the user buy it. getGoods fills the image,
 * name and price line, and only then makes the buy button visible. Tapping the button passes the
 * offer's fields to the buying screen. On that screen's result 1, GetSVipInfo stores the fresh
 * state first, and only its callback sets this screen's result and closes it.
 */
package com.jalririo.yingyudiandu.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;
import com.jalririo.yingyudiandu.me.api.GetSVipInfo;
import com.jalririo.yingyudiandu.me.bean.SVipGoodsBean;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 超级会员: the SVIP offer from the server; 立即开通 opens its buying screen (MySVipBuyActivity). A
 * purchase there (result 1) has the SVIP state fetched again and, once it is stored, ends this
 * screen with result 1, so the screen behind sees the user as SVIP on its resume.
 */
public class MySVipActivity extends BaseActivity {
    /**
     * Request code for the buying screen; onActivityResult acts only on this code.
     */
    private static final int REQUEST_BUY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_s_vip);
        setStatusBar();
        ((TextView) findViewById(R.id.tv_home_title)).setText("超级会员");
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        // Loaded once per creation; nothing in this screen loads the offer again.
        getGoods();
    }

    private void getGoods() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", SharepUtils.getUserUSER_ID(mContext));
        params.put("key", SharepUtils.getUserUSER_KEY(mContext));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.SVIP_GOODSLIST).params(params).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                SVipGoodsBean bean = new Gson().fromJson(response, SVipGoodsBean.class);
                // The code is checked first, so getData().isEmpty() is evaluated only on a 2000
                // reply. Either failure leaves the buy button as the layout has it, since only the
                // path below makes it visible.
                if (bean.getCode() != 2000 || bean.getData().isEmpty()) {
                    ToastUtil.showShort(mContext, bean.getMsg());
                    return;
                }
                // Only the first offer is used; any others in the list are ignored.
                SVipGoodsBean.Data goods = bean.getData().get(0);
                GlideTry.glideTry(mContext, goods.getImg(), (ImageView) findViewById(R.id.iv_svip_img));
                ((TextView) findViewById(R.id.tv_svip_name)).setText(goods.getName());
                ((TextView) findViewById(R.id.tv_svip_price)).setText("￥" + goods.getPrice() + " 或 " + goods.getIntegral() + "积分，有效期" + goods.getDays() + "天");
                // The price line above reads, for price 30, integral 3000 and days 365: "￥30 或
                // 3000积分，有效期365天".
                TextView tv_svip_buy = findViewById(R.id.tv_svip_buy);
                tv_svip_buy.setVisibility(View.VISIBLE);
                // The listener captures this goods object, so the buying screen gets the offer as
                // it was when this answer arrived.
                tv_svip_buy.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, MySVipBuyActivity.class);
                    intent.putExtra("img", goods.getImg());
                    intent.putExtra("goods_id", goods.getGoods_id());
                    intent.putExtra("youxiaoqi", goods.getDays());
                    intent.putExtra("price", goods.getPrice());
                    intent.putExtra("integral", goods.getIntegral());
                    // Started for a result so onActivityResult can tell a purchase, result 1, from
                    // any other return.
                    startActivityForResult(intent, REQUEST_BUY);
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BUY && resultCode == 1) {
            // GetSVipInfo runs the callback after a failed fetch too, so this screen closes with
            // result 1 even when no new state was stored.
            GetSVipInfo.getSVipInfo(mContext, () -> {
                setResult(1);
                finish();
            });
        }
    }
}
