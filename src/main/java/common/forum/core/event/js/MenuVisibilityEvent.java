/*
 * Holds a tag and an int value. An unset value reads 0, which is the hiding value for this class,
 * unlike the hide flags of the other events.
 */
package common.forum.core.event.js;

/** JS bridge event: the page hides (value 0) or shows the tab bar's scan menu item. */
public class MenuVisibilityEvent {
    private String tag;
    private int value;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
