/*
 * Carries a scan result as three strings: tag, content with the code that was read, and
 * callbackName. There is no constructor beyond the default, so all three start null and are filled
 * only through the setters.
 */
package common.forum.core.event;

/** The scan screen read a code for the page that opened it. */
public class CaptureEvent {
    private String tag;
    private String content;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
