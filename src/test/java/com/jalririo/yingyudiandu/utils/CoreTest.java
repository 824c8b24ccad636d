/*
 * Covers HttpUtils and SharepUtils inside a Robolectric app. The first group checks usage-time
 * bookkeeping: sessions kept in shared preferences, then merged into a JSON file under the
 * external files directory. The second group checks the login-state codes that
 * SharepUtils.isLogin2 reports. The third sends requests built by OkHttpUtils to the test server,
 * and the callbacks are collected in a Result. Tests that use HttpUtils first go through
 * activity(), because the HttpUtils calls they make pass no Context. Requests finish
 * asynchronously, so each request test polls with await until the callback has set a field.
 */
package com.jalririo.yingyudiandu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.bean.UserInfoBean;
import com.jalririo.yingyudiandu.bean.UserRecord;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** The shared core: usage-time rules, login states and the request wrapper. */
public class CoreTest extends AppTestBase {

    /**
     * Builds a fully set-up Activity and hands it to HttpUtils.init, so the context-free HttpUtils
     * calls that follow have one to use.
     */
    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HttpUtils.init(activity);
        return activity;
    }

    @Test
    public void dealUserDateKeepsARunningTotalAndTheSessions() {
        Context context = activity();
        // Two sessions, 1000 to 1600 and 2000 to 2100, last 600 and 100, so the running total
        // becomes 700. Both keys read back here end in 42, the uid passed in.
        HttpUtils.dealUserDate("1000", "1600", "42");
        HttpUtils.dealUserDate("2000", "2100", "42");
        assertEquals("700", SharepUtils.getString_info(context, "user_appusetime_cachedate_142"));
        JsonArray sessions = JsonParser.parseString(SharepUtils.getString_info(context, "user_appusetime_cacheusertime_part_142")).getAsJsonArray();
        assertEquals(2, sessions.size());
        assertEquals(600, sessions.get(0).getAsJsonObject().get("value").getAsInt());
        assertEquals(100, sessions.get(1).getAsJsonObject().get("value").getAsInt());
        // A session's end is stored in the form TimerUtil.getDataByTimestamp gives it, not as the
        // raw timestamp.
        assertEquals(TimerUtil.getDataByTimestamp("2100"), sessions.get(1).getAsJsonObject().get("end").getAsString());
    }

    @Test
    public void saveUserDataMergesNeighbouringDaysIntoTheFile() throws Exception {
        Context context = activity();
        SharepUtils.setString_info(context, "pending", "user_appusetime_cacheusertime_part_142");
        // Both 20240101 entries (30 and 20) fold into one record worth 50 with two usetime
        // entries. The 20240102 entry stays a second record worth 10.
        HttpUtils.saveUserData("42", times("20240101:30", "20240101:20", "20240102:10"));
        File file = new File(context.getExternalFilesDir(null), "user_data/user_data_record_cache.json");
        JsonArray records = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonArray();
        assertEquals(2, records.size());
        assertEquals("50", records.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(2, records.get(0).getAsJsonObject().getAsJsonArray("usetime").size());
        assertEquals("10", records.get(1).getAsJsonObject().get("value").getAsString());
        assertEquals("online", records.get(0).getAsJsonObject().get("setting").getAsString());
        assertEquals("", SharepUtils.getString_info(context, "user_appusetime_cacheusertime_part_142"));

        // a later day's record of the same key is added to the one in the file
        HttpUtils.saveUserData("42", times("20240101:5"));
        records = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonArray();
        assertEquals(2, records.size());
        // The new 5 is added to the stored 50 of the same day, giving 55. No third record appears,
        // and that day's usetime list grows to three.
        assertEquals("55", records.get(0).getAsJsonObject().get("value").getAsString());
        assertEquals(3, records.get(0).getAsJsonObject().getAsJsonArray("usetime").size());
    }

    /**
     * Each row is "date:value", split on the colon. A row without a colon or with a non-numeric
     * value throws.
     */
    private static List<UserRecord.UserTime> times(String... rows) {
        List<UserRecord.UserTime> times = new ArrayList<>();
        for (String row : rows) {
            UserRecord.UserTime time = new UserRecord.UserTime();
            time.setDatetime(row.split(":")[0]);
            time.setValue(Integer.parseInt(row.split(":")[1]));
            times.add(time);
        }
        return times;
    }

    @Test
    public void againLogin2LogsOutAndKeepsPhoneAndPassword() {
        Context context = activity();
        signIn("13800000001");
        SharepUtils.setUserphone(context, "13800000001");
        SharepUtils.setUser_psw(context, "secret");
        SharepUtils.setString_info(context, "some", "home_type_cache");
        // After AgainLogin2 the state code is 2 and the user id and home_type_cache are emptied.
        // The phone and password survive, so the sign-in form can be refilled, and the VIP and
        // tab-bar refresh entries both read "1".
        HttpUtils.AgainLogin2();
        assertEquals("2", SharepUtils.isLogin2(context));
        assertEquals("", SharepUtils.getUserUSER_ID(context));
        assertEquals("13800000001", SharepUtils.getUserphone(context));
        assertEquals("secret", SharepUtils.getUser_psw(context));
        assertEquals("", SharepUtils.getString_info(context, "home_type_cache"));
        assertEquals("1", SharepUtils.getUserIsVip(context));
        assertEquals("1", SharepUtils.getString_info(context, "home_m_tabbar_refresh"));
    }

    @Test
    public void isLogin2TellsTheLoginStates() {
        Context context = RuntimeEnvironment.getApplication();
        // With a null context isLogin2 answers 1, and with an untouched app it answers 3. It
        // answers 4 after saveLogin and 999 once user info with uid and key is saved. The
        // again-login mark takes precedence (2), and removing it returns 999 without saving the
        // user again.
        assertEquals("1", SharepUtils.isLogin2(null));
        assertEquals("3", SharepUtils.isLogin2(context));
        SharepUtils.saveLogin(context);
        assertEquals("4", SharepUtils.isLogin2(context));
        UserInfoBean.DataBean data = new UserInfoBean.DataBean();
        data.setUid("7");
        data.setKey("k");
        SharepUtils.saveUserInfonew(context, data);
        assertEquals("999", SharepUtils.isLogin2(context));
        SharepUtils.setAgainLogin(context);
        assertEquals("2", SharepUtils.isLogin2(context));
        SharepUtils.deleAgainLogin(context);
        assertEquals("999", SharepUtils.isLogin2(context));
    }

    /** What a request callback got: the body, or the error, and on which thread. */
    private static class Result extends StringCallback {
        /**
         * Each field stays null or false until its callback runs; tests poll on them.
         */
        String body;
        Exception error;
        boolean onMain;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            // True when the callback runs on the main looper, which the tests expect for both
            // success and error.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onResponse(String response, int id) {
            body = response;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void getAndPostSendParamsAndHeadersAndAnswerOnTheMainThread() {
        // The handler echoes the method, the parameters and the App-key header. The request sets
        // APP-Key, so the value comes through only because the header lookup ignores case.
        server.on("/echo", r -> Map.of("method", r.method, "params", r.params, "key", String.valueOf(r.headers.get("App-key"))));
        Result get = new Result();
        OkHttpUtils.get().url(server.base + "/echo").params(Map.of("uid", "7", "page", 2)).headers(Map.of("APP-Key", "APP-Secret")).build().execute(get);
        await("the GET answer", () -> get.body != null);
        JsonObject echo = JsonParser.parseString(get.body).getAsJsonObject();
        assertEquals("GET", echo.get("method").getAsString());
        assertEquals("2", echo.getAsJsonObject("params").get("page").getAsString());
        assertEquals("APP-Secret", echo.get("key").getAsString());
        assertTrue(get.onMain);

        Result post = new Result();
        // The timeouts are set on the built request, before execute. The space in "1 3" must
        // survive form encoding.
        OkHttpUtils.post().url(server.base + "/echo").params(Map.of("phone", "1 3")).build().connTimeOut(8000).readTimeOut(8000).execute(post);
        await("the POST answer", () -> post.body != null);
        echo = new Gson().fromJson(post.body, JsonObject.class);
        assertEquals("POST", echo.get("method").getAsString());
        assertEquals("1 3", echo.getAsJsonObject("params").get("phone").getAsString());
    }

    @Test
    public void failuresReachOnError() throws Exception {
        // A path the server does not know ends in onError, on the main thread, with no body.
        Result missing = new Result();
        OkHttpUtils.get().url(server.base + "/no_such_path").build().execute(missing);
        await("the 404 error", () -> missing.error != null);
        assertNull(missing.body);
        assertTrue(missing.onMain);

        // a port of this machine that nothing listens on any more
        int closed;
        // Port 0 asks the system for any free port. The socket is closed when the try block ends,
        // so the port no longer has a listener.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        Result refused = new Result();
        OkHttpUtils.get().url(server.base.replaceFirst(":\\d+$", ":" + closed) + "/").build().execute(refused);
        await("the connection error", () -> refused.error != null);
        assertNotNull(refused.error);
    }
}
