/*
 * Owns its RecyclerView and VirtualLayoutManager and coordinates them with three optional
 * listeners, the adapter's footer and an outside LoadingView. State lives in mPage, loading and
 * noMore. A pull or autoRefresh resets to page 1 and requests; the scroll listener asks for more
 * near the end; every answer must come back through setData, notifyDataLoaded or setLoadFailed,
 * which clear loading. Each request goes to one listener, chosen in the order refresh, load-more,
 * retry. setLoadingView must come before setOnRetryListener for the retry tap to be wired.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.retrofit.BaseEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleDataEntity;

import java.util.List;

/**
 * A pull-to-refresh module list with paging: a RecyclerView on a VirtualLayoutManager, fed a
 * {@link BaseQfDelegateAdapter}. It keeps the page to request ({@link #getmPage()}), asks its
 * listener for the next page when the list reaches its end, and shows each answer: page 1
 * replaces the list (or shows the empty / failed view on the given {@link LoadingView}), later
 * pages are appended, an empty page ends the paging.
 */
public class QfPullRefreshRecycleView extends SwipeRefreshLayout {
    /**
     * Passed to refrishOrLoadMore so a single listener can tell a pull from a paging request.
     */
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;

    public interface RefreshListener {
        void refrishOrLoadMore(int type);
    }

    public interface LoadMoreListener {
        void onLoadMore(int page);
    }

    public interface RetryListener {
        void onRetry(int code);
    }

    private final RecyclerView recyclerView;
    private final VirtualLayoutManager layoutManager;
    private BaseQfDelegateAdapter adapter;
    private LoadingView loadingView;
    private RefreshListener refreshListener;
    private LoadMoreListener loadMoreListener;
    private RetryListener retryListener;
    private String emptyText;
    /**
     * The page the next request is for: 1 after a reset, advanced by one after each successful
     * answer.
     */
    private int mPage = 1;
    /**
     * True from a request until its answer; while set, scrolling does not ask again.
     */
    private boolean loading;
    /**
     * Set by finishLoad and cleared only by resetPage.
     */
    private boolean noMore;

    public QfPullRefreshRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public QfPullRefreshRecycleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The no-argument lambda matches SwipeRefreshLayout's own listener, not the
        // RefreshListener overload, so a pull always resets and requests page 1.
        setOnRefreshListener(() -> {
            resetPage();
            request(TYPE_REFRESH);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // mPage > 1 keeps scrolling from paging before page 1 has answered. With 30 items,
                // a request starts once the last visible position reaches 28.
                if (!loading && !noMore && adapter != null && mPage > 1
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    loadMore();
                }
            }
        });
    }

    /**
     * The refresh listener gets the type, the load-more listener the page number, and the retry
     * listener 0; only the first one set is called.
     */
    private void request(int type) {
        loading = true;
        if (refreshListener != null) {
            refreshListener.refrishOrLoadMore(type);
        } else if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(mPage);
        } else if (retryListener != null) {
            retryListener.onRetry(0);
        }
    }

    /**
     * Asks the listener for the next page (as the list's end does); a list handed only a retry
     * listener asks that one (it requests the list's current page); with no listener nothing
     * pages.
     */
    public void loadMore() {
        if (refreshListener == null && loadMoreListener == null && retryListener == null) {
            return;
        }
        if (adapter != null) {
            // The footer shows loading before the request goes out.
            adapter.setFooterState(BaseQfDelegateAdapter.FOOTER_LOADING);
        }
        request(TYPE_LOAD_MORE);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public VirtualLayoutManager getmLayoutManager() {
        return layoutManager;
    }

    public int getmPage() {
        return mPage;
    }

    public QfPullRefreshRecycleView setAdapter(BaseQfDelegateAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        // The footer state passed in is ignored: a tap in any state asks for the page in mPage.
        adapter.setOnFooterClickListener(state -> loadMore());
        return this;
    }

    public QfPullRefreshRecycleView setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
        return this;
    }

    public QfPullRefreshRecycleView setEmptyText(String emptyText) {
        this.emptyText = emptyText;
        return this;
    }

    public QfPullRefreshRecycleView setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    public QfPullRefreshRecycleView setRefreshable(boolean enabled) {
        return setRefreshEnabled(enabled);
    }

    public QfPullRefreshRecycleView setPullRefreshEnabled(boolean enabled) {
        return setRefreshEnabled(enabled);
    }

    public QfPullRefreshRecycleView setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public QfPullRefreshRecycleView setOnLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    public QfPullRefreshRecycleView setOnRetryListener(RetryListener listener) {
        this.retryListener = listener;
        if (loadingView != null) {
            // loadingView is read now, so a LoadingView set later gets no retry tap from here. A
            // page-1 failure later replaces this tap with one that passes the failure code instead
            // of 0.
            loadingView.setOnFailedClickListener(v -> {
                loadingView.showLoading(false);
                listener.onRetry(0);
            });
        }
        return this;
    }

    /** Back to page 1 (the next answer replaces the list). */
    public void resetPage() {
        mPage = 1;
        // Clearing noMore lets scrolling page again.
        noMore = false;
    }

    public void reset() {
        resetPage();
    }

    /** Shows the spinner and loads page 1. */
    public void autoRefresh() {
        // setRefreshing(true) shows the spinner but does not call the refresh listener, so the
        // request is made here directly.
        setRefreshing(true);
        resetPage();
        request(TYPE_REFRESH);
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /** Shows a page answer: page 1 replaces the list, later pages are appended. */
    public void setData(BaseEntity<ModuleDataEntity.DataEntity> entity) {
        ModuleDataEntity.DataEntity data = entity == null ? null : entity.getData();
        // Clearing before adding makes page 1 replace the list, even when the answer is null,
        // which then shows the empty view.
        if (mPage == 1 && adapter != null) {
            adapter.cleanDataWithNotify();
        }
        List<?> feed = data == null ? null : data.getFeed();
        // Emptiness means addData added no sub-adapter. On page 1, a count of 0 before and after
        // gives the empty view. The last page is judged separately, by a null or empty feed.
        int before = adapter == null ? 0 : adapter.getAdapters().size();
        if (adapter != null && data != null) {
            adapter.addData(data);
        }
        boolean empty = adapter == null || adapter.getAdapters().size() == before;
        finishLoad(feed == null || feed.isEmpty(), mPage == 1 && empty);
    }

    public void onLoadSuccess(BaseEntity<ModuleDataEntity.DataEntity> entity) {
        setData(entity);
    }

    /**
     * The caller filled the adapter itself; itemCount is what it now shows, the footer included
     * once paging has set one. The list is empty when it shows no row of its own.
     */
    public void notifyDataLoaded(int itemCount) {
        // The footer counts as a row only for states from FOOTER_LOADING to FOOTER_FAILED. On page
        // 1 with the footer shown, an itemCount of 1 therefore means empty.
        int footer = adapter == null ? 0 : adapter.getFooterState();
        boolean shown = footer >= BaseQfDelegateAdapter.FOOTER_LOADING && footer <= BaseQfDelegateAdapter.FOOTER_FAILED;
        // Never marks a last page, so paging ends here only on an empty page 1 or with no
        // listener.
        finishLoad(false, mPage == 1 && itemCount <= (shown ? 1 : 0));
    }

    public void onDataLoaded(int itemCount) {
        notifyDataLoaded(itemCount);
    }

    private void finishLoad(boolean lastPage, boolean emptyList) {
        loading = false;
        // Stops the pull spinner for both pull and paging answers.
        setRefreshing(false);
        if (emptyList && loadingView != null) {
            if (emptyText != null) {
                loadingView.showEmpty(false, emptyText);
            } else {
                loadingView.showEmpty(false);
            }
        } else if (loadingView != null) {
            loadingView.dismissLoadingView();
        }
        // && binds before ||, so having no listener at all is a single term that always ends
        // paging.
        noMore = lastPage || emptyList || refreshListener == null && loadMoreListener == null && retryListener == null;
        // Advanced even for an empty page 1, which leaves mPage at 2 with noMore set until
        // resetPage.
        mPage++;
        // The footer becomes 0 for an empty list, no-more once paging has ended, and more
        // otherwise.
        if (adapter != null) {
            // An empty list shows its empty view only, no footer.
            adapter.setFooterState(emptyList ? 0 : noMore ? BaseQfDelegateAdapter.FOOTER_NO_MORE : BaseQfDelegateAdapter.FOOTER_MORE);
        }
    }

    /** A failed request: page 1 shows the failed view, a later page a footer to retry. */
    public void setLoadFailed(int code) {
        loading = false;
        setRefreshing(false);
        // mPage advances only on success, so mPage 1 means the first page failed. Without a
        // LoadingView, the failure falls through to the footer.
        if (mPage == 1 && loadingView != null) {
            loadingView.showFailed(false, code);
            if (retryListener != null) {
                // Replaces any tap set by setOnRetryListener and passes this failure's code. With
                // no retry listener, the failed view keeps whatever tap it had.
                loadingView.setOnFailedClickListener(v -> {
                    loadingView.showLoading(false);
                    retryListener.onRetry(code);
                });
            }
        } else if (adapter != null) {
            // A tap on the failed footer reaches loadMore, which asks again for the same mPage
            // because mPage did not advance.
            adapter.setFooterState(BaseQfDelegateAdapter.FOOTER_FAILED);
        }
    }

    public void showLoadFailed(int code) {
        setLoadFailed(code);
    }

    public void onLoadFailed(int code) {
        setLoadFailed(code);
    }
}
