/*
 * Persists app and user state in Android SharedPreferences through static getter and setter pairs,
 * each opening a named preferences file and reading or writing one key. Most profile fields live
 * in the "user_info" file, which saveUserInfonew refills from a server bean and clearUserInfo
 * empties. Phone and password sit in "user_phone_info", login flags in "beisuPreferences", and ad,
 * reading, VIP and per-user timing data in their own files, so clearing one file leaves the others
 * intact. Lists are stored as Gson JSON strings and read back into lists. Only the generic boolean
 * and int accessors go through the cached "ProConfig" instance; every other method looks its file
 * up on each call.
 */
package com.jalririo.yingyudiandu.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.base.ads.util.AdsNode;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.home.bean.HomeBaseBean;
import com.jalririo.yingyudiandu.iflytek.bean.QuestionType;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 配置信息
 */
public class SharepUtils {
    /**
     * Cache for the "ProConfig" file, filled on first use by getSharedPreferences and then shared
     * by getBoolean, setBoolean, getInt and setInt for the life of the process.
     */
    private static SharedPreferences mSharePreferences = null;
    private static final String NAME = "ProConfig";
    private static final String CEPING="IfiytekCeping";//是否是测评版本
    private static final String CHANNEL="channel";//APP安装来源渠道
    private static final String COURSE_COVER="coursecover";

    public static final String INTERGRAL = "integral";//用户积分
    public static final String GRADENAME = "gradename";//年级名称
    public static final String USER_ID = "id";
    public static final String USER_KEY = "key";
    public static final String User_level = "User_level";//用户等级
    public static final String User_level_IMAGE = "User_level_image";//用户等级Image
    public static final String Title = "Title";
    public static final String ORIGINAVATAR = "originavatar";//头像
    public static final String Invite_code = "Invite_code";//邀请码
    public static final String USER_PSW = "userpsw";
    public static final String USER_AVATAR = "avatar";
    public static final String USER_AGE = "age";
    public static final String USER_PHONE = "userphone";
    public static final String SET_PWD = "set_pwd";//是否设置过密码
    public static final String USER_SEX = "sex";
    public static final String USER_NAME = "name";
    public static final String USER_GRADEID = "gradeid";
    public static final String lOGINTIME = "login_time";
    public static final String CREATETIME = "create_time";
    public static final String LASTTIME = "last_time";
    public static final String REGSOURCE = "regsource";
    public static final String REGCHANNEL = "regchannel";
    public static final String USERNAME = "username";
    public static final String ISCEPING = "isceping";//是否是测评用户
    private static final String Evaluation_Num = "evaluation_num";//测评次数
    public static final String ISCEPINGISBUY = "iscepingbuy";//是否是付费用户
    private static final String Evaluation_IS_DATI = "evaluation_is_dati";//是否答题
    private static final String Evaluation_Jieguo_1 = "evaluation_jieguo_1";//测评结果
    private static final String Evaluation_DEIFEN_1 = "evaluation_deifen_1";//测评得分

    /**
     * Prefix for per-subject question-type lists; the subject string is appended, so subject "3"
     * is stored under "question_type_3".
     */
    private static final String QUESTION_TYPE = "question_type_";
    /**
     * Used as the JSON key in more than one file ("user_info_mybook" and the four preview files),
     * so the same key name does not make those lists overwrite each other.
     */
    private static final String HOME_MYBOOK = "home_my_book";

    /**
     * Lazily opens "ProConfig" with the first Context it is given and reuses that instance
     * afterwards, so later Context arguments only matter while the cache is still empty. A null
     * Context on that first call throws NullPointerException.
     */
    private static SharedPreferences getSharedPreferences(Context mContext) {
        if (mSharePreferences == null) {
            mSharePreferences = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return mSharePreferences;
    }
    //ali_token
    public static void setAli_tokenAndModel(Context context, String token, String model, String appkey) {
        // The three values are written in one editor and committed together, so a reader never
        // sees a new token paired with an old model id or app key.
        SharedPreferences share = context.getSharedPreferences("user_info_ali", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString("token", token);
        edit.putString("model_id", model);
        edit.putString("ali_appkey", appkey);
        edit.commit();
    }

    /**
     * Returns null for a null Context and "" when no token has been stored yet, so callers must
     * handle both.
     */
    public static String getAli_token(Context context) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info_ali", Activity.MODE_PRIVATE);
            String token = share.getString("token","");
            return token;
        }
    }

    public static String getAli_Appkey(Context context) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info_ali", Activity.MODE_PRIVATE);
            String appkey = share.getString("ali_appkey","");
            return appkey;
        }
    }

    public static String getAli_model(Context context) {
        if (context == null) {
            return null;
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info_ali", Activity.MODE_PRIVATE);
            String model = share.getString("model_id","");
            return model;
        }
    }

    //头像
    public static void setUSER_AVATAR(final Context c, final String UserId) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_AVATAR, UserId);
        editor.apply();
    }

    public static String getAvatar(final Context c) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String avatar = shareLogin.getString(USER_AVATAR, "");
        return avatar;
    }

    //用户积分
    public static void setINTERGRAL(final Context c, final String integral) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(INTERGRAL, integral);
        editor.apply();
    }

    /**
     * Points are kept as a string. The result is null only for a null Context and "" when nothing
     * is stored.
     */
    public static String getINTERGRAL(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String avatar = shareLogin.getString(INTERGRAL, "");
            return avatar;
        }
    }

    public static String getGradeName(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_gradename = shareLogin.getString(GRADENAME, "");
            return user_gradename;
        }
    }

    public static void setGradeName(Context c, String gradename) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(GRADENAME, gradename);
        editor.apply();
    }

    /**
     * Grade id read from "user_info"; saveUserInfonew and setUserGradeid both write this key, and
     * the later write wins.
     */
    public static String getUserGradeid(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String gradeid = shareLogin.getString(USER_GRADEID, "");
            return gradeid;
        }
    }

    public static void setUserGradeid(Context c, String gradeid) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_GRADEID, gradeid);
        editor.apply();
    }

    //邀请码
    public static String getInviteCode(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String avatar = shareLogin.getString(Invite_code, "");
            return avatar;
        }
    }

    /**
     * 用户信息存储新方法
     *
     * @param c 上下文
     */
    public static void saveUserInfonew(Context c, UserInfoBean.DataBean userInfo) {
        // Every profile key lives in this "user_info" file, so rewriting it here affects all of
        // the getters below that read "user_info".
        SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        // On commit the clear is applied before the puts, whatever their order in the editor. The
        // file therefore ends up holding only the twenty keys written below. Anything else kept in
        // "user_info", such as the ceping flags, channel, course cover, question-type lists and
        // evaluation results, is dropped. A null field value removes that key instead of storing
        // it.
        editor.clear();

        editor.putString(USER_ID, userInfo.getUid());
        editor.putString(SET_PWD, userInfo.getSetpwd());
        editor.putString(USER_SEX, userInfo.getSex());
        editor.putString(USER_AGE, userInfo.getAge());
        editor.putString(USER_NAME, userInfo.getName());
        editor.putString(USER_AVATAR, userInfo.getAvatar());
        editor.putString(USER_GRADEID, userInfo.getGrade_id());
        editor.putString(lOGINTIME, userInfo.getLogin_time());
        editor.putString(LASTTIME, userInfo.getLast_time());
        editor.putString(USER_KEY, userInfo.getKey());
        editor.putString(INTERGRAL, userInfo.getIntegral());
        editor.putString(CREATETIME, userInfo.getCreate_time());
        editor.putString(REGSOURCE, userInfo.getRegsource());
        editor.putString(REGCHANNEL, userInfo.getRegchannel());
        editor.putString(GRADENAME,userInfo.getGradename());
        editor.putString(USERNAME,userInfo.getUsername());
        editor.putString(ORIGINAVATAR,userInfo.getOriginavatar());
        editor.putString(Invite_code,userInfo.getInvite_code());
        editor.putString(User_level,userInfo.getLevel());
        editor.putString(User_level_IMAGE,userInfo.getLevel_img());
        // commit() writes synchronously, so code that reads the profile right after login sees the
        // new values.
        editor.commit();
    }

    public static String getUserLevel(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String gradeid = shareLogin.getString(User_level, "");
            return gradeid;
        }
    }

    public static String getUser_level_IMAGE(final Context c) {
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String gradeid = shareLogin.getString(User_level_IMAGE, "");
            return gradeid;
        }
    }


    /**
     * The key read is TITLE ("title"), declared further down the class, not the public Title
     * constant ("Title").
     */
    public static String getTitle(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(TITLE, "");
            return user_phone;
        }
    }

    /**
     * 获取用户key
     */
    public static String getUserUSER_KEY(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(USER_KEY, "");
            return user_phone;
        }
    }

    /**
     * 获取用户ID
     */
    public static String getUserUSER_ID(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(USER_ID, "");
            return user_phone;
        }
    }

    /**
     * 设置用户key
     */
    public static void setUserUSER_KEY(final Context c,String key){
        // Uses commit() rather than apply(), so the key is on disk before this returns and a
        // following isLogin2 call sees it.
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_KEY, key);
        editor.commit();
    }

    /**
     * 设置用户ID
     */
    public static void setUserUSER_ID(final Context c,String userid){
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_ID, userid);
        editor.commit();
    }

    /**
     * 获取是否设置密码
     */
    public static String getUserSetPwd(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(SET_PWD, "1");
            return user_phone;
        }
    }

    /**
     * 保存是否设置密码
     */
    public static void setUserSetPwd(final Context c,String setpwd){
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(SET_PWD, setpwd);
        editor.commit();
    }


    /**
     * Sets the "Login" flag in "beisuPreferences", a file separate from the profile, so clearing
     * "user_info" leaves this flag as it was.
     */
    public static void saveLogin(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("Login", true);
            edit.apply();
        }
    }

    /**
     * Clears the login flag but leaves the user id and key in "user_info"; isLogin2 then returns
     * "3" because it tests this flag before the stored credentials.
     */
    public static void deleLogin(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("Login", false);
            edit.apply();
        }
    }

    /**
     * Only isLogin2 reads this flag; it is false for a null Context or a missing value.
     */
    private static boolean isLogin(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            boolean islogin = settings.getBoolean("Login", false);
            return islogin;
        }
        return false;
    }

    /**
     * Marks the session as forced offline. isLogin2 checks this flag before the login flag, so
     * while it is true the result is "2" even if "Login" is also true.
     */
    public static void setAgainLogin(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("AgainLogin", true);
            // commit() makes the flag durable before returning, unlike saveLogin and deleLogin,
            // which use apply().
            edit.commit();
        }
    }

    public static void deleAgainLogin(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("AgainLogin", false);
            edit.commit();
        }
    }

    /**
     * Private helper for isLogin2. A missing flag reads as false, so a fresh install never counts
     * as forced offline.
     */
    private static boolean isAgainLogin(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences("beisuPreferences", context.MODE_PRIVATE);
        if (settings != null) {
            boolean isagainlogin = settings.getBoolean("AgainLogin", false);
            return isagainlogin;
        }
        return false;
    }

    /**
     * Returns a status code string, checked in this order. Null Context gives "1", forced offline
     * gives "2", a login flag with both user id and key present gives "999", a login flag with
     * either missing gives "4", and otherwise "3". Example: AgainLogin true and Login true gives
     * "2", because the first test wins.
     */
    public static String isLogin2(Context context) {
        if (context == null) {
            return "1";
        }
        if (isAgainLogin(context)) {//被踢下线
            return "2";
        } else if (isLogin(context)) {
            if (StringUtils.isNotEmpty(getUserUSER_ID(context)) && StringUtils.isNotEmpty(getUserUSER_KEY(context))) {//登录
                return "999";
            } else {//key unid为空
                return "4";
            }
        } else {
            return "3";
        }
    }

    /**
     * Stored in "user_info", so saveUserInfonew and clearUserInfo both erase it.
     */
    public static void setUserCepingTrue(Context c, String status) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(ISCEPING, status);
        editor.commit();
    }

    public static String getUserCepingTrue(Context c){
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        String isceping = shareLogin.getString(ISCEPING, "");
        return isceping;
    }

    /**
     * Kept as a string in "user_info"; getUserCepingIsbuy returns "" once that file has been
     * cleared.
     */
    public static void setUserCepingIsbuy(Context c, String status) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(ISCEPINGISBUY, status);
        editor.commit();
    }


    public static String getUserCepingIsbuy(Context c){
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        String iscepingisbuy = shareLogin.getString(ISCEPINGISBUY, "");
        return iscepingisbuy;
    }

    /**
     * Phone number goes to "user_phone_info", not "user_info", so it survives both clearUserInfo
     * and saveUserInfonew.
     */
    public static void setUserphone(Context c, String phone) {
        SharedPreferences shareLogin = c.getSharedPreferences("user_phone_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_PHONE, phone);
        editor.commit();
    }

    /**
     * 用户退出登录
     * @param c
     */
    public static void clearUserInfo(Context c){
        // Because clear is applied first on commit, the two empty strings put above are what
        // remain. The file ends with the id and key present but empty, and every other key
        // removed.
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_ID,"");
        editor.putString(USER_KEY,"");
        editor.clear();
        editor.commit();
    }

    /**
     * 用户昵称
     */
    public static void setUserUSER_NAME(final Context c,String name){
        // apply() updates the in-memory value at once and writes to disk in the background.
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(USER_NAME, name);
        editor.apply();
    }

    public static String getUserUSER_NAME(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(USER_NAME,"");
            return user_phone;
        }
    }

    /**
     * Reads from "user_phone_info", the same file setUserphone writes, not "user_info".
     */
    public static String getUserphone(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_phone_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(USER_PHONE,"");
            return user_phone;
        }
    }

    /**
     * Reads the USERNAME key ("username"), which is distinct from USER_NAME ("name") read by
     * getUserUSER_NAME.
     */
    public static String getUserName(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String avatar = shareLogin.getString(USERNAME,"");
            return avatar;
        }
    }

    public static void setUserName(Context mContext,String str) {
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(USERNAME, str);
        edit.apply();
    }

    /**
     * Overwrites the tag with "" in "beisu_home_info" instead of removing it, so a later read of
     * that tag finds an empty string.
     */
    public static void deleleShDataList(Context mContext,String tag){
        SharedPreferences share = mContext.getSharedPreferences("beisu_home_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(tag,"");
        edit.commit();
    }

    /**
     * Kept beside the phone number in "user_phone_info", so it also survives logout and profile
     * saves.
     */
    public static String getUser_psw(Context context){
        SharedPreferences share = context.getSharedPreferences("user_phone_info", Activity.MODE_PRIVATE);
        String str = share.getString(USER_PSW,"");
        return str;
    }

    public static void setUser_psw(Context context,String psw){
        SharedPreferences share = context.getSharedPreferences("user_phone_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(USER_PSW,psw);
        edit.commit();

    }

    /**
     * Shares the "beisu_info" file and key space with setString_info; the two setters differ only
     * in name.
     */
    public static void setString_info_online(Context context,String str,String tag){
        SharedPreferences share = context.getSharedPreferences("beisu_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(tag, str);
        edit.commit();
    }

    /**
     * Same file as getString_info, but a missing tag reads "0" here and "" there, so the choice of
     * getter decides the default.
     */
    public static String getString_info_online(Context context,String tag){
        SharedPreferences share = context.getSharedPreferences("beisu_info", Activity.MODE_PRIVATE);
        String str = share.getString(tag, "0");
        return str;
    }

    /**
     * Free-form tag and value store in "aidiandu_info"; getString_recite_info returns "" for a
     * missing tag.
     */
    public static void setString_recite_info(Context context,String str,String tag){
        SharedPreferences share = context.getSharedPreferences("aidiandu_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(tag, str);
        edit.commit();
    }

    public static String getString_recite_info(Context context,String tag){
        SharedPreferences share = context.getSharedPreferences("aidiandu_info", Activity.MODE_PRIVATE);
        String str = share.getString(tag, "");
        return str;
    }

    /**
     * Stored in "user_info", so a later saveUserInfonew or clearUserInfo drops it and this returns
     * "" again.
     */
    public static String getCeping(Context context){
        if (context == null) {
            return null;
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
            String ceping = share.getString(CEPING,"");
            return ceping;
        }
    }

    public static void setCeping(Context mContext,String ceping) {
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(CEPING, ceping);
        edit.commit();
    }

    public static String getCHANNEL(Context context){
        if (context == null) {
            return null;
        } else {
            SharedPreferences share = context.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
            String channel = share.getString(CHANNEL,"");
            return channel;
        }
    }

    /**
     * Channel lives in "user_info" and is dropped by saveUserInfonew and clearUserInfo like the
     * other non-profile keys there.
     */
    public static void setCHANNEL(Context mContext,String channel) {
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(CHANNEL, channel);
        edit.commit();
    }

    /**
     * "qq_ads_info" holds both the JSON node lists read by getInt_ads_curr and the per-network ids
     * it writes back.
     */
    public static void setString_ads_info(Context context,String str,String tag){
        SharedPreferences share = context.getSharedPreferences("qq_ads_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(tag, str);
        edit.commit();
    }

    public static String getString_ads_info(Context context,String tag){
        SharedPreferences share = context.getSharedPreferences("qq_ads_info", Activity.MODE_PRIVATE);
        String str = share.getString(tag, "");
        return str;
    }

    /**
     * The list is serialised to JSON and stored per subject in "user_info", so logging in again or
     * out discards every cached subject list.
     */
    public static void saveQuestionTypeList(Context mContext, String subject,List<QuestionType.DataBean> mCategoryList) {
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String json = new Gson().toJson(mCategoryList);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(QUESTION_TYPE + subject, json);
        edit.commit();
    }

    /**
     * Returns an empty list when nothing is stored for the subject; otherwise the list Gson builds
     * from the stored JSON.
     */
    public static List<QuestionType.DataBean> getQuestionTypeList(Context mContext, String subject) {
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        List<QuestionType.DataBean> list = new ArrayList<>();
        String json = share.getString(QUESTION_TYPE + subject, "");
        if (StringUtils.isNotEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<QuestionType.DataBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Stored as an int in "user_info"; getEvaluation_Num reads 0 when it is absent.
     */
    public static void setEvaluation_Num(Context mContext,int num){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(Evaluation_Num, num);
        edit.commit();
    }

    public static int getEvaluation_Num(Context mContext){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        // The local variable has the same name as the static key field, so the class name is
        // needed here to reach the field.
        int Evaluation_Num = share.getInt(SharepUtils.Evaluation_Num, 0);
        return Evaluation_Num;
    }

    /**
     * Course cover is written with commit() into "user_info" and is wiped along with the other
     * non-profile keys by saveUserInfonew.
     */
    public static void setUserCOURSE_COVER(final Context c,String coursecover){
        SharedPreferences shareLogin = c.getSharedPreferences("user_info",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shareLogin.edit();
        editor.putString(COURSE_COVER, coursecover);
        editor.commit();
    }

    public static String getUserCOURSE_COVER(final Context c){
        if (c == null) {
            return null;
        } else {
            SharedPreferences shareLogin = c.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            String user_phone = shareLogin.getString(COURSE_COVER,"");
            return user_phone;
        }
    }


    //智能测评是否答题过
    public static String getEvaluation_is_dati(Context mContext){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String Evaluation_is_dati = share.getString(Evaluation_IS_DATI, "0");
        return Evaluation_is_dati;
    }

    public static void setEvaluation_is_dati(Context mContext,String Evaluation_is_dati){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(Evaluation_IS_DATI, Evaluation_is_dati);
        edit.commit();
    }


    //智能测评
    public static void setEvaluation_Jieguo_1(Context mContext,String jieguo){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(Evaluation_Jieguo_1, jieguo);
        edit.commit();
    }

    public static String getEvaluation_Jieguo_1(Context mContext){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        String evaluation_Jieguo_1 = share.getString(Evaluation_Jieguo_1, "");
        return evaluation_Jieguo_1;
    }

    public static void setEvaluation_deifen_1(Context mContext,int num){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putInt(Evaluation_DEIFEN_1, num);
        edit.commit();
    }

    /**
     * Returns 0 both for a stored score of 0 and for no score at all.
     */
    public static int getEvaluation_deifen_1(Context mContext){
        SharedPreferences share = mContext.getSharedPreferences("user_info", Activity.MODE_PRIVATE);
        int evaluation_deifen_1 = share.getInt(Evaluation_DEIFEN_1, 0);
        return evaluation_deifen_1;
    }

    /**
     * @param context      上下文环境
     * @param key          key
     * @param defaultValue 默认值
     * @return boolean
     */
    public static boolean getBoolean(Context context, String
            key, boolean defaultValue) {
        // Reads through the cached "ProConfig" instance, so these generic keys never collide with
        // the named-file keys used elsewhere in this class.
        return getSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * @param context 上下文环境
     * @param key     key
     * @param value   值
     */
    public static void setBoolean(Context context, String key, boolean value) {
        // commit() makes the change visible to other readers of the cached instance and durable
        // before returning.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * @param context      上下文环境
     * @param key          key
     * @param defaultValue 默认值
     * @return int
     */
    public static int getInt(Context context, String
            key, int defaultValue) {
        // Same cached file as getBoolean; reading a key stored as a boolean with getInt throws
        // ClassCastException.
        return getSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * @param context 上下文环境
     * @param key     key
     * @param value   值
     */
    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Shared by setPaytype and getInt_ads_curr, which store "paytype" and ad images here.
     */
    public static void setString_info(Context context,String str,String tag){
        SharedPreferences share = context.getSharedPreferences("beisu_info", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(tag, str);
        edit.commit();
    }

    public static String getString_info(Context context,String tag){
        SharedPreferences share = context.getSharedPreferences("beisu_info", Activity.MODE_PRIVATE);
        String str = share.getString(tag, "");
        return str;
    }

    /**
     * Uses its own "user_info_mybook" file, so this list survives saveUserInfonew and
     * clearUserInfo.
     */
    public static void saveHomeTypeList(Context mContext,List<HomeBaseBean.DataBean> mCategoryList) {
        SharedPreferences share = mContext.getSharedPreferences("user_info_mybook", Context.MODE_PRIVATE);
        String json = new Gson().toJson(mCategoryList);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(HOME_MYBOOK, json);
        edit.commit();
    }

    /**
     * Returns null for a null Context but an empty list when nothing is stored, so callers see two
     * different "no data" results.
     */
    public  static List<HomeBaseBean.DataBean> getHomeTypeList(Context mContext) {
        if (mContext == null) {
            return null;
        }
        SharedPreferences share = mContext.getSharedPreferences("user_info_mybook", Context.MODE_PRIVATE);
        List<HomeBaseBean.DataBean> list = new ArrayList<>();
        String json = share.getString(HOME_MYBOOK, "");
        if (StringUtils.isNotEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<HomeBaseBean.DataBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * VIP state lives alone in "user_vip_info", out of reach of the profile clear.
     */
    private static final String USER_IS_VIP="user_is_vip";//用户VIP
    public static void setUserIsVip(final Context context,String isVip){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_vip_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_IS_VIP, isVip);
        editor.commit();
    }

    /**
     * Defaults to "1" when nothing has been stored.
     */
    public static String getUserIsVip(final Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_vip_info", Context.MODE_PRIVATE);
        String vip = sharedPreferences.getString(USER_IS_VIP, "1");
        return vip;
    }

    /**
     * The name doubles as file prefix and key: uid "42" gives file "start_time42" holding the key
     * "start_time", so each user keeps a separate start time.
     */
    private static final String START_TIME="start_time";
    private static final String APP_USE_TIME="app_use_time";
    public static void setStartTime(Context context,String time,String uid){
        SharedPreferences share = context.getSharedPreferences(START_TIME+uid, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(START_TIME, time);
        edit.apply();
    }

    /**
     * Null Context gives null; a user with no stored time gives "0".
     */
    public static String getStartTime(Context context,String uid){
        if (context==null){
            return null;
        }
        SharedPreferences share = context.getSharedPreferences(START_TIME+uid, Activity.MODE_PRIVATE);
        String time = share.getString(START_TIME,"0");
        return time;
    }

    /**
     * Reads an int from a per-user file, for example "app_use_time42" for uid "42". It is 0 for a
     * null Context or when nothing is stored.
     */
    public static int getAppUseTime(Context context,String uid){
        if (context==null){
            return 0;
        }
        SharedPreferences share = context.getSharedPreferences(APP_USE_TIME+uid, Activity.MODE_PRIVATE);
        int time = share.getInt(APP_USE_TIME,0);
        return time;

    }

    /**
     * Key read by getTitle.
     */
    private static  final  String  TITLE ="title";

    //检索本地数据进行筛选--skip-1电子教辅，2明著阅读，3作业答案，4课本原文
    public static void savepreviewnoteList(Context mContext, List<MyNoteBook.Data> mCategoryList, String skip) {

        SharedPreferences share=null;

        switch (skip) {//检索本地数据进行筛选--skip-1电子教辅，2明著阅读，3作业答案，4课本原文
            case "1"://电子教辅
                share = mContext.getSharedPreferences("user_info_dianzijiaofu", Context.MODE_PRIVATE);

                break;
            case "2"://明著阅读
                share = mContext.getSharedPreferences("user_info_mingzhuyuedu", Context.MODE_PRIVATE);
                break;
            case "3"://作业答案
                share = mContext.getSharedPreferences("user_info_zuoyedaan", Context.MODE_PRIVATE);
                break;
            case "4"://课本原文
                share = mContext.getSharedPreferences("user_info_previewnote", Context.MODE_PRIVATE);
                break;
        }

        // share stays null for an unmatched skip, and this guard turns that case into a silent
        // no-op.
        if (share!=null){
        String json = new Gson().toJson(mCategoryList);
        SharedPreferences.Editor edit = share.edit();
        edit.putString(HOME_MYBOOK, json);
        edit.commit();}
    }


    /**
     * Uses the same skip-to-file mapping as savepreviewnoteList, so reads and writes for a skip
     * always hit the same file.
     */
    public static List<MyNoteBook.Data> getpreviewnoteList(Context mContext, String skip) {
        if (mContext == null) {
            return null;
        }
        SharedPreferences share=null;

        switch (skip) {//检索本地数据进行筛选--skip-1电子教辅，2明著阅读，3作业答案，4课本原文
            case "1"://电子教辅
                share = mContext.getSharedPreferences("user_info_dianzijiaofu", Context.MODE_PRIVATE);
                break;
            case "2"://明著阅读
                share = mContext.getSharedPreferences("user_info_mingzhuyuedu", Context.MODE_PRIVATE);
                break;
            case "3"://作业答案
                share = mContext.getSharedPreferences("user_info_zuoyedaan", Context.MODE_PRIVATE);
                break;
            case "4"://课本原文
                share = mContext.getSharedPreferences("user_info_previewnote", Context.MODE_PRIVATE);
                break;
        }

        // Starts as an empty list, so an unmatched skip or an absent entry returns it rather than
        // null.
        List<MyNoteBook.Data> list = new ArrayList<>();
        if (share!=null){
        String json = share.getString(HOME_MYBOOK, "");
        // Only an exact empty string skips parsing; a stored "null" from saving a null list makes
        // Gson return null here.
        if (!("").equals(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<MyNoteBook.Data>>() {
            }.getType());
        }}
        return list;
    }

    /**
     * Public form of the login test: true only when signed in with uid and key (isLogin2 "999").
     */
    public static boolean IsLogin(Context context) {
        // A null Context yields false, because isLogin2 returns "1" for it.
        return "999".equals(isLogin2(context));
    }

    /**
     * The kind of the purchase a WeChat payment is for, kept for the payment's result screen.
     */
    public static void setPaytype(Context context, String paytype) {
        // Kept in "beisu_info" under the tag "paytype", so getString_info(context, "paytype")
        // reads it back, with "" when unset.
        setString_info(context, paytype, "paytype");
    }

    /**
     * Picks the ad network for a placement from the AdsNode list MainActivity keeps under the
     * position: a node is drawn by its percent weight and its source returned (0 GDT, 1 TT, other
     * BeiZi; 0 when no node is kept). Each node's id is kept under position + "QQ"/"CSJ"/"ADSCOPE"
     * and its image under position + "IMG" for AdShow.
     */
    public static int getInt_ads_curr(Context context, String position) {
        // When nothing is stored for the position the JSON is "", and Gson then returns null,
        // which the next check turns into 0.
        List<AdsNode> nodes = new Gson().fromJson(getString_ads_info(context, position), new TypeToken<List<AdsNode>>() {
        }.getType());
        if (nodes == null || nodes.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (AdsNode node : nodes) {
            // Any source other than 0 or 1 is filed under the "ADSCOPE" suffix. Each call rewrites
            // these ids with one commit per node.
            String suffix = node.getSource() == 0 ? "QQ" : node.getSource() == 1 ? "CSJ" : "ADSCOPE";
            setString_ads_info(context, node.getVal(), position + suffix);
            if (StringUtils.isNotEmpty(node.getImg())) {
                // Every node with an image writes the same position + "IMG" key, so the last
                // non-empty image in the list is the one kept.
                setString_info(context, node.getImg(), position + "IMG");
            }
            // Negative weights count as zero, so they can neither be drawn nor shrink the total.
            total += Math.max(node.getPercent(), 0);
        }
        // The draw is uniform in [0, total). Example: weights 30 and 70 give total 100. A draw of
        // 45 becomes 15 after the first node and -55 after the second, so the second node's source
        // is returned.
        int draw = total > 0 ? new Random().nextInt(total) : 0;
        for (AdsNode node : nodes) {
            draw -= Math.max(node.getPercent(), 0);
            if (draw < 0) {
                return node.getSource();
            }
        }
        // Reached only when total is 0. The draw is then 0, and subtracting zero weights never
        // makes it negative, so the first node is the fallback.
        return nodes.get(0).getSource();
    }

}
