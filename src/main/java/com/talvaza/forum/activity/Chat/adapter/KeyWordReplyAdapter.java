/*
 * Shows keyword strings as plain text rows built in code and passes the tapped row's keyword to a
 * listener. setData replaces the whole list, and taps are reported only once a listener is set.
 */
package com.talvaza.forum.activity.Chat.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.chat.KeyWordReplyEntity;

import java.util.ArrayList;
import java.util.List;

/** The keywords of an automatic reply (showType 300), one a row; a tap hands the keyword on. */
public class KeyWordReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnKeywordClickListener {
        void onKeywordClick(String keyword);
    }

    private final Context context;
    private final List<KeyWordReplyEntity> data = new ArrayList<>();
    private OnKeywordClickListener listener;

    public KeyWordReplyAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<KeyWordReplyEntity> list) {
        data.clear();
        // The entries are copied into the adapter's own list; a null list throws.
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnKeywordClickListener(OnKeywordClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // The padding is in raw pixels, not dp, so rows look thinner on dense screens.
        view.setPadding(0, 12, 0, 12);
        view.setTextColor(ContextCompat.getColor(context, R.color.color_15bfff));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The keyword is read at bind time, so a tap reports the text this row shows.
        final String keyword = data.get(position).getKeyword();
        ((TextView) holder.itemView).setText(keyword);
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps are ignored.
            if (listener != null) listener.onKeywordClick(keyword);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
