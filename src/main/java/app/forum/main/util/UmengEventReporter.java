/*
 * Serialises the entity to JSON with fastjson and passes it, under a fixed event name, to
 * StatisticsManager.report; the context is not used.
 */
package app.forum.main.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.talvaza.forum.entity.umeng.event.UmengPublishEventEntity;

import app.sdk.core.stats.StatisticsManager;

/** Reports a publish event with its fields to the statistics service. */
public class UmengEventReporter {
    public static void report(Context context, UmengPublishEventEntity entity) {
        StatisticsManager.getInstance().report("UM_Event_Content_Publish", JSON.toJSONString(entity));
    }
}
