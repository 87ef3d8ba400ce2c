/*
 * Reads all paging state from the PagingCallback on every scroll event. It works only with a
 * LinearLayoutManager and ignores any other layout manager.
 */
package com.talvaza.forum.wedgit.PreLoader;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.core.widget.paging.PagingCallback;

/**
 * Scroll listener of a paged list: when scrolling down or a layout (a list that fits the screen
 * scrolls no further) brings the last visible item within the callback's preload count of the
 * end, and the callback is not loading, may load more and has more, it asks for the next page.
 */
public class RecyclerViewMoreLoader extends RecyclerView.OnScrollListener {
    private final PagingCallback callback;

    public RecyclerViewMoreLoader(PagingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls are skipped. A dy of 0, as after a layout, still passes, which covers a
        // list too short to scroll.
        if (dy < 0 || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        // With 20 items and a preload count of 3, this fires once the last visible position
        // reaches 16. Repeated calls are held back only by callback.isLoading().
        if (last >= manager.getItemCount() - 1 - callback.getPreloadCount()
                && !callback.isLoading() && callback.isLoadMoreEnabled() && callback.hasMore()) {
            callback.onLoadMore();
        }
    }
}
