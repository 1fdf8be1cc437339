// Stand-in replacement for AddSubUtils (not served): only the members this app calls.
package com.jmf.addsubutils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A "-  number  +" stepper; the number stays at or above the minimum. */
public class AddSubUtils extends LinearLayout {
    private final TextView subButton;
    private final EditText numberText;
    private final TextView addButton;
    private int buyMin = 1;
    private int buyMax = Integer.MAX_VALUE;
    private int currentNumber = 1;
    private int position;
    private OnChangeValueListener onChangeValueListener;
    private boolean updating;

    public AddSubUtils(Context context) {
        this(context, null);
    }

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        subButton = new TextView(context);
        subButton.setText("-");
        subButton.setPadding(pad, 0, pad, 0);
        numberText = new EditText(context);
        numberText.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberText.setGravity(Gravity.CENTER);
        numberText.setMinEms(2);
        addButton = new TextView(context);
        addButton.setText("+");
        addButton.setPadding(pad, 0, pad, 0);
        addView(subButton);
        addView(numberText);
        addView(addButton);
        subButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTo(currentNumber - 1);
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTo(currentNumber + 1);
            }
        });
        numberText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating || s.length() == 0) {
                    return;
                }
                try {
                    changeTo(Integer.parseInt(s.toString()));
                } catch (NumberFormatException e) {
                    changeTo(buyMax);
                }
            }
        });
        show();
    }

    public AddSubUtils setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        if (currentNumber < buyMin) {
            currentNumber = buyMin;
        }
        show();
        return this;
    }

    public AddSubUtils setCurrentNumber(int currentNumber) {
        this.currentNumber = Math.max(buyMin, Math.min(buyMax, currentNumber));
        show();
        return this;
    }

    public AddSubUtils setOnChangeValueListener(OnChangeValueListener listener) {
        onChangeValueListener = listener;
        return this;
    }

    private void changeTo(int value) {
        int clamped = Math.max(buyMin, Math.min(buyMax, value));
        boolean changed = clamped != currentNumber;
        currentNumber = clamped;
        show();
        if (changed && onChangeValueListener != null) {
            onChangeValueListener.onChangeValue(currentNumber, position);
        }
    }

    private void show() {
        String text = String.valueOf(currentNumber);
        if (!text.equals(numberText.getText().toString())) {
            updating = true;
            numberText.setText(text);
            numberText.setSelection(text.length());
            updating = false;
        }
        subButton.setEnabled(currentNumber > buyMin);
        addButton.setEnabled(currentNumber < buyMax);
    }

    public interface OnChangeValueListener {
        void onChangeValue(int value, int position);
    }
}
