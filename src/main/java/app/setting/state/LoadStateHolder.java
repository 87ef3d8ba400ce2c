/*
 * Tracks whether the base settings loaded. Callbacks added with addCallback wait, even after a
 * load, until the next setLoaded delivers its result to each of them once.
 */
package app.setting.state;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.callback.BaseSettingCallback;

/** The load state of the base settings, and the callbacks waiting for the next answer. */
public class LoadStateHolder {
    private final List<BaseSettingCallback> callbacks = new ArrayList<>();
    private boolean loaded;

    public synchronized void addCallback(BaseSettingCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public synchronized boolean isLoaded() {
        return loaded;
    }

    /** Records the answer and tells each waiting callback once. */
    public void setLoaded(boolean loaded) {
        List<BaseSettingCallback> waiting;
        // The list is copied and cleared under the lock and the callbacks run outside it, so a
        // callback that registers again waits for the next round instead of changing this loop.
        synchronized (this) {
            this.loaded = loaded;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (BaseSettingCallback callback : waiting) {
            callback.onBaseSettingReceived(loaded);
        }
    }
}
