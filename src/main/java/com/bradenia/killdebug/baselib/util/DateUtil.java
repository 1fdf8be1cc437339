package com.bradenia.killdebug.baselib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app: dates "yyyy-MM-dd", date and time "yyyy-MM-dd HH:mm", times of day "HH:mm".
 */
public class DateUtil {
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_TIME = "HH:mm";
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Time of day, "HH:mm".
     */
    public static String format(Date date) {
        return format(date, PATTERN_TIME);
    }

    public static String formatDate(Date date) {
        return format(date, PATTERN_DATE);
    }

    public static String formatDateTime(Date date) {
        return format(date, PATTERN_DATE_TIME);
    }

    public static String formatMillis(long millis) {
        return format(new Date(millis), PATTERN_DATE_TIME);
    }

    /**
     * Start of the default history range: the same day one month back.
     */
    public static Date getDefaultStartDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * End of the default history range: today.
     */
    public static Date getDefaultEndDate() {
        return new Date();
    }

    public static String getDefaultStartDateString() {
        return formatDate(getDefaultStartDate());
    }

    public static String getDefaultEndDateString() {
        return formatDate(getDefaultEndDate());
    }

    /**
     * "日", "一" ... "六" for the calendar's day of the week.
     */
    public static String weekdayName(Calendar calendar) {
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether a time falls on today. The text is a timestamp (seconds or milliseconds) or a date
     * "yyyy-MM-dd[ HH:mm[:ss]]"; anything else is not today.
     */
    public static boolean isToday(String time) {
        Date date = parse(time);
        if (date == null) {
            return false;
        }
        return formatDate(date).equals(formatDate(new Date()));
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        time = time.trim();
        if (time.matches("\\d+")) {
            try {
                long value = Long.parseLong(time);
                // Ten digits or fewer are seconds.
                return new Date(value < 100000000000L ? value * 1000 : value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", PATTERN_DATE_TIME, PATTERN_DATE};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
