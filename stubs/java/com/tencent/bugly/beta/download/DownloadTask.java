/* Stand-in for Bugly's upgrade module (com.tencent.bugly.beta, in the crashreport_upgrade AAR): its upgrade strategies come only from Bugly's own servers, which can't be had here. No upgrade is found unless a test delivers one (Beta.deliverUpgrade); its APK is then downloaded for real from its URL. */
package com.tencent.bugly.beta.download;

import java.io.File;

/** The download of an upgrade's APK: its status and the bytes saved so far. */
public abstract class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DELETED = 4;
    public static final int FAILED = 5;

    protected final String url;
    protected final File file;
    protected volatile int status = INIT;
    protected volatile long savedLength;
    protected long totalLength;

    protected DownloadTask(String url, File file, long totalLength) {
        this.url = url;
        this.file = file;
        this.totalLength = totalLength;
    }

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public void setSavedLength(long savedLength) {
        this.savedLength = savedLength;
    }

    public File getSaveFile() {
        return file;
    }
}
