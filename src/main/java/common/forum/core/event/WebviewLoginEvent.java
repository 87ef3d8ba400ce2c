/*
 * Carries a login request from a page as plain mutable state: the sender sets the tag and callback
 * name, and both stay null until set.
 */
package common.forum.core.event;

/** JS bridge event: the page asked for a login; the screen answers it. */
public class WebviewLoginEvent {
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
