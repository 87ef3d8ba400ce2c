package com.talvaza.forum.entity.packet;

/**
 * A red packet being sent, and where red packets can be sent.
 */
public class SendPacketEntity {


    /** Where a red packet goes: a chat, a group, a pai post or a forum thread. */
    public enum RedPacketTargetType {
        RED_PACKET_TARGET_TYPE_CHAT, RED_PACKET_TARGET_TYPE_GROUP, RED_PACKET_TARGET_TYPE_PAI, RED_PACKET_TARGET_TYPE_POST
    }

}
