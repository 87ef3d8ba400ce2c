/*
 * Immutable result event: the success flag, the message text and the group id are fixed in the
 * constructor and only read afterwards.
 */
package app.forum.main.event.chat;

/** A chat group was created (or its members changed): success, message and group id. */
public class GroupActionEvent {
    private final boolean success;
    private final String message;
    private final int groupId;

    public GroupActionEvent(boolean success, String message, int groupId) {
        this.success = success;
        this.message = message;
        this.groupId = groupId;
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getGroupId() { return groupId; }
}
