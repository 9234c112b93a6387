package com.galtaria.android.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程管理: execute runs work on a background pool; schedule posts a task to the main thread
 * after a delay, as its callers touch views.
 */
public class ThreadManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private static Handler sMainHandler;

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void schedule(Runnable task, long delayMillis) {
        synchronized (ThreadManager.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        sMainHandler.postDelayed(task, delayMillis);
    }
}
