/*
 * Carries the target a red packet was sent to: a target type from SendPacketEntity and its numeric
 * id. Until the setters run, the type is null and the id 0, so senders set both before posting.
 */
package app.core.base.event;

/** Event posted on the app's bus (MyApplication.getBus()); fields as its listeners read them. */
public class RedPacketSentEvent {
    private com.talvaza.forum.entity.packet.SendPacketEntity.RedPacketTargetType targetType;
    private int targetId;

    public com.talvaza.forum.entity.packet.SendPacketEntity.RedPacketTargetType getTargetType() {
        return targetType;
    }

    public void setTargetType(com.talvaza.forum.entity.packet.SendPacketEntity.RedPacketTargetType targetType) {
        this.targetType = targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

}
