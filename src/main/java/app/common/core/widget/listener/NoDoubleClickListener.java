/*
 * onClick is final, so every click passes the time check before onNoDoubleClick runs.
 */
package app.common.core.widget.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a second click coming within a short time of the first. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Clicks at 1000 and 1400 ms run the handler once; a third click at 1500 runs it again,
        // because only accepted clicks reset the time.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_INTERVAL_MS) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
