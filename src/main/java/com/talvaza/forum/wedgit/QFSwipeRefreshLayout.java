/*
 * Adds no behaviour. Both constructors pass through to SwipeRefreshLayout, and the two-argument
 * one is the one layout inflation uses.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** The app's pull-to-refresh layout (SwipeRefreshLayout under the name the layouts use). */
public class QFSwipeRefreshLayout extends SwipeRefreshLayout {
    public QFSwipeRefreshLayout(Context context) {
        super(context);
    }

    public QFSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
