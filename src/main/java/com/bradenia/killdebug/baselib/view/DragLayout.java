/*
 * Implements a slide-to-complete control with ViewDragHelper. Only the drag_child view can be
 * captured; it moves horizontally within the padding while tv_middle shifts by the same amount. On
 * release, the slider settles either back to its layout position or to the far end. After a settle
 * to the far end, computeScroll calls the listener once. The layout must contain drag_child and
 * tv_middle; onFinishInflate hides the slider, so callers show it with setDragChildViewVisible.
 */
package com.bradenia.killdebug.baselib.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.R;

/**
 * 滑块拖动布局
 */
public class DragLayout extends FrameLayout {
    ViewDragHelper dragHelper;
    /**
     * The slider's resting position, read after each layout; the reset and the vertical clamp use
     * it.
     */
    Point originPosition = new Point();
    TextView middleText;
    View dragChild;
    View loadingView;
    DragCompleteListener completeListener;
    int capturedLeft;
    boolean hasComplete;
    /**
     * Set only when a release heads to the far end, so a return to the start never fires the
     * listener.
     */
    boolean settling;

    public DragLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initDragHelper();
    }

    public void setListener(DragCompleteListener listener) {
        this.completeListener = listener;
    }

    public DragCompleteListener getDragCompleteListener() {
        return completeListener;
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragChild = findViewById(R.id.drag_child);
        middleText = (TextView) findViewById(R.id.tv_middle);
        loadingView = findViewById(R.id.spin_kit);
        // If no child has the drag_child id, dragChild is null and this call fails.
        setDragChildViewVisible(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // On up or cancel, any drag in progress is abandoned and the event is not intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so this view keeps getting the move and up events that the helper needs.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout has just placed the slider at its layout position, so this records its
        // resting point.
        originPosition.x = dragChild.getLeft();
        originPosition.y = dragChild.getTop();
    }

    /**
     * 将滑块和中间文字移回初始位置
     */
    public void restoreDragChild() {
        int left = dragChild.getLeft();
        // Both views shift by the same delta, so the text keeps its offset from the slider.
        if (left != originPosition.x) {
            dragChild.offsetLeftAndRight(originPosition.x - left);
            middleText.offsetLeftAndRight(originPosition.x - left);
        }
    }

    public void setDragChildViewVisible(boolean visible) {
        dragChild.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoadingViewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the loading view's space in the layout.
        loadingView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setMiddleTvText(String str) {
        if (middleText != null) {
            middleText.setText(str);
        }
    }

    public boolean getHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(boolean hasComplete) {
        this.hasComplete = hasComplete;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the animation runs; invalidate keeps computeScroll
        // coming until it stops.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        } else {
            // The flag is reset before the callback, so the listener fires once per forward
            // settle.
            if (settling) {
                settling = false;
                if (completeListener != null) {
                    completeListener.onDragComplete();
                }
            }
        }
    }

    public interface DragCompleteListener {
        void onDragComplete();
    }

    class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return dragChild == child;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int paddingLeft = getPaddingLeft();
            // Example: width 600, slider 100, left padding 20 gives a range of 20 to 480; the same
            // right inset is assumed.
            int maxX = getWidth() - child.getWidth() - paddingLeft;
            return Math.min(Math.max(left, paddingLeft), maxX);
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // Pins the slider to its resting row, so vertical movement is ignored.
            return originPosition.y;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            capturedLeft = left;
            // Moves the middle text by the slider's horizontal step so the two stay aligned.
            middleText.offsetLeftAndRight(dx);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            if (releasedChild == dragChild) {
                // The threshold compares the slider's left edge with the full width. At width 600,
                // a release at 250 (0.42) returns to the start, and one at 320 (0.53) settles at
                // 480.
                if (((releasedChild.getLeft() * 1.0f) / getWidth()) < 0.5f) {
                    dragHelper.settleCapturedViewAt(originPosition.x, originPosition.y);
                } else {
                    settling = true;
                    int paddingLeft = getPaddingLeft();
                    int maxX = getWidth() - releasedChild.getWidth() - paddingLeft;
                    dragHelper.settleCapturedViewAt(maxX, originPosition.y);
                }
                invalidate();
            }
        }
    }
}
