/*
 * Static helpers that turn module clicks, module exposures, ad traffic and ad clicks into named
 * events for the shared StatisticsManager, passing their arguments on in the order given.
 */
package lib.forum.app.util;

import android.content.Context;

import app.sdk.core.stats.StatisticsManager;

/** The app's module and ad statistics, handed to the statistics SDK as named events. */
public class StatisticsUtils {
    /**
     * The class has only static methods, so the constructor is private to stop instances.
     */
    private StatisticsUtils() {
    }

    public static void trackModuleClick(int moduleType, int moduleId, int position, int itemId) {
        StatisticsManager.getInstance().report("module_click", moduleType, moduleId, position, itemId);
    }

    public static void trackModuleExposure(int position, int modulePosition, int id, String direct) {
        StatisticsManager.getInstance().report("module_exposure", position, modulePosition, id, direct);
    }

    public static void reportAdTraffic(Context context, int type, String adPosition, String id) {
        StatisticsManager.getInstance().report("ad_traffic", type, adPosition, id);
    }

    public static void trackAdClick(int id, String adPosition, String title) {
        StatisticsManager.getInstance().report("ad_click", id, adPosition, title);
    }
}
