/*
 * Logs every uncaught exception, drops a timeout raised on the finalizer watchdog thread, and
 * passes the others to the handler it replaces.
 */
package com.bradenia.killdebug.baselib;

import android.support.annotation.NonNull;
import android.util.Log;

import java.util.concurrent.TimeoutException;

public class CrashExceptionHandler implements Thread.UncaughtExceptionHandler {

    private MApplication application;

    /**
     * Must be non-null, because every exception that is not dropped goes to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashExceptionHandler(MApplication application, Thread.UncaughtExceptionHandler defaultHandler) {
        this.application = application;
        this.defaultHandler = defaultHandler;
    }

    /**
     * FinalizerWatchdogDaemon 线程抛出的 TimeoutException 直接忽略，其余异常交给默认处理器
     */
    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        Log.e("CrashExceptionHandler", "uncaughtException: " + t.getName() + ", e :" + e.getMessage());
        // Both the thread name and the exception type must match; any other exception on that
        // thread still reaches the default handler.
        if (t.getName().equals("FinalizerWatchdogDaemon")) {
            if (e instanceof TimeoutException) return;
        }
        defaultHandler.uncaughtException(t, e);


    }
}
