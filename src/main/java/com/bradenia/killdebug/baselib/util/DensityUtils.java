/*
 * Converts dp to pixels with the display density, adding 0.5 so the int cast rounds: 3 dp at
 * density 1.5 gives 4.5 + 0.5, so 5.
 */
package com.bradenia.killdebug.baselib.util;

import android.content.Context;

public class DensityUtils {
    /**
     * dp to pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
