/*
 * Immutable result event with the same three fields as the group action event. All three are set
 * once in the constructor and only read afterwards.
 */
package app.forum.main.event.chat;

/** A chat group was updated with a new cover: success, message and group id. */
public class GroupCoverEvent {
    private final boolean success;
    private final String message;
    private final int groupId;

    public GroupCoverEvent(boolean success, String message, int groupId) {
        this.success = success;
        this.message = message;
        this.groupId = groupId;
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getGroupId() { return groupId; }
}
