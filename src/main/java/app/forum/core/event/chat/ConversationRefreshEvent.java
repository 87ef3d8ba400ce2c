package app.forum.core.event.chat;

/** Posted after the conversation list reloaded (unread badges recount). */
public class ConversationRefreshEvent {
}
