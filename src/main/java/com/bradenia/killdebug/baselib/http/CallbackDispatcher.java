/*
 * Lazily creates one process-wide dispatcher whose executor posts each Runnable to a Handler on
 * the main looper, so work handed to execute or getExecutor runs later on the main thread, in
 * posting order.
 */
package com.bradenia.killdebug.baselib.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Delivers HttpClient's callbacks on the main thread, so a callback may touch views.
 */
public class CallbackDispatcher {
    /**
     * volatile lets the double-checked locking in get publish a fully built instance to other
     * threads.
     */
    private static volatile CallbackDispatcher instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    private CallbackDispatcher() {
    }

    public static CallbackDispatcher get() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
