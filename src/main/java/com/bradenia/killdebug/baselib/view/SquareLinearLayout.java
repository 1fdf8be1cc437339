/*
 * Forces the layout's height to equal its width. onMeasure takes the width the parent allows, then
 * measures the children with an exact spec of that width on both axes.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLinearLayout extends LinearLayout {
  public SquareLinearLayout(Context context) {
    this(context, null);
  }

  public SquareLinearLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // getDefaultSize with a minimum of 0 gives the spec size under AT_MOST and EXACTLY, and 0
    // under UNSPECIFIED, so an unbounded width yields a 0-by-0 square.
    this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec));
    // Measure the children with the width for both sides so the layout stays square
    int childWidthSize = getMeasuredWidth();
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
    // LinearLayout's own measure pass sets the final measured size here, replacing the value set
    // above with exactly childWidthSize on both sides.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }

}
