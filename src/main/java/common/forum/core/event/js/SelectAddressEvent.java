/*
 * Carries the picked address back as an id, along with the tag and callback name used to reach the
 * page. The id is a string rather than a number, and it is null until set.
 */
package common.forum.core.event.js;

/** JS bridge event: An address was picked for the page. */
public class SelectAddressEvent {
    private String tag;
    private String callbackName;
    private String id;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
