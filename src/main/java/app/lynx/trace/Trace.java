/*
 * Parses one logcat line in time format into a level and a message, and compares traces by both
 * fields. In "02-07 17:45:33.014 D/Any debug trace", characters 0–17 are the timestamp, index 19
 * is the level letter, index 20 is the separator and the text from index 21 on is the body. The
 * stored message is therefore "02-07 17:45:33.014 Any debug trace".
 */
package app.lynx.trace;

import com.github.pedrovgs.lynx.exception.IllegalTraceException;
import com.github.pedrovgs.lynx.model.TraceLevel;

public class Trace {
  /**
   * These mirror the literal indices that parse uses; TraceMonitor also reads index 19 directly.
   */
  public static final int MIN_LINE_LENGTH = 21;
  public static final int LEVEL_INDEX = 19;
  private static final char SEPARATOR = '/';
  private static final int TIMESTAMP_END_INDEX = 18;
  private static final int MESSAGE_OFFSET = 21;
  private final TraceLevel level;
  private final String message;

  public Trace(TraceLevel level, String message) {
    this.level = level;
    this.message = message;
  }

  public static Trace parse(String line) throws IllegalTraceException {
    // A line of exactly 21 characters passes this check and yields an empty body.
    if (line != null && line.length() >= 21 && line.charAt(20) == 47) {
      TraceLevel level = TraceLevel.getTraceLevel(line.charAt(19));
      String timestamp = line.substring(0, 18);
      String message = line.substring(21, line.length());
      return new Trace(level, timestamp + " " + message);
    } else {
      throw new IllegalTraceException(
          "You are trying to create a Trace object from a invalid String. Your trace have to be something like: '02-07 17:45:33.014 D/Any debug trace'.");
    }
  }

  public TraceLevel getLevel() {
    return this.level;
  }

  public String getMessage() {
    return this.message;
  }

  public boolean equals(Object o) {
    if (o == this) {
      return true;
    } else if (!(o instanceof Trace)) {
      return false;
    } else {
      Trace that = (Trace)o;
      boolean equalsLevel = this.level == that.level;
      // The message includes the timestamp, so the same text logged at two different times gives
      // unequal traces.
      boolean equalsMessage = this.message.equals(that.message);
      return equalsLevel && equalsMessage;
    }
  }

  public int hashCode() {
    int result = this.level.hashCode() * 31;
    result += this.message.hashCode();
    return result;
  }

  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("Trace{");
    sb.append("level=").append(this.level);
    sb.append(", message='").append(this.message).append('\'');
    sb.append('}');
    return sb.toString();
  }
}
