/*
 * Keeps one Android Context in a static field, shared process-wide and replaced by each setContext
 * call.
 */
package com.bradenia.killdebug.baselib.http;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
