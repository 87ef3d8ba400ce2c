/*
 * Immutable wrapper around the raw push payload; subscribers parse the JSON themselves.
 */
package app.forum.core.event.chat;

/** A push message arrived that belongs in a chat conversation. */
public class ChatMessageEvent {
    private final String message;

    public ChatMessageEvent(String message) {
        this.message = message;
    }

    /** The push message's payload (JSON: huanxin_id, content, timestamp). */
    public String getMessage() {
        return message;
    }
}
