/*
 * Holds a tag and the new title as given. A null or empty title is passed on unchanged, because
 * nothing here checks it.
 */
package common.forum.core.event.js;

/** JS bridge event: The page sets the screen's title. */
public class H5SetTitleEvent {
    private String tag;
    private String title;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
