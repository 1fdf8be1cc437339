package com.bradenia.killdebug.baselib.util;

import android.content.Context;

/**
 * Screen geometry of the current orientation; also gives the status bar height.
 */
public class OrientationHelper {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public boolean isLandscape(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels
                > context.getResources().getDisplayMetrics().heightPixels;
    }
}
