/*
 * Immutable pair of a conversation id and a read flag, fixed at construction, that tells
 * subscribers which conversation's red packet to mark.
 */
package app.forum.core.event.chat;

/** The red packet of conversation eid was opened (read) by this user. */
public class RedPacketReadEvent {
    private final String eid;
    private final boolean read;

    public RedPacketReadEvent(String eid, boolean read) {
        this.eid = eid;
        this.read = read;
    }

    public String getEid() {
        return eid;
    }

    public boolean isRead() {
        return read;
    }
}
