/*
 * Lets a list choose per-item drag and swipe directions as flags.
 */
package app.recycler.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemTouchDirections {
	/**
	 * Flags combine with OR: UP|DOWN is 0b0011, allowing vertical moves.
	 */
	int NONE  = 0b0000;
	int UP    = 0b0001;
	int DOWN  = 0b0010;
	int LEFT  = 0b0100;
	int RIGHT = 0b1000;

	/**
	 * Get Dragging direction flags
	 */
	int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

	/**
	 * Get Swiping direction flags
	 */
	int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);
}
