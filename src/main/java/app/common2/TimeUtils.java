/*
 * Formats and parses dates and durations for display, mostly with Chinese labels. Callers must
 * match units. Most long parameters are epoch milliseconds, while formatUnixTime, formatDate and
 * formatDateFromSeconds take epoch seconds, and isNowBetween compares seconds. The clock-style
 * formatters take durations in milliseconds or minutes. Most methods build a fresh
 * SimpleDateFormat in the default time zone on each call, while getDateFormat keeps one per
 * thread. Today and yesterday checks use DateUtils bounds, and the two relative formatters measure
 * the distance from local midnight themselves.
 */
package app.common2;

import android.annotation.SuppressLint;

import com.hyphenate.util.DateUtils;
import com.hyphenate.util.TimeInfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    private static final long ONE_MINUTE_MILLIS = 60 * 1000;

    private static final String SECONDS_AGO = "秒前";

    private static final String MINUTES_AGO = "分钟前";

    /**
     * Both bounds are exclusive, so a time exactly at the reported start or end of today does not
     * count as today.
     */
    private static boolean isToday(long time) {
        TimeInfo todayStartAndEndTime = DateUtils.getTodayStartAndEndTime();
        if (time > todayStartAndEndTime.getStartTime() && time < todayStartAndEndTime.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Underscores replace the usual separators so that the result can be used in a file name.
     */
    public static String formatFileTimestamp(long time) {
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date(time));
    }

    public static String formatDate(String unixSeconds) {
        return formatUnixTime(unixSeconds, "yyyy-MM-dd");
    }

    /**
     * unixSeconds is a decimal string of epoch seconds and is multiplied by 1000 for Date. A
     * non-numeric string throws NumberFormatException.
     */
    public static String formatUnixTime(String unixSeconds, String pattern) {
        DateFormat df = new SimpleDateFormat(pattern);
        Long timestamp = Long.parseLong(unixSeconds) * 1000;
        String date = df.format(new Date(timestamp));
        return date;
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Each step truncates by integer division. 90061000 ms gives 90061 s, then 1501 min, then 25
     * h, then 1 day.
     */
    public static long toDays(long millis) {
        return toHours(millis) / 24;
    }

    public static long toHours(long millis) {
        return toMinutes(millis) / 60;
    }

    public static long toMinutes(long millis) {
        return toSeconds(millis) / 60;
    }

    public static long toSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * Despite the name, the argument is milliseconds. 3725500 gives 3725 s and 62 min, which
     * becomes 1 h 2 min, and sec is 5, so the result is "01:02:05". Any non-zero sub-second
     * remainder under one second is rounded up to "00:01".
     */
    @SuppressLint("DefaultLocale")
    public static String formatSecondsClock(int millis) {
        int milliSeconds = millis % 1000;
        int seconds = millis / 1000;
        int min = seconds / 60;
        int hour = 0;
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }
        if (seconds == 0 && milliSeconds > 0) {
            seconds = seconds + 1;
        }
        int sec = seconds % 60;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, min, sec) : String.format("%02d:%02d", min, sec);
    }
    
    /**
     * The argument is minutes. 125 gives "02:05". 3725 gives 62 hours, which carries into the
     * leading field as 1 and leaves 2, so the result is "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    public static String formatMinutesClock(int minutes) {
        int hour = minutes / 60;
        int carry = 0;
        if (hour >= 60) {
            carry = hour / 60;
            hour = hour % 60;
        }
        int min = minutes % 60;
        return carry > 0 ? String.format("%02d:%02d:%02d", carry, hour, min) : String.format("%02d:%02d", hour, min);
    }

    public static boolean isNowBetween(long begin, long end) {
        // Takes the first ten digits of the current millisecond clock, which for a 13-digit value
        // equals the epoch seconds. begin and end are therefore seconds and both bounds are
        // exclusive.
        long now = Long.valueOf(String.valueOf(System.currentTimeMillis()).substring(0, 10));
        if (now> begin && now < end) {
            return true;
        }
        return false;
    }

    /**
     * The product is computed in int and widened to long only afterwards, so it wraps for days
     * above 1491308.
     */
    public static long daysToMinutes(int days) {
        return 60 * 24 * days;
    }

    /**
     * 将年月日的日期转换为时间戳
     */
    public static String parseSlashDateToSeconds(String date) {
        return parseDateToSeconds(date, "yyyy/MM/dd");
    }

    /**
     * Parses with the default locale and time zone and returns epoch seconds as a string. It
     * returns null when parsing fails.
     */
    public static String parseDateToSeconds(String date, String pattern) {
        String result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        long times;
        try {
            Date d = sdf.parse(date);
            times = d.getTime();
            result = String.valueOf(times / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Future times get the full date. Under one minute it shows seconds ago, at least 1, and under
     * 45 minutes it shows minutes ago. Beyond that, the distance from now is compared with the
     * time elapsed since local midnight to choose 今天, 昨天 or 前天 with HH:mm. Older times show
     * month-day in the current year and the full date otherwise.
     */
    public static String formatRelativeTime(long timestamp) {
        Date date = new Date(timestamp);
        Date current = new Date();
        SimpleDateFormat shortDate = new SimpleDateFormat("HH:mm");
        SimpleDateFormat middleDate = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat longDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long diff = current.getTime() - timestamp;
        if (diff < 0) {
            return longDate.format(date);
        }
        if (diff < ONE_MINUTE_MILLIS) {
            long seconds = toSeconds(diff);
            return String.valueOf(seconds > 0 ? seconds : 1) + SECONDS_AGO;
        } else if (diff < 45 * ONE_MINUTE_MILLIS) {
            long minutes = toMinutes(diff);
            return String.valueOf(minutes > 0 ? minutes : 1) + MINUTES_AGO;
        } else {
            Calendar cal = Calendar.getInstance();
            // Seconds since local midnight, scaled to milliseconds on the next line.
            long todayMillis = cal.get(Calendar.HOUR_OF_DAY) * 3600 +
                    cal.get(Calendar.MINUTE) * 60 +
                    cal.get(Calendar.SECOND);
            todayMillis *= 1000;
            long myszolBgnd = cal.getTimeInMillis();
            long tillmyszolBgnd = myszolBgnd - timestamp;
            // For example, now is 10:00, so todayMillis is 10 h. A timestamp from the previous day
            // at 20:00 is 14 h back, which is not under 10 h but is under 34 h, so it shows "昨天
            // 20:00".
            if (tillmyszolBgnd < todayMillis) {
                return "今天 " + shortDate.format(date);
            } else if (tillmyszolBgnd < todayMillis + 24 * 3600 * 1000) {
                return "昨天 " + shortDate.format(date);
            } else if (tillmyszolBgnd < todayMillis + 2 * 24 * 3600 * 1000) {
                return "前天 " + shortDate.format(date);
            } else if (date.getYear() == current.getYear()) {
                return middleDate.format(date);
            } else {
                return longDate.format(date);
            }
        }
    }


    /**
     * Same rules as formatRelativeTime, but dates older than 前天 drop the time of day. The year
     * comparison goes through Calendar via getYearOf and getCurrentYear.
     */
    public static String formatRelativeDate(long timestamp) {
        Date date = new Date(timestamp);
        Date current = new Date();
        SimpleDateFormat shortDate = new SimpleDateFormat("HH:mm");
        SimpleDateFormat middleDate = new SimpleDateFormat("MM-dd");
        SimpleDateFormat longDate = new SimpleDateFormat("yyyy-MM-dd");
        long diff = current.getTime() - timestamp;
        if (diff < 0) {
            return longDate.format(date);
        }
        if (diff < ONE_MINUTE_MILLIS) {
            long seconds = toSeconds(diff);
            return String.valueOf(seconds > 0 ? seconds : 1) + SECONDS_AGO;
        } else if (diff < 45 * ONE_MINUTE_MILLIS) {
            long minutes = toMinutes(diff);
            return String.valueOf(minutes > 0 ? minutes : 1) + MINUTES_AGO;
        } else {
            Calendar cal = Calendar.getInstance();
            long todayMillis = cal.get(Calendar.HOUR_OF_DAY) * 3600 + cal.get(Calendar.MINUTE) * 60 + cal.get(Calendar.SECOND);
            todayMillis = todayMillis * 1000;
            long myszolBgnd = cal.getTimeInMillis();
            long tillmyszolBgnd = myszolBgnd - timestamp;
            if (tillmyszolBgnd < todayMillis) {
                return "今天 " + shortDate.format(date);
            } else if (tillmyszolBgnd < todayMillis + 24 * 3600 * 1000) {
                return "昨天 " + shortDate.format(date);
            } else if (tillmyszolBgnd < todayMillis + 2 * 24 * 3600 * 1000) {
                return "前天 " + shortDate.format(date);
            } else if (getYearOf(date.getTime()) == getCurrentYear()) {
                return middleDate.format(date);
            } else {
                return longDate.format(date);
            }
        }
    }


    /**
     * Formats only the minute and second fields of the instant in the default time zone, so an
     * hour or more wraps around.
     */
    public static String formatMinSec(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(date);
    }
    public static String formatMinSecFromMillis(long milliSeconds) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        String min = sdf.format(date);
        return min;
    }

    public static String formatToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        return date;
    }

    public static String formatDateFromSeconds(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(1000 * timestamp));
    }

    /**
     * The string is parsed as epoch milliseconds and formatted as a Long. Non-numeric input throws
     * NumberFormatException.
     */
    public static String formatTimestampString(String timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(Long.valueOf(timestamp));
    }

    /**
     * getMonthOfYear is 1-based, so case 1 is January. Any other value leaves the empty string.
     */
    public static String getChineseMonthName(long timestamp) {
        String result = "";
        switch (getMonthOfYear(timestamp)) {
            case 1:
                result = "一月";
                break;
            case 2:
                result = "二月";
                break;
            case 3:
                result = "三月";
                break;
            case 4:
                result = "四月";
                break;
            case 5:
                result = "五月";
                break;
            case 6:
                result = "六月";
                break;
            case 7:
                result = "七月";
                break;
            case 8:
                result = "八月";
                break;
            case 9:
                result = "九月";
                break;
            case 10:
                result = "十月";
                break;
            case 11:
                result = "十一月";
                break;
            case 12:
                result = "十二月";
                break;
            default:
                break;
        }
        return result;
    }

    /** 星座列表 */
    public static final String ZODIAC_NAMES[] = {"水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
            "射手座", "摩羯座"};

    /**星座日期分割线，比如1月20日是水瓶座,2月19日是双鱼座**/
    public static final int ZODIAC_CUTOFF_DAYS[] = {20, 19, 21, 21, 21, 22,
            23, 23, 23, 23, 22, 22};

    /**
     * Month is the 0-based Calendar month. A day before that month's cutoff moves back one sign.
     * For month 0, day 10 is before 20 and gives -1, which wraps to index 11, 摩羯座. For month 2,
     * day 25 is not before 21 and gives index 2, 白羊座. An unparseable birthday returns the empty
     * string.
     */
    public static String getZodiacSign(String birthday){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date date = null;
        try {
            date = sdf.parse(birthday);
        } catch (Exception ignored){}
        if (date == null) return "";
        int month;
        int day;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < ZODIAC_CUTOFF_DAYS[month]) {
            month = month -1;
        }
        if (month >= 0) {
            return ZODIAC_NAMES[month];
        }
        return ZODIAC_NAMES[11];
    }
    
    /**
     * Parses with the per-thread yyyy-MM-dd format and returns false on a parse error. Otherwise
     * it compares year and day-of-year with the current date.
     */
    public static boolean isTodayString(String dateString) {
        Calendar today = Calendar.getInstance();
        today.setTime(new Date(System.currentTimeMillis()));
        Calendar other_day = Calendar.getInstance();
        DateFormat fmt = getDateFormat();
        Date date;
        
        try {
            date = fmt.parse(dateString);
        } catch (ParseException e) {
            return false;
        }
        
        other_day.setTime(date);
        return ((other_day.get(Calendar.YEAR) == today.get(Calendar.YEAR))
                    && ((other_day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR)) == 0));
    }
    
    public static String formatNowHourMinute() {
        SimpleDateFormat f = new SimpleDateFormat("HH:mm");
        long nowTime = System.currentTimeMillis();
        String date = f.format(nowTime);
        return date;
    }
    public static String formatNowFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
    }
    public static String formatNowMonthDay() {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        long nowTime = System.currentTimeMillis();
        String date = f.format(nowTime);
        return date;
    }

    private static ThreadLocal<SimpleDateFormat> CHINA_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>();

    /**
     * SimpleDateFormat is not thread-safe, so each thread lazily gets its own instance with
     * Locale.CHINA.
     */
    public static SimpleDateFormat getDateFormat() {
        if (CHINA_DATE_FORMAT.get() == null) {
            CHINA_DATE_FORMAT.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return CHINA_DATE_FORMAT.get();
    }

    /**
     * initialValue supplies each thread with its own yyyy-MM-dd HH:mm:ss formatter on first get.
     */
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT_CACHE = new ThreadLocal<SimpleDateFormat>() {

        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }

    };

    public static int getDayOfMonth(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int result = calendar.get(Calendar.DAY_OF_MONTH);
        return result;
    }

    /**
     * Left-pads single-digit days, so day 7 becomes "07".
     */
    public static String getDayOfMonthPadded(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int temp = calendar.get(Calendar.DAY_OF_MONTH);
        if (temp < 10)
            return "0" + calendar.get(Calendar.DAY_OF_MONTH);
        else
            return "" + calendar.get(Calendar.DAY_OF_MONTH);
    }


    public static int getHourOfDay(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int result = calendar.get(Calendar.HOUR_OF_DAY);
        return result;
    }

    public static int getMinuteOfHour(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int result = calendar.get(Calendar.MINUTE);
        return result;
    }

    public static int getMonthOfYear(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int result = calendar.get(Calendar.MONTH) + 1;
        return result;
    }

    /**
     * Month is made 1-based before padding, so January becomes "01".
     */
    public static String getMonthPadded(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            return "0" + month;
        else
            return "" + month;
    }


    /**
     * Computes bgn minus fin and splits the difference into days, hours, minutes and seconds. Only
     * the hour part left over after whole days is returned: a gap of 2 days 5 hours returns 5. It
     * is negative when bgn is earlier, and 0 when parsing fails.
     */
    public static int getHoursBetween(String pattern, String bgn,
                                      String fin) {
        SimpleDateFormat dfs = new SimpleDateFormat(pattern, Locale.getDefault());
        long between_days = 0, between_hours = 0, between_minutes = 0, between_seconds = 0;
        try {
            Date bgnd = dfs.parse(bgn);
            Date find = dfs.parse(fin);
            long between = (bgnd.getTime() - find.getTime());// 得到两者的毫秒级别
            between_days = between / (1000 * 3600 * 24);
            between_hours = between / (1000 * 3600) - 24 * between_days;
            between_minutes = between / (1000 * 60) - 60 * between_hours - 24
                    * 60 * between_days;
            between_seconds = between / 1000 - 60 * between_minutes - 60 * 60
                    * between_hours - 24 * 60 * 60 * between_days;

            System.out.println(between_days + "天" + between_hours + "小时"
                    + between_minutes + "分" + between_seconds + "秒");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (int) between_hours;
    }
    /**
     * Formats the value as an instant in the default time zone, showing only minutes and seconds.
     */
    public static String formatElapsedClock(long milliseconds) {
        SimpleDateFormat f = new SimpleDateFormat("mm:ss");
        return f.format(milliseconds);
    }

    /**
     * Chinese locales, detected by the zh language prefix, get Chinese formats. Today shows HH:mm.
     * Yesterday shows "Yesterday HH:mm" in English or "昨天 HH:mm" in Chinese. Any other time shows
     * "MMM dd HH:mm" in English or "M月d日 HH:mm" in Chinese.
     */
    public static String formatLocalizedTime(Date date) {
        boolean isZh = false;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language != null && language.startsWith("zh")) {
            isZh = true;
        }
        long when = date.getTime();
        boolean recent = isToday(when);
        String format = "HH:mm";
        // The empty branch is deliberate: a time from today keeps the plain HH:mm pattern.
        if (recent) {
        } else if (isYesterday(when)) {
            if (isZh == false) {
                return "Yesterday " + new SimpleDateFormat(format, Locale.ENGLISH).format(date);
            } else {
                format = "昨天 " + format;
            }
        } else if (isZh == false) {
            format = "MMM dd HH:mm";
        } else {
            format = "M月d日 " + format;
        }
        SimpleDateFormat f = null;
        if (isZh) {
            f = new SimpleDateFormat(format, Locale.CHINESE);
        } else {
            f = new SimpleDateFormat(format, Locale.ENGLISH);
        }

        return f.format(date);

    }

    /**
     * Uses exclusive bounds, like isToday.
     */
    private static boolean isYesterday(long when) {
        TimeInfo timeInfo = DateUtils.getYesterdayStartAndEndTime();
        if (when > timeInfo.getStartTime() && when < timeInfo.getEndTime()) {
            return true;
        } else {
            return false;
        }
    }

    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static int getYearOf(long timestamp) {
        Date date = new Date(timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }
    
    /**
     * True when the two millisecond times differ by less than 30 seconds in either direction.
     */
    public static boolean isWithinTolerance(long time1, long time2) {
        long diff = time1 - time2;
        if (diff < 0) {
            diff = -diff;
        }
        return diff < 30 * 1000;
    }
}
