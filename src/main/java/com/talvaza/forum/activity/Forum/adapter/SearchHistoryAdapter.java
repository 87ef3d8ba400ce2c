/*
 * Lists a user's past search keywords with a trailing "clear" row. The list passed in is used
 * directly, so additions and removals here are seen by the caller too. Row types follow position:
 * every index below the list size is a keyword row, and the one extra index is the clear row.
 * Tapping a keyword hands its entity to the listener. Tapping the clear row deletes this user's
 * history in the database and empties the list.
 */
package com.talvaza.forum.activity.Forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendao.SearchHistoryItemEntityDao;
import com.talvaza.forum.R;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;

import app.base.data.DbManager;
import app.user.UserManager;

import java.util.List;

/**
 * The search history of ForumSearchActivity, newest first, one keyword a row, and a last row that
 * clears this user's history from the database.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.Holder> {

    /**
     * Receives the tapped keyword's entity, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(SearchHistoryItemEntity entity);
    }

    /**
     * The row types: TYPE_ITEM for each keyword, TYPE_CLEAR for the single trailing row.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_CLEAR = 1;

    private final LayoutInflater inflater;
    /**
     * Shared with the caller, not copied.
     */
    private final List<SearchHistoryItemEntity> items;
    /**
     * May stay null; taps on keywords are then ignored.
     */
    private OnItemClickListener listener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryItemEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Puts a new keyword at the top. */
    public void addItem(SearchHistoryItemEntity item) {
        // Index 0 keeps the newest keyword on top.
        items.add(0, item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Positions at or past the end, such as the clear row's, are ignored.
        if (position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /** Deletes this user's history from the database and empties the list. */
    public void clear() {
        // Deletes every history row with the current uid from the database first, then empties the
        // list shown.
        DbManager.getInstance().getSearchHistoryQuery()
                .where(SearchHistoryItemEntityDao.Properties.Uid.eq(UserManager.getInstance().getUid()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 keywords, positions 0 to 2 are keywords and position 3 is the clear row.
        return position < items.size() ? TYPE_ITEM : TYPE_CLEAR;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ITEM ? R.layout.item_search_history : R.layout.item_search_history_clear;
        return new Holder(inflater.inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The clear row has no keyword to bind; it only gets the clear action.
        if (getItemViewType(position) == TYPE_CLEAR) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clear();
                }
            });
            return;
        }
        // final, so the click reports the entity this row was bound with.
        final SearchHistoryItemEntity item = items.get(position);
        holder.keyword.setText(item.getKeyword());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty history shows nothing at all, not a lone clear row; 3 keywords give 4 rows.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView keyword;

        Holder(View itemView) {
            super(itemView);
            // keyword is only read for keyword rows, so the clear row's layout need not contain
            // tv_keyword.
            keyword = itemView.findViewById(R.id.tv_keyword);
        }
    }
}
