// Stand-in replacement for the app's single-choice TagFlowLayout variant (not served): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** Exactly one tag stays chosen: a tap on another tag moves the choice, a tap on the chosen one keeps it. */
public class TagFlowLayoutChooseOne extends TagFlowLayout {

    public TagFlowLayoutChooseOne(Context context) {
        super(context);
        setMaxSelectCount(1);
    }

    public TagFlowLayoutChooseOne(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxSelectCount(1);
    }

    @Override
    void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            for (int i = 0; i < getChildCount(); i++) {
                TagView other = (TagView) getChildAt(i);
                if (other.isChecked()) {
                    super.doSelect(other, i);
                }
            }
            super.doSelect(child, position);
        }
    }
}
