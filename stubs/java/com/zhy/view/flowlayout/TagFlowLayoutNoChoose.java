// Stand-in replacement for the app's read-only TagFlowLayout variant (not served): only the members this app calls.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/** Shows tags and their preset selection; taps change nothing. */
public class TagFlowLayoutNoChoose extends TagFlowLayout {

    public TagFlowLayoutNoChoose(Context context) {
        super(context);
    }

    public TagFlowLayoutNoChoose(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void doSelect(TagView child, int position) {
    }
}
