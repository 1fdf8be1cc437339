/*
 * Draws one anti-aliased filled circle in a fixed light-gray color resource. The circle is
 * centered in the view, and its diameter equals the shorter side.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bradenia.killdebug.baselib.R;

public class CircleShareView extends View {
    Paint paint;

    public CircleShareView(Context context) {
        this(context, null);
    }

    public CircleShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CircleShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.color_f3f3f3));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Example: a 100 by 60 view gives radius 30 centered at (50, 30), so the circle touches
        // the top and bottom edges.
        float radius = Math.min(width, height) / 2.0F;
        canvas.drawCircle((float) width / 2, (float) height / 2, radius, paint);
    }
}
