/*
 * A background thread that runs logcat in time format and hands each output line to the listener
 * on this same thread. stopReading only clears a flag, and the loop checks it after each line is
 * read, so reading ends once the next line arrives or the stream closes.
 */
package app.lynx.trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogcatReader extends Thread implements Cloneable {
  private static final String TAG = "Logcat";
  private Process process;
  private BufferedReader reader;
  private boolean running = true;
  private LogLineListener listener;

  private BufferedReader openReader() {
    if (this.reader == null) {
      this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
    }
    return this.reader;
  }

  private void notifyLine(String line) {
    LogLineListener listener = this.listener;
    if (listener != null) {
      listener.onLine(line);
    }
  }

  private void readLines() {
    BufferedReader bufferedReader = openReader();

    try {
      for (String line = bufferedReader.readLine(); line != null && this.running;
          line = bufferedReader.readLine()) {

        notifyLine(line);
      }
    } catch (IOException e) {
    }
  }

  public LogLineListener getListener() {
    return this.listener;
  }

  /**
   * A finished Thread can't be started again, so cloning gives a fresh, unstarted reader with no
   * listener; TraceMonitor.restart copies the listener over.
   */
  public Object clone() {
    return new LogcatReader();
  }

  public void setListener(LogLineListener listener) {
    this.listener = listener;
  }

  public void stopReading() {
    this.running = false;
  }

  public void run() {
    super.run();
    try {
      this.process = Runtime.getRuntime().exec("logcat -v time");
    } catch (IOException e) {
    }

    this.readLines();
  }

  public interface LogLineListener {
    void onLine(String line);
  }
}
