package common.forum.core.event.js;

/** JS bridge event: Publishing a thread opened by the page was cancelled. */
public class H5JumpPostThreadCancelEvent {
    private String callbackName;

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
