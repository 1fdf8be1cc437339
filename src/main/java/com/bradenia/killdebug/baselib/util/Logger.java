/*
 * Wraps android.util.Log behind one global switch. Only d splits long text into chunks before
 * printing, and debug and log(String) go through it; the other levels print the whole message. A
 * null message prints as "null".
 */
package com.bradenia.killdebug.baselib.util;

import android.util.Log;

/**
 * The app's log, a thin layer over android.util.Log. Long messages are split, since logcat cuts a
 * line at about 4000 characters.
 */
public class Logger {
    private static final int MAX_LENGTH = 3000;
    /**
     * Public and mutable: setting it to false silences every method here, since each one checks it
     * directly or through d.
     */
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) {
            for (String part : split(msg)) {
                Log.d(tag, part);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }

    public static void debug(String tag, CharSequence msg) {
        d(tag, msg == null ? "null" : msg.toString());
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        if (enabled) {
            Log.e(tag, String.valueOf(t), t);
        }
    }

    private static String[] split(String msg) {
        if (msg == null) {
            return new String[]{"null"};
        }
        // Ceiling division gives the chunk count: 7000 characters give 3 parts of 3000, 3000 and
        // 1000. An empty string gives 0 and is logged whole by the next branch.
        int n = (msg.length() + MAX_LENGTH - 1) / MAX_LENGTH;
        if (n <= 1) {
            return new String[]{msg};
        }
        String[] parts = new String[n];
        for (int i = 0; i < n; i++) {
            // Math.min clamps the end of the last chunk to the message length.
            parts[i] = msg.substring(i * MAX_LENGTH, Math.min(msg.length(), (i + 1) * MAX_LENGTH));
        }
        return parts;
    }
}
