// Small replacement for SmartTable (not served): only the members this app calls.
package com.bin.david.form.data.format.bg;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Background and text colour of a cell.
 */
public interface ICellBackgroundFormat<T> {
    void drawBackground(Canvas canvas, Rect rect, T t, Paint paint);

    /**
     * The text colour, or 0 (TableConfig.INVALID_COLOR) to keep the style's colour.
     */
    int getTextColor(T t);
}
