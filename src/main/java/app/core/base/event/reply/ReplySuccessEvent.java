/*
 * Reports a posted reply back to a page. tag and callbackName address it, json holds the reply
 * data as raw text, and isAnonymous is an int flag. The JSON string is not parsed here.
 */
package app.core.base.event.reply;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class ReplySuccessEvent {
    private String tag;
    private String callbackName;
    private String json;
    private int isAnonymous;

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

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

}
