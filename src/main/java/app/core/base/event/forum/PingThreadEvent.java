/*
 * Mutable holder with no logic. tag tells listeners which thread page sent the like request, and
 * callbackName says where the result is reported.
 */
package app.core.base.event.forum;

/**
 * The thread page asks to like the thread; the answer goes to its callback.
 */
public class PingThreadEvent {
    private String tag;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
