/* Stand-in for the Hyphenate (Easemob) chat SDK utilities: called members only. */
package com.hyphenate.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Day bounds run from local midnight to the millisecond before the next midnight.
 */
public class DateUtils {
    private static TimeInfo dayOf(int daysBack) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        TimeInfo info = new TimeInfo();
        info.setStartTime(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        info.setEndTime(calendar.getTimeInMillis() - 1);
        return info;
    }

    public static TimeInfo getTodayStartAndEndTime() {
        return dayOf(0);
    }

    public static TimeInfo getYesterdayStartAndEndTime() {
        return dayOf(1);
    }

    /** Seconds as mm:ss. */
    public static String toTimeBySecond(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
