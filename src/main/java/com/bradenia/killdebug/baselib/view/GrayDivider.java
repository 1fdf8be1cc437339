/*
 * Draws a horizontal divider as three filled rectangles: a left blank, a line, and a right blank
 * that takes up the rest of the width. Sizes and colors come from the GrayDivider attributes.
 * onSizeChanged computes the rectangles, and onDraw only paints them, so a size change is needed
 * before anything draws.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.bradenia.killdebug.baselib.R;

public class GrayDivider extends View {
    private Paint blankPaint;
    private Paint linePaint;
    /**
     * Widths of the left and right blanks in pixels; they default to 0.
     */
    private float blankLeft;
    private float blankRight;
    private float lineWidth;
    /**
     * True when no line width was given; the line then stretches between the blanks on each
     * resize.
     */
    private boolean fillLineWidth;
    private float lineHeight;
    /**
     * True when no line height was given; all three rectangles then use the full view height.
     */
    private boolean fillLineHeight;
    private int viewWidth;
    private int viewHeight;
    private RectF blankRect = new RectF();
    private RectF lineRect = new RectF();
    private RectF rightBlankRect = new RectF();
    private int blankColor;
    private int lineColor;


    public GrayDivider(Context context) {
        this(context, null);
    }

    public GrayDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GrayDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GrayDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GrayDivider);
        blankLeft = ta.getDimension(R.styleable.GrayDivider_blankLeft, 0);
        blankRight = ta.getDimension(R.styleable.GrayDivider_blankRight, 0);
        // If no colors are set, the blanks default to black and the line to red.
        blankColor = ta.getColor(R.styleable.GrayDivider_blankColor, Color.BLACK);
        lineColor = ta.getColor(R.styleable.GrayDivider_lineColor, Color.RED);
        lineWidth = ta.getDimension(R.styleable.GrayDivider_lineWidth, 0);
        // An explicit width of 0 is treated the same as no width and means fill.
        fillLineWidth = lineWidth == 0;
        lineHeight = ta.getDimension(R.styleable.GrayDivider_lineHeight, 0);
        fillLineHeight = lineHeight == 0;
        // The TypedArray is recycled only after all attributes are read; reading after recycle is
        // not allowed.
        ta.recycle();

        blankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blankPaint.setColor(blankColor);
        blankPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // A zero width means the line fills the space between the blanks. For example, width 360
        // with blanks of 16 gives a 328 line, and the right blank spans 344 to 360. This value is
        // recomputed on every size change.
        if (fillLineWidth) {
            lineWidth = w - blankLeft - blankRight;
        }
        // An explicit lineHeight shorter than the view leaves the area below the three rectangles
        // unpainted.
        if (fillLineHeight) {
            lineHeight = h;
        }
        blankRect.left = 0;
        blankRect.top = 0;
        blankRect.right = blankLeft;
        blankRect.bottom = lineHeight;

        lineRect.left = blankLeft;
        lineRect.top = 0;
        lineRect.right = blankLeft + lineWidth;
        lineRect.bottom = lineHeight;

        // The right blank begins where the line ends. With a fixed line width, it absorbs any
        // leftover width, and it is empty or inverted if the blanks and line exceed the view.
        rightBlankRect.left = blankLeft + lineWidth;
        rightBlankRect.top = 0;
        rightBlankRect.right = viewWidth;
        rightBlankRect.bottom = lineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画左空白
        canvas.drawRect(blankRect, blankPaint);
        //画线
        canvas.drawRect(lineRect, linePaint);
        //画右空白
        canvas.drawRect(rightBlankRect, blankPaint);
    }
}
