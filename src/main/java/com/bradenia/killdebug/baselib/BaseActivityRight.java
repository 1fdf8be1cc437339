/*
 * Screen base that adds a 40dp title bar with back, title, edit and delete controls on top of the
 * content that BaseActivityPre set. initTitleBar must run after the content view exists; the text
 * and visibility setters need it to have run. Each control calls an overridable hook, and back
 * finishes the screen by default.
 */
package com.bradenia.killdebug.baselib;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradenia.killdebug.baselib.util.DensityUtils;

public abstract class BaseActivityRight extends BaseActivityPre {
    protected View titleBarView;
    protected ImageView backButton;
    protected TextView titleTextView;
    protected TextView editButton, deleteButton;

    public void onBackClick() {
        finish();
    }

    public void onEditClick() {
    }

    public void onDeleteClick() {
    }

    public void initTitleBar() {
        titleBarView = View.inflate(activity, R.layout.layout_common_title_right_two, null);
        int titleHeight = DensityUtils.dpToPx(activity, 40);
        // Inserts the bar at index 0 of the window's content frame. It then gives the original
        // content a top margin equal to the bar height, e.g. 40dp is 120 px at density 3, so the
        // two do not overlap.
        FrameLayout content = (FrameLayout) findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, titleHeight);
        View original = content.getChildAt(0);
        content.addView(titleBarView, 0, params);
        // Assumes the original content's layout params are FrameLayout params, as set by the
        // content frame.
        FrameLayout.LayoutParams originParams = (FrameLayout.LayoutParams) original.getLayoutParams();
        originParams.topMargin = titleHeight;
        original.setLayoutParams(originParams);
        backButton = (ImageView) titleBarView.findViewById(R.id.iv_back);
        titleTextView = (TextView) titleBarView.findViewById(R.id.tv_title);
        editButton = titleBarView.findViewById(R.id.tv_edit);
        deleteButton = titleBarView.findViewById(R.id.tv_delete);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEditClick();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick();
            }
        });
        setEditVisible(true);
        setDeleteVisible(true);
    }

    public void setTitleText(String title) {
        titleTextView.setText(title);
    }

    public void setEditVisible(boolean show) {
        // INVISIBLE keeps the button's space, so the bar layout does not shift when it is hidden.
        editButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDeleteVisible(boolean show) {
        deleteButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }
}
