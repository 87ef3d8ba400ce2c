/*
 * Immutable bus event that carries a float-entrance configuration and a URL from a column page to
 * its channel page; both are stored as given, without null checks.
 */
package lib.forum.app.event.module;

import com.qianfanyun.skinlibrary.bean.config.FloatEntrance;

/** A column page inside a channel hands its float entrance and share URL to the channel page. */
public class FloatEntranceEvent {
    private final FloatEntrance floatEntrance;
    private final String url;

    public FloatEntranceEvent(FloatEntrance floatEntrance, String url) {
        this.floatEntrance = floatEntrance;
        this.url = url;
    }

    public FloatEntrance getFloatEntrance() {
        return floatEntrance;
    }

    public String getUrl() {
        return url;
    }
}
