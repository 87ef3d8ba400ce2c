/*
 * Holds only the tag of the thread page whose gift button was pressed; it carries no gift data
 * itself.
 */
package app.core.base.event.forum;

/**
 * The thread page's gift button: the screen opens the gift dialog for the thread's author (login
 * first, for request 564, when nobody is signed in).
 */
public class ShowGiftEvent {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
