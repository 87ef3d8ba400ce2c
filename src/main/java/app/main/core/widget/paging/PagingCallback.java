/*
 * Lets a list report its paging state, so a loader can check loading, enablement and whether more
 * remain before it calls onLoadMore.
 */
package app.main.core.widget.paging;

/** What RecyclerViewMoreLoader asks a paged list: when to load the next page, and how. */
public interface PagingCallback {
    /** Loading starts when this many items or fewer remain below the last visible one. */
    int getPreloadCount();

    boolean isLoading();

    boolean isLoadMoreEnabled();

    boolean hasMore();

    void onLoadMore();
}
