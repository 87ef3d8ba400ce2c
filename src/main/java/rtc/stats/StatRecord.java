/*
 * An immutable RTC stats entry: the id and type of what it measures, a timestamp held as a double,
 * and an array of name-value pairs whose values are kept as strings.
 */
package rtc.stats;

/**
 * One entry of an RTC stats report: the id and type of what it measures, when, and its values.
 */
public class StatRecord {
    public final String id;
    public final String type;
    public final double timestamp;
    public final StatField[] values;

    public StatRecord(String id, String type, double timestamp, StatField[] values) {
        this.id = id;
        this.type = type;
        this.timestamp = timestamp;
        // The array is stored as passed, so later changes the caller makes to it show through.
        this.values = values;
    }

    /** One named value of a stats entry. */
    public static class StatField {
        public final String name;
        public final String value;

        public StatField(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
