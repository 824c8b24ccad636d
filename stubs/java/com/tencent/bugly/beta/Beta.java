/* Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, in the crashreport_upgrade AAR): its upgrade strategies come only from Bugly's own servers, which can't be had here. No upgrade is found unless a test delivers one (Beta.deliverUpgrade); its APK is then downloaded for real from its URL. */
package com.tencent.bugly.beta;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Beta {
    /** The app's own upgrade screen is started from here. */
    public static UpgradeListener upgradeListener;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private static UpgradeInfo upgradeInfo;
    private static Task task;
    private static DownloadListener downloadListener;

    /**
     * Stand-in only: what Bugly's server would send after init. Keeps the strategy, makes its
     * download task and tells the upgrade listener. Ignored before Bugly.init.
     */
    public static synchronized void deliverUpgrade(UpgradeInfo info) {
        if (Bugly.applicationContext == null) {
            return;
        }
        if (task != null) {
            task.stop(DownloadTask.DELETED);
        }
        upgradeInfo = info;
        task = new Task(info.apkUrl, new File(Bugly.applicationContext.getCacheDir(), "upgrade_" + info.versionCode + ".apk"), info.fileSize);
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, info, false, false);
        }
    }

    /** The upgrade strategy that was found, or null. */
    public static synchronized UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** The download task of that strategy, or null. */
    public static synchronized DownloadTask getStrategyTask() {
        return task;
    }

    /**
     * Starts (or starts again) the download; pauses a running one; installs a finished one.
     */
    public static synchronized DownloadTask startDownload() {
        if (task == null) {
            return null;
        }
        switch (task.getStatus()) {
            case DownloadTask.COMPLETE:
                install(task.getSaveFile());
                break;
            case DownloadTask.DOWNLOADING:
                task.stop(DownloadTask.PAUSED);
                break;
            default:
                task.start();
        }
        return task;
    }

    /** Stops the download and deletes what was saved. */
    public static synchronized void cancelDownload() {
        if (task != null) {
            task.stop(DownloadTask.DELETED);
            task.getSaveFile().delete();
            task.setSavedLength(0);
        }
    }

    public static synchronized void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static synchronized void unregisterDownloadListener() {
        downloadListener = null;
    }

    private static void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bugly.applicationContext.startActivity(intent);
    }

    private static void tell(Runnable call) {
        main.post(call);
    }

    /** Downloads over HTTP on its own thread; a newer start or a stop ends an older run. */
    private static final class Task extends DownloadTask {
        private int run;

        Task(String url, File file, long totalLength) {
            super(url, file, totalLength);
        }

        synchronized void stop(int newStatus) {
            run++;
            status = newStatus;
        }

        synchronized void start() {
            final int mine = ++run;
            status = DOWNLOADING;
            savedLength = 0;
            new Thread(() -> download(mine), "upgrade-download").start();
        }

        private synchronized boolean current(int mine) {
            return mine == run;
        }

        private void download(int mine) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    connection.disconnect();
                    fail(mine, code, "HTTP " + code);
                    return;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (!current(mine)) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        savedLength += n;
                        tell(() -> {
                            DownloadListener l = downloadListener;
                            if (l != null && current(mine)) {
                                l.onReceive(this);
                            }
                        });
                    }
                }
                synchronized (this) {
                    if (!current(mine)) {
                        return;
                    }
                    status = COMPLETE;
                }
                tell(() -> {
                    DownloadListener l = downloadListener;
                    if (l != null) {
                        l.onCompleted(this);
                    }
                });
            } catch (Exception e) {
                fail(mine, -1, String.valueOf(e.getMessage()));
            }
        }

        private void fail(int mine, int code, String message) {
            synchronized (this) {
                if (!current(mine)) {
                    return;
                }
                status = FAILED;
            }
            tell(() -> {
                DownloadListener l = downloadListener;
                if (l != null) {
                    l.onFailed(this, code, message);
                }
            });
        }
    }
}
