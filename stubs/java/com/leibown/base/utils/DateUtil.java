/* Stand-in for com.leibown.base.utils.DateUtil (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private DateUtil() {
    }

    /** Day of week as an index: Sunday 0, Monday 1 ... Saturday 6. */
    public static int getIndexWeekOfDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Today's day of the month (1-31). */
    public static int getNowDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Number of days in the current month. */
    public static int getNowDaysOfMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** A duration in milliseconds as zero-padded "HH:mm:ss". */
    public static String getTimeForMill(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        long total = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
    }
}
