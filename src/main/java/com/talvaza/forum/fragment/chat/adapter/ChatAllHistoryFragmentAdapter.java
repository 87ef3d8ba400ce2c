/*
 * Shows one RecyclerView row per chat conversation, held in a private list that setConversations
 * and clearData replace wholesale. Every field of a row is read from the conversation's last
 * message: the other side's name and avatar come from the message's string attributes, the summary
 * is chosen by message type, and the time and a capped unread badge follow. The tap is wired to
 * onConversationClick, which subclasses may override to do something other than start
 * ChatActivity.
 */
package com.talvaza.forum.fragment.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.Chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's conversations: the other side's name, the last message (a text, or the
 * kind of message), its time and the unread count. A tap opens the conversation (onConversationClick).
 */
public class ChatAllHistoryFragmentAdapter extends RecyclerView.Adapter<ChatAllHistoryFragmentAdapter.Holder> {
    private final Context context;
    /**
     * The adapter owns this list; setConversations copies the given items into it, so later
     * changes to the caller's list show only after it is set again.
     */
    private final List<EMConversation> data = new ArrayList<>();

    public ChatAllHistoryFragmentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row and redraws the whole list; an empty list leaves no rows.
     */
    public void setConversations(List<EMConversation> conversations) {
        data.clear();
        data.addAll(conversations);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it must notify the
     * adapter itself.
     */
    public List<EMConversation> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final EMConversation conversation = data.get(position);
        EMMessage last = conversation.getLastMessage();
        // For a received message the name and avatar attributes describe the sender ("from",
        // "fheadimg"), for a sent one the recipient ("to", "theadimg"); a missing name falls back
        // to the conversation id and a missing avatar to an empty string.
        boolean received = last.direct() == EMMessage.Direct.RECEIVE;
        final String name = last.getStringAttribute(received ? "from" : "to", conversation.conversationId());
        final String avatar = last.getStringAttribute(received ? "fheadimg" : "theadimg", "");
        holder.name.setText(name);
        holder.content.setText(summary(last));
        // Month-day and 24-hour time, for example 03-07 14:05; no year is shown.
        holder.time.setText(android.text.format.DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
        int unread = conversation.getUnreadMsgCount();
        // Counts above 99 read 99+, so 150 unread shows 99+; a count of 0 hides the badge.
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // The lambda captures this row's conversation, name and avatar, so rebinding a recycled
        // holder replaces them with the new row's values.
        holder.itemView.setOnClickListener(v -> onConversationClick(conversation, name, avatar));
    }

    /** A tap on a conversation opens it. */
    protected void onConversationClick(EMConversation conversation, String name, String avatar) {
        // ChatActivity receives the conversation id as uid, plus the name and avatar already
        // picked in onBindViewHolder.
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("uid", conversation.conversationId());
        intent.putExtra("nickname", name);
        intent.putExtra("headimagename", avatar);
        context.startActivity(intent);
    }

    private String summary(EMMessage message) {
        // Text messages show their own text; image, voice, video and location show a fixed string
        // resource, and every other type falls to chat_file.
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return context.getString(R.string.chat_picture);
            case VOICE:
                return context.getString(R.string.chat_voice);
            case VIDEO:
                return context.getString(R.string.chat_video);
            case LOCATION:
                return context.getString(R.string.chat_map);
            default:
                return context.getString(R.string.chat_file);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView unread;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            unread = itemView.findViewById(R.id.tv_unread);
        }
    }
}
