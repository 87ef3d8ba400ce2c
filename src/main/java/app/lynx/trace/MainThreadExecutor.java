/*
 * Queues each task onto the Android main thread through a main-looper Handler.
 */
package app.lynx.trace;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor implements TaskRunner {

  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override public void execute(Runnable r) {
    mainHandler.post(r);
  }
}
