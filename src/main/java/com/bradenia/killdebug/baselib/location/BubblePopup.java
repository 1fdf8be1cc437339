/*
 * Shows a short text message in a bubble popup whose arrow points at an anchor view. The bubble is
 * inflated from a layout through an activity that is held weakly.
 */
package com.bradenia.killdebug.baselib.location;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cpiz.android.bubbleview.BubblePopupWindow;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.cpiz.android.bubbleview.RelativePos;
import com.bradenia.killdebug.baselib.R;
import com.bradenia.killdebug.baselib.util.DensityUtils;

import java.lang.ref.WeakReference;

public class BubblePopup {
    private WeakReference<Activity> activityRef;

    public BubblePopup(Activity ac){
        activityRef = new WeakReference<>(ac);
    }

    /**
     * Does nothing once the activity has been collected. Each call inflates a new bubble and a new
     * popup window, and touching the bubble or the area outside it cancels it.
     */
    public void showBubble(View anchor, String msg){
        if(activityRef.get() == null){
            return;
        }

        View bubbleView = LayoutInflater.from(activityRef.get()).inflate(R.layout.simple_text_bubble, null);
        BubbleTextView bubbleTextView = (BubbleTextView)bubbleView.findViewById(R.id.popup_bubble);
        bubbleTextView.setText(msg);
        BubblePopupWindow bubblePopup = new BubblePopupWindow(bubbleView, bubbleTextView);
        bubblePopup.setCancelOnTouch(true);
        bubblePopup.setCancelOnTouchOutside(true);
        bubblePopup.setCancelOnLater(0L);

        RelativePos pos = new RelativePos(0, 1);
        // 5 dp is converted to pixels for this activity's screen density and passed to showArrowTo
        // as both offsets.
        int offset = DensityUtils.dpToPx(activityRef.get(), 5.0F);
        bubblePopup.showArrowTo(anchor, pos, offset, offset);
    }
}
