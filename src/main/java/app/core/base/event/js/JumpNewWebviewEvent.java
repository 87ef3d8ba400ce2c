/*
 * Has no tag, only a callback name, so its fields do not bind it to one web screen.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class JumpNewWebviewEvent {
    private String callbackName;

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

}
