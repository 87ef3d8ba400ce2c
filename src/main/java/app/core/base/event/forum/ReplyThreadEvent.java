/*
 * Single-field data holder; the page tag alone is enough to ask for the thread-level editor.
 */
package app.core.base.event.forum;

/**
 * The thread page asks for the reply editor on the thread itself; tag names the page.
 */
public class ReplyThreadEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
