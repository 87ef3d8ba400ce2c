/*
 * Forwards ad taps to StatisticsUtils.reportAdTraffic and ad exposures to StatisticsManager under
 * the event name ad_exposure; neither method keeps state.
 */
package app.common.core.util;

import android.content.Context;

import app.sdk.core.stats.StatisticsManager;
import lib.forum.app.util.StatisticsUtils;

/** Statistics of third-party ads: a tap (ad traffic) and an exposure. */
public class AdClickReporter {
    private AdClickReporter() {
    }

    public static void trackClick(Context context, int adType, String adPosition, String adId) {
        StatisticsUtils.reportAdTraffic(context, adType, adPosition, adId);
    }

    public static void trackExposure(String adId, String adPosition, String title) {
        StatisticsManager.getInstance().report("ad_exposure", adId, adPosition, title);
    }
}
