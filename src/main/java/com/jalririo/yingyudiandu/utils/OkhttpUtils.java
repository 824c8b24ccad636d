/*
 * Requests badge state with a GET and records in shared preferences, through SharepUtils, which of
 * the message, task and feedback badges to show. The response is parsed with Gson into BadgeBean.
 * A parse failure, a null bean or data, or a code other than 2000 leaves the stored values
 * untouched, and request errors are ignored. Flags are stored as "1" or "0" strings under keys
 * such as is_badge_message, is_badge_task and is_badge_fankui.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jalririo.yingyudiandu.bean.BadgeBean;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OkhttpUtils {
    /**
     * params are sent as query parameters and must contain "uid", because it is part of the stored
     * message key.
     */
    public static void OkHttpBadge(String url, final Context mContect, final Map<String, String> params){
        Map<String, String> headers = new HashMap<>();
        headers.put("APP-Key", "APP-Secret");
        headers.put("APP-Secret", "APP-Secret");
        OkHttpUtils.get(). url(url).params(params).
                headers(headers).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Gson mGson = new Gson();
                        LogU.Le("MyReceiver", "收到了自定义消息。1消息内容是4：count=response" + response);
                        BadgeBean badgeBean;
                        try {
                            badgeBean = mGson.fromJson(response, BadgeBean.class);
                        } catch (JsonParseException e) {
                            return;
                        }
                        if (badgeBean == null || badgeBean.getData() == null) {
                            return;
                        }
                        if (badgeBean.getCode()==2000){
                            String temp_message="0";
                            if (StringUtils.isNotEmptypro(badgeBean.getData().getPushmessage_id())){
                                // The key joins the prefix, uid and message id; for example, uid
                                // "7" and id "15" give "aidiandu715", so the same id under another
                                // uid counts as a different message.
                                temp_message="aidiandu"+params.get("uid")+badgeBean.getData().getPushmessage_id();
                            }
                            //消息与已保存的不同且不为0时显示
                            if (temp_message.equals(SharepUtils.getString_info(mContect, "badge_message")) || "0".equals(temp_message)){
                                SharepUtils.setString_info(mContect, "0", "is_badge_message");
                            }else{
                                SharepUtils.setString_info(mContect, "1", "is_badge_message");
                            }

                            //任务
                            String task_istasklistread="1";
                            if (StringUtils.isNotEmptypro(badgeBean.getData().getIstasklistread())){
                                task_istasklistread=badgeBean.getData().getIstasklistread();
                            }
                            SharepUtils.setString_info(mContect, task_istasklistread, "is_badge_task");

                            //反馈意见
                            String feedback_id="0";
                            if (StringUtils.isNotEmptypro(badgeBean.getData().getFeedback_id())){
                                if (!"0".equals(badgeBean.getData().getFeedback_id())){
                                    feedback_id=badgeBean.getData().getFeedback_id();
                                }
                            }
                            // When no feedback id is saved yet, the current one is stored, so the
                            // comparison below matches on first use and no feedback badge appears.
                            if (!StringUtils.isNotEmptypro( SharepUtils.getString_info(mContect, "badge_fankuiid"))){
                                SharepUtils.setString_info(mContect, feedback_id, "badge_fankuiid");
                            }

                            // The message key is saved only after the comparison above, so the
                            // next response is compared against this one.
                            SharepUtils.setString_info(mContect, temp_message, "badge_message");
                            // This method writes badge_fankuiid only while it is empty, so it
                            // keeps the first id seen. A later non-zero id that differs, such as
                            // saved "3" and new "5", turns on both the feedback badge and
                            // home_userinfo_refresh.
                            if (!feedback_id.equals(SharepUtils.getString_info(mContect, "badge_fankuiid"))&& !"0".equals(feedback_id)){
                                SharepUtils.setString_info(mContect, "1", "home_userinfo_refresh");
                                SharepUtils.setString_info(mContect, "1", "is_badge_fankui");
                            }else{
                                SharepUtils.setString_info(mContect, "0", "is_badge_fankui");
                            }
                        }
                    }
                });

    }
}
