/*
 * Asks for the reply editor for a web page. tag names the screen, callbackName where the result is
 * reported, requestUrl the request address, additionalParams extra request data, and
 * componentControl the editor's options. Every string is passed on as given; none is parsed or
 * checked here.
 */
package app.core.base.event.reply;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class OpenReplyEditorEvent {
    private String tag;
    private String callbackName;
    private String requestUrl;
    private String additionalParams;
    private String componentControl;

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

}
