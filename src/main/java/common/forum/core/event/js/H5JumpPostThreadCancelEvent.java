/*
 * Unlike the other bridge events, this one takes its tag and callback name in the constructor. The
 * tag has no setter and so is fixed once the event is built, while the callback name can still be
 * replaced.
 */
package common.forum.core.event.js;

/** JS bridge event: Publishing a thread opened by the page was cancelled. */
public class H5JumpPostThreadCancelEvent {
    private String tag;
    private String callbackName;

    /** Posted by the editor opened from a page (its tag) when it closes unpublished. */
    public H5JumpPostThreadCancelEvent(String tag, String callbackName) {
        this.tag = tag;
        this.callbackName = callbackName;
    }

    public String getTag() {
        return tag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
