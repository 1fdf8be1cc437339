// Stand-in replacement for Android-PickerView (not served): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * A bottom sheet laid over the decor view: the builder's custom layout (its bar) above a row of
 * wheels. Shown by show(), removed by dismiss(); a tap on the dimmed outside dismisses when
 * cancelable.
 */
public abstract class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected final Context context;
    private final FrameLayout rootView;
    protected final LinearLayout wheelRow;
    private boolean showing;

    protected BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            }
        });
        // The sheet always goes over the decor view, because options.isDialog is never read here.
        // The library shows the picker inside a Dialog when that flag is set.
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, sheet, false);
            sheet.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        sheet.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Adds one wheel, followed by its unit label when there is one. */
    protected NumberPicker addWheel(String label) {
        // Each wheel is a platform NumberPicker, so the PickerOptions text colours, divider colour
        // and line spacing do not change how it is drawn. The library draws its own wheel view
        // with those options.
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (label != null && label.length() > 0) {
            TextView unit = new TextView(context);
            unit.setText(label);
            unit.setTextColor(mPickerOptions.textColorCenter);
            unit.setTextSize(mPickerOptions.textSizeContent);
            wheelRow.addView(unit);
        }
        return wheel;
    }

    private ViewGroup decorView() {
        if (mPickerOptions.decorView != null) {
            return mPickerOptions.decorView;
        }
        return (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * The overlay is attached at once, without the slide-in animation the library plays when it
     * shows the picker.
     */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        decorView().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The overlay is removed at once. The library first plays its slide-out animation and removes
     * the view only when that animation ends.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }
}
