/*
 * Carries the bind-phone outcome back to the page that asked, with its tag and callback name.
 * success reads false until setSuccess(true) runs, so an event sent without setting it reports
 * failure.
 */
package common.forum.core.event.js;

/** JS bridge event: The answer of the bind-phone screen the page opened. */
public class H5JumpBindMobileEvent {
    private String tag;
    private String callbackName;
    private boolean success;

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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
