package app.chat;

/**
 * 替代聊天条目。
 */
public class ChatPlaceholder {
}
