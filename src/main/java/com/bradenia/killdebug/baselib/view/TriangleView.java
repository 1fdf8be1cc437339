/*
 * Draws a filled right triangle whose slanted side runs from the bottom-left to the top-right
 * corner, with a rounded bottom-right corner. init sets up the shared Paint, the Path and a
 * default radius. setBottomRightRadius can replace that radius. onDraw rebuilds the same Path
 * object from the measured size on every pass. The default Paint style is fill, so the open path
 * is closed back to its start when drawn, which forms the slanted edge.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.DensityUtils;

public class TriangleView extends View {

  Path path;
  Paint paint;
  int color;
  int bottomRightRadius;

  public TriangleView(Context context) {
    this(context, null);
  }

  public TriangleView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void init(Context context) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    color = ContextCompat.getColor(context, R.color.color_f89f03);
    paint.setColor(color);
    path = new Path();
    // The default corner radius is 5dp, converted to pixels for the current display density.
    bottomRightRadius = DensityUtils.dpToPx(context, 5.0F);
  }

  public void setBottomRightRadius(int bottomRightRadius) {
    // Only stores the value and does not invalidate, so the new radius appears on the next draw.
    this.bottomRightRadius = bottomRightRadius;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    // Triangle from the bottom-left to the top-right corner with a rounded bottom-right corner
    path.reset();
    path.moveTo(0, height);
    // The bottom edge stops one radius short of the right edge, at the bottom point of the corner
    // arc.
    path.lineTo(width - bottomRightRadius, height);
    // The oval is the 2r-by-2r square in the bottom-right corner. The arc starts at 90 degrees
    // (its bottom point, since y grows downward) and sweeps -90 to 0 degrees (its right point).
    // For example, with width 100, height 60 and r 5, the oval is (90,50)-(100,60) and the arc
    // runs from (95,60) to (100,55).
    path.arcTo(new RectF(width - bottomRightRadius * 2,
            height - bottomRightRadius * 2,
            width,
            height),
            90, -90);
    // The right edge rises to the top-right corner. Filling then joins (width,0) back to
    // (0,height).
    path.lineTo(width, 0);
    canvas.drawPath(path, paint);
  }

}
