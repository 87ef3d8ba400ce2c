// Stand-in for the ad click tracker (an ad service not rebuilt here): reports are kept in memory.
package app.main.common.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdTracker {
    public static final List<String> reports = new ArrayList<>();

    public static void reportClick(Context context, int adType, String position, String adId) {
        reports.add("click:" + adType + "," + position + "," + adId);
    }

    public static void reportAdInfo(Object adId, String position, String name) {
        reports.add("info:" + adId + "," + position + "," + name);
    }
}
