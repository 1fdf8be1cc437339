// Stand-in replacement for NCalendar (not served): only the members this app calls.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {
    /** The selected day changed; isClick tells a tap from a jump, swipe or the first showing. */
    void onCalendarDateChanged(NDate date, boolean isClick);

    /** The calendar switched to the month view (true) or the week view (false). */
    void onCalendarStateChanged(boolean isMonthSate);
}
