/*
 * Holds the tag and the script callback name that the publish result is later tied to. Both are
 * null until their setters run.
 */
package common.forum.core.event.js;

/** JS bridge event: The page opens the pai publisher; its callback gets the result. */
public class JumpPaiEvent {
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
