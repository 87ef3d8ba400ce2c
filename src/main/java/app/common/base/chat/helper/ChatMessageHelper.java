package app.common.base.chat.helper;

import com.hyphenate.chat.EMMessage;

/** What a chat message is, read from its type and the ext keys the chat rows look at. */
public class ChatMessageHelper {
    /** The ext keys that turn a text message into a special row (ChatActivityAdapter.getItemViewType). */
    private static final String[] SPECIAL_KEYS = {"is_voice_call", "is_video_call", "encounter", "sayHi", "card",
            "red_packet", "classify_temp", "classify_info", "shareInfo", "sys_msg", "showType"};

    /** A one-to-one text message with none of the special keys. */
    public static boolean isPlainText(EMMessage message) {
        if (message.getType() != EMMessage.Type.TXT || message.getChatType() != EMMessage.ChatType.Chat) return false;
        for (String key : SPECIAL_KEYS) {
            if (message.ext().containsKey(key)) return false;
        }
        return true;
    }
}
