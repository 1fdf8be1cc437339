// Stand-in replacement for aigestudio DatePicker (not served): only the members this app calls.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.aigestudio.datepicker.bizs.themes.DPTManager;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * A month of days under a title bar (year, month, and "确定" in multiple mode). Dates are given
 * as "yyyy-M-d" (no zero padding). SINGLE: a tap picks the day at once. MULTIPLE: taps toggle days
 * and "确定" reports them in tap order. A horizontal swipe moves a month.
 */
public class DatePicker extends LinearLayout {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final DPTManager theme = DPTManager.getInstance();
    private final TextView yearText;
    private final TextView monthText;
    private final TextView ensureText;
    private final LinearLayout grid;
    private int year;
    private int month;
    private DPMode mode = DPMode.MULTIPLE;
    private final List<String> selectedDates = new ArrayList<>();
    private OnDatePickedListener onDatePickedListener;
    private OnDateSelectedListener onDateSelectedListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(theme.colorBG());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout title = new LinearLayout(context);
        title.setBackgroundColor(theme.colorTitleBG());
        title.setPadding(pad, pad, pad, pad);
        title.setGravity(Gravity.CENTER_VERTICAL);
        yearText = titleText(context);
        monthText = titleText(context);
        monthText.setGravity(Gravity.CENTER);
        ensureText = titleText(context);
        ensureText.setGravity(Gravity.END);
        ensureText.setText("确定");
        ensureText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(new ArrayList<>(selectedDates));
                }
            }
        });
        title.addView(yearText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title.addView(monthText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        title.addView(ensureText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        render();
    }

    private TextView titleText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(theme.colorTitle());
        tv.setTextSize(16);
        return tv;
    }

    /** Shows this month (1 to 12) of this year. */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        render();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
        selectedDates.clear();
        render();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        onDatePickedListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    private void onDayTapped(String date) {
        if (mode == DPMode.SINGLE) {
            selectedDates.clear();
            selectedDates.add(date);
            render();
            if (onDatePickedListener != null) {
                onDatePickedListener.onDatePicked(date);
            }
        } else if (mode == DPMode.MULTIPLE) {
            if (!selectedDates.remove(date)) {
                selectedDates.add(date);
            }
            render();
        }
    }

    /**
     * Day cells show only the day number and the circle marks; the library's picker also writes
     * festival and holiday names under days, which this stub leaves out, so the theme's colorF and
     * colorHoliday are never read here.
     */
    private void render() {
        yearText.setText(String.valueOf(year));
        monthText.setText(month + "月");
        ensureText.setVisibility(mode == DPMode.MULTIPLE ? VISIBLE : INVISIBLE);
        grid.removeAllViews();
        int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(getContext());
            tv.setText(WEEK_NAMES[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(i == 0 || i == 6 ? theme.colorWeekend() : theme.colorG());
            header.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        grid.addView(header);

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            if (cell >= offset) {
                int day = cell - offset + 1;
                final String date = year + "-" + month + "-" + day;
                tv.setText(String.valueOf(day));
                int weekday = cell % 7;
                tv.setTextColor(weekday == 0 || weekday == 6 ? theme.colorWeekend() : theme.colorG());
                if (selectedDates.contains(date) || date.equals(today)) {
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setColor(selectedDates.contains(date) ? theme.colorBGCircle() : theme.colorToday());
                    tv.setBackground(circle);
                }
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDayTapped(date);
                    }
                });
            }
            row.addView(tv, new LayoutParams(0, cellHeight, 1));
        }
        // Pad the last row so its cells keep the same width.
        int rest = (offset + days) % 7;
        for (int i = 0; rest != 0 && i < 7 - rest; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, cellHeight, 1));
        }
    }

    private void moveMonth(int direction) {
        month += direction;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        render();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > touchSlop * 3) {
                moveMonth(dx < 0 ? 1 : -1);
            }
            swiping = false;
        }
        return true;
    }

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(List<String> date);
    }
}
