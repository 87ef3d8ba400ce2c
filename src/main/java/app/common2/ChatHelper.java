/*
 * Static glue between the chat SDK and the app: it orders messages, maps chat type numbers to
 * conversation types, turns a stored push message into a received text message, lists the
 * signed-out user's fixed notices and signs the chat account out. convertUMessage and buildMessage
 * work as a pair, going from JSON to entity to message.
 */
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
        // Long.compare avoids the overflow that subtracting two times could give; the sort is
        // stable, so messages with the same time keep their order.
        Collections.sort(messages, (a, b) -> Long.compare(a.getMsgTime(), b.getMsgTime()));
    }

    /** The conversation type of a chat type number: 1 one-to-one, 2 group, 3 chat room. */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        if (chatType == 2) return EMConversation.EMConversationType.GroupChat;
        if (chatType == 3) return EMConversation.EMConversationType.ChatRoom;
        // Any other number, such as 0 or 1, falls back to a one-to-one conversation.
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * The push message (JSON: huanxin_id, content, timestamp) as the entity kept for its
     * conversation; null when it can't be read.
     */
    public static com.wangjing.dbhelper.model.UMengInfoEntity convertUMessage(String message) {
        try {
            // Any parse or read error is caught below and turns into null; fastjson's getLongValue
            // reads a missing timestamp as 0.
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(message);
            return new com.wangjing.dbhelper.model.UMengInfoEntity(null, json.getString("huanxin_id"),
                    json.getString("content"), json.getLongValue("timestamp"));
        } catch (Exception e) {
            return null;
        }
    }

    /** A kept push message as a received text in the conversation of its huanxin id (null if none). */
    public static EMMessage buildMessage(com.wangjing.dbhelper.model.UMengInfoEntity entity) {
        // Without a huanxin id there is no conversation to put the message in.
        if (entity == null || entity.getHuanxinId() == null) {
            return null;
        }
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new com.hyphenate.chat.EMTextMessageBody(entity.getContent() + ""));
        message.setFrom(entity.getHuanxinId());
        message.setMsgTime(entity.getTimestamp());
        message.setUnread(true);
        return message;
    }

    /** The system conversations a signed-out user sees. */
    public static List<app.chat.ChatNotice> getNoLoginConversations() {
        // A new list is made on each call, so callers may add to it or reorder it; the four
        // notices always come in this order.
        List<app.chat.ChatNotice> list = new java.util.ArrayList<>();
        list.add(new app.chat.ChatNotice("评论通知", "点击查看别人给你的评论哦"));
        list.add(new app.chat.ChatNotice("点赞通知", "点击查看别人给你的赞哦"));
        list.add(new app.chat.ChatNotice("钱包通知", "点击查看记录"));
        list.add(new app.chat.ChatNotice("@我的", "点击查看@你的通知"));
        return list;
    }

    /** Signs the chat account out (unbinding the push token when asked) and reports to the callback. */
    public static void setOfflineNotice(boolean unbindToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindToken, callback);
    }
}
