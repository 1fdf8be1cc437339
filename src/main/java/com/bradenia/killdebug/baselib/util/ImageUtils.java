package com.bradenia.killdebug.baselib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

/**
 * Image helpers for views.
 */
public class ImageUtils {

    /**
     * Puts the drawable at the left of the text, at its own size, keeping the other sides.
     */
    public static void setTextDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }
}
