// Stand-in for joda-time's LocalDate, which NCalendar's NDate exposes (joda-time is not on the build's class path): only the members this app calls.
package org.joda.time;

/** A calendar day without time or zone. */
public final class LocalDate {
    private final int year;
    private final int monthOfYear;
    private final int dayOfMonth;

    public LocalDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonthOfYear() {
        return monthOfYear;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalDate)) {
            return false;
        }
        LocalDate other = (LocalDate) o;
        return year == other.year && monthOfYear == other.monthOfYear && dayOfMonth == other.dayOfMonth;
    }

    @Override
    public int hashCode() {
        return (year * 13 + monthOfYear) * 32 + dayOfMonth;
    }

    /** ISO form, e.g. 2019-03-05. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, monthOfYear, dayOfMonth);
    }
}
