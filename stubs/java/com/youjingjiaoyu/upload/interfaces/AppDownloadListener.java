/* Stand-in for com.youjingjiaoyu.upload (the app maker's own update/download module, not published): the download listener, with the methods MainActivity's listener implements. */
package com.youjingjiaoyu.upload.interfaces;

/** All calls come on the main thread. */
public interface AppDownloadListener {
    void downloadStart();

    /** A download was asked for while the same file was being fetched again from the start (not sent by this stand-in). */
    void reDownload();

    /** progress: 0..100. */
    void downloading(int progress);

    void downloadFail(String errortips);

    /** path: the downloaded file. */
    void downloadComplete(String path);

    /** An install was started for the downloaded file (not sent by this stand-in). */
    void install();

    /** The download was paused (not sent by this stand-in). */
    void pause();
}
