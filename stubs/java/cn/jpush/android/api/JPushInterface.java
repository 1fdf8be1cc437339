// Stand-in for the JPush SDK (its server can't be had): no registration, an empty id.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Nothing to connect to: the push server is not here. */
    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init: no push server, no registration");
        }
    }

    /** No registration ever happens, so the id is always empty. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
