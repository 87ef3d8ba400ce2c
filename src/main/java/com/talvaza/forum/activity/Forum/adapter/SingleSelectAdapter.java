/*
 * Shows a list of options as text rows and reports which one was tapped. The list is used by
 * reference, so the caller's changes appear once the adapter is notified. The listener receives
 * the tapped view and the row's current position.
 */
package com.talvaza.forum.activity.Forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * The options of SingleSelectActivity, one text row each; a tap reports the row's position.
 */
public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.Holder> {

    /**
     * Gets the tapped row view and its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Held by reference, so the caller can map the reported position back into the same list.
     */
    private final List<MultiLevelEntity> items;
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public SingleSelectAdapter(Context context, List<MultiLevelEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_single_select, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The row shows the option's content text.
        holder.content.setText(items.get(position).getContent());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, not captured at bind time, so it stays
                    // right after rows move; while a row is being removed it can be
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per option; there are no extra rows.
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
        }
    }
}
