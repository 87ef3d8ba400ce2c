/*
 * One shared instance hands Runnables to the main looper; post always queues, so even a call
 * already on the main thread runs the work later, after the current message finishes.
 */
package app.common2;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread (e.g. an upload's completion, which arrives on another thread). */
public class ThreadHelper {
    private static final ThreadHelper INSTANCE = new ThreadHelper();

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
