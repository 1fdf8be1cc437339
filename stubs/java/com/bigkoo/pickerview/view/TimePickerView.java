// Stand-in replacement for Android-PickerView (not served): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/** Wheels for the fields the builder's type turned on (year 1900-2100, month, day, hour, minute, second). */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        int[] min = {1900, 1, 1, 0, 0, 0};
        int[] max = {2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                wheels[i] = addWheel(options.timeLabels[i]);
                wheels[i].setMinValue(min[i]);
                wheels[i].setMaxValue(max[i]);
                final int field = i;
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        readWheel(field);
                        showDate();
                    }
                });
            }
        }
        showDate();
    }

    private void readWheel(int i) {
        int value = wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0);
        if (FIELDS[i] == Calendar.MONTH || FIELDS[i] == Calendar.YEAR) {
            // Keep the day inside the new month, e.g. 31 March -> February gives 28/29 February.
            int day = date.get(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, 1);
            date.set(FIELDS[i], value);
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
            date.set(Calendar.DAY_OF_MONTH, Math.min(value, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            date.set(FIELDS[i], value);
        }
    }

    private void showDate() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                wheels[i].setMaxValue(date.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
            wheels[i].setValue(date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
    }

    /** The time the wheels start on. */
    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date == null ? System.currentTimeMillis() : date.getTimeInMillis());
        showDate();
    }

    /** Hands the time on the wheels to the OnTimeSelectListener (fields not shown keep the set date's values). */
    public void returnData() {
        // Read every wheel in order (year, month, day, ...) so values set on them directly count too.
        for (int i = 0; i < 6; i++) {
            if (wheels[i] != null) {
                readWheel(i);
            }
        }
        showDate();
        if (mPickerOptions.timeSelectListener != null) {
            Date picked = date.getTime();
            mPickerOptions.timeSelectListener.onTimeSelect(picked, null);
        }
    }
}
