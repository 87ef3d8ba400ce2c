/* Stand-in for the Hyphenate (Easemob) chat SDK: called members only, backed by a local in-process message store. */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The chat manager of one signed-in account; conversations are kept per account in the shared store. */
public class EMChatManager {
    /** account -> (conversation id -> conversation): the local message store shared by every account in the process. */
    private static final Map<String, Map<String, EMConversation>> STORE = new LinkedHashMap<>();
    private static final Map<String, List<EMMessageListener>> LISTENERS = new LinkedHashMap<>();
    /** The files sent, by the path they are served at. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    private static HttpServer fileServer;

    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private static synchronized Map<String, EMConversation> conversationsOf(String account) {
        Map<String, EMConversation> map = STORE.get(String.valueOf(account));
        if (map == null) {
            map = new LinkedHashMap<>();
            STORE.put(String.valueOf(account), map);
        }
        return map;
    }

    private static synchronized List<EMMessageListener> listenersOf(String account) {
        List<EMMessageListener> list = LISTENERS.get(String.valueOf(account));
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            LISTENERS.put(String.valueOf(account), list);
        }
        return list;
    }

    /** Empties the whole store (every account). */
    public static synchronized void resetStore() {
        STORE.clear();
        LISTENERS.clear();
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversation.EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversation.EMConversationType.ChatRoom;
        return EMConversation.EMConversationType.Chat;
    }

    private static EMConversation conversation(String account, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> map = conversationsOf(account);
        synchronized (EMChatManager.class) {
            EMConversation conversation = map.get(id);
            if (conversation == null && create && id != null) {
                conversation = new EMConversation(id, type);
                map.put(id, conversation);
            }
            return conversation;
        }
    }

    public EMConversation getConversation(String id) {
        return conversation(client.getCurrentUser(), id, EMConversation.EMConversationType.Chat, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return conversation(client.getCurrentUser(), id, type, false);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, type, createIfNotExists);
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMChatManager.class) {
            return new LinkedHashMap<>(conversationsOf(client.getCurrentUser()));
        }
    }

    /**
     * deleteMessages is ignored and the conversation's messages always go with it, whereas the SDK
     * keeps the stored messages when it is false.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (EMChatManager.class) {
            return conversationsOf(client.getCurrentUser()).remove(id) != null;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    public void markAllConversationsAsRead() {
        for (EMConversation conversation : getAllConversations().values()) conversation.markAllMessagesAsRead();
    }

    /** Stores a message in the current account's conversation without sending it. */
    public void saveMessage(EMMessage message) {
        conversation(client.getCurrentUser(), message.conversationId(), typeOf(message.getChatType()), true).add(message);
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.find(messageId);
            if (message != null) return message;
        }
        return null;
    }

    /**
     * Stores the message in the sender's conversation and, when the sender is signed in and the store is reachable,
     * hands a copy to the receiver (one-to-one chat), counted unread there; the message's callback hears the outcome.
     */
    public void sendMessage(EMMessage message) {
        // Runs on the calling thread and calls the callback and the receiver's listeners before
        // returning, whereas the SDK sends in the background and reports on its own threads.
        String sender = client.getCurrentUser();
        message.setFrom(sender);
        message.setDirection(EMMessage.Direct.SEND);
        message.setStatus(EMMessage.Status.INPROGRESS);
        saveMessage(message);
        if (sender == null || !EMClient.isServerReachable()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.callback != null) {
                message.callback.onError(sender == null ? EMError.USER_NOT_LOGIN : EMError.SERVER_NOT_REACHABLE, "not sent");
            }
            return;
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            try {
                ((EMFileMessageBody) message.getBody()).upload();
            } catch (IOException e) {
                message.setStatus(EMMessage.Status.FAIL);
                if (message.callback != null) message.callback.onError(EMError.GENERAL_ERROR, "attachment not uploaded: " + e);
                return;
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setProgress(100);
        // Only one-to-one messages reach anyone: group and chat room messages stay in the sender's
        // store, while the SDK delivers them to the members.
        if (message.getChatType() == EMMessage.ChatType.Chat && message.getTo() != null) {
            EMMessage copy = message.copyForReceiver();
            conversation(message.getTo(), sender, EMConversation.EMConversationType.Chat, true).add(copy);
            message.setDelivered(true);
            List<EMMessage> received = Collections.singletonList(copy);
            for (EMMessageListener listener : listenersOf(message.getTo())) listener.onMessageReceived(new ArrayList<>(received));
        }
        if (message.callback != null) message.callback.onSuccess();
    }

    /** Tells the sender that the current account has read the message (it shows as acked there). */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (client.getCurrentUser() == null) throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        EMConversation mine = getConversation(to);
        if (mine != null) mine.markMessageAsRead(messageId);
        EMConversation theirs = conversation(to, client.getCurrentUser(), EMConversation.EMConversationType.Chat, false);
        if (theirs == null) return;
        EMMessage original = theirs.find(messageId);
        if (original == null) return;
        original.setAcked(true);
        for (EMMessageListener listener : listenersOf(to)) listener.onMessageRead(Collections.singletonList(original));
    }

    /**
     * The chat server's file store: keeps a copy of a sent file and answers its address, where a
     * small HTTP server on a free loopback port (started on the first file) serves it while the
     * store is reachable.
     */
    static synchronized String serve(File file) throws IOException {
        if (fileServer == null) {
            fileServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            fileServer.createContext("/", exchange -> {
                if (!EMClient.isServerReachable()) {
                    exchange.close();
                    return;
                }
                byte[] bytes = FILES.get(exchange.getRequestURI().getRawPath());
                exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    if (bytes != null) out.write(bytes);
                }
            });
            fileServer.start();
        }
        String path = "/chatfiles/" + UUID.randomUUID() + "/" + URLEncoder.encode(file.getName(), "UTF-8");
        FILES.put(path, Files.readAllBytes(file.toPath()));
        return "http://" + fileServer.getAddress().getAddress().getHostAddress() + ":" + fileServer.getAddress().getPort() + path;
    }

    /** Attachments live in local files here, so they are already downloaded. */
    public void downloadAttachment(EMMessage message) {
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
        }
        if (message.callback != null) message.callback.onSuccess();
    }

    public void addMessageListener(EMMessageListener listener) {
        listenersOf(client.getCurrentUser()).add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        for (List<EMMessageListener> list : new ArrayList<>(LISTENERS.values())) list.remove(listener);
    }
}
