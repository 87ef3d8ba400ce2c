/*
 * Bridges ItemTouchHelper to an ItemTouchAdapter: the movement flags allow vertical drags for
 * every row except position 0. Each accepted move, the drag's start and its end are forwarded with
 * adapter positions. The data list is only read for its size, to bound move targets; the adapter
 * must move the data and notify the RecyclerView itself.
 */
package com.talvaza.forum.newforum.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lets the module editor's rows be reordered by long-press drag (up and down). The header row
 * (position 0) and the rows around it stay where they are; the adapter moves the data.
 */
public class PostItemTouchCallback extends ItemTouchHelper.Callback {

    /** Told the drag's start, moves and end, and a swipe. */
    public interface ItemTouchAdapter {
        void onStartDrag(int position, RecyclerView.ViewHolder holder);

        void onFinishDrag(int position, RecyclerView.ViewHolder holder);

        void onMove(int fromPosition, int toPosition, RecyclerView.ViewHolder holder);

        void onSwiped(int position);
    }

    private final ItemTouchAdapter adapter;
    private final List<?> data;

    public PostItemTouchCallback(ItemTouchAdapter adapter, List<?> data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder.getAdapterPosition() == 0) {
            // No drag or swipe flags, so the row at position 0 can never be picked up.
            return makeMovementFlags(0, 0);
        }
        // Swipe directions are 0, so ItemTouchHelper starts no swipe and onSwiped is not reached
        // this way.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Targets must lie in 1..data.size(): with five data items, 0 and 6 are refused and the
        // dragged row stays put.
        if (to == 0 || to > data.size()) {
            return false;
        }
        adapter.onMove(from, to, viewHolder);
        // Returning true tells ItemTouchHelper the move happened, so the adapter must already have
        // moved the item.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            adapter.onStartDrag(viewHolder.getAdapterPosition(), viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.onFinishDrag(viewHolder.getAdapterPosition(), viewHolder);
    }
}
