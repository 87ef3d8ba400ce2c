/*
 * Carries an upload result back toward the page: the tag, the page callback to call, a numeric
 * code and a data string. The code reads 0 and the data reads null until set, and this class gives
 * neither of them a meaning.
 */
package common.forum.core.event.js;

/** JS bridge event: The result of an upload the page asked for: code, data, callback. */
public class JsUploadEvent {
    private String tag;
    private String callbackName;
    private int code;
    private String data;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
