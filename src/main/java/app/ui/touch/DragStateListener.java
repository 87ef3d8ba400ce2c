/*
 * Callback interface for RecyclerView drag events: an item moved between two holders, an item
 * selected, and an item cleared.
 */
package app.ui.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface DragStateListener {

    void onItemMoved(RecyclerView.ViewHolder startHolder, RecyclerView.ViewHolder endHolder);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemCleared(RecyclerView.ViewHolder viewHolder);

}
