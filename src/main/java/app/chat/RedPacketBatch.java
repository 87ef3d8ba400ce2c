/*
 * Adds a list of red-packet entities and a second text to the text that TextHolder holds.
 */
package app.chat;

import app.ui2.TextHolder;
import com.talvaza.forum.entity.RedPacketJsEntity;

import java.util.List;

/**
 * 红包批次条目。
 */
public class RedPacketBatch extends TextHolder {

    /**
     * The list is public as well as settable. setPackets stores the reference it receives, so
     * changes made to that list elsewhere show through getPackets.
     */
    public List<RedPacketJsEntity> packets;
    private String text2;

    public String getText2() {
        return this.text2;
    }

    public List<RedPacketJsEntity> getPackets() {
        return this.packets;
    }

    public void setText2(String value) {
        this.text2 = value;
    }

    public void setPackets(List<RedPacketJsEntity> value) {
        this.packets = value;
    }
}
