/*
 * A single shared instance that finishes every live activity of a given class or of its
 * subclasses.
 */
package lib.forum.app.util;

import android.app.Activity;

import shared.toolkit.util.AppContext;

/** Closes live activities by class (from AppContext's activity stack). */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** Finishes every live activity of the class. */
    public void finishActivity(Class<?> cls) {
        // AppContext hands back a copy of its list, so activities removed as they are destroyed
        // cannot disturb this loop.
        for (Activity activity : AppContext.getActivities()) {
            if (cls.isInstance(activity)) {
                activity.finish();
            }
        }
    }
}
