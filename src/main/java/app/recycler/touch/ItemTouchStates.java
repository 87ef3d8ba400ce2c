package app.recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchStates {
	/**
	 * Plain values, not flags: the callback receives exactly one of the three.
	 */
	int ACTION_STATE_IDLE  = 0;
	int ACTION_STATE_SWIPE = 1;
	int ACTION_STATE_DRAG  = 2;

	/**
	 * Dragging start and Swiping start
	 *
	 * @param actionState {@link #ACTION_STATE_IDLE},
	 *                    {@link #ACTION_STATE_SWIPE} or
	 *                    {@link #ACTION_STATE_DRAG}
	 */
	void onActionStateChanged(RecyclerView.ViewHolder viewHolder, int actionState);
}
