/*
 * Carries the send result back to the page: the server answer as a raw string, an int anonymous
 * flag, and the tag and callback name. The flag reads 0 until set, and this class gives no meaning
 * to any value.
 */
package common.forum.core.event.post;

/** The post form the page opened was sent; data is the server answer. */
public class PostPublicResultEvent {
    private String tag;
    private String data;
    private int anonymous;
    private String callbackName;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(int anonymous) {
        this.anonymous = anonymous;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }
}
