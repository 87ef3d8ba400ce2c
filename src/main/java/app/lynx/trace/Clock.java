/*
 * Current wall-clock milliseconds; TraceMonitor reads it to pace trace flushes.
 */
package app.lynx.trace;

public class Clock {
  public Clock() {
  }

  public long now() {
    return System.currentTimeMillis();
  }
}
