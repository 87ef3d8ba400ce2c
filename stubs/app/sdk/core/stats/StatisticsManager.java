// Stand-in for the statistics SDK wrapper (a tracking service that can't be reached here): each
// event is kept in memory, in order, as "name:arg1,arg2,...", and sent nowhere.
package app.sdk.core.stats;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    public final List<String> events = new ArrayList<>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    private void add(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append(':');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ",").append(args[i]);
        }
        synchronized (events) {
            events.add(sb.toString());
        }
    }

    public void init(Object... args) { add("init", args); }

    public void setUserId(Object... args) { add("setUserId", args); }

    public void trackPublish(Object... args) { add("trackPublish", args); }

    public void reportPublishForum(Object... args) { add("reportPublishForum", args); }

    public void recordPublish(Object... args) { add("recordPublish", args); }

    public void recordSearch(Object... args) { add("recordSearch", args); }

    public void report(Object... args) { add("report", args); }

    public void trackView(Object... args) { add("trackView", args); }

    public void reportLike(Object... args) { add("reportLike", args); }

    public void reportVideoEvent(Object... args) { add("reportVideoEvent", args); }

}
