/* Stand-in for com.youjingjiaoyu.upload (the app maker's own update/download module, not published): the shared worker pool and main-thread helper the app calls. */
package com.youjingjiaoyu.upload.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** One pool for background work; a task that has not started yet can be taken back with removeTask. */
public final class ThreadPoolWrap {
    private static ThreadPoolWrap instance;
    private static Handler mainHandler;

    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    private ThreadPoolWrap() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }

    public void removeTask(Runnable task) {
        if (task != null) {
            executor.remove(task);
        }
    }

    /** Runs the task on the main thread (at once when already there). */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (ThreadPoolWrap.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(task);
    }
}
