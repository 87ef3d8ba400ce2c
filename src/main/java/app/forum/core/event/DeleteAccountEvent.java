/*
 * Carries the removed account's uid, set after construction.
 */
package app.forum.core.event;

/** Posted on the app bus when a saved account (uid) is removed from the login drop-down. */
public class DeleteAccountEvent {
    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }
}
