// Stand-in replacement for NCalendar (not served): only the members this app calls.
package com.necer.entity;

import org.joda.time.LocalDate;

/** A day of the calendar. */
public class NDate {
    public LocalDate localDate;

    public NDate() {
    }

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
    }

    @Override
    public String toString() {
        return "NDate{localDate=" + localDate + '}';
    }
}
