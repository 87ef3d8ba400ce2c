/*
 * Holds a tag and an int hide flag. The flag reads 0 until set, which by the class note means the
 * action is shown.
 */
package common.forum.core.event.js;

/** JS bridge event: The page hides (1) or shows the open-in-browser action. */
public class H5SetOutOpenEvent {
    private String tag;
    private int hide;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHide() {
        return hide;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }
}
