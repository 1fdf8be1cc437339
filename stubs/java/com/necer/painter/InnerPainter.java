// Stand-in replacement for NCalendar (not served): only the members this app calls.
package com.necer.painter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The calendar's own painter: the selected day on a red disc, today in red, days of other months
 * grey, and a small dot under each day of the point list.
 */
public class InnerPainter implements CalendarPainter {
    private static final int SELECTED_COLOR = 0xFFE84D3D;
    private final float density;
    private final List<LocalDate> pointList = new ArrayList<>();

    public InnerPainter(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** Days to mark with a dot, as "yyyy-MM-dd" (unpadded month and day are accepted too). */
    public void setPointList(List<String> list) {
        pointList.clear();
        if (list == null) {
            return;
        }
        for (String s : list) {
            LocalDate date = parse(s);
            if (date == null) {
                throw new IllegalArgumentException("setPointList的参数需要 yyyy-MM-dd 格式的日期");
            }
            pointList.add(date);
        }
    }

    /** Parses "yyyy-M-d" (with or without zero padding); null when it is not such a date. */
    public static LocalDate parse(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            int y = Integer.parseInt(parts[0]);
            int m = Integer.parseInt(parts[1]);
            int d = Integer.parseInt(parts[2].length() > 2 ? parts[2].substring(0, 2) : parts[2]);
            if (m < 1 || m > 12 || d < 1 || d > 31) {
                return null;
            }
            return new LocalDate(y, m, d);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onDrawDay(TextView cell, LocalDate date, boolean isToday, boolean isSelected, boolean isCurrentMonth) {
        if (isSelected) {
            GradientDrawable disc = new GradientDrawable();
            disc.setShape(GradientDrawable.OVAL);
            disc.setColor(SELECTED_COLOR);
            cell.setBackground(disc);
            cell.setTextColor(Color.WHITE);
        } else {
            cell.setBackground(null);
            cell.setTextColor(isToday ? SELECTED_COLOR : isCurrentMonth ? 0xFF333333 : 0xFFBBBBBB);
        }
        if (pointList.contains(date)) {
            int size = (int) (4 * density + 0.5f);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(isSelected ? Color.WHITE : SELECTED_COLOR);
            dot.setSize(size, size);
            dot.setBounds(0, 0, size, size);
            cell.setCompoundDrawables(null, null, null, dot);
        } else {
            cell.setCompoundDrawables(null, null, null, null);
        }
    }
}
