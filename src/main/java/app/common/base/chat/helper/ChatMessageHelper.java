/*
 * Reads and builds chat messages through their ext attributes. isPlainText checks a message
 * against the keys that mark special rows. sendRedPacketMessage fills a text message with sender
 * and receiver fields and then gives it to the chat client to send.
 */
package app.common.base.chat.helper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.user.UserManager;

/** What a chat message is, read from its type and the ext keys the chat rows look at. */
public class ChatMessageHelper {
    /** The ext keys that turn a text message into a special row (ChatActivityAdapter.getItemViewType). */
    private static final String[] SPECIAL_KEYS = {"is_voice_call", "is_video_call", "encounter", "sayHi", "card",
            "red_packet", "classify_temp", "classify_info", "shareInfo", "sys_msg", "showType"};

    /** A one-to-one text message with none of the special keys. */
    public static boolean isPlainText(EMMessage message) {
        // Group and room messages, and any type other than text, are never plain, whatever their
        // ext holds.
        if (message.getType() != EMMessage.Type.TXT || message.getChatType() != EMMessage.ChatType.Chat) return false;
        for (String key : SPECIAL_KEYS) {
            if (message.ext().containsKey(key)) return false;
        }
        return true;
    }

    /**
     * Sends a red-packet text message to toId (a user, or a group for a group chat), carrying the
     * sender's and the receiver's names and avatars as the chat rows read them. When isPacket, the
     * message is the packet itself (ext "red_packet" with packetId, packetStatus and the text as
     * wishes); sysMsg (type and text of a system row) and redirect (its links) are attached when
     * given.
     */
    public static void sendRedPacketMessage(String text, EMMessage.ChatType chatType, String toId, String toName, String toAvatar,
                                            int packetId, int packetStatus, boolean isPacket, JSONObject sysMsg, JSONArray redirect) {
        EMMessage message = EMMessage.createTxtSendMessage(text, toId);
        message.setChatType(chatType);
        // Appending "" turns a null name into the text "null" rather than leaving the attribute
        // unset.
        message.setAttribute("from", UserManager.getInstance().getUsername2() + "");
        message.setAttribute("fromid", UserManager.getInstance().getUserId() + "");
        message.setAttribute("fheadimg", UserManager.getInstance().getAvatar2() + "");
        message.setAttribute("to", toName + "");
        message.setAttribute("theadimg", toAvatar + "");
        if (isPacket) {
            // For example, packetId 7, status 0 and text "hi" give
            // {"red_packet_id":7,"red_packet_status":0,"red_packet_msg":"hi"} under the red_packet
            // key.
            JSONObject packet = new JSONObject();
            try {
                packet.put("red_packet_id", packetId);
                packet.put("red_packet_status", packetStatus);
                packet.put("red_packet_msg", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            message.setAttribute("red_packet", packet);
        }
        // A null value leaves its attribute unset rather than storing an empty one.
        if (sysMsg != null) message.setAttribute("sys_msg", sysMsg);
        if (redirect != null) message.setAttribute("redirct", redirect);
        // sendMessage gets no callback here, so the caller learns nothing of delivery or failure.
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
