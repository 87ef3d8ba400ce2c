/*
 * Callbacks through which touch handling removes or reorders list items.
 */
package app.recycler.touch;

public interface ItemTouchAdapter {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);
}
