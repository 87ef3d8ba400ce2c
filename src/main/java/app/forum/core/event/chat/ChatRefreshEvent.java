package app.forum.core.event.chat;

/** Asks the conversation list to reload. */
public class ChatRefreshEvent {
}
