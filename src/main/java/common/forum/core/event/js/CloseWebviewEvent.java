/*
 * Holds just a tag, set after construction, which reads null until setTag is called.
 */
package common.forum.core.event.js;

/** JS bridge event: The page closes its screen. */
public class CloseWebviewEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
