/*
 * Pairs a red-packet target type from SendPacketEntity with an int amount. Both are given to the
 * constructor, type first and number second.
 */
package app.pai;

import com.talvaza.forum.entity.packet.SendPacketEntity;

/**
 * Pai 红包目标。
 */
public class PaiRedPacketTarget {
    private SendPacketEntity.RedPacketTargetType targetType;
    private int amount;

    public PaiRedPacketTarget(SendPacketEntity.RedPacketTargetType targetType, int amount) {
        this.targetType = targetType;
        this.amount = amount;
    }

    public int getAmount() {
        return this.amount;
    }

    public SendPacketEntity.RedPacketTargetType getTargetType() {
        return this.targetType;
    }

    public void setAmount(int value) {
        this.amount = value;
    }

    public void setTargetType(SendPacketEntity.RedPacketTargetType value) {
        this.targetType = value;
    }

    /** The red packet's target id: the second value the poster gives (held as amount). */
    public int getTargetId() {
        // Because this reads amount, setAmount(5) also makes getTargetId return 5, so the two
        // getters can never differ.
        return this.amount;
    }
}
