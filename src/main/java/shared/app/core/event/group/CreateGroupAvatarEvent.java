/*
 * An immutable bus event that tells whether the cover upload for a group being created succeeded,
 * together with its message and the group type.
 */
package shared.app.core.event.group;

/** A group cover upload (before the group is created) finished: success, message, group type. */
public class CreateGroupAvatarEvent {
    private final boolean success;
    private final String message;
    private final int groupType;

    public CreateGroupAvatarEvent(boolean success, String message, int groupType) {
        this.success = success;
        this.message = message;
        this.groupType = groupType;
    }

    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public int getGroupType() { return groupType; }
}
