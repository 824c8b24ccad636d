/*
 * Turns the order fields that the server returned into a WeChat SDK PayReq and sends it. The SDK
 * API object is created and registered with APP_ID once, in the constructor, and every sendPayReq
 * call on this instance reuses it.
 */
package com.jalririo.yingyudiandu.wxapi;

import android.app.Activity;

import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands an order that the server made to WeChat for payment. The result comes back to the app
 * from WeChat.
 */
public class WeChatPay {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private final Activity activity;
    private final IWXAPI api;

    public WeChatPay(Activity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
    }

    public void sendPayReq(String prepayid, String sign, String partnerid, String noncestr, String timestamp) {
        // Without the WeChat client nothing is sent: the user only gets a short toast, and no
        // payment result will follow.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showShort(activity, "您还未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        // A fixed literal for this pay flow rather than a value taken from the order.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
