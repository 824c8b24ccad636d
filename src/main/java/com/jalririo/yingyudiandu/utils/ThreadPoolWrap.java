/*
 * One lazily made, shared executor runs background tasks, and a main-thread Handler posts results
 * back to the UI.
 */
package com.jalririo.yingyudiandu.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work; tasks not yet started can be taken back.
 */
public class ThreadPoolWrap {
    private static ThreadPoolWrap instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Because the queue has no bound, tasks wait in the queue once the 2 core threads are busy, so
     * at most 2 run at a time. Core threads do not time out.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    /**
     * synchronized makes sure concurrent first calls still create only one instance.
     */
    public static synchronized ThreadPoolWrap getThreadPool() {
        if (instance == null) {
            instance = new ThreadPoolWrap();
        }
        return instance;
    }

    public void executeTask(Runnable task) {
        executor.execute(task);
    }

    public void removeTask(Runnable task) {
        // Only a task still waiting in the queue is taken out; a running task carries on.
        executor.remove(task);
    }

    public static void runOnUiThread(Runnable task) {
        // Runs the task later on the main looper, even when called from the main thread.
        MAIN.post(task);
    }
}
