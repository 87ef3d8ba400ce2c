/*
 * Formats a date on a 24-hour clock as year-month-day hours:minutes, making a new SimpleDateFormat
 * on each call because its instances hold mutable state.
 */
package lib.forum.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the lists show them. */
public class DateUtils {
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
