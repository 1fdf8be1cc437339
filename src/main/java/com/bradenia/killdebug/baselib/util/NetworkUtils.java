/*
 * Answers whether an active, connected network exists, using the application context stored by
 * init; before init it answers false.
 */
package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state. init keeps the application context so the check can be made from anywhere.
 */
public class NetworkUtils {
    private static Context appContext;

    /**
     * Only the application context is kept, so this static field holds no Activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isNetworkAvailable() {
        if (appContext == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
