// Stand-in replacement for NCalendar (not served): only the members this app calls.
package com.necer.painter;

import android.widget.TextView;

import org.joda.time.LocalDate;

/** Decides how each day cell of the calendar looks. */
public interface CalendarPainter {
    void onDrawDay(TextView cell, LocalDate date, boolean isToday, boolean isSelected, boolean isCurrentMonth);
}
