/*
 * Lets TraceMonitor choose which thread delivers trace batches to listeners.
 */
package app.lynx.trace;

public interface TaskRunner {
  void execute(Runnable task);
}
