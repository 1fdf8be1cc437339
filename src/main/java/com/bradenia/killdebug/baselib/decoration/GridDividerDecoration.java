/*
 * Reserves and paints divider lines between the cells of a grid or staggered-grid RecyclerView.
 * getItemOffsets asks isLastRow and isLastColumn which right and bottom inset each position gets.
 * Both checks are fed the span count from getSpanCount2 and the adapter's item count. onDraw then
 * paints a bar under and a bar to the right of every attached child, using one Drawable whose
 * bounds are reset before each draw. Line thickness is the drawable's intrinsic size unless
 * dividerWidth or dividerHeight is above 0.
 */
package com.bradenia.killdebug.baselib.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流或网格布局分隔线装饰器，支持{@link StaggeredGridLayoutManager}和{@link GridLayoutManager}.
 * <pre>
 * => {@link StaggeredGridLayoutManager}
 *
 * Vertical
 *      ............
 *      :   │      :
 *      :   │      :
 *      :───┼──────:
 *      :   │      :
 *      :   │      :
 *      ............
 *
 * Horizontal
 *      .............
 *      : ────┉────┄:
 *      :     ┋     ┆:
 *      :     ┋     ┆:
 *      .............
 *
 * => {@link GridLayoutManager}
 *
 * Vertical
 *      ............
 *      :   │      :
 *      :   │      :
 *      :───┼──────:
 *      :   │      :
 *      :   │      :
 *      ............
 *
 * Horizontal
 *      .............
 *      : ────┉────┄:
 *      :     ┋     ┆:
 *      :     ┋     ┆:
 *      .............
 * <pre/>
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Thickness of vertical lines and right insets; when above 0 it replaces the drawable's
     * intrinsic width in both drawing and offsets.
     */
    private int dividerWidth;
    /**
     * Thickness of horizontal lines and bottom insets; when above 0 it replaces the drawable's
     * intrinsic height in both drawing and offsets.
     */
    private int dividerHeight;

    /**
     * Single drawable shared by every line; each draw first moves it with setBounds, so no child's
     * bounds carry over to the next.
     */
    private Drawable divider;
    /**
     * Read only in the last-column branch of getItemOffsets, where true keeps a right inset of the
     * intrinsic width.
     */
    private boolean includeEdge = false;

    private static final int[] ATTRS = new int[] {
        android.R.attr.listDivider
    };

    /**
     * The divider comes from a drawable resource id here, not from the theme's list divider.
     */
    public GridDividerDecoration(Context context, int dividerId) {
        divider = ContextCompat.getDrawable(context, dividerId);
    }

    /**
     * 设置是否把边缘也算进去时才分配间距
     *
     * @param includeEdge 是否把边缘线的高宽也算进去
     */
    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    /**
     * ItemDecoration.onDraw runs before the children are drawn, so the lines sit beneath the item
     * views, in the gaps the offsets leave.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }

    /**
     * Returns -1 for any layout manager other than the two grid types; isLastRow and isLastColumn
     * only use the count inside their matching instanceof branches.
     */
    private int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * Paints a horizontal bar below each attached child. The bar runs from the child's left margin
     * edge to past its right margin by the line width, so it also fills the spot where it crosses
     * the vertical line on the right.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            if (dividerWidth > 0) {
                right = child.getRight() + params.rightMargin + dividerWidth;
            }
            // Starts just under the child's bottom margin, inside the bottom inset that
            // getItemOffsets reserves.
            final int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            if (dividerHeight > 0) {
                bottom = top + dividerHeight;
            }

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Paints a vertical bar to the right of each attached child, spanning its height including top
     * and bottom margins, inside the right inset from getItemOffsets.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            final int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();
            if (dividerWidth > 0) {
                right = left + dividerWidth;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * For GridLayoutManager and vertical staggered grids, a position counts as last when (pos + 1)
     * is a multiple of spanCount, e.g. spanCount 3 makes positions 2, 5 and 8 last. Horizontal
     * staggered grids instead treat the final group of items as last.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 0) {
                // 如果是最后一列，则不需要绘制右边
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    // 如果是最后一列，则不需要绘制右边
                    return true;
                }
            } else {
                // Rounds down to the last full group, e.g. 10 items and 3 spans give 9, so only
                // position 9 counts as last. With an exact multiple such as 9, positions 6 to 8 do.
                int remainder = childCount % spanCount;
                childCount = childCount - (remainder == 0 ? spanCount : remainder);
                if (pos >= childCount) {
                    // 如果是最后一列，则不需要绘制右边
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Mirrors isLastColumn with the axes swapped. The grid and vertical staggered cases treat the
     * final group of positions as the bottom row. The horizontal staggered case uses (pos + 1) %
     * spanCount, e.g. spanCount 2 makes positions 1, 3 and 5 the bottom row.
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount,
                              int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rounds down to a multiple of spanCount, e.g. 7 items and 3 spans give 6, so position
            // 6 is last row. With an exact multiple such as 6, positions 3 to 5 are last row.
            int remainder = childCount % spanCount;
            childCount = childCount - (remainder == 0 ? spanCount : remainder);
            if (pos >= childCount) {
                // 如果是最后一行，则不需要绘制底部
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {

            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                .getOrientation();
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // Same rounding as the grid branch: 8 items and 3 spans give 6, so positions 6 and
                // 7 are the bottom row.
                int remainder = childCount % spanCount;
                childCount = childCount - (remainder == 0 ? spanCount : remainder);
                // 如果是最后一行，则不需要绘制底部
                if (pos >= childCount) {
                    return true;
                }
            } else {
                // StaggeredGridLayoutManager且横向滚动
                // 如果是最后一行，则不需要绘制底部
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The position-based overload, which the default four-argument getItemOffsets calls. The
     * last-row test wins over the last-column test, so with 6 items in 3 spans position 5 gets
     * only a right inset and no bottom inset.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Adapter item count, not attached child count, so the last row is judged over the whole
        // data set rather than over what is on screen.
        int spanCount = getSpanCount2(parent);
        int childCount = parent.getAdapter().getItemCount();
        if (isLastRow(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一行，则不需要绘制底部
            if (dividerWidth > 0) {
                outRect.set(0, 0, dividerWidth, 0);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
            }

        } else if (isLastColumn(parent, itemPosition, spanCount, childCount)) {
            // 如果是最后一列，则不需要绘制右边
            if (dividerHeight > 0) {
                outRect.set(0, 0, 0, dividerHeight);
            } else {
                // includeEdge only matters here, when dividerHeight is 0; the other branches pick
                // their right inset regardless of it.
                if (includeEdge) {
                    outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
                } else {
                    outRect.set(0, 0, 0, divider.getIntrinsicHeight());
                }
            }
        } else {
            // Inner cells reserve both a right and a bottom inset, giving room to the bars from
            // drawHorizontal and drawVertical.
            if (dividerWidth > 0) {
                outRect.set(0, 0, dividerWidth, dividerHeight);
            } else {
                outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
    }
}
