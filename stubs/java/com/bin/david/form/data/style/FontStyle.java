// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * Text size (px) and colour of table text. New styles take the defaults set by the statics.
 */
public class FontStyle {
    private static int defaultTextSize = 36;
    private static int defaultTextColor = Color.parseColor("#636363");

    private int textSize;
    private int textColor;

    public FontStyle() {
        this.textSize = defaultTextSize;
        this.textColor = defaultTextColor;
    }

    public FontStyle(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public static void setDefaultTextSize(int defaultTextSize) {
        FontStyle.defaultTextSize = defaultTextSize;
    }

    public static void setDefaultTextSpSize(Context context, int defaultTextSpSize) {
        FontStyle.defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                defaultTextSpSize, context.getResources().getDisplayMetrics());
    }

    public static void setDefaultTextColor(int defaultTextColor) {
        FontStyle.defaultTextColor = defaultTextColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
    }
}
