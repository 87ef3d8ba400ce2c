/*
 * Wraps a vertical RecyclerView in a SwipeRefreshLayout and drives paging through three pieces of
 * shared state: mPage, loading and noMore. A pull resets paging to page 1, and scrolling to the
 * last row asks for the next page; both call the listener with the current row count. The caller
 * fetches the rows and must answer with onDataLoaded, which clears loading, fills the adapter and
 * advances mPage. Until that answer arrives, no further load-more request is made.
 */
package com.qianfanyun.qfui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter;

import java.util.List;

/**
 * A pull-to-refresh list of a {@link BaseQuickAdapter} with paging: it keeps the page to request
 * ({@link #getmPage()}), asks its listener again when the list reaches its end, and shows each
 * page's rows given to {@link #onDataLoaded}: page 1 replaces, later pages append, a page shorter
 * than the page size ends the paging.
 */
public class PullRefreshRecycleView extends SwipeRefreshLayout {
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;

    public interface OnRefreshOrLoadMoreListener {
        /**
         * type is TYPE_REFRESH or TYPE_LOAD_MORE, and currentCount is the adapter's item count at
         * the moment of the request.
         */
        void refrishOrLoadMore(int type, int currentCount);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private BaseQuickAdapter adapter;
    private OnRefreshOrLoadMoreListener listener;
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Set when a request goes out and cleared by onDataLoaded, so scrolling while a page is in
     * flight does not request it again.
     */
    private boolean loading;
    private boolean noMore;

    public PullRefreshRecycleView(@NonNull Context context) {
        this(context, null);
    }

    public PullRefreshRecycleView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A pull starts over from page 1 and clears the end-of-data flag before calling the
        // listener.
        setOnRefreshListener(() -> {
            reset();
            request(TYPE_REFRESH);
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // mPage > 1 blocks load-more until the first page has arrived, and the check
                // against getItemCount() - 1 fires once the final row is on screen.
                if (!loading && !noMore && adapter != null && mPage > 1
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    request(TYPE_LOAD_MORE);
                }
            }
        });
    }

    private void request(int type) {
        loading = true;
        if (listener != null) {
            // With no adapter set yet, the count sent is 0.
            listener.refrishOrLoadMore(type, adapter == null ? 0 : adapter.getItemCount());
        }
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setAdapterWithListener(BaseQuickAdapter adapter, OnRefreshOrLoadMoreListener listener) {
        setAdapter(adapter);
        this.listener = listener;
    }

    public void setmPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecycleView() {
        return recyclerView;
    }

    public int getmPage() {
        return mPage;
    }

    public void reset() {
        mPage = 1;
        noMore = false;
    }

    @SuppressWarnings("unchecked")
    public void onDataLoaded(List data) {
        loading = false;
        setRefreshing(false);
        if (adapter != null) {
            // mPage is still the number of the page just requested, since it advances only at the
            // end of this method.
            if (mPage == 1) {
                adapter.setNewData(data);
            } else if (data != null) {
                // Appends to the adapter's own list and then refreshes the whole list.
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
        }
        // With a page size of 10, a page of 7 rows or a null list ends paging, while a full page
        // of 10 allows another request; a null later page leaves the rows unchanged.
        noMore = data == null || data.size() < mPageSize;
        // After the first page arrives mPage becomes 2, which also enables the load-more check in
        // the scroll listener.
        mPage++;
    }
}
