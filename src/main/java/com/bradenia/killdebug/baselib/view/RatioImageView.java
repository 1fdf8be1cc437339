/*
 * Image view that can derive its height from its measured width and a width-to-height ratio, and
 * darkens its picture while pressed.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bradenia.killdebug.baselib.R;

public class RatioImageView extends ImageView {

  /**
   * Width divided by height, with 0 meaning no ratio. Only the two-argument constructor reads it
   * from XML.
   */
  private float ratio = 0;

  public RatioImageView(Context context) {
    super(context);
  }

  public RatioImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
    ratio = typedArray.getFloat(R.styleable.RatioImageView_ratio, 0);
    typedArray.recycle();
  }

  public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 设置宽高比
   */
  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    if (ratio != 0) {
      // Height is width / ratio and forced exact: a 300 px width with ratio 1.5 gives a 200 px
      // height.
      int heightSize = (int) (widthSize / ratio);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // 未设置宽高比时使用原有的高度测量规格
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        Drawable drawable = getDrawable();
        if (drawable != null){
          // mutate() gives this view its own drawable state, so the gray multiply tint does not
          // reach other views sharing the same drawable.
          drawable.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        break;
      case MotionEvent.ACTION_UP:
      // Cancel clears the tint too, so it does not stay on when a gesture is taken away.
      case MotionEvent.ACTION_CANCEL:
        Drawable drawable2 = getDrawable();
        if (drawable2 != null){
          drawable2.mutate().clearColorFilter();
        }
        break;
    }
    // Passes the event on to the base class so click listeners still fire.
    return super.onTouchEvent(event);
  }
}
