/*
 * Mutable holder: tag names the asking thread page, while type and value are handed on unchanged.
 * The class gives them no meaning and checks neither.
 */
package app.core.base.event.forum;

/**
 * The thread page asks for the reward screen of the thread.
 */
public class ShowRewardEvent {
    private String tag;
    private int type;
    private String value;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
