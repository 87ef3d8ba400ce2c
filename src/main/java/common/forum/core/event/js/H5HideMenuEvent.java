/*
 * Plain holder of a tag and two ints: type picks the menu and value picks its state. Both ints
 * read 0 until set, so an unset event names neither the share menu nor the hiding state.
 */
package common.forum.core.event.js;

/** JS bridge event: The page hides (value 1) or shows a top-bar menu (type 1: share). */
public class H5HideMenuEvent {
    private String tag;
    private int type;
    private int value;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
