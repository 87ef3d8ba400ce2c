/*
 * Keeps red packets in static process-wide memory, keyed by message id, plus the most recent save;
 * all access is synchronized on the class.
 */
package app.common2;

import com.talvaza.forum.entity.chat.ChatRedPacketEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The red packets of chat messages, by message id: the chat row saves the one tapped (then asks
 * its screen to open it), the open dialog saves it again with the result.
 */
public class RedPacketStore {
    private static final Map<String, ChatRedPacketEntity> PACKETS = new HashMap<>();
    private static ChatRedPacketEntity last;

    public static synchronized void saveRedPacket(ChatRedPacketEntity redPacket) {
        // A second save for the same message id replaces the earlier packet and also becomes last,
        // so getLast reflects the latest save.
        PACKETS.put(redPacket.getEmMessageId(), redPacket);
        last = redPacket;
    }

    public static synchronized ChatRedPacketEntity get(String emMessageId) {
        return PACKETS.get(emMessageId);
    }

    /** The packet saved last (the one just tapped). */
    public static synchronized ChatRedPacketEntity getLast() {
        return last;
    }
}
