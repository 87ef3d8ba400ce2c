/*
 * Plain JUnit checks of TimeUtils formatting: clock strings, relative time tiers, the hour
 * difference, and zodiac sign cutoffs.
 */
package app.common2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** TimeUtils' clock, relative-time and zodiac rules. */
public class TimeUtilsTest {

    @Test
    public void clocksKeepTheHours() {
        // formatSecondsClock takes milliseconds; under a second counts as one second.
        assertEquals("00:01", TimeUtils.formatSecondsClock(400));
        // 61 000 ms gives 1 min 1 s. 3 661 000 ms passes an hour, so an hours field is added.
        assertEquals("01:01", TimeUtils.formatSecondsClock(61_000));
        assertEquals("01:01:01", TimeUtils.formatSecondsClock(3_661_000));
        // formatMinutesClock is given a chat video's duration in seconds (ChatActivityAdapter).
        assertEquals("01:15", TimeUtils.formatMinutesClock(75));
        assertEquals("01:01:01", TimeUtils.formatMinutesClock(3661));
    }

    @Test
    public void relativeTimeTiers() {
        long now = System.currentTimeMillis();
        // The extra 500 ms keeps the difference past exactly 10 s and 5 min while the call runs.
        assertEquals("10秒前", TimeUtils.formatRelativeTime(now - 10_500));
        assertEquals("5分钟前", TimeUtils.formatRelativeTime(now - 5 * 60_000 - 500));
        assertEquals(2, TimeUtils.getHoursBetween("yyyy-MM-dd HH", "2024-03-03 02", "2024-03-01 00"));
    }

    @Test
    public void zodiacCutoffs() {
        // Early January and late December must give the same sign, and the 20th of January a
        // different one, so a cutoff falls between the 5th and the 20th.
        assertEquals("摩羯座", TimeUtils.getZodiacSign("2000/01/05"));
        assertEquals("水瓶座", TimeUtils.getZodiacSign("2000/01/20"));
        assertEquals("双鱼座", TimeUtils.getZodiacSign("2000/03/01"));
        assertEquals("摩羯座", TimeUtils.getZodiacSign("2000/12/25"));
        // An unparsable date gives an empty string, not an exception.
        assertEquals("", TimeUtils.getZodiacSign("not a date"));
    }
}
