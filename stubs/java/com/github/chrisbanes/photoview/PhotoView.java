// Stand-in replacement for PhotoView (not served): only the members this app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** An ImageView that reports taps on the photo (no zooming in this replacement). */
public class PhotoView extends ImageView {
    private float lastX = -1;
    private float lastY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        if (listener == null) {
            setOnClickListener(null);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click without a touch (performClick) counts as a tap in the middle.
                float x = getWidth() > 0 && lastX >= 0 ? lastX / getWidth() : 0.5f;
                float y = getHeight() > 0 && lastY >= 0 ? lastY / getHeight() : 0.5f;
                lastX = -1;
                lastY = -1;
                listener.onPhotoTap(PhotoView.this, x, y);
            }
        });
    }
}
