/*
 * Holds the retry listener that a column hands to it; the context given to the constructor is not
 * kept.
 */
package com.talvaza.forum.fragment.adapter;

import android.content.Context;

/**
 * The info-flow column's retry hook: the column hands it the listener that reloads the current
 * page. (The column's rows are shown by its module delegate adapter.)
 */
public class HomeInfoFlowAdapter {
    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener onRetryListener;

    public HomeInfoFlowAdapter(Context context) {
    }

    public void setOnRetryListener(OnRetryListener onRetryListener) {
        this.onRetryListener = onRetryListener;
    }
}
