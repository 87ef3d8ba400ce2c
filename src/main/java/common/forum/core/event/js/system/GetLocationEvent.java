/*
 * Holds only the request side, a tag and a callback name. The location itself is not a field of
 * this object.
 */
package common.forum.core.event.js.system;

/** JS bridge event: The page asks for the location; its callback gets it. */
public class GetLocationEvent {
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
