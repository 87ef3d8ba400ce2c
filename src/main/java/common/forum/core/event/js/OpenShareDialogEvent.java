/*
 * Holds only a tag, null until set; the request carries no share content.
 */
package common.forum.core.event.js;

/** JS bridge event: The page opens the share dialog. */
public class OpenShareDialogEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
