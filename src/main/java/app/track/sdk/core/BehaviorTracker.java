/*
 * Singleton whose methods only write a debug log line through Logger.d, tagged BehaviorTracker,
 * with the event name and arguments; nothing is sent or stored here. onLike takes an int action,
 * onCollect a String one.
 */
package app.track.sdk.core;

import shared.toolkit.util.Logger;

/** Records what a user does with content (browse, like, collect) to the log. */
public class BehaviorTracker {
    private static final BehaviorTracker INSTANCE = new BehaviorTracker();

    public static BehaviorTracker getInstance() {
        return INSTANCE;
    }

    public void onBrowse(String uid, String id, String title, String from, String type) {
        Logger.d("BehaviorTracker", "browse", uid, id, title, from, type);
    }

    public void onLike(String uid, String id, String title, int action) {
        Logger.d("BehaviorTracker", "like", uid, id, title, action);
    }

    public void onCollect(String uid, String id, String title, String action) {
        Logger.d("BehaviorTracker", "collect", uid, id, title, action);
    }
}
