/*
 * Fetches the user's SVIP state with the stored uid and key and writes it into four prefs;
 * judgeSVipInfo reads one of them back. The one-argument form is the same fetch with no callback.
 * In the callback form, the callback runs after a reply with any code and after a network failure,
 * so it cannot tell success from failure.
 */
package com.jalririo.yingyudiandu.me.api;

import android.content.Context;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.me.bean.SVipInfoBean;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * The user's SVIP state: fetched from the server (USER_GETSVIPINFO) into prefs is_svip,
 * svip_config (whether SVIP is offered), svip_tuijian_price and svip_end_time.
 */
public class GetSVipInfo {

    public static void getSVipInfo(Context context) {
        // Passes null, which both network callbacks check before running it.
        getSVipInfo(context, null);
    }

    /**
     * As above; stored then runs once the answer (or its failure) is in.
     */
    public static void getSVipInfo(Context context, Runnable stored) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", SharepUtils.getUserUSER_ID(context));
        map.put("key", SharepUtils.getUserUSER_KEY(context));
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get().url(NetConfig.USER_GETSVIPINFO).params(map).headers(headers).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure writes nothing, so every pref keeps its last value.
                if (stored != null) stored.run();
            }

            @Override
            public void onResponse(String response, int id) {
                SVipInfoBean bean = new Gson().fromJson(response, SVipInfoBean.class);
                // Only a 2000 reply writes all four values.
                if (bean.getCode() == 2000) {
                    SVipInfoBean.Data data = bean.getData();
                    SharepUtils.setString_info(context, data.getIs_svip(), "is_svip");
                    SharepUtils.setString_info(context, data.getSvip_config(), "svip_config");
                    SharepUtils.setString_info(context, data.getSvip_tuijian_price(), "svip_tuijian_price");
                    SharepUtils.setString_info(context, data.getEnd_time(), "svip_end_time");
                } else {
                    // Any other code resets only is_svip to "0"; svip_config, the price and the
                    // end time keep their old values.
                    SharepUtils.setString_info(context, "0", "is_svip");
                }
                if (stored != null) stored.run();
            }
        });
    }

    /**
     * Whether the user is SVIP, as last fetched.
     */
    public static boolean judgeSVipInfo(Context context) {
        // True only for exactly "1"; null or any other value counts as not SVIP.
        return "1".equals(SharepUtils.getString_info(context, "is_svip"));
    }
}
