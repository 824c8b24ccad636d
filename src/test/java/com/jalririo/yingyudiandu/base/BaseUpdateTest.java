/*
 * Tests UpdateActivity as the upgrade strategy opens it. A hand-built UpgradeInfo is delivered
 * through Beta.deliverUpgrade after the privacy consent starts the SDK, and the activity is then
 * built from the intent that delivery started. Two containers show progress: li_update_btn holds
 * the buttons and li_update_eekBar holds the progress bar, and the tests expect only one of them
 * to be visible at any checked moment. The apk URL points at the test server, so an existing file
 * downloads and a missing one fails.
 */
package com.jalririo.yingyudiandu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.jalririo.yingyudiandu.AppTestBase;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.upload.UpdateActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5Web2Activity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The upgrade screen that Bugly's upgrade strategy opens: info, download, install, cancel, link. */
public class BaseUpdateTest extends AppTestBase {

    /**
     * upgradeType 1 keeps the cancel row and 2 hides it. The install test expects the downloaded
     * file to be exactly the 40960 bytes given as fileSize here.
     */
    private static UpgradeInfo upgrade(String apk, int upgradeType) {
        UpgradeInfo info = new UpgradeInfo();
        info.title = "2.0.1";
        info.newFeature = "1. 新增单词听写\n2. 修复已知问题";
        info.upgradeType = upgradeType;
        info.versionCode = 201;
        info.apkUrl = server.file(apk);
        info.fileSize = 40960;
        return info;
    }

    /** After the privacy consent Bugly starts; the strategy it finds opens the upgrade screen. */
    private static UpdateActivity open(UpgradeInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        MyApplication.initPrivacySdk();
        Beta.deliverUpgrade(info);
        // The activity is taken from the front of the started-activity queue, so any other start
        // queued first would fail the class check.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
    }

    @Test
    public void anUpgradeDownloadsAndInstalls() {
        UpdateActivity activity = open(upgrade("update.apk", 1));
        View confirm = activity.findViewById(R.id.beta_confirm_button);
        assertEquals("发现新版本 2.0.1", text(activity.getWindow().getDecorView(), R.id.beta_title));
        assertEquals("1. 新增单词听写\n2. 修复已知问题", text(confirm.getRootView(), R.id.beta_upgrade_feature));
        assertEquals("立即更新", text(confirm.getRootView(), R.id.beta_confirm_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li_btn_cancel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.li_update_eekBar).getVisibility());

        // The first tap hides the buttons and shows the progress bar. When the download ends, the
        // buttons return labelled 安装 and the bar stands at 1000, its full value, matching the 100%
        // text.
        click(confirm);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li_update_eekBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.li_update_btn).getVisibility());
        await("the download", () -> "安装".equals(text(confirm.getRootView(), R.id.beta_confirm_button)));
        assertEquals(1000, ((SeekBar) activity.findViewById(R.id.sb_evaluation_sseekBar)).getProgress());
        assertEquals("更新进度100%", text(confirm.getRootView(), R.id.seek_text2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.li_update_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.li_update_eekBar).getVisibility());

        // 安装 hands the downloaded APK to the installer
        click(confirm);
        // The second tap on the same button starts an ACTION_VIEW for the APK type; its data path
        // is the downloaded file, whose length is then checked.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(40960, new java.io.File(install.getData().getPath()).length());

        // back never closes the screen; the link opens the help page
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // onKeyDown returning true means back was consumed, and the screen is still not finishing.
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.tv_uploadfun));
        // The help link opens the web screen on the article page with id 136.
        Intent help = nextStarted(activity);
        assertEquals(X5Web2Activity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://h5.example/article_link/index.html?id=136", help.getStringExtra("URL"));
    }

    @Test
    public void aForcedUpgradeHasNoCancelAndAFailedDownloadCanBeTriedAgain() {
        UpdateActivity activity = open(upgrade("update_missing.apk", 2));
        View confirm = activity.findViewById(R.id.beta_confirm_button);
        // The forced type 2 hides the cancel row entirely.
        assertEquals(View.GONE, activity.findViewById(R.id.li_btn_cancel).getVisibility());
        click(confirm);
        await("the failed download", () -> activity.findViewById(R.id.li_update_btn).getVisibility() == View.VISIBLE);
        // A missing apk leaves the strategy task FAILED and brings back the buttons with the first
        // label, so another tap starts the download again.
        assertEquals(DownloadTask.FAILED, Beta.getStrategyTask().getStatus());
        assertEquals(View.GONE, activity.findViewById(R.id.li_update_eekBar).getVisibility());
        assertEquals("立即更新", text(confirm.getRootView(), R.id.beta_confirm_button));
    }

    @Test
    public void cancelStopsTheDownloadAndCloses() {
        UpdateActivity activity = open(upgrade("update.apk", 1));
        click(activity.findViewById(R.id.beta_cancel_button));
        // Cancel finishes the screen and leaves the strategy task DELETED.
        assertTrue(activity.isFinishing());
        assertEquals(DownloadTask.DELETED, Beta.getStrategyTask().getStatus());
    }
}
