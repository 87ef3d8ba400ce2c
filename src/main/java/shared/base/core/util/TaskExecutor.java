/*
 * A single shared instance that queues Runnables on the main thread's message loop, either at once
 * or after a delay given in milliseconds.
 */
package shared.base.core.util;

import android.os.Handler;
import android.os.Looper;

/** Runs UI work on the main thread, now or after a delay (callers touch views and finish screens). */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        // This always posts, even when called from the main thread, so the runnable runs after the
        // current work rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
