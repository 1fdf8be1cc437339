package com.bradenia.killdebug.operater.util;

import com.bradenia.killdebug.baselib.util.DateUtil;

/**
 * Time texts of the message lists, "yyyy-MM-dd HH:mm" as DateUtil writes them.
 */
public class TimeFormatter {

    public static String formatMillis(long millis) {
        return DateUtil.formatMillis(millis);
    }

    /**
     * The milliseconds given as text; text that is not a number gives "".
     */
    public static String formatMillisText(String millis) {
        try {
            return formatMillis(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
