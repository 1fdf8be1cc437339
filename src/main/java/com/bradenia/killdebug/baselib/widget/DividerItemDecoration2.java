/*
 * Draws a divider drawable after each list item, below it in a vertical list or at its right in a
 * horizontal one, and reserves matching space through getItemOffsets. onDraw and getItemOffsets
 * both ask hasDivider, so leaving out the last divider removes both its drawing and its gap. The
 * divider comes from the theme's listDivider unless setDrawable replaces it. A null divider draws
 * nothing and reserves no space.
 */
package com.bradenia.killdebug.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list divider like the support DividerItemDecoration, which can leave out the divider after the
 * last item (setDrawLastDivider(false)); by default every item, the last too, gets one.
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    private Drawable divider;
    private int orientation;
    private boolean drawLastDivider = true;
    private final Rect bounds = new Rect();

    public DividerItemDecoration2(Context context, int orientation) {
        // The theme may not define listDivider; divider is then null and no dividers are drawn
        // until setDrawable gives one.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        divider = drawable;
    }

    public void setDrawLastDivider(boolean drawLastDivider) {
        this.drawLastDivider = drawLastDivider;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        if (divider == null) {
            return false;
        }
        // With drawLastDivider set, every child gets a divider without looking up its position.
        if (drawLastDivider) {
            return true;
        }
        // Example with 5 items: positions 0 to 3 get a divider, position 4 does not. A child
        // without an adapter position gets none.
        int position = parent.getChildAdapterPosition(child);
        return position != RecyclerView.NO_POSITION && parent.getAdapter() != null
                && position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            // These bounds include the offsets from getItemOffsets, so the divider lands in the
            // gap reserved at the item's far edge.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (orientation == VERTICAL) {
                // Adding the translation keeps the divider moving with its item while the item
                // animates.
                int bottom = bounds.bottom + Math.round(child.getTranslationY());
                divider.setBounds(parent.getPaddingLeft(), bottom - divider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = bounds.right + Math.round(child.getTranslationX());
                divider.setBounds(right - divider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            // divider is non-null here, because hasDivider returned true.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
