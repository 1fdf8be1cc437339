// Stand-in replacement for BubbleView (not served): only the members this app calls.
package com.cpiz.android.bubbleview;

/** Where a bubble sits relative to its anchor, horizontally and vertically. */
public class RelativePos {
    public static final int CENTER_HORIZONTAL = 0;
    public static final int TO_LEFT = 1;
    public static final int TO_RIGHT = 2;
    public static final int ALIGN_LEFT = 3;
    public static final int ALIGN_RIGHT = 4;

    public static final int CENTER_VERTICAL = 0;
    public static final int ABOVE = 1;
    public static final int BELOW = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;

    private final int mHorizontalRelate;
    private final int mVerticalRelate;

    public RelativePos(int horizontalRelate, int verticalRelate) {
        mHorizontalRelate = horizontalRelate;
        mVerticalRelate = verticalRelate;
    }

    public int getHorizontalRelate() {
        return mHorizontalRelate;
    }

    public int getVerticalRelate() {
        return mVerticalRelate;
    }
}
