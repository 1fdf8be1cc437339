// Stand-in replacement for BubbleView (not served): only the members this app calls.
package com.cpiz.android.bubbleview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A PopupWindow holding a bubble view, shown next to an anchor. */
public class BubblePopupWindow extends PopupWindow {
    private final View mContentView;
    /**
     * Stored but never read in this stub, so the bubble's arrow is not pointed at the anchor. The
     * library's window uses this view to set the arrow's direction and position.
     */
    private final BubbleStyle mBubbleView;
    private long mDelayMillis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public BubblePopupWindow(View contentView, BubbleStyle bubbleView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView = contentView;
        mBubbleView = bubbleView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setClippingEnabled(false);
        setCancelOnTouch(true);
        setCancelOnTouchOutside(true);
    }

    /** Whether a tap on the bubble itself closes it. */
    public void setCancelOnTouch(boolean cancel) {
        if (cancel) {
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            mContentView.setOnClickListener(null);
            mContentView.setClickable(false);
        }
    }

    /** Whether a tap outside the bubble closes it. */
    public void setCancelOnTouchOutside(boolean cancel) {
        setOutsideTouchable(cancel);
        setFocusable(cancel);
    }

    /** Closes the bubble this many ms after it shows; 0 keeps it until closed. */
    public void setCancelOnLater(long delayMillis) {
        mHandler.removeCallbacks(mDismissRunnable);
        mDelayMillis = delayMillis;
    }

    /** Shows the bubble beside anchor, placed by relativePos, with the margins in pixels. */
    public void showArrowTo(View anchor, RelativePos relativePos, int marginH, int marginV) {
        dismiss();
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = mContentView.getMeasuredWidth();
        int height = mContentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x;
        switch (relativePos.getHorizontalRelate()) {
            case RelativePos.TO_LEFT:
                x = loc[0] - width - marginH;
                break;
            case RelativePos.TO_RIGHT:
                x = loc[0] + anchor.getWidth() + marginH;
                break;
            case RelativePos.ALIGN_LEFT:
                x = loc[0] + marginH;
                break;
            case RelativePos.ALIGN_RIGHT:
                x = loc[0] + anchor.getWidth() - width - marginH;
                break;
            default:
                x = loc[0] + (anchor.getWidth() - width) / 2 + marginH;
                break;
        }
        int y;
        switch (relativePos.getVerticalRelate()) {
            case RelativePos.ABOVE:
                y = loc[1] - height - marginV;
                break;
            case RelativePos.BELOW:
                y = loc[1] + anchor.getHeight() + marginV;
                break;
            case RelativePos.ALIGN_TOP:
                y = loc[1] + marginV;
                break;
            case RelativePos.ALIGN_BOTTOM:
                y = loc[1] + anchor.getHeight() - height - marginV;
                break;
            default:
                y = loc[1] + (anchor.getHeight() - height) / 2 + marginV;
                break;
        }
        showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, Math.max(0, x), Math.max(0, y));
        if (mDelayMillis > 0) {
            mHandler.postDelayed(mDismissRunnable, mDelayMillis);
        }
    }

    @Override
    public void dismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mDismissRunnable);
        }
        super.dismiss();
    }
}
