/*
 * Carries a page's request to open the post form. It holds the tag and callback name used to
 * answer the page, a request URL, and two strings, additionalParams and componentControl, that are
 * kept raw. Nothing here parses or validates any of them, and all five are null until set, so a
 * receiver has to deal with each of them being missing.
 */
package common.forum.core.event.post;

/** JS bridge event: the page opens the post form. */
public class PostPublicEvent {
    private String tag;
    private String requestUrl;
    private String additionalParams;
    private String componentControl;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getAdditionalParams() {
        return additionalParams;
    }

    public void setAdditionalParams(String additionalParams) {
        this.additionalParams = additionalParams;
    }

    public String getComponentControl() {
        return componentControl;
    }

    public void setComponentControl(String componentControl) {
        this.componentControl = componentControl;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
