/*
 * Immutable result of a group request: the success flag and the status are fixed at construction
 * and are read separately.
 */
package app.forum.core.event.chat;

/** A group was asked for; status 0 means it waits for review. */
public class GroupCreateEvent {
    private final boolean success;
    private final int status;

    public GroupCreateEvent(boolean success, int status) {
        this.success = success;
        this.status = status;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }
}
