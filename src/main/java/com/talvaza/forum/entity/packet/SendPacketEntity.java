/*
 * Serializable pair of a target type and a target id. Both have getters only, so neither value can
 * be changed through this class after construction. The no-argument constructor leaves the type
 * null and the id zero.
 */
package com.talvaza.forum.entity.packet;

/**
 * A red packet being sent, and where red packets can be sent.
 */
public class SendPacketEntity implements java.io.Serializable {
    private RedPacketTargetType targetType;
    private int targetId;

    public SendPacketEntity() {
    }

    public SendPacketEntity(RedPacketTargetType targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public RedPacketTargetType getTargetType() {
        return targetType;
    }

    public int getTargetId() {
        return targetId;
    }

    /** Where a red packet goes: a chat, a group, a pai post or a forum thread. */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_CHAT, RED_PACKET_TARGET_TYPE_GROUP, RED_PACKET_TARGET_TYPE_PAI, RED_PACKET_TARGET_TYPE_POST
    }

}
