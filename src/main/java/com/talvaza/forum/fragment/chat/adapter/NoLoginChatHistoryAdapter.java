/*
 * Lists fixed notice rows while the user is signed out, reusing the chat history row layout but
 * filling only a title and a content line. Every tap goes to SessionNavigator.openLogin rather
 * than opening any conversation.
 */
package com.talvaza.forum.fragment.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.ChatNotice;
import app.common2.SessionNavigator;

/** The fixed list shown while signed out: the system conversations; a tap asks to sign in. */
public class NoLoginChatHistoryAdapter extends RecyclerView.Adapter<NoLoginChatHistoryAdapter.Holder> {
    private final Context context;
    private final List<ChatNotice> data = new ArrayList<>();

    public NoLoginChatHistoryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces all rows with a copy of the given notices and redraws the whole list.
     */
    public void setData(List<ChatNotice> notices) {
        data.clear();
        data.addAll(notices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChatNotice notice = data.get(position);
        holder.name.setText(notice.getTitle());
        holder.content.setText(notice.getContent());
        // Every row leads to the same sign-in screen, whatever notice it holds.
        holder.itemView.setOnClickListener(v -> SessionNavigator.openLogin(context));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            content = itemView.findViewById(R.id.tv_content);
            // The shared layout's unread badge is hidden once per holder, since binding never sets
            // a count; the time view is left as the layout defines it.
            itemView.findViewById(R.id.tv_unread).setVisibility(View.GONE);
        }
    }
}
