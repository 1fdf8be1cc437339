/*
 * Finds the Activity behind a context by unwrapping ContextWrapper layers one at a time, and casts
 * a context's application context to Application.
 */
package com.bradenia.killdebug.baselib.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public class ContextUtils {
    /**
     * The activity a (possibly wrapped, e.g. themed) context belongs to, or null.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // Each pass peels one wrapper; a base context that is not a ContextWrapper ends the
            // loop and gives null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Application getApplication(Context context) {
        return (Application) context.getApplicationContext();
    }
}
