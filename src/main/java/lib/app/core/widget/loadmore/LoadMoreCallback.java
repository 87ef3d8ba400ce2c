/*
 * Lets a paging component built on PagingCallback use a callback written with the names
 * hasMoreData, loadMore, getThreshold and isEnabled: each PagingCallback method is a default that
 * forwards to one of these, so implementers supply only those four.
 */
package lib.app.core.widget.loadmore;

import app.main.core.widget.paging.PagingCallback;

/** RecyclerViewMoreLoader's paging callback under the names the video pager gives its members. */
public interface LoadMoreCallback extends PagingCallback {
    boolean hasMoreData();

    void loadMore();

    int getThreshold();

    boolean isEnabled();

    @Override
    default int getPreloadCount() {
        return getThreshold();
    }

    @Override
    default boolean isLoadMoreEnabled() {
        return isEnabled();
    }

    @Override
    default boolean hasMore() {
        return hasMoreData();
    }

    @Override
    default void onLoadMore() {
        loadMore();
    }
}
