package app.common2;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Collections;
import java.util.List;

/** Chat helpers shared by the chat list and the conversation screen. */
public class ChatHelper {
    /** Oldest first. */
    public static void sortByTime(List<EMMessage> messages) {
        Collections.sort(messages, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
    }

    /** The conversation type of a chat type number: 1 one-to-one, 2 group, 3 chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 2) return EMConversation.EMConversationType.GroupChat;
        if (chatType == 3) return EMConversation.EMConversationType.ChatRoom;
        return EMConversation.EMConversationType.Chat;
    }

    /** Signs the chat account out (unbinding the push token when asked) and reports to the callback. */
    public static void setOfflineNotice(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
