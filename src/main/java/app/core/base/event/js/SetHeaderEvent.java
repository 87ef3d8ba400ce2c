/*
 * Addresses a tagged web screen's header with two ints, type and state, that only the listener
 * interprets. Both are 0 when unset.
 */
package app.core.base.event.js;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class SetHeaderEvent {
    private String tag;
    private int type;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
