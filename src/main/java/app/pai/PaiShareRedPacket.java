/*
 * Pairs a share count with the data part of a SendShareRedPacketEntity. Both are passed to the
 * constructor and can be replaced later.
 */
package app.pai;

import com.talvaza.forum.entity.wallet.SendShareRedPacketEntity;

/**
 * Pai 分享红包项。
 */
public class PaiShareRedPacket {
    private int shareCount;
    private SendShareRedPacketEntity.DataEntity data;

    /**
     * The count comes first. The data object is kept by reference, so changes made to it elsewhere
     * show through getData.
     */
    public PaiShareRedPacket(int shareCount, SendShareRedPacketEntity.DataEntity data) {
        this.shareCount = shareCount;
        this.data = data;
    }

    public SendShareRedPacketEntity.DataEntity getData() {
        return this.data;
    }

    public int getShareCount() {
        return this.shareCount;
    }

    public void setData(SendShareRedPacketEntity.DataEntity value) {
        this.data = value;
    }

    public void setShareCount(int value) {
        this.shareCount = value;
    }
}
