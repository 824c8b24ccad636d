package com.jalririo.yingyudiandu;

import android.app.Dialog;

import com.google.gson.JsonParser;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;
import com.youjingjiaoyu.upload.utils.AppDownLoadUtils;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.MeHandlers;

/** What the main screen's and the 我 tab's tests share. */
public abstract class MeTestBase extends AppTestBase {

    @Before
    public void resetMe() throws Exception {
        MeHandlers.reset();
        // the update, download and broadcast helpers keep the previous test's application and receivers
        setStatic(AppUpdateUtils.class, "instance", null);
        setStatic(AppDownLoadUtils.class, "instance", null);
        setStatic(com.jalririo.yingyudiandu.utils.DownloadUtil.class, "instance", null);
        setStatic(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
        // the app's configuration, as the start screen keeps it from the host list
        String answer = new OkHttpClient().newCall(new Request.Builder().url(server.base + "/config/host_list").build()).execute().body().string();
        SharepUtils.setString_info(RuntimeEnvironment.getApplication(),
                JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("urls").toString(), "app_config_gson");
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return text(dialog().getWindow().getDecorView(), id);
    }
}
