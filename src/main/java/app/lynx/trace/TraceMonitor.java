/*
 * Turns logcat lines into batches of Trace objects for listeners. start() installs a line listener
 * on the reader thread, and each line is filtered, parsed and queued in pendingTraces. flushIfDue
 * then hands a copy of the queue to the TaskRunner once the sampling interval has passed.
 * Listeners get each batch on the executor's thread, which also records the flush time. Lines that
 * fail to parse are dropped.
 */
package app.lynx.trace;

import com.github.pedrovgs.lynx.LynxConfig;
import com.github.pedrovgs.lynx.exception.IllegalTraceException;
import com.github.pedrovgs.lynx.model.TraceLevel;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TraceMonitor {
  private static final String TAG = "Lynx";
  private LynxConfig config = new LynxConfig();
  private String lowerFilter = "";
  private final List<TraceMonitor.TraceListener> listeners = new LinkedList<>();
  private final List<Trace> pendingTraces = new LinkedList<>();
  private LogcatReader reader;
  private final TaskRunner executor;
  private final Clock clock;
  /**
   * Starts at 0 and restart resets it to 0, so the first queued trace is flushed at once.
   */
  private long lastFlushTime;
  private Pattern filterPattern;

  public TraceMonitor(LogcatReader reader, TaskRunner executor, Clock clock) {
    this.reader = reader;
    this.executor = executor;
    this.clock = clock;
    this.updateFilter();
  }

  private synchronized void addTrace(String trace) throws IllegalTraceException {
    if (this.acceptsLine(trace)) {
      Trace t = Trace.parse(trace);
      this.pendingTraces.add(t);
    }
  }

  private boolean isLevelAccepted(String traceLine, TraceLevel filterTraceLevel) {
    // VERBOSE accepts every level. Other levels compare by enum ordinal, so TraceLevel's
    // declaration order defines severity.
    return filterTraceLevel.equals(TraceLevel.VERBOSE) || this.hasLevelAtLeast(traceLine, filterTraceLevel);
  }

  private boolean hasLevelAtLeast(String traceLine, TraceLevel minimumLevel) {
    char levelName = traceLine.charAt(19);
    TraceLevel level = TraceLevel.getTraceLevel(levelName);
    return level.ordinal() >= minimumLevel.ordinal();
  }

  private synchronized void dispatchTraces(final List<Trace> traces) {
    this.executor.execute(new Runnable() {
      public void run() {
        for (TraceMonitor.TraceListener listener : TraceMonitor.this.listeners) {
          listener.onTraces(traces);
        }

        // This is set when the posted task runs, not when it is queued, so lines that arrive
        // before then still see the older time.
        TraceMonitor.this.lastFlushTime = TraceMonitor.this.clock.now();
      }
    });
  }

  private synchronized void flushIfDue() {
    if (this.shouldFlush()) {
      // Copying before clearing hands listeners a list that later lines cannot change.
      List<Trace> flushBacklog = new LinkedList<>(this.pendingTraces);
      this.pendingTraces.clear();
      this.dispatchTraces(flushBacklog);
    }

  }

  private void updateFilter() {
    this.lowerFilter = this.config.getFilter().toLowerCase();

    try {
      // An invalid regular expression leaves filterPattern null, and containsFilter then falls
      // back to substring matching alone.
      this.filterPattern = Pattern.compile(this.lowerFilter);
    } catch (PatternSyntaxException e) {
      this.filterPattern = null;
    }

  }

  private boolean acceptsLine(String line) {
    return !this.config.hasFilter() || this.passesFilter(line);
  }

  private synchronized boolean shouldFlush() {
    boolean passesTime = this.clock.now() - this.lastFlushTime > (long)this.config.getSamplingRate();
    boolean hasTraces = this.pendingTraces.size() > 0;
    return passesTime && hasTraces;
  }

  private synchronized boolean passesFilter(String line) {
    return this.containsFilter(line) && this.isLevelAccepted(line, this.config.getFilterTraceLevel());
  }

  // plain substring match first, then the filter read as a regular expression
  private boolean containsFilter(String line) {
    String lowerCaseLine = line.toLowerCase();
    // Both sides are lower-cased, so the match ignores case. For example, the filter "net.*err" is
    // not a substring of "Net timeout error", but the pattern still finds it.
    boolean containsString = lowerCaseLine.contains(this.lowerFilter);
    if (!containsString && this.filterPattern != null) {
      Matcher matcher = this.filterPattern.matcher(lowerCaseLine);
      return matcher.find();
    } else {
      return containsString;
    }
  }

  public LynxConfig getConfig() {
    // Returns a copy, so callers must go through setConfig, which also recompiles the filter.
    return (LynxConfig)this.config.clone();
  }

  public synchronized void addListener(TraceMonitor.TraceListener listener) {
    this.listeners.add(listener);
  }

  public synchronized void restart() {
    LogcatReader.LogLineListener listener = this.reader.getListener();
    this.reader.stopReading();
    this.reader.interrupt();
    // A stopped thread cannot be restarted, so a fresh clone takes over with the old listener.
    // Resetting the flush time and clearing pending traces drops output that was read before the
    // restart.
    this.reader = (LogcatReader)this.reader.clone();
    this.reader.setListener(listener);
    this.lastFlushTime = 0L;
    this.pendingTraces.clear();
    this.reader.start();
  }

  public synchronized void setConfig(LynxConfig config) {
    this.config = config;
    this.updateFilter();
  }

  public void start() {
    this.reader.setListener(new LogcatReader.LogLineListener() {
      public void onLine(String line) {
        try {
          TraceMonitor.this.addTrace(line);
          TraceMonitor.this.flushIfDue();
        } catch (IllegalTraceException e) {
        }

      }
    });
    // Starting only a NEW thread avoids IllegalThreadStateException when start() is called a
    // second time.
    if (Thread.State.NEW.equals(this.reader.getState())) {
      this.reader.start();
    }

  }

  public void stop() {
    this.reader.stopReading();
    this.reader.interrupt();
  }

  public synchronized void removeListener(TraceMonitor.TraceListener listener) {
    this.listeners.remove(listener);
  }

  public interface TraceListener {
    void onTraces(List<Trace> traces);
  }
}
