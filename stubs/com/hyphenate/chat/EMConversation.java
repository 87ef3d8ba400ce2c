/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    /** Every stored message of this conversation, oldest first. */
    final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() { return conversationId; }

    public EMConversationType getType() { return type; }

    /**
     * Returns a copy of every stored message; in the SDK this gives only the messages already
     * loaded into the memory cache, so here the pages from loadMoreMsgFromDB are messages this
     * list already holds.
     */
    public synchronized List<EMMessage> getAllMessages() { return new ArrayList<>(messages); }

    public synchronized int getAllMsgCount() { return messages.size(); }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) if (message.direct() == EMMessage.Direct.RECEIVE && message.isUnread()) count++;
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.setUnread(false);
    }

    public synchronized void markMessageAsRead(String messageId) {
        EMMessage message = find(messageId);
        if (message != null) message.setUnread(false);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) return messages.get(i);
        return null;
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        EMMessage message = find(messageId);
        if (message != null && markAsRead) message.setUnread(false);
        return message;
    }

    /** Up to pageSize messages stored before startMsgId (all of them are kept in memory here). */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = messages.size();
        EMMessage start = find(startMsgId);
        if (start != null) end = messages.indexOf(start);
        return new ArrayList<>(messages.subList(Math.max(0, end - pageSize), end));
    }

    public synchronized void removeMessage(String messageId) {
        EMMessage message = find(messageId);
        if (message != null) messages.remove(message);
    }

    /** Drops the in-memory cache in the SDK; here the cache is the store itself, so nothing is lost. */
    public synchronized void clear() { }

    public synchronized void clearAllMessages() { messages.clear(); }

    public synchronized void insertMessage(EMMessage message) { add(message); }

    public synchronized void appendMessage(EMMessage message) { add(message); }

    public synchronized boolean updateMessage(EMMessage message) {
        EMMessage old = find(message.getMsgId());
        if (old == null) return false;
        messages.set(messages.indexOf(old), message);
        return true;
    }

    synchronized void add(EMMessage message) {
        EMMessage old = find(message.getMsgId());
        if (old != null) {
            messages.set(messages.indexOf(old), message);
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) i--;
        messages.add(i, message);
    }

    synchronized EMMessage find(String messageId) {
        if (messageId == null) return null;
        for (EMMessage message : messages) if (messageId.equals(message.getMsgId())) return message;
        return null;
    }
}
