// Stand-in replacement for NCalendar (not served): only the members this app calls.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

import java.util.Calendar;

/**
 * A month grid (weeks start on Sunday) above any child views given in the layout. A tap selects a
 * day, a horizontal swipe moves a month (a week in the week view) keeping the day of month, and
 * the week view shows only the selected day's row. The listener hears the first selection (today)
 * once the view is attached, then every change.
 */
public class Miui10Calendar extends LinearLayout {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final LinearLayout calendarView;
    private final LinearLayout[] rows = new LinearLayout[6];
    private final TextView[][] cells = new TextView[6][7];
    private final LocalDate[][] cellDates = new LocalDate[6][7];
    private CalendarPainter painter;
    private OnCalendarChangedListener listener;
    private LocalDate selected;
    private int shownYear;
    private int shownMonth;
    private boolean monthState = true;
    private boolean reported;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public Miui10Calendar(Context context) {
        this(context, null);
    }

    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        painter = new InnerPainter(context);
        calendarView = new LinearLayout(context);
        calendarView.setOrientation(VERTICAL);
        int cellHeight = (int) (44 * getResources().getDisplayMetrics().density + 0.5f);
        LinearLayout header = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(0xFF999999);
            header.addView(tv, new LayoutParams(0, cellHeight * 2 / 3, 1));
        }
        calendarView.addView(header);
        for (int r = 0; r < 6; r++) {
            rows[r] = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                final TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                final int row = r;
                final int col = c;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(cellDates[row][col], true);
                    }
                });
                cells[r][c] = cell;
                rows[r].addView(cell, new LayoutParams(0, cellHeight, 1));
            }
            calendarView.addView(rows[r]);
        }
        // Children from the layout file are added after this, so they sit below the grid.
        addView(calendarView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Calendar now = Calendar.getInstance();
        selected = new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        shownYear = selected.getYear();
        shownMonth = selected.getMonthOfYear();
        render();
        post(new Runnable() {
            @Override
            public void run() {
                if (!reported) {
                    report(false);
                }
            }
        });
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    /** Selects the day given as "yyyy-MM-dd" (unpadded parts accepted) and shows its month. */
    public void jumpDate(String formatDate) {
        LocalDate date = InnerPainter.parse(formatDate);
        if (date == null) {
            throw new IllegalArgumentException("jumpDate的参数需要正确的年月日数据");
        }
        select(clamp(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth()), false);
    }

    public void toWeek() {
        if (monthState) {
            monthState = false;
            render();
            if (listener != null) {
                listener.onCalendarStateChanged(false);
            }
        }
    }

    public void toMonth() {
        if (!monthState) {
            monthState = true;
            render();
            if (listener != null) {
                listener.onCalendarStateChanged(true);
            }
        }
    }

    /** Redraws the days, e.g. after the painter's point list changed. */
    public void notifyCalendar() {
        render();
    }

    private void select(LocalDate date, boolean isClick) {
        selected = date;
        shownYear = date.getYear();
        shownMonth = date.getMonthOfYear();
        render();
        report(isClick);
    }

    private void report(boolean isClick) {
        reported = true;
        if (listener != null) {
            listener.onCalendarDateChanged(new NDate(selected), isClick);
        }
    }

    private static LocalDate clamp(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        return new LocalDate(year, month, Math.min(day, max));
    }

    private static LocalDate plusDays(LocalDate date, int days) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        c.add(Calendar.DAY_OF_MONTH, days);
        return new LocalDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Moves a page: a month in the month view, a week in the week view. */
    private void page(int direction) {
        if (monthState) {
            int month = shownMonth + direction;
            int year = shownYear;
            if (month < 1) {
                month = 12;
                year--;
            } else if (month > 12) {
                month = 1;
                year++;
            }
            select(clamp(year, month, selected.getDayOfMonth()), false);
        } else {
            select(plusDays(selected, 7 * direction), false);
        }
    }

    private void render() {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        LocalDate start = plusDays(new LocalDate(shownYear, shownMonth, 1),
                -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        Calendar now = Calendar.getInstance();
        LocalDate today = new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        for (int r = 0; r < 6; r++) {
            boolean rowHasSelected = false;
            boolean rowInMonth = false;
            for (int c = 0; c < 7; c++) {
                LocalDate date = plusDays(start, r * 7 + c);
                cellDates[r][c] = date;
                boolean inMonth = date.getMonthOfYear() == shownMonth;
                boolean isSelected = date.equals(selected);
                rowHasSelected |= isSelected;
                rowInMonth |= inMonth;
                cells[r][c].setText(String.valueOf(date.getDayOfMonth()));
                // In this stub each day is a TextView that the painter styles. The library's
                // CalendarPainter draws days onto a Canvas instead, so painters written for the
                // library do not fit here.
                painter.onDrawDay(cells[r][c], date, date.equals(today), isSelected, inMonth);
            }
            boolean visible = monthState ? rowInMonth : rowHasSelected;
            rows[r].setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private boolean inCalendar(float y) {
        return y <= calendarView.getBottom();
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
                // Only horizontal swipes are intercepted here. In the library a vertical drag also
                // folds the month view into the week view. In this stub only toWeek and toMonth
                // switch between the two.
                if (inCalendar(downY) && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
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
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return inCalendar(downY);
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                if (inCalendar(downY) && Math.abs(dx) > touchSlop * 3) {
                    // The page changes at once on release, with no slide. The library's month and
                    // week views are pagers that animate the turn.
                    page(dx < 0 ? 1 : -1);
                }
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
