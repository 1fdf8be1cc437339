/*
 * Caps a RecyclerView's measured height at the maxHeight attribute. A value of 0 or below leaves
 * measuring unchanged.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bradenia.killdebug.baselib.R;

public class MaxHeightRecyclerView extends RecyclerView {

    private int maxHeight;

    /**
     * The one-argument constructor reads no attributes, so maxHeight stays 0 and no cap applies.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent or wrap_content. Those give negative
        // values, which disable the cap.
        maxHeight = ta.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced when it is unbounded or larger than maxHeight.
        // AT_MOST lets the list be shorter than maxHeight but never taller.
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            // Example: with maxHeight 300, a parent's EXACTLY 500 becomes AT_MOST 300, while
            // AT_MOST 200 is kept.
            if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > maxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
