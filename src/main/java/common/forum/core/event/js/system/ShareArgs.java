/*
 * Holds only a callback name and no tag. The login ids named in the class note are not fields
 * here.
 */
package common.forum.core.event.js.system;

/** JS bridge event: The page asks for a third-party login; its callback gets the ids. */
public class ShareArgs {
    private String callbackName;

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
