/*
 * Reserves and paints dividers between the items of a RecyclerView laid out in a single row or
 * column. The constructor takes the theme's list divider and a checked orientation. That
 * orientation decides both which inset getItemOffsets reserves and which draw method onDraw calls.
 * In vertical mode, insets and drawing follow the same first- and last-item rules, driven by
 * drawTop and drawBottom, so a line is drawn where space was set aside.
 */
package com.bradenia.killdebug.baselib.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link LinearLayoutManager}的分隔线，水平和垂直均支持.
 * <pre>
 * Vertical
 *     ______________
 *     :            :
 *     :______▲_____:
 *     :      ┊     :
 *     :______▼_____:
 *     :      ┊     :
 *     :______▼_____:
 *     :      ┊     :
 *     ______________
 *
 * Horizontal
 *     ______________________________
 *     :      :      :      :      :
 *     :  ◄┄► ◄┄┄┄┄► ◄┄┄┄┄► ◄┄┄┄► :
 *     :______________________________
 * <pre/>
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * When above 0, replaces the drawable's intrinsic width as the line thickness in horizontal
     * mode, for both offsets and drawing.
     */
    private int dividerWidth;
    /**
     * When above 0, every item in vertical mode gets a bottom inset and line of this height, and
     * getItemOffsets then ignores drawTop and drawBottom.
     */
    private int dividerHeight;
    private Drawable divider;
    /**
     * Defaults to true, so the first item gets an extra line at the top unless this is turned off.
     */
    private boolean drawTop = true;
    /**
     * Defaults to false, so the last item normally gets neither a line below it nor a bottom
     * inset.
     */
    private boolean drawBottom;
    private int orientation;

    private static final int[] ATTRS = new int[] {
        android.R.attr.listDivider
    };

    public LinearDividerDecoration(Context context, int orientation) {
        // Index 0 matches the single listDivider entry in ATTRS; recycling returns the TypedArray
        // once the drawable has been read.
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置分割线的样式
     *
     * @param divider 分割线
     */
    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    /**
     * 设置是否要绘制列表的顶部
     *
     * @param drawTop 是否要绘制顶部
     */
    public void setDrawTop(boolean drawTop) {
        this.drawTop = drawTop;
    }

    /**
     * 设置是否要绘制底部
     *
     * @param drawBottom 是否要绘制底部
     */
    public void setDrawBottom(boolean drawBottom) {
        this.drawBottom = drawBottom;
    }

    /**
     * 设置方向
     *
     * @param orientation <tt>{@link LinearLayoutManager#HORIZONTAL}<tt/>
     *                    或<tt>{@link LinearLayoutManager#VERTICAL}<tt/> <br/>
     */
    public void setOrientation(int orientation) {
        // Any value other than the two LinearLayoutManager constants throws, so the constructor
        // rejects it as well.
        if (orientation != LinearLayoutManager.HORIZONTAL &&
            orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            // Each child gets a line directly below it across the padded width; the last child
            // gets one only where getItemOffsets reserves the space for it.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            if (dividerHeight > 0) {
                final int dividerBottom = top + dividerHeight;
                divider.setBounds(left, top, right, dividerBottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            // Example with 5 items and both flags at their defaults: positions 0 to 3 draw their
            // line below, position 4 does not, and position 0 also gets the top line.
            if (dividerHeight > 0 || drawBottom || (drawTop && position == 0)
                || position < parent.getAdapter().getItemCount() - 1) {
                divider.draw(c);
            }
            // The top line is placed from y 0 of the parent, not at the child's top, and uses the
            // intrinsic height whatever dividerHeight is. It lines up with position 0's top inset
            // when the list is unscrolled with no top padding.
            if (drawTop && position == 0) {
                c.save();
                divider.setBounds(left, 0, right, divider.getIntrinsicHeight());
                divider.draw(c);
                c.restore();
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            // The line thickness here comes from the drawable's intrinsic width, with
            // dividerWidth as its override, matching the offsets.
            final int right = left + divider.getIntrinsicWidth();
            if (dividerWidth > 0) {
                final int dividerRight = left + dividerWidth;
                divider.setBounds(left, top, dividerRight, bottom);
            } else {
                divider.setBounds(left, top, right, bottom);
            }
            divider.draw(c);
        }
    }

    /**
     * Horizontal mode gives every item, the last one included, a right inset; vertical mode picks
     * a bottom inset per position.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {

            if (dividerHeight > 0) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                // Index of the last item, taken from State so it reflects the count in this layout
                // pass.
                int itemCount = state.getItemCount() - 1;
                int position = parent.getChildAdapterPosition(view);
                if (drawBottom || position < itemCount) {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, 0, 0);
                }
                // Replaces the set above for the first item, reserving both a top and a bottom
                // inset of the intrinsic height; e.g. a single item with drawBottom false still
                // gets both.
                if (drawTop && position == 0) {
                    outRect.set(0, divider.getIntrinsicHeight(), 0, divider.getIntrinsicHeight());
                }
            }
        } else {
            if (dividerWidth > 0) {
                outRect.set(0, 0, dividerWidth, 0);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }

        }
    }
}
